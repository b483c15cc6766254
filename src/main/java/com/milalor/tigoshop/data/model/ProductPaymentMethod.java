/*
 * Holds one payment option for a product as an immutable value, implementing the getters of
 * TigoModels.PaymentOption from four final fields that must all be non-null. equals accepts any
 * PaymentOption and compares its four getters, and hashCode mixes the same four fields in the same
 * order, so the two agree on which values count.
 */
package com.milalor.tigoshop.data.model;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

abstract class ProductPaymentMethod extends TigoModels.PaymentOption
{
    private final String id;
    private final String name;
    private final BigDecimal price;
    private final String formattedPrice;

    /**
     * Every field is required; the first null in parameter order raises a NullPointerException
     * naming it, for example "Null price".
     */
    ProductPaymentMethod(String id, String name, BigDecimal price, String formattedPrice)
    {
        if (null == id) {
            throw new NullPointerException("Null id");
        }
        this.id = id;
        if (null == name) {
            throw new NullPointerException("Null name");
        }
        this.name = name;
        if (null == price) {
            throw new NullPointerException("Null price");
        }
        this.price = price;
        if (null == formattedPrice) {
            throw new NullPointerException("Null formattedPrice");
        }
        this.formattedPrice = formattedPrice;
    }

    /**
     * The id and name fields are returned by paymentMethodId and paymentMethodName, and equals
     * matches them against those same getters on the other object.
     */
    @SerializedName("payment_method_id")
    @Override
    public String paymentMethodId()
    {
        return id;
    }

    @SerializedName("payment_method_name")
    @Override
    public String paymentMethodName()
    {
        return name;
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
    public String toString()
    {
        return "ProductPaymentMethod{" + "id=" + id + ", name=" + name + ", price=" + price + ", formattedPrice=" + formattedPrice + "}";
    }

    @Override
    public boolean equals(Object obj)
    {
        if (obj == this) {
            return true;
        }
        if (obj instanceof TigoModels.PaymentOption) {
            TigoModels.PaymentOption that = (TigoModels.PaymentOption)obj;
            // No null guards are needed since the constructor rejects null in all four fields;
            // price uses BigDecimal.equals, so 5.0 and 5.00 differ.
            return (this.id.equals(that.paymentMethodId())) && (this.name.equals(that.paymentMethodName())) && (this.price.equals(that.price())) && (this.formattedPrice.equals(that.formattedPrice()));
        }
        return false;
    }

    @Override
    public int hashCode()
    {
        // h is 1000003 before the first XOR and is multiplied again ahead of each later field, so
        // swapping two values changes the result.
        int h = 1;
        h *= 1000003;
        h ^= id.hashCode();
        h *= 1000003;
        h ^= name.hashCode();
        h *= 1000003;
        h ^= price.hashCode();
        h *= 1000003;
        h ^= formattedPrice.hashCode();
        return h;
    }
}
