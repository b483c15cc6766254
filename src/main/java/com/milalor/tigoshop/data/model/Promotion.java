/*
 * Holds one promotion that groups carrier products, implementing TigoModels.ProductGroup as an
 * immutable value. The constructor requires id, type and title and accepts null for description,
 * both image URLs and the product list. equals compares all seven values through the ProductGroup
 * getters, and hashCode mixes the same seven in the same order, counting a null optional value as
 * 0.
 */
package com.milalor.tigoshop.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

abstract class Promotion extends TigoModels.ProductGroup
{
    private final String id;
    private final String type;
    private final String title;
    private final String description;
    private final String iconUrl;
    private final String bigImageUrl;
    /**
     * Stored as passed, without a copy; when present it is compared with List.equals, so element
     * order and each CarrierProduct's equals decide the result.
     */
    private final List<TigoModels.CarrierProduct> products;

    /**
     * A null products list is accepted and comes back as null from products(), which is not the
     * same as an empty list: equals treats null and empty as different, and hashCode gives null 0
     * while an empty list contributes List.hashCode, which is 1.
     */
    Promotion(String id, String type, String title, String description, String iconUrl, String bigImageUrl, List<TigoModels.CarrierProduct> products)
    {
        if (null == id) {
            throw new NullPointerException("Null id");
        }
        this.id = id;
        if (null == type) {
            throw new NullPointerException("Null type");
        }
        this.type = type;
        if (null == title) {
            throw new NullPointerException("Null title");
        }
        this.title = title;
        this.description = description;
        this.iconUrl = iconUrl;
        this.bigImageUrl = bigImageUrl;
        this.products = products;
    }

    @Override
    public String id()
    {
        return id;
    }

    @Override
    public String type()
    {
        return type;
    }

    @Override
    public String title()
    {
        return title;
    }

    @Override
    public String description()
    {
        return description;
    }

    @SerializedName("icon_url")
    @Override
    public String iconUrl()
    {
        return iconUrl;
    }

    @SerializedName("big_image_url")
    @Override
    public String bigImageUrl()
    {
        return bigImageUrl;
    }

    @SerializedName("products")
    @Override
    public List<TigoModels.CarrierProduct> products()
    {
        return products;
    }

    @Override
    public String toString()
    {
        return "Promotion{" + "id=" + id + ", type=" + type + ", title=" + title + ", description=" + description + ", iconUrl=" + iconUrl + ", bigImageUrl=" + bigImageUrl + ", products=" + products + "}";
    }

    @Override
    public boolean equals(Object obj)
    {
        if (obj == this) {
            return true;
        }
        if (obj instanceof TigoModels.ProductGroup) {
            TigoModels.ProductGroup that = (TigoModels.ProductGroup)obj;
            // id, type and title are compared directly because the constructor rejects null for
            // them; the other four use the null-safe form, where two nulls match.
            return (this.id.equals(that.id())) && (this.type.equals(that.type())) && (this.title.equals(that.title())) && (this.description == null ? that.description() == null : this.description.equals(that.description())) && (this.iconUrl == null ? that.iconUrl() == null : this.iconUrl.equals(that.iconUrl())) && (this.bigImageUrl == null ? that.bigImageUrl() == null : this.bigImageUrl.equals(that.bigImageUrl())) && (this.products == null ? that.products() == null : this.products.equals(that.products()));
        }
        return false;
    }

    @Override
    public int hashCode()
    {
        // Starting at 1 and multiplying by 1000003 before each XOR means field order matters, and
        // a null optional field only multiplies h at its step.
        int h = 1;
        h *= 1000003;
        h ^= id.hashCode();
        h *= 1000003;
        h ^= type.hashCode();
        h *= 1000003;
        h ^= title.hashCode();
        h *= 1000003;
        h ^= description == null ? 0 : description.hashCode();
        h *= 1000003;
        h ^= iconUrl == null ? 0 : iconUrl.hashCode();
        h *= 1000003;
        h ^= bigImageUrl == null ? 0 : bigImageUrl.hashCode();
        h *= 1000003;
        h ^= products == null ? 0 : products.hashCode();
        return h;
    }
}
