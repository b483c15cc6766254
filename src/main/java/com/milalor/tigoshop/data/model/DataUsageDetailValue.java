/*
 * Immutable per-application usage entry implementing UsageDetail, holding a colour, a logo image
 * URL, a list of DailyUsage entries and two names. The constructor requires all five to be
 * non-null, which lets equals, hashCode and toString use them without checks. Equality compares
 * all five through the UsageDetail accessors, including an element-wise comparison of the usage
 * list.
 */
package com.milalor.tigoshop.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

abstract class DataUsageDetailValue extends TigoModels.UsageDetail {
    private final String color;
    private final String logoImageUrl;
    private final List<TigoModels.DailyUsage> usage;
    private final String appName;
    private final String displayName;

    /**
     * Checks run in parameter order, so the first null argument is the one reported; a null usage
     * list is reported as dataUsage, the label toString also prints.
     */
    DataUsageDetailValue(String color, String logoImageUrl, List<TigoModels.DailyUsage> usage, String appName,
            String displayName) {
        if (color == null) {
            throw new NullPointerException("Null color");
        }
        this.color = color;
        if (logoImageUrl == null) {
            throw new NullPointerException("Null logoImageUrl");
        }
        this.logoImageUrl = logoImageUrl;
        // An empty list passes this check; only null is refused.
        if (usage == null) {
            throw new NullPointerException("Null dataUsage");
        }
        this.usage = usage;
        if (appName == null) {
            throw new NullPointerException("Null appName");
        }
        this.appName = appName;
        if (displayName == null) {
            throw new NullPointerException("Null displayName");
        }
        this.displayName = displayName;
    }

    @SerializedName("color")
    @Override
    public String color() {
        return color;
    }

    @SerializedName("logo_image_url")
    @Override
    public String logoImageUrl() {
        return logoImageUrl;
    }

    @SerializedName("usage")
    @Override
    public List<TigoModels.DailyUsage> usage() {
        return usage;
    }

    @SerializedName("app_name")
    @Override
    public String appName() {
        return appName;
    }

    @SerializedName("display_name")
    @Override
    public String displayName() {
        return displayName;
    }

    @Override
    public String toString() {
        return "DataUsageDetail{"
                + "color=" + color + ", "
                + "logoImageUrl=" + logoImageUrl + ", "
                + "dataUsage=" + usage + ", "
                + "appName=" + appName + ", "
                + "displayName=" + displayName
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof TigoModels.UsageDetail) {
            TigoModels.UsageDetail that = (TigoModels.UsageDetail) o;
            // usage.equals follows the List contract, so both the order and each DailyUsage
            // element must match; the same hours listed in a different order make the entries
            // unequal.
            return this.color.equals(that.color())
                    && this.logoImageUrl.equals(that.logoImageUrl())
                    && this.usage.equals(that.usage())
                    && this.appName.equals(that.appName())
                    && this.displayName.equals(that.displayName());
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h = 1;
        h *= 1000003;
        h ^= this.color.hashCode();
        h *= 1000003;
        h ^= this.logoImageUrl.hashCode();
        h *= 1000003;
        // List.hashCode combines element hashes in order, so this value changes if any DailyUsage
        // in the list differs or is moved; an empty list contributes 1.
        h ^= this.usage.hashCode();
        h *= 1000003;
        h ^= this.appName.hashCode();
        h *= 1000003;
        h ^= this.displayName.hashCode();
        return h;
    }
}
