/*
 * Holds the three values of a payment callback, merchant transaction id, redirect URL and auth
 * code, as an immutable TigoModels.PaymentCallback, and all three are required. The
 * @SerializedName keys repeat the camelCase accessor names rather than switching to snake_case.
 * The constructor checks the arguments in order and throws NullPointerException naming the first
 * null, so equals and hashCode call all three without null tests. equals accepts any
 * PaymentCallback, and a null from the other side's accessor simply makes it return false.
 */
package com.milalor.tigoshop.data.model;

import com.google.gson.annotations.SerializedName;

abstract class MfsAuthorizationUrl extends TigoModels.PaymentCallback {

  MfsAuthorizationUrl(String merchantTransactionId, String redirectUrl, String authCode) {
    if (merchantTransactionId == null) {
      throw new NullPointerException("Null merchantTransactionId");
    }
    this.merchantTransactionId = merchantTransactionId;
    if (redirectUrl == null) {
      throw new NullPointerException("Null redirectUrl");
    }
    this.redirectUrl = redirectUrl;
    if (authCode == null) {
      throw new NullPointerException("Null authCode");
    }
    this.authCode = authCode;
  }

  private final String merchantTransactionId;

  private final String redirectUrl;

  private final String authCode;

  @Override
  @SerializedName("merchantTransactionId")
  public String merchantTransactionId() {
    return merchantTransactionId;
  }

  @Override
  @SerializedName("redirectUrl")
  public String redirectUrl() {
    return redirectUrl;
  }

  @Override
  @SerializedName("authCode")
  public String authCode() {
    return authCode;
  }

  @Override
  public String toString() {
    return "MfsAuthorizationUrl{"
        + "merchantTransactionId=" + merchantTransactionId + ", "
        + "redirectUrl=" + redirectUrl + ", "
        + "authCode=" + authCode
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof TigoModels.PaymentCallback) {
      TigoModels.PaymentCallback that = (TigoModels.PaymentCallback) o;
      return (merchantTransactionId.equals(that.merchantTransactionId()))
          && (redirectUrl.equals(that.redirectUrl()))
          && (authCode.equals(that.authCode()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Applies the same multiply-by-1000003-then-XOR scheme to the three strings in declaration
    // order, so field order affects the result.
    int h = 1;
    h *= 1000003;
    h ^= merchantTransactionId.hashCode();
    h *= 1000003;
    h ^= redirectUrl.hashCode();
    h *= 1000003;
    h ^= authCode.hashCode();
    return h;
  }

}
