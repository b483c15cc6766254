/*
 * Immutable RelatedProduct holding an upsell relation and a product id, both required. The product
 * id is stored in productId but exposed through packageId(), so equals compares it against the
 * other object's packageId().
 */
package com.milalor.tigoshop.data.model;

import com.google.gson.annotations.SerializedName;
import com.milalor.tigoshop.data.model.TigoModels.RelatedProduct;

abstract class AutoRelatedProduct extends RelatedProduct {

  private final String upsellRelation;
  private final String productId;

  AutoRelatedProduct(String upsellRelation, String productId) {
    if (upsellRelation == null) {
      throw new NullPointerException("Null upsellRelation");
    }
    this.upsellRelation = upsellRelation;
    if (productId == null) {
      throw new NullPointerException("Null productId");
    }
    this.productId = productId;
  }

  /**
   * These annotation keys are the camel-case names upsellRelation and packageId, unlike the
   * snake-case keys used by the other classes here.
   */
  @SerializedName("upsellRelation") @Override public String upsellRelation() {
    return upsellRelation;
  }

  @SerializedName("packageId") @Override public String packageId() {
    return productId;
  }

  @Override public String toString() {
    return "RelatedProduct{"
        + "upsellRelation=" + upsellRelation + ", "
        + "productId=" + productId
        + "}";
  }

  @Override public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof RelatedProduct) {
      RelatedProduct that = (RelatedProduct) o;
      return (this.upsellRelation.equals(that.upsellRelation()
      )) && (this.productId.equals(that.packageId()));
    }
    return false;
  }

  /**
   * Hashes the same two fields that equals compares, in the same order.
   */
  @Override public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= this.upsellRelation.hashCode();
    h *= 1000003;
    h ^= this.productId.hashCode();
    return h;
  }

}
