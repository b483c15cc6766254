/*
 * Immutable promo banner implementing PromoBanner. The constructor checks and stores eleven
 * values, the accessors return them unchanged, and equals and hashCode are built from all eleven
 * in a fixed order. Equality goes through the PromoBanner accessors, so a banner equals any
 * PromoBanner implementation holding the same values. The @SerializedName annotations on accessors
 * carry snake_case JSON keys such as button_text and background_color.
 */
package com.milalor.tigoshop.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * Promo banner text and styling. Required: id, title, buttonText, carrierProductId, and the
 * background, title, button text and button background colours. Optional: description, iconUrl and
 * descriptionColor.
 */
abstract class BannerValue extends TigoModels.PromoBanner {
    private final Long id;
    private final String title;
    private final String description;
    private final String buttonText;
    private final String carrierProductId;
    private final String iconUrl;
    private final String backgroundColor;
    private final String titleColor;
    private final String descriptionColor;
    private final String buttonTextColor;
    private final String buttonBackgroundColor;

    /**
     * Each required argument is checked just before it is assigned, in parameter order. When
     * several are null, the exception names the first, so a null id is reported even when title is
     * also null.
     */
    BannerValue(Long id, String title, String description, String buttonText, String carrierProductId,
            String iconUrl, String backgroundColor, String titleColor, String descriptionColor,
            String buttonTextColor, String buttonBackgroundColor) {
        if (id == null) {
            throw new NullPointerException("Null id");
        }
        this.id = id;
        if (title == null) {
            throw new NullPointerException("Null title");
        }
        this.title = title;
        this.description = description;
        if (buttonText == null) {
            throw new NullPointerException("Null buttonText");
        }
        this.buttonText = buttonText;
        // The message says productId rather than carrierProductId, the same label toString prints,
        // so an error can be matched to log output under one name.
        if (carrierProductId == null) {
            throw new NullPointerException("Null productId");
        }
        this.carrierProductId = carrierProductId;
        this.iconUrl = iconUrl;
        if (backgroundColor == null) {
            throw new NullPointerException("Null backgroundColor");
        }
        this.backgroundColor = backgroundColor;
        if (titleColor == null) {
            throw new NullPointerException("Null titleColor");
        }
        this.titleColor = titleColor;
        this.descriptionColor = descriptionColor;
        if (buttonTextColor == null) {
            throw new NullPointerException("Null buttonTextColor");
        }
        this.buttonTextColor = buttonTextColor;
        if (buttonBackgroundColor == null) {
            throw new NullPointerException("Null buttonBackgroundColor");
        }
        this.buttonBackgroundColor = buttonBackgroundColor;
    }

    /**
     * The id is a boxed Long that is non-null after construction; Long.equals matches only another
     * Long of the same value.
     */
    @Override
    public Long id() {
        return id;
    }

    @Override
    public String title() {
        return title;
    }

    @Override
    public String description() {
        return description;
    }

    @SerializedName("button_text")
    @Override
    public String buttonText() {
        return buttonText;
    }

    @SerializedName("carrier_product_id")
    @Override
    public String carrierProductId() {
        return carrierProductId;
    }

    @SerializedName("icon_url")
    @Override
    public String iconUrl() {
        return iconUrl;
    }

    @SerializedName("background_color")
    @Override
    public String backgroundColor() {
        return backgroundColor;
    }

    @SerializedName("title_color")
    @Override
    public String titleColor() {
        return titleColor;
    }

    @SerializedName("description_color")
    @Override
    public String descriptionColor() {
        return descriptionColor;
    }

    @SerializedName("button_text_color")
    @Override
    public String buttonTextColor() {
        return buttonTextColor;
    }

    @SerializedName("button_background_color")
    @Override
    public String buttonBackgroundColor() {
        return buttonBackgroundColor;
    }

    /**
     * Optional fields that are null appear as the text null, for example description=null.
     */
    @Override
    public String toString() {
        return "Banner{"
                + "id=" + id + ", "
                + "title=" + title + ", "
                + "description=" + description + ", "
                + "buttonText=" + buttonText + ", "
                + "productId=" + carrierProductId + ", "
                + "iconUrl=" + iconUrl + ", "
                + "backgroundColor=" + backgroundColor + ", "
                + "titleColor=" + titleColor + ", "
                + "descriptionColor=" + descriptionColor + ", "
                + "buttonTextColor=" + buttonTextColor + ", "
                + "buttonBackgroundColor=" + buttonBackgroundColor
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // A null argument fails this instanceof test and returns false rather than throwing.
        if (o instanceof TigoModels.PromoBanner) {
            TigoModels.PromoBanner that = (TigoModels.PromoBanner) o;
            // Required fields are compared directly because the constructor guarantees they are
            // non-null; description, iconUrl and descriptionColor use the null-safe form, where
            // null matches only null. Colour strings are compared exactly, so #FFFFFF and #ffffff
            // are unequal.
            return this.id.equals(that.id())
                    && this.title.equals(that.title())
                    && (this.description == null ? that.description() == null : this.description.equals(that.description()))
                    && this.buttonText.equals(that.buttonText())
                    && this.carrierProductId.equals(that.carrierProductId())
                    && (this.iconUrl == null ? that.iconUrl() == null : this.iconUrl.equals(that.iconUrl()))
                    && this.backgroundColor.equals(that.backgroundColor())
                    && this.titleColor.equals(that.titleColor())
                    && (this.descriptionColor == null ? that.descriptionColor() == null : this.descriptionColor.equals(that.descriptionColor()))
                    && this.buttonTextColor.equals(that.buttonTextColor())
                    && this.buttonBackgroundColor.equals(that.buttonBackgroundColor());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The running value starts at 1 and, for each of the eleven fields, is multiplied by
        // 1000003, wrapping silently in int arithmetic, and then XORed with that field's hash. The
        // three optional fields contribute 0 when null. The order matches equals, so equal banners
        // hash alike.
        int h = 1;
        h *= 1000003;
        // Long.hashCode folds the high and low 32 bits together, so an id of 42 contributes 42.
        h ^= this.id.hashCode();
        h *= 1000003;
        h ^= this.title.hashCode();
        h *= 1000003;
        h ^= (this.description == null) ? 0 : this.description.hashCode();
        h *= 1000003;
        h ^= this.buttonText.hashCode();
        h *= 1000003;
        h ^= this.carrierProductId.hashCode();
        h *= 1000003;
        h ^= (this.iconUrl == null) ? 0 : this.iconUrl.hashCode();
        h *= 1000003;
        h ^= this.backgroundColor.hashCode();
        h *= 1000003;
        h ^= this.titleColor.hashCode();
        h *= 1000003;
        h ^= (this.descriptionColor == null) ? 0 : this.descriptionColor.hashCode();
        h *= 1000003;
        h ^= this.buttonTextColor.hashCode();
        h *= 1000003;
        h ^= this.buttonBackgroundColor.hashCode();
        return h;
    }
}
