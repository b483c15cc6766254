/*
 * Holds one product offer as an immutable value: the constructor rejects null in eight required
 * fields and stores every argument in a final field, and the accessors implement the getters of
 * TigoModels.ProductOffer by returning those fields. Equality and hashing cover all eighteen
 * fields, and equals reads the other object through the ProductOffer getters, so an instance can
 * equal any ProductOffer that reports the same values. Optional fields may be null; equals,
 * hashCode and toString each treat null as a value of its own instead of failing. The class is
 * abstract with a package-private constructor, so instances come only from subclasses in this
 * package.
 */
package com.milalor.tigoshop.data.model;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.List;

abstract class Product extends TigoModels.ProductOffer
{
    private final String id;
    private final String category;
    private final String name;
    private final String description;
    /**
     * Compared with BigDecimal.equals, so scale counts: a price of 1.0 and one of 1.00 make two
     * otherwise identical products unequal.
     */
    private final BigDecimal price;
    private final String formattedPrice;
    private final String currency;
    private final BigDecimal recurringPrice;
    private final String formattedRecurringPrice;
    private final String formattedExpirationDate;
    /**
     * Boxed, but the constructor still rejects null, so equals and hashCode call methods on it
     * without a guard.
     */
    private final Integer durationTime;
    private final String renewalPeriod;
    private final boolean favorite;
    private final String subCategory;
    private final Double displayOrder;
    /**
     * The three lists are stored as passed, with no copy, and equals compares them with
     * List.equals, so element order and each element's equals decide the result.
     */
    private final List<TigoModels.IncludedResource> resources;
    private final List<TigoModels.RelatedProduct> relatedProducts;
    private final List<TigoModels.PaymentOption> paymentMethodsPriceList;

    /**
     * Required values are checked in parameter order, so when several are null the exception names
     * the first one; a null id and a null name give "Null id". description, recurringPrice,
     * formattedRecurringPrice, formattedExpirationDate, renewalPeriod, subCategory and the three
     * lists are stored even when null.
     */
    Product(String id, String category, String name, String description, BigDecimal price, String formattedPrice,
            String currency, BigDecimal recurringPrice, String formattedRecurringPrice, String formattedExpirationDate,
            Integer durationTime, String renewalPeriod, boolean favorite, String subCategory, Double displayOrder, List<TigoModels.IncludedResource> resources, List<TigoModels.RelatedProduct> relatedProducts, List<TigoModels.PaymentOption> paymentMethodsPriceList)
    {
        if (null == id) {
            throw new NullPointerException("Null id");
        }
        this.id = id;
        if (null == category) {
            throw new NullPointerException("Null category");
        }
        this.category = category;
        if (null == name) {
            throw new NullPointerException("Null name");
        }
        this.name = name;
        this.description = description;
        if (null == price) {
            throw new NullPointerException("Null price");
        }
        this.price = price;
        if (null == formattedPrice) {
            throw new NullPointerException("Null formattedPrice");
        }
        this.formattedPrice = formattedPrice;
        if (null == currency) {
            throw new NullPointerException("Null currency");
        }
        this.currency = currency;
        this.recurringPrice = recurringPrice;
        this.formattedRecurringPrice = formattedRecurringPrice;
        this.formattedExpirationDate = formattedExpirationDate;
        if (null == durationTime) {
            throw new NullPointerException("Null durationTime");
        }
        this.durationTime = durationTime;
        this.renewalPeriod = renewalPeriod;
        this.favorite = favorite;
        this.subCategory = subCategory;
        if (null == displayOrder) {
            throw new NullPointerException("Null displayOrder");
        }
        this.displayOrder = displayOrder;
        this.resources = resources;
        this.relatedProducts = relatedProducts;
        this.paymentMethodsPriceList = paymentMethodsPriceList;
    }

    @Override
    public String productId()
    {
        return id;
    }

    @Override
    public String category()
    {
        return category;
    }

    @Override
    public String name()
    {
        return name;
    }

    @Override
    public String description()
    {
        return description;
    }

    @Override
    public BigDecimal price()
    {
        return price;
    }

    @SerializedName("formatted_price")
    @Override
    public String formattedPrice()
    {
        return formattedPrice;
    }

    @Override
    public String currency()
    {
        return currency;
    }

    @SerializedName("recurring_price")
    @Override
    public BigDecimal recurringPrice()
    {
        return recurringPrice;
    }

    @SerializedName("formatted_recurring_price")
    @Override
    public String formattedRecurringPrice()
    {
        return formattedRecurringPrice;
    }

    @SerializedName("formatted_expiration_date")
    @Override
    public String formattedExpirationDate()
    {
        return formattedExpirationDate;
    }

    /**
     * Returns the durationTime field under the getter name durationDays; equals compares this
     * field against durationDays() of the other object.
     */
    @SerializedName("duration_time")
    @Override
    public Integer durationDays()
    {
        return durationTime;
    }

    @SerializedName("renewal_period")
    @Override
    public String renewalPeriod()
    {
        return renewalPeriod;
    }

    /**
     * A primitive, so it is never null and takes part in equals with == rather than equals.
     */
    @SerializedName("is_favorite")
    @Override
    public boolean isFavorite()
    {
        return favorite;
    }

    @SerializedName("sub_category")
    @Override
    public String subCategory()
    {
        return subCategory;
    }

