/*
 * Holds the status data of one transaction as an immutable TigoModels.TransactionInfo.
 * transactionId and status are required and throw NullPointerException when null, while
 * platformCode, errorMessage and errorCode may be null. equals accepts any TransactionInfo,
 * comparing the required fields directly and the optional ones null-safely, and hashCode mixes all
 * five in declaration order with null counting as 0.
 */
package com.milalor.tigoshop.data.model;

import com.google.gson.annotations.SerializedName;

abstract class MfsPurchaseStatus extends TigoModels.TransactionInfo {

  /**
   * Checks are interleaved with assignments and transactionId is checked before status, so a call
   * with both null fails with "Null transactionId".
   */
  MfsPurchaseStatus(String transactionId, String platformCode, String errorMessage,
                    String status, String errorCode) {
    if (transactionId == null) {
      throw new NullPointerException("Null transactionId");
    }
    this.transactionId = transactionId;
    this.platformCode = platformCode;
    this.errorMessage = errorMessage;
    if (status == null) {
      throw new NullPointerException("Null status");
    }
    this.status = status;
    this.errorCode = errorCode;
  }

  private final String transactionId;

  private final String platformCode;

  private final String errorMessage;

  private final String status;

  private final String errorCode;

  @Override
  @SerializedName("transaction_id")
  public String transactionId() {
    return transactionId;
  }

  @Override
  @SerializedName("platform_code")
  public String platformCode() {
    return platformCode;
  }

  @Override
  @SerializedName("error_message")
  public String errorMessage() {
    return errorMessage;
  }

  @Override
  @SerializedName("status")
  public String status() {
    return status;
  }

  @Override
  @SerializedName("error_code")
  public String errorCode() {
    return errorCode;
  }

  @Override
  public String toString() {
    return "MfsPurchaseStatus{"
        + "transactionId=" + transactionId + ", "
        + "platformCode=" + platformCode + ", "
        + "errorMessage=" + errorMessage + ", "
        + "status=" + status + ", "
        + "errorCode=" + errorCode
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof TigoModels.TransactionInfo) {
      TigoModels.TransactionInfo that = (TigoModels.TransactionInfo) o;
      // Equality needs all five values to match, not the transactionId alone. Two records with the
      // same transactionId but a different status or error field are unequal.
      return (transactionId.equals(that.transactionId()))
          && ((platformCode == null) ? (that.platformCode() == null) : platformCode.equals(that.platformCode()))
          && ((errorMessage == null) ? (that.errorMessage() == null) : errorMessage.equals(that.errorMessage()))
          && (status.equals(that.status()))
          && ((errorCode == null) ? (that.errorCode() == null) : errorCode.equals(that.errorCode()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // When platformCode, errorMessage and errorCode are all null, only transactionId and status
    // shape the hash. The null steps still multiply h by 1000003 and XOR in 0, so each value's
    // position still changes the result.
    int h = 1;
    h *= 1000003;
    h ^= transactionId.hashCode();
    h *= 1000003;
    h ^= (platformCode == null) ? 0 : platformCode.hashCode();
    h *= 1000003;
    h ^= (errorMessage == null) ? 0 : errorMessage.hashCode();
    h *= 1000003;
    h ^= status.hashCode();
    h *= 1000003;
    h ^= (errorCode == null) ? 0 : errorCode.hashCode();
    return h;
  }

}
