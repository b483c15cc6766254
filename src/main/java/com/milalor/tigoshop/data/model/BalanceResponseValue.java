/*
 * Immutable CategoriesResponse wrapper around one required BundleCategories value. The constructor
 * rejects null, so the accessor, toString, equals and hashCode use the field without further
 * checks. Equality compares that single value through the CategoriesResponse accessor, so any
 * CategoriesResponse with equal categories counts as equal.
 */
package com.milalor.tigoshop.data.model;

import com.google.gson.annotations.SerializedName;

abstract class BalanceResponseValue extends TigoModels.CategoriesResponse {
    private final TigoModels.BundleCategories categories;

    BalanceResponseValue(TigoModels.BundleCategories categories) {
        if (categories == null) {
            // The message and the toString label both say balancesList rather than the field name
            // categories.
            throw new NullPointerException("Null balancesList");
        }
        this.categories = categories;
    }

    @SerializedName("categories")
    @Override
    public TigoModels.BundleCategories categories() {
        return categories;
    }

    @Override
    public String toString() {
        return "BalanceResponse{"
                + "balancesList=" + categories
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // A null argument fails this instanceof test, so equals returns false rather than
        // throwing.
        if (o instanceof TigoModels.CategoriesResponse) {
            TigoModels.CategoriesResponse that = (TigoModels.CategoriesResponse) o;
            return this.categories.equals(that.categories());
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h = 1;
        h *= 1000003;
        // After the multiply h is 1000003, so the result is 1000003 XOR categories.hashCode().
        h ^= this.categories.hashCode();
        return h;
    }
}
