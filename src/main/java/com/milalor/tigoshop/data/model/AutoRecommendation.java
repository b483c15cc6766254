/*
 * Immutable ProductIdentifier pairing a category with a product id. Both are required, and
 * together they form its identity in equals and hashCode.
 */
package com.milalor.tigoshop.data.model;

import com.google.gson.annotations.SerializedName;
import com.milalor.tigoshop.data.model.TigoModels.ProductIdentifier;

abstract class AutoRecommendation extends ProductIdentifier {

  private final String category;
  private final String productId;

  AutoRecommendation(String category, String productId) {
    // Both fields are rejected when null because equals and hashCode dereference them without a
    // null guard.
    if (category == null) {
      throw new NullPointerException("Null category");
    }
    this.category = category;
    if (productId == null) {
      throw new NullPointerException("Null productId");
    }
    this.productId = productId;
  }

  @Override public String category() {
    return category;
  }

  /**
   * Uses the JSON key product_id; category carries no explicit key.
   */
  @SerializedName("product_id") @Override public String productId() {
    return productId;
  }

  @Override public String toString() {
    return "Recommendation{"
        + "category=" + category + ", "
        + "productId=" + productId
        + "}";
  }

  @Override public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Any ProductIdentifier with the same category and productId accessor values is equal to this
    // one.
    if (o instanceof ProductIdentifier) {
      ProductIdentifier that = (ProductIdentifier) o;
      return (this.category.equals(that.category())) && (this.productId.equals(that.productId()));
    }
    return false;
  }

  @Override public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= this.category.hashCode();
    h *= 1000003;
    h ^= this.productId.hashCode();
    return h;
  }

}
