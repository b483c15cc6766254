/*
 * Holds one loan product offer as an immutable TigoModels.LoanProduct: identity and text fields,
 * three BigDecimal amounts each paired with a preformatted string, a currency, a term and a
 * formatted expiration date. The constructor throws NullPointerException for a null in any of the
 * first eleven arguments, so only term and formattedExpirationDate are optional, and equals and
 * hashCode call the required fields directly. Two accessors differ from their fields: productId()
 * returns id and durationDays() returns term.
 */
package com.milalor.tigoshop.data.model;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

abstract class LendProduct extends TigoModels.LoanProduct {

  /**
   * The checks run in parameter order and each field is assigned as soon as its check passes. When
   * several arguments are null, the message names the first one, so "Null id" is thrown ahead of
   * "Null price".
   */
  LendProduct(String id, String category, String name, String description, BigDecimal price,
              String formattedPrice, BigDecimal fee, String formattedFee,
              BigDecimal totalPrice, String formattedTotalPrice, String currency, Integer term,
              String formattedExpirationDate) {
    if (id == null) {
      throw new NullPointerException("Null id");
    }
    this.id = id;
    if (category == null) {
      throw new NullPointerException("Null category");
    }
    this.category = category;
    if (name == null) {
      throw new NullPointerException("Null name");
    }
    this.name = name;
    if (description == null) {
      throw new NullPointerException("Null description");
    }
    this.description = description;
    if (price == null) {
      throw new NullPointerException("Null price");
    }
    this.price = price;
    if (formattedPrice == null) {
      throw new NullPointerException("Null formattedPrice");
    }
    this.formattedPrice = formattedPrice;
    if (fee == null) {
      throw new NullPointerException("Null fee");
    }
    this.fee = fee;
    if (formattedFee == null) {
      throw new NullPointerException("Null formattedFee");
    }
    this.formattedFee = formattedFee;
    if (totalPrice == null) {
      throw new NullPointerException("Null totalPrice");
    }
    this.totalPrice = totalPrice;
    if (formattedTotalPrice == null) {
      throw new NullPointerException("Null formattedTotalPrice");
    }
    this.formattedTotalPrice = formattedTotalPrice;
    if (currency == null) {
      throw new NullPointerException("Null currency");
    }
    this.currency = currency;
    // Neither value is checked. term is an Integer, so a missing term stays null rather than
    // becoming 0.
    this.term = term;
    this.formattedExpirationDate = formattedExpirationDate;
  }

  private final String id;

  private final String category;

  private final String name;

  private final String description;

  private final BigDecimal price;

  private final String formattedPrice;

  private final BigDecimal fee;

  private final String formattedFee;

  private final BigDecimal totalPrice;

  private final String formattedTotalPrice;

  private final String currency;

  private final Integer term;

  private final String formattedExpirationDate;

  @Override
  @SerializedName("product_id")
  public String productId() {
    return id;
  }

  @Override
  public String category() {
    return category;
  }

  @Override
  public String name() {
    return name;
  }

  @Override
  public String description() {
    return description;
  }

  @Override
  public BigDecimal price() {
    return price;
  }

  @Override
  @SerializedName("formatted_price")
  public String formattedPrice() {
    return formattedPrice;
  }

  @Override
  public BigDecimal fee() {
    return fee;
  }

  @Override
  @SerializedName("formatted_fee")
  public String formattedFee() {
    return formattedFee;
  }

  @Override
  @SerializedName("total_price")
  public BigDecimal totalPrice() {
    return totalPrice;
  }

  @Override
  @SerializedName("formatted_total_price")
  public String formattedTotalPrice() {
    return formattedTotalPrice;
  }

  @Override
  public String currency() {
    return currency;
  }

  /**
   * Returns the term field under the durationDays name without any unit conversion, so callers get
   * exactly the Integer stored at construction, which may be null.
   */
  @Override
  public Integer durationDays() {
    return term;
  }

  @Override
  @SerializedName("formatted_expiration_date")
  public String formattedExpirationDate() {
    return formattedExpirationDate;
  }

  @Override
  public String toString() {
    // Labels each value by its field name, so the product id prints as id= and the duration as
    // term=, not by the accessor names.
    return "LendProduct{"
        + "id=" + id + ", "
        + "category=" + category + ", "
        + "name=" + name + ", "
        + "description=" + description + ", "
        + "price=" + price + ", "
        + "formattedPrice=" + formattedPrice + ", "
        + "fee=" + fee + ", "
        + "formattedFee=" + formattedFee + ", "
        + "totalPrice=" + totalPrice + ", "
        + "formattedTotalPrice=" + formattedTotalPrice + ", "
        + "currency=" + currency + ", "
        + "term=" + term + ", "
        + "formattedExpirationDate=" + formattedExpirationDate
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof TigoModels.LoanProduct) {
      TigoModels.LoanProduct that = (TigoModels.LoanProduct) o;
      // A null from the other side's accessor just yields false, because equals on the required
      // fields is called on this object's non-null values. BigDecimal.equals also compares scale,
      // so a price of 10.0 against one of 10.00 makes the objects unequal even though the amounts
      // match.
      return (id.equals(that.productId()))
          && (category.equals(that.category()))
          && (name.equals(that.name()))
          && (description.equals(that.description()))
          && (price.equals(that.price()))
          && (formattedPrice.equals(that.formattedPrice()))
          && (fee.equals(that.fee()))
          && (formattedFee.equals(that.formattedFee()))
          && (totalPrice.equals(that.totalPrice()))
          && (formattedTotalPrice.equals(that.formattedTotalPrice()))
          && (currency.equals(that.currency()))
          && ((term == null) ? (that.durationDays() == null) : term.equals(that.durationDays()))
          && ((formattedExpirationDate == null) ? (that.formattedExpirationDate() == null) : formattedExpirationDate.equals(that.formattedExpirationDate()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Uses the same multiply-by-1000003-then-XOR scheme over all thirteen fields in declaration
    // order, and only term and formattedExpirationDate need a null case, contributing 0.
    // BigDecimal.hashCode also depends on scale, so it stays consistent with equals in the 10.0
    // versus 10.00 case.
    int h = 1;
    h *= 1000003;
    h ^= id.hashCode();
    h *= 1000003;
    h ^= category.hashCode();
    h *= 1000003;
    h ^= name.hashCode();
    h *= 1000003;
    h ^= description.hashCode();
    h *= 1000003;
    h ^= price.hashCode();
    h *= 1000003;
    h ^= formattedPrice.hashCode();
    h *= 1000003;
    h ^= fee.hashCode();
    h *= 1000003;
    h ^= formattedFee.hashCode();
    h *= 1000003;
    h ^= totalPrice.hashCode();
    h *= 1000003;
    h ^= formattedTotalPrice.hashCode();
    h *= 1000003;
    h ^= currency.hashCode();
    h *= 1000003;
    h ^= (term == null) ? 0 : term.hashCode();
    h *= 1000003;
    h ^= (formattedExpirationDate == null) ? 0 : formattedExpirationDate.hashCode();
    return h;
  }

}
