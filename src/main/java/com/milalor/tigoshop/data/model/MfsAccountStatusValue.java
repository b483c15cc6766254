/*
 * Pairs a status string with a validMfsAccount string as an immutable TigoModels.MfsStatus. The
 * constructor rejects null for both, so equals and hashCode use them without null tests. equals
 * accepts any MfsStatus and compares it through its accessors, and toString labels its output
 * MfsAccountStatus.
 */
package com.milalor.tigoshop.data.model;

import com.google.gson.annotations.SerializedName;

abstract class MfsAccountStatusValue extends TigoModels.MfsStatus {

  MfsAccountStatusValue(String status, String validMfsAccount) {
    if (status == null) {
      throw new NullPointerException("Null status");
    }
    this.status = status;
    if (validMfsAccount == null) {
      throw new NullPointerException("Null validMfsAccount");
    }
    this.validMfsAccount = validMfsAccount;
  }

  private final String status;

  private final String validMfsAccount;

  @Override
  @SerializedName("status")
  public String status() {
    return status;
  }

  @Override
  @SerializedName("valid_mfs_account")
  public String validMfsAccount() {
    return validMfsAccount;
  }

  @Override
  public String toString() {
    return "MfsAccountStatus{"
        + "status=" + status + ", "
        + "validMfsAccount=" + validMfsAccount
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof TigoModels.MfsStatus) {
      TigoModels.MfsStatus that = (TigoModels.MfsStatus) o;
      return (status.equals(that.status()))
          && (validMfsAccount.equals(that.validMfsAccount()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // If status hashes to s, h becomes 1000003 ^ s. That result is then multiplied by 1000003 with
    // int wraparound and XORed with the validMfsAccount hash. Swapping the two strings therefore
    // generally yields a different hash.
    int h = 1;
    h *= 1000003;
    h ^= status.hashCode();
    h *= 1000003;
    h ^= validMfsAccount.hashCode();
    return h;
  }

}
