package com.milalor.tigoshop.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * TokenInfo with count, message, limit, duration and carrierIdToken. No field is checked, so any
 * combination of nulls is accepted.
 */
abstract class ErrorWrapperValue extends TigoModels.TokenInfo {
    private final Integer count;
    private final String message;
    private final Integer limit;
    private final Integer duration;
    private final String carrierIdToken;

    ErrorWrapperValue(Integer count, String message, Integer limit, Integer duration, String carrierIdToken) {
        this.count = count;
        this.message = message;
        this.limit = limit;
        this.duration = duration;
        this.carrierIdToken = carrierIdToken;
    }

    @Override
    public Integer count() {
        return count;
    }

    @Override
    public String message() {
        return message;
    }

    @Override
    public Integer limit() {
        return limit;
    }

    @Override
    public Integer duration() {
        return duration;
    }

    @SerializedName("carrier_id_token")
    @Override
    public String carrierIdToken() {
        return carrierIdToken;
    }

    @Override
    public String toString() {
        return "ErrorWrapper{"
                + "status=" + count + ", "
                + "message=" + message + ", "
                + "errorCode=" + limit + ", "
                + "platformCode=" + duration + ", "
                + "tigoIdToken=" + carrierIdToken
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof TigoModels.TokenInfo) {
            TigoModels.TokenInfo that = (TigoModels.TokenInfo) o;
            // Every field uses the null-safe form. An instance with all fields null equals any
            // TokenInfo whose five accessors all return null.
            return (this.count == null ? that.count() == null : this.count.equals(that.count()))
                    && (this.message == null ? that.message() == null : this.message.equals(that.message()))
                    && (this.limit == null ? that.limit() == null : this.limit.equals(that.limit()))
                    && (this.duration == null ? that.duration() == null : this.duration.equals(that.duration()))
                    && (this.carrierIdToken == null ? that.carrierIdToken() == null : this.carrierIdToken.equals(that.carrierIdToken()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A null adds 0, the same as Integer 0, so a null count and a count of 0 hash alike.
        // Equals still tells them apart.
        int h = 1;
        h *= 1000003;
        h ^= (this.count == null) ? 0 : this.count.hashCode();
        h *= 1000003;
        h ^= (this.message == null) ? 0 : this.message.hashCode();
        h *= 1000003;
        h ^= (this.limit == null) ? 0 : this.limit.hashCode();
        h *= 1000003;
        h ^= (this.duration == null) ? 0 : this.duration.hashCode();
        h *= 1000003;
        h ^= (this.carrierIdToken == null) ? 0 : this.carrierIdToken.hashCode();
        return h;
    }
}
