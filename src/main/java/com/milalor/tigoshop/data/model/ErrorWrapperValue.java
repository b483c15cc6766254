/*
 * Immutable TokenInfo holding a status, a message, an error code, a platform code and a carrier id
 * token. Accessors return the stored values unchanged, and equals, hashCode and toString each
 * guard every field against null. Equality is checked through the TokenInfo accessors, so it
 * matches any TokenInfo implementation with the same values.
 */
package com.milalor.tigoshop.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * TokenInfo with status, message, errorCode, platformCode and carrierIdToken. No field is
 * checked, so any combination of nulls is accepted.
 */
abstract class ErrorWrapperValue extends TigoModels.TokenInfo {
    private final Integer status;
    private final String message;
    private final Integer errorCode;
    private final Integer platformCode;
    private final String carrierIdToken;

    ErrorWrapperValue(Integer status, String message, Integer errorCode, Integer platformCode, String carrierIdToken) {
        this.status = status;
        this.message = message;
        this.errorCode = errorCode;
        this.platformCode = platformCode;
        this.carrierIdToken = carrierIdToken;
    }

    @Override
    public Integer status() {
        return status;
    }

    @Override
    public String message() {
        return message;
    }

    @Override
    public Integer errorCode() {
        return errorCode;
    }

    @Override
    public Integer platformCode() {
        return platformCode;
    }

    @SerializedName("carrier_id_token")
    @Override
    public String carrierIdToken() {
        return carrierIdToken;
    }

    /**
     * The token is printed under the label tigoIdToken, not carrierIdToken.
     */
    @Override
    public String toString() {
        return "ErrorWrapper{"
                + "status=" + status + ", "
                + "message=" + message + ", "
                + "errorCode=" + errorCode + ", "
                + "platformCode=" + platformCode + ", "
                + "tigoIdToken=" + carrierIdToken
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // A null argument fails this test and gives false.
        if (o instanceof TigoModels.TokenInfo) {
            TigoModels.TokenInfo that = (TigoModels.TokenInfo) o;
            // Because every field is compared null-safely, two instances built entirely from nulls
            // are equal. Null matches only null, so a null message and an empty message differ.
            return (this.status == null ? that.status() == null : this.status.equals(that.status()))
                    && (this.message == null ? that.message() == null : this.message.equals(that.message()))
                    && (this.errorCode == null ? that.errorCode() == null : this.errorCode.equals(that.errorCode()))
                    && (this.platformCode == null ? that.platformCode() == null : this.platformCode.equals(that.platformCode()))
                    && (this.carrierIdToken == null ? that.carrierIdToken() == null : this.carrierIdToken.equals(that.carrierIdToken()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A null adds 0, the same as Integer 0, so a null status and a status of 0 hash alike.
        // Equals still tells them apart.
        int h = 1;
        h *= 1000003;
        h ^= (this.status == null) ? 0 : this.status.hashCode();
        h *= 1000003;
        h ^= (this.message == null) ? 0 : this.message.hashCode();
        h *= 1000003;
        // For a status of 200 with every other field null, h is 1 multiplied by 1000003 five
        // times, with 200 XORed in after the first multiply, all wrapping in int arithmetic.
        h ^= (this.errorCode == null) ? 0 : this.errorCode.hashCode();
        h *= 1000003;
        h ^= (this.platformCode == null) ? 0 : this.platformCode.hashCode();
        h *= 1000003;
        h ^= (this.carrierIdToken == null) ? 0 : this.carrierIdToken.hashCode();
        return h;
    }
}