    @SerializedName("display_order")
    @Override
    public Double displayOrder()
    {
        return displayOrder;
    }

    @SerializedName("included_resources")
    @Override
    public List<TigoModels.IncludedResource> includedResources()
    {
        return resources;
    }

    @SerializedName("related_products")
    @Override
    public List<TigoModels.RelatedProduct> relatedProducts()
    {
        return relatedProducts;
    }

    @SerializedName("price_list")
    @Override
    public List<TigoModels.PaymentOption> priceList()
    {
        return paymentMethodsPriceList;
    }

    /**
     * Prints every field, with null optional fields shown as "null"; the favorite field appears
     * under the label isFavorite.
     */
    @Override
    public String toString()
    {
        return "Product{" + "id=" + id + ", category=" + category + ", name=" + name + ", description=" + description + ", price=" + price + ", formattedPrice=" + formattedPrice + ", currency=" + currency + ", recurringPrice=" + recurringPrice + ", formattedRecurringPrice=" + formattedRecurringPrice + ", formattedExpirationDate=" + formattedExpirationDate + ", durationTime=" + durationTime + ", renewalPeriod=" + renewalPeriod + ", isFavorite=" + favorite + ", subCategory=" + subCategory + ", displayOrder=" + displayOrder + ", resources=" + resources + ", relatedProducts=" + relatedProducts + ", paymentMethodsPriceList=" + paymentMethodsPriceList + "}";
    }

    @Override
    public boolean equals(Object obj)
    {
        if (obj == this) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false without reading any field.
        if (obj instanceof TigoModels.ProductOffer) {
            TigoModels.ProductOffer that = (TigoModels.ProductOffer)obj;
            // Required fields are compared with equals directly because the constructor guarantees
            // they are non-null; optional ones use the ternary so that two nulls match while null
            // against a value does not.
            return (this.id.equals(that.productId())) && (this.category.equals(that.category())) && (this.name.equals(that.name())) && (this.description == null ? that.description() == null : this.description.equals(that.description())) && (this.price.equals(that.price())) && (this.formattedPrice.equals(that.formattedPrice())) && (this.currency.equals(that.currency())) && (this.recurringPrice == null ? that.recurringPrice() == null : this.recurringPrice.equals(that.recurringPrice())) && (this.formattedRecurringPrice == null ? that.formattedRecurringPrice() == null : this.formattedRecurringPrice.equals(that.formattedRecurringPrice())) && (this.formattedExpirationDate == null ? that.formattedExpirationDate() == null : this.formattedExpirationDate.equals(that.formattedExpirationDate())) && (this.durationTime.equals(that.durationDays())) && (this.renewalPeriod == null ? that.renewalPeriod() == null : this.renewalPeriod.equals(that.renewalPeriod())) && (this.favorite == that.isFavorite()) && (this.subCategory == null ? that.subCategory() == null : this.subCategory.equals(that.subCategory())) && (this.displayOrder.equals(that.displayOrder())) && (this.resources == null ? that.includedResources() == null : this.resources.equals(that.includedResources())) && (this.relatedProducts == null ? that.relatedProducts() == null : this.relatedProducts.equals(that.relatedProducts())) && (this.paymentMethodsPriceList == null ? that.priceList() == null : this.paymentMethodsPriceList.equals(that.priceList()));
        }
        return false;
    }

    @Override
    public int hashCode()
    {
        // Starting at 1 and multiplying by 1000003 before each XOR makes field order matter: h
        // becomes 1000003 before id is mixed in, then is multiplied again ahead of every later
        // field, and int overflow wraps around.
        int h = 1;
        h *= 1000003;
        h ^= id.hashCode();
        h *= 1000003;
        h ^= category.hashCode();
        h *= 1000003;
        h ^= name.hashCode();
        h *= 1000003;
        // A null optional field contributes 0, so at that step h is only multiplied; this agrees
        // with equals, which treats two nulls as equal.
        h ^= description == null ? 0 : description.hashCode();
        h *= 1000003;
        h ^= price.hashCode();
        h *= 1000003;
        h ^= formattedPrice.hashCode();
        h *= 1000003;
        h ^= currency.hashCode();
        h *= 1000003;
        h ^= recurringPrice == null ? 0 : recurringPrice.hashCode();
        h *= 1000003;
        h ^= formattedRecurringPrice == null ? 0 : formattedRecurringPrice.hashCode();
        h *= 1000003;
        h ^= formattedExpirationDate == null ? 0 : formattedExpirationDate.hashCode();
        h *= 1000003;
        h ^= durationTime.hashCode();
        h *= 1000003;
        h ^= renewalPeriod == null ? 0 : renewalPeriod.hashCode();
        h *= 1000003;
        // Uses the same constants as Boolean.hashCode: true contributes 1231, false 1237.
        h ^= favorite ? 1231 : 1237;
        h *= 1000003;
        h ^= subCategory == null ? 0 : subCategory.hashCode();
        h *= 1000003;
        h ^= displayOrder.hashCode();
        h *= 1000003;
        h ^= resources == null ? 0 : resources.hashCode();
        h *= 1000003;
        h ^= relatedProducts == null ? 0 : relatedProducts.hashCode();
        h *= 1000003;
        h ^= paymentMethodsPriceList == null ? 0 : paymentMethodsPriceList.hashCode();
        return h;
    }
}
