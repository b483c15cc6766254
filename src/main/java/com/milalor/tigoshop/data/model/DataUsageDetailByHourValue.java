/*
 * Immutable DailyUsage entry holding a date string, an optional hour and a byte count. Only date
 * is checked for null; hour may be null, and the primitive byte count cannot be. equals and
 * hashCode use all three values, comparing through the DailyUsage accessors.
 */
package com.milalor.tigoshop.data.model;

import com.google.gson.annotations.SerializedName;

abstract class DataUsageDetailByHourValue extends TigoModels.DailyUsage {
    private final String date;
    private final Integer hour;
    private final long trafficVolumeBytes;

    DataUsageDetailByHourValue(String date, Integer hour, long trafficVolumeBytes) {
        if (date == null) {
            throw new NullPointerException("Null date");
        }
        this.date = date;
        this.hour = hour;
        this.trafficVolumeBytes = trafficVolumeBytes;
    }

    @SerializedName("date")
    @Override
    public String date() {
        return date;
    }

    @SerializedName("hour")
    @Override
    public Integer hour() {
        return hour;
    }

    @SerializedName("traffic_volume_bytes")
    @Override
    public long trafficVolumeBytes() {
        return trafficVolumeBytes;
    }

    @Override
    public String toString() {
        return "DataUsageDetailByHour{"
                + "date=" + date + ", "
                + "hour=" + hour + ", "
                + "trafficVolumeBytes=" + trafficVolumeBytes
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof TigoModels.DailyUsage) {
            TigoModels.DailyUsage that = (TigoModels.DailyUsage) o;
            // The date is compared as text, so the same day written in two formats is unequal;
            // byte counts are compared with ==.
            return this.date.equals(that.date())
                    && (this.hour == null ? that.hour() == null : this.hour.equals(that.hour()))
                    && this.trafficVolumeBytes == that.trafficVolumeBytes();
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h = 1;
        h *= 1000003;
        h ^= this.date.hashCode();
        h *= 1000003;
        h ^= (this.hour == null) ? 0 : this.hour.hashCode();
        h *= 1000003;
        // This folds the long into an int the way Long.hashCode does: 5 bytes gives 5, and
        // 4294967296 bytes (2^32) gives 1, because the high word 1 is XORed with the low word 0.
        h ^= (int) ((trafficVolumeBytes >>> 32) ^ trafficVolumeBytes);
        return h;
    }
}
