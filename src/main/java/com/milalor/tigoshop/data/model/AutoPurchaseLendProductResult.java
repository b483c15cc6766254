/*
 * Immutable TransactionReceipt holding a transaction id, status and message, any of which may be
 * null since the constructor checks none. equals, hashCode and toString each cover all three
 * fields.
 */
package com.milalor.tigoshop.data.model;

import com.google.gson.annotations.SerializedName;
import com.milalor.tigoshop.data.model.TigoModels.TransactionReceipt;

abstract class AutoPurchaseLendProductResult extends TransactionReceipt {

  private final String transactionId;
  private final String status;
  private final String message;

  AutoPurchaseLendProductResult(String transactionId, String status, String message) {
    this.transactionId = transactionId;
    this.status = status;
    this.message = message;
  }

  /**
   * Maps to the JSON key transaction_id; status and message carry no explicit key.
   */
  @SerializedName("transaction_id") @Override public String transactionId() {
    return transactionId;
  }

  @Override public String status() {
    return status;
  }

  @Override public String message() {
    return message;
  }

  @Override public String toString() {
    return "PurchaseLendProductResult{"
        + "transactionId=" + transactionId + ", "
        + "status=" + status + ", "
        + "message=" + message
        + "}";
  }

  @Override public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Any TransactionReceipt with matching accessor values is equal. Each comparison treats two
    // nulls as equal and null versus non-null as different.
    if (o instanceof TransactionReceipt) {
      TransactionReceipt that = (TransactionReceipt) o;
      return ((this.transactionId == null) ? (that.transactionId() == null)
          : this.transactionId.equals(that.transactionId()))
          && ((this.status == null) ? (that.status() == null) : this.status.equals(that
          .status()))
          && ((this.message == null) ? (that.message() == null) : this.message.equals(that
          .message()));
    }
    return false;
  }

  @Override public int hashCode() {
    // With all three fields null, each XOR adds 0, so the result is 1 multiplied by 1000003 three
    // times, with int overflow wrapping.
    int h = 1;
    h *= 1000003;
    h ^= (transactionId == null) ? 0 : this.transactionId.hashCode();
    h *= 1000003;
    h ^= (status == null) ? 0 : this.status.hashCode();
    h *= 1000003;
    h ^= (message == null) ? 0 : this.message.hashCode();
    return h;
  }

}
