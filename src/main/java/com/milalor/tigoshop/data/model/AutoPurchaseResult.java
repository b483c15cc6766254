/*
 * Immutable FavoritePlan carrying a message and a favorite plan id, compared and hashed on both
 * fields.
 */
package com.milalor.tigoshop.data.model;

import com.google.gson.annotations.SerializedName;
import com.milalor.tigoshop.data.model.TigoModels.FavoritePlan;

/**
 * Both fields can be null.
 */
abstract class AutoPurchaseResult extends FavoritePlan {

  private final String message;
  private final String favoritePlanId;

  AutoPurchaseResult(String message, String favoritePlanId) {
    this.message = message;
    this.favoritePlanId = favoritePlanId;
  }

  @Override public String message() {
    return message;
  }

  /**
   * Uses the JSON key favorite_plan_id, while message carries no explicit key.
   */
  @SerializedName("favorite_plan_id") @Override public String favoritePlanId() {
    return favoritePlanId;
  }

  @Override public String toString() {
    return "PurchaseResult{"
        + "message=" + message + ", "
        + "favoritePlanId=" + favoritePlanId
        + "}";
  }

  @Override public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Each comparison checks for null first, so two results with both fields null are equal.
    if (o instanceof FavoritePlan) {
      FavoritePlan that = (FavoritePlan) o;
      return ((this.message == null) ? (that.message() == null) : this.message.equals(that
          .message()))
          && ((this.favoritePlanId == null) ? (that.favoritePlanId() == null)
              : this.favoritePlanId.equals(that.favoritePlanId()));
    }
    return false;
  }

  @Override public int hashCode() {
    // A null field contributes 0 after each multiply by 1000003, which matches equals, where two
    // nulls count as equal.
    int h = 1;
    h *= 1000003;
    h ^= (message == null) ? 0 : this.message.hashCode();
    h *= 1000003;
    h ^= (favoritePlanId == null) ? 0 : this.favoritePlanId.hashCode();
    return h;
  }

}
