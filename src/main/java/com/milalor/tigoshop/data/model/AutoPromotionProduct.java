/*
 * Immutable CarrierProduct holding six promotion properties, with id, title and carrierProductId
 * required and description and iconUrl optional. Accessors return the stored fields, and toString
 * prints them under the PromotionProduct label. equals and hashCode both cover all six fields, so
 * equal objects hash alike.
 */
package com.milalor.tigoshop.data.model;

import com.google.gson.annotations.SerializedName;
import com.milalor.tigoshop.data.model.TigoModels.CarrierProduct;

abstract class AutoPromotionProduct extends CarrierProduct {

  private final String id;
  private final String title;
  private final String description;
  private final String carrierProductId;
  private final String iconUrl;
  private final boolean award;

  AutoPromotionProduct(String id, String title, String description, String carrierProductId,
      String iconUrl, boolean award) {
    // The three required fields are checked in declaration order, so when both id and title are
    // null the exception names id.
    if (id == null) {
      throw new NullPointerException("Null id");
    }
    this.id = id;
    if (title == null) {
      throw new NullPointerException("Null title");
    }
    this.title = title;
    this.description = description;
    if (carrierProductId == null) {
      throw new NullPointerException("Null carrierProductId");
    }
    this.carrierProductId = carrierProductId;
    this.iconUrl = iconUrl;
    this.award = award;
  }

  @Override public String id() {
    return id;
  }

  @Override public String title() {
    return title;
  }

  @Override public String description() {
    return description;
  }

  /**
   * The annotation gives this property the JSON key carrier_product_id, and iconUrl below uses
   * icon_url. The other properties carry no key of their own.
   */
  @SerializedName("carrier_product_id") @Override public String carrierProductId() {
    return carrierProductId;
  }

  @SerializedName("icon_url") @Override public String iconUrl() {
    return iconUrl;
  }

  @Override public boolean award() {
    return award;
  }

  @Override public String toString() {
    return "PromotionProduct{"
        + "id=" + id + ", "
        + "title=" + title + ", "
        + "description=" + description + ", "
        + "carrierProductId=" + carrierProductId + ", "
        + "iconUrl=" + iconUrl + ", "
        + "award=" + award
        + "}";
  }

  @Override public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Equality accepts any CarrierProduct and compares its accessors field by field.
    if (o instanceof CarrierProduct) {
      CarrierProduct that = (CarrierProduct) o;
      // id, title and carrierProductId are dereferenced directly, which relies on the
      // constructor's null checks. The optional fields use the null-aware pattern, where two nulls
      // count as equal.
      return (this.id.equals(that.id()))
          && (this.title.equals(that.title()))
          && (this.description == null ? that.description() == null
          : this.description.equals(that.description()))
          && (this.carrierProductId.equals(that.carrierProductId()))
          && (this.iconUrl == null ? that.iconUrl() == null : this.iconUrl.equals(that.iconUrl()))
          && (this.award == that.award());
    }
    return false;
  }

  @Override public int hashCode() {
    // Mixes the same six fields in the order equals uses. award contributes 1231 when true and
    // 1237 when false, so two products that differ only in award get different hashes.
    int h = 1;
    h *= 1000003;
    h ^= this.id.hashCode();
    h *= 1000003;
    h ^= this.title.hashCode();
    h *= 1000003;
    h ^= (description == null) ? 0 : this.description.hashCode();
    h *= 1000003;
    h ^= this.carrierProductId.hashCode();
    h *= 1000003;
    h ^= (iconUrl == null) ? 0 : this.iconUrl.hashCode();
    h *= 1000003;
    h ^= award ? 1231 : 1237;
    return h;
  }
}
