/*
 * Immutable UsageSummary holding a last-updated timestamp string, a total byte count and the list
 * of per-application UsageDetail entries. The timestamp and the list are required, and the total
 * is a primitive long. equals and hashCode use all three values, comparing through the
 * UsageSummary accessors.
 */
package com.milalor.tigoshop.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

abstract class UsageSummaryValue extends TigoModels.UsageSummary {
    private final String lastUpdatedAt;
    private final long totalVolumeBytes;
    private final List<TigoModels.UsageDetail> details;

    UsageSummaryValue(String lastUpdatedAt, long totalVolumeBytes, List<TigoModels.UsageDetail> details) {
        if (lastUpdatedAt == null) {
            // The message says lastUpdatedDate, matching the label toString prints for this field.
            throw new NullPointerException("Null lastUpdatedDate");
        }
        this.lastUpdatedAt = lastUpdatedAt;
        this.totalVolumeBytes = totalVolumeBytes;
        if (details == null) {
            throw new NullPointerException("Null details");
        }
        this.details = details;
    }

    @SerializedName("last_updated_at")
    @Override
    public String lastUpdatedAt() {
        return lastUpdatedAt;
    }

    @SerializedName("total_volume_bytes")
    @Override
    public long totalVolumeBytes() {
        return totalVolumeBytes;
    }

    @SerializedName("details")
    @Override
    public List<TigoModels.UsageDetail> details() {
        return details;
    }

    @Override
    public String toString() {
        return "DataUsage{"
                + "lastUpdatedDate=" + lastUpdatedAt + ", "
                + "totalVolumeInBytes=" + totalVolumeBytes + ", "
                + "details=" + details
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof TigoModels.UsageSummary) {
            TigoModels.UsageSummary that = (TigoModels.UsageSummary) o;
            // The total is compared by its own value; equals does not relate it to the byte counts
            // inside details.
            return this.lastUpdatedAt.equals(that.lastUpdatedAt())
                    && this.totalVolumeBytes == that.totalVolumeBytes()
                    && this.details.equals(that.details());
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h = 1;
        h *= 1000003;
        h ^= this.lastUpdatedAt.hashCode();
        h *= 1000003;
        // This is the same fold as Long.hashCode: a total of 2^32 + 7 bytes contributes 1 XOR 7 =
        // 6.
        h ^= (int) ((totalVolumeBytes >>> 32) ^ totalVolumeBytes);
        h *= 1000003;
        h ^= this.details.hashCode();
        return h;
    }
}
