/*
 * Holds one resource included in a product, made up of a category, a description, units and an
 * amount, as an immutable value implementing TigoModels.IncludedResource. All four values are
 * required at construction, and equals and hashCode are built from them, with equals reading the
 * other side through the IncludedResource getters.
 */
package com.milalor.tigoshop.data.model;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

abstract class ProductResource extends TigoModels.IncludedResource
{
    private final String category;
    private final String description;
    private final String units;
    private final BigDecimal amount;

    /**
     * The parameters carry a resource prefix that the fields drop, and the exception messages and
     * toString labels use the prefixed names; the amount check reports "Null resourceAmount" even
     * though the parameter is named amount.
     */
    ProductResource(String resourceCategory, String resourceDescription, String resourceUnits, BigDecimal amount)
    {
        if (null == resourceCategory) {
            throw new NullPointerException("Null resourceCategory");
        }
        this.category = resourceCategory;
        if (null == resourceDescription) {
            throw new NullPointerException("Null resourceDescription");
        }
        this.description = resourceDescription;
        if (null == resourceUnits) {
            throw new NullPointerException("Null resourceUnits");
        }
        this.units = resourceUnits;
        if (null == amount) {
            throw new NullPointerException("Null resourceAmount");
        }
        this.amount = amount;
    }

    /**
     * Returns the field named category; equals compares it against category() of the other
     * resource.
     */
    @SerializedName("resourceCategory")
    @Override
    public String category()
    {
        return category;
    }

    @SerializedName("resourceDescription")
    @Override
    public String description()
    {
        return description;
    }

    @SerializedName("resourceUnits")
    @Override
    public String units()
    {
        return units;
    }

    @SerializedName("resourceAmount")
    @Override
    public BigDecimal amount()
    {
        // Compared with BigDecimal.equals, so amounts with the same value but a different scale,
        // such as 10 and 10.0, make two resources unequal.
        return amount;
    }

    @Override
    public String toString()
    {
        return "ProductResource{" + "resourceCategory=" + category + ", resourceDescription=" + description + ", resourceUnits=" + units + ", resourceAmount=" + amount + "}";
    }

    @Override
    public boolean equals(Object obj)
    {
        if (obj == this) {
            return true;
        }
        // Any IncludedResource qualifies, not only this class; null and other types fall through
        // to false.
        if (obj instanceof TigoModels.IncludedResource) {
            TigoModels.IncludedResource that = (TigoModels.IncludedResource)obj;
            return (this.category.equals(that.category())) && (this.description.equals(that.description())) && (this.units.equals(that.units())) && (this.amount.equals(that.amount()));
        }
        return false;
    }

    @Override
    public int hashCode()
    {
        // Mixes the four fields in constructor order, multiplying by 1000003 before each XOR; none
        // need a null branch because the constructor rejects null.
        int h = 1;
        h *= 1000003;
        h ^= category.hashCode();
        h *= 1000003;
        h ^= description.hashCode();
        h *= 1000003;
        h ^= units.hashCode();
        h *= 1000003;
        h ^= amount.hashCode();
        return h;
    }
}
