/*
 * Immutable implementation of TigoModels.CarrierConfig with five required values. The constructor
 * rejects null for each value, which lets toString, equals and hashCode dereference the fields
 * without checks. The accessors carry SerializedName annotations with the snake_case key names.
 * equals accepts any CarrierConfig and compares it through its accessors, and hashCode combines
 * the same five values in the same order, so equal objects hash alike.
 */
package com.milalor.tigoshop.data.model;

import com.google.gson.annotations.SerializedName;

abstract class AutoCarrierConfig extends TigoModels.CarrierConfig {
    private final String tigoIdClientId;
    private final Boolean displayAvailableCredit;
    private final Boolean removeFavoriteEnabled;
    private final Long updateAppFrequency;
    private final TigoModels.AndroidConfig android;

    /**
     * Any null argument throws NullPointerException with the field named in the message; for
     * android the message says androidConfig, the same label toString uses.
     */
    AutoCarrierConfig(String tigoIdClientId, Boolean displayAvailableCredit, Boolean removeFavoriteEnabled,
            Long updateAppFrequency, TigoModels.AndroidConfig android) {
        if (tigoIdClientId == null) {
            throw new NullPointerException("Null tigoIdClientId");
        }
        this.tigoIdClientId = tigoIdClientId;
        if (displayAvailableCredit == null) {
            throw new NullPointerException("Null displayAvailableCredit");
        }
        this.displayAvailableCredit = displayAvailableCredit;
        if (removeFavoriteEnabled == null) {
            throw new NullPointerException("Null removeFavoriteEnabled");
        }
        this.removeFavoriteEnabled = removeFavoriteEnabled;
        if (updateAppFrequency == null) {
            throw new NullPointerException("Null updateAppFrequency");
        }
        this.updateAppFrequency = updateAppFrequency;
        if (android == null) {
            throw new NullPointerException("Null androidConfig");
        }
        this.android = android;
    }

    @SerializedName("tigo_id_client_id")
    @Override
    public String tigoIdClientId() {
        return tigoIdClientId;
    }

    @SerializedName("display_available_credit")
    @Override
    public Boolean displayAvailableCredit() {
        return displayAvailableCredit;
    }

    @SerializedName("remove_favorite_enabled")
    @Override
    public Boolean removeFavoriteEnabled() {
        return removeFavoriteEnabled;
    }

    @SerializedName("update_app_frequency")
    @Override
    public Long updateAppFrequency() {
        return updateAppFrequency;
    }

    @SerializedName("android")
    @Override
    public TigoModels.AndroidConfig android() {
        return android;
    }

    @Override
    public String toString() {
        return "CarrierConfig{"
                + "tigoIdClientId=" + tigoIdClientId + ", "
                + "displayAvailableCredit=" + displayAvailableCredit + ", "
                + "removeFavoriteEnabled=" + removeFavoriteEnabled + ", "
                + "updateAppFrequency=" + updateAppFrequency + ", "
                + "androidConfig=" + android
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Matches any CarrierConfig implementation, not only this class; a null on the other side
        // makes the result false rather than throwing, because this side's fields are never null.
        if (o instanceof TigoModels.CarrierConfig) {
            TigoModels.CarrierConfig that = (TigoModels.CarrierConfig) o;
            return this.tigoIdClientId.equals(that.tigoIdClientId())
                    && this.displayAvailableCredit.equals(that.displayAvailableCredit())
                    && this.removeFavoriteEnabled.equals(that.removeFavoriteEnabled())
                    && this.updateAppFrequency.equals(that.updateAppFrequency())
                    && this.android.equals(that.android());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Before each field, multiplies by 1000003 and then XORs in that field's hash, with int
        // overflow wrapping; after the first field, h is 1000003 ^ tigoIdClientId.hashCode().
        int h = 1;
        h *= 1000003;
        h ^= this.tigoIdClientId.hashCode();
        h *= 1000003;
        h ^= this.displayAvailableCredit.hashCode();
        h *= 1000003;
        h ^= this.removeFavoriteEnabled.hashCode();
        h *= 1000003;
        h ^= this.updateAppFrequency.hashCode();
        h *= 1000003;
        h ^= this.android.hashCode();
        return h;
    }
}
