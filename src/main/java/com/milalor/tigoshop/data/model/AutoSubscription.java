/*
 * Immutable SubscriptionProduct holding eight subscription properties. productId, name, price and
 * formattedPrice are required, while description, the renewal date, its formatted text and the
 * renewal period may be null. The numeric price and its display string are stored side by side, as
 * are the renewal Date and its formatted form. The constructor takes each as passed rather than
 * deriving one from the other, and equals and hashCode both cover all eight fields.
 */
package com.milalor.tigoshop.data.model;

import com.google.gson.annotations.SerializedName;
import com.milalor.tigoshop.data.model.TigoModels.SubscriptionProduct;

import java.math.BigDecimal;
import java.util.Date;

abstract class AutoSubscription extends SubscriptionProduct {

  private final String productId;
  private final String name;
  private final String description;
  private final BigDecimal price;
  private final String formattedPrice;
  private final Date nextRenewalDate;
  private final String formattedNextRenewalDate;
  private final String renewalPeriod;

  AutoSubscription(String productId, String name, String description, BigDecimal price,
      String formattedPrice, Date nextRenewalDate, String formattedNextRenewalDate,
      String renewalPeriod) {
    // The required fields are checked in parameter order, so the first null among productId, name,
    // price and formattedPrice is the one named in the exception.
    if (productId == null) {
      throw new NullPointerException("Null productId");
    }
    this.productId = productId;
    if (name == null) {
      throw new NullPointerException("Null name");
    }
    this.name = name;
    this.description = description;
    if (price == null) {
      throw new NullPointerException("Null price");
    }
    this.price = price;
    if (formattedPrice == null) {
      throw new NullPointerException("Null formattedPrice");
    }
    this.formattedPrice = formattedPrice;
    // The three renewal fields are stored without checks, and each may be null on its own; nothing
    // ties nextRenewalDate to formattedNextRenewalDate.
    this.nextRenewalDate = nextRenewalDate;
    this.formattedNextRenewalDate = formattedNextRenewalDate;
    this.renewalPeriod = renewalPeriod;
  }

  /**
   * Keys in this class are snake case: product_id, formatted_price, next_renewal_date,
   * formatted_next_renewal_date and renewal_period. name, description and price carry no explicit
   * key.
   */
  @SerializedName("product_id") @Override public String productId() {
    return productId;
  }

  /**
   * The name field is exposed through name(), and equals compares it through that same accessor.
   */
  @Override public String name() {
    return name;
  }

  @Override public String description() {
    return description;
  }

  @Override public BigDecimal price() {
    return price;
  }

  @SerializedName("formatted_price") @Override public String formattedPrice() {
    return formattedPrice;
  }

  @SerializedName("next_renewal_date") @Override public Date nextRenewalDate() {
    return nextRenewalDate;
  }

  @SerializedName("formatted_next_renewal_date") @Override public String formattedNextRenewalDate() {
    return formattedNextRenewalDate;
  }

  @SerializedName("renewal_period") @Override public String renewalPeriod() {
    return renewalPeriod;
  }

  @Override public String toString() {
    return "Subscription{"
        + "productId=" + productId + ", "
        + "name=" + name + ", "
        + "description=" + description + ", "
        + "price=" + price + ", "
        + "formattedPrice=" + formattedPrice + ", "
        + "nextRenewalDate=" + nextRenewalDate + ", "
        + "formattedNextRenewalDate=" + formattedNextRenewalDate + ", "
        + "renewalPeriod=" + renewalPeriod
        + "}";
  }

  @Override public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof SubscriptionProduct) {
      SubscriptionProduct that = (SubscriptionProduct) o;
      // price is compared with BigDecimal.equals, which also compares scale, so prices 1.0 and
      // 1.00 are not equal even though they have the same value. formattedPrice must match exactly
      // as text.
      return (this.productId.equals(that.productId()))
          && (this.name.equals(that.name()))
          && (this.description == null ? that.description() == null
          : this.description.equals(that.description()))
          && (this.price.equals(that.price()))
          && (this.formattedPrice.equals(that.formattedPrice()))
          && (this.nextRenewalDate == null ? that.nextRenewalDate() == null
          : this.nextRenewalDate.equals(that.nextRenewalDate()))
          && (this.formattedNextRenewalDate == null ? that.formattedNextRenewalDate() == null
          : this.formattedNextRenewalDate.equals(that.formattedNextRenewalDate()))
          && (this.renewalPeriod == null ? that.renewalPeriod() == null
          : this.renewalPeriod.equals(that.renewalPeriod()));
    }
    return false;
  }

  @Override public int hashCode() {
    // Mixes the eight fields in the order equals uses. BigDecimal.hashCode also depends on scale,
    // so 1.0 and 1.00 hash differently, which is consistent with equals.
    int h = 1;
    h *= 1000003;
    h ^= this.productId.hashCode();
    h *= 1000003;
    h ^= this.name.hashCode();
    h *= 1000003;
    h ^= (description == null) ? 0 : this.description.hashCode();
    h *= 1000003;
    h ^= this.price.hashCode();
    h *= 1000003;
    h ^= this.formattedPrice.hashCode();
    h *= 1000003;
    h ^= (nextRenewalDate == null) ? 0 : this.nextRenewalDate.hashCode();
    h *= 1000003;
    h ^= (formattedNextRenewalDate == null) ? 0 : this.formattedNextRenewalDate.hashCode();
    h *= 1000003;
    h ^= (renewalPeriod == null) ? 0 : this.renewalPeriod.hashCode();
    return h;
  }

}
