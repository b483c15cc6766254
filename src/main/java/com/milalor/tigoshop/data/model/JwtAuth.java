/*
 * Stores four claim values as an immutable TigoModels.JwtClaims. The constructor does no null
 * checks, so any of the four may be null, and equals and hashCode handle null for each of them.
 * The short field names iat and exp are exposed as issuedAt() and expiresAt(), while toString
 * prints the short names. equals accepts any JwtClaims and compares it through its accessors.
 */
package com.milalor.tigoshop.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * JWT Token Claims
 */
abstract class JwtAuth extends TigoModels.JwtClaims {

  JwtAuth(String msisdn, Long iat, Long exp, String planType) {
    this.msisdn = msisdn;
    this.iat = iat;
    this.exp = exp;
    this.planType = planType;
  }

  private final String msisdn;

  private final Long iat;

  private final Long exp;

  private final String planType;

  @Override
  public String msisdn() {
    return msisdn;
  }

  @Override
  public Long issuedAt() {
    return iat;
  }

  @Override
  public Long expiresAt() {
    return exp;
  }

  @Override
  @SerializedName("plan_type")
  public String planType() {
    return planType;
  }

  @Override
  public String toString() {
    return "JwtAuth{"
        + "msisdn=" + msisdn + ", "
        + "iat=" + iat + ", "
        + "exp=" + exp + ", "
        + "planType=" + planType
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof TigoModels.JwtClaims) {
      TigoModels.JwtClaims that = (TigoModels.JwtClaims) o;
      return ((this.msisdn == null) ? (that.msisdn() == null) : this.msisdn.equals(that.msisdn()))
          && ((this.iat == null) ? (that.issuedAt() == null) : this.iat.equals(that.issuedAt()))
          && ((this.exp == null) ? (that.expiresAt() == null) : this.exp.equals(that.expiresAt()))
          && ((this.planType == null) ? (that.planType() == null) : this.planType.equals(that.planType()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= (msisdn == null) ? 0 : this.msisdn.hashCode();
    h *= 1000003;
    h ^= (iat == null) ? 0 : this.iat.hashCode();
    h *= 1000003;
    h ^= (exp == null) ? 0 : this.exp.hashCode();
    h *= 1000003;
    h ^= (planType == null) ? 0 : this.planType.hashCode();
    return h;
  }
}
