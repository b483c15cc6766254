/*
 * Immutable CarrierToken holding a token string and a carrier id token, compared and hashed on
 * both.
 */
package com.milalor.tigoshop.data.model;

import com.google.gson.annotations.SerializedName;
import com.milalor.tigoshop.data.model.TigoModels.CarrierToken;

/**
 * Both the token and carrierIdToken are required.
 */
abstract class AutoToken extends CarrierToken {

  private final String token;
  private final String carrierIdToken;

  AutoToken(String token, String carrierIdToken) {
    if (token == null) {
      throw new NullPointerException("Null token");
    }
    this.token = token;
    if (carrierIdToken == null) {
      throw new NullPointerException("Null carrierIdToken");
    }
    this.carrierIdToken = carrierIdToken;
  }

  @Override public String token() {
    return token;
  }

  /**
   * Uses the JSON key carrier_id_token; token carries no explicit key.
   */
  @SerializedName("carrier_id_token") @Override public String carrierIdToken() {
    return carrierIdToken;
  }

  @Override public String toString() {
    return "Token{"
        + "token=" + token + ", "
        + "carrierIdToken=" + carrierIdToken
        + "}";
  }

  @Override public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof CarrierToken) {
      CarrierToken that = (CarrierToken) o;
      // Both fields are dereferenced without null checks, relying on the constructor having
      // rejected nulls. Any CarrierToken whose accessors return equal strings is equal to this
      // one.
      return (this.token.equals(that.token())) && (this.carrierIdToken.equals(that
          .carrierIdToken()));
    }
    return false;
  }

  @Override public int hashCode() {
    // Starts from 1, and for each field multiplies by 1000003 and then XORs in that field's hash.
    int h = 1;
    h *= 1000003;
    h ^= this.token.hashCode();
    h *= 1000003;
    h ^= this.carrierIdToken.hashCode();
    return h;
  }

}
