/*
 * Immutable ConfigResponse holding one required CarrierConfig, whose accessor is annotated with
 * the carrier_config key. The constructor rejects null, so equals and hashCode use the field
 * freely. Equality delegates entirely to CarrierConfig.equals against the other ConfigResponse's
 * accessor.
 */
package com.milalor.tigoshop.data.model;

import com.google.gson.annotations.SerializedName;

abstract class ConfigValue extends TigoModels.ConfigResponse {
    private final TigoModels.CarrierConfig carrierConfig;

    ConfigValue(TigoModels.CarrierConfig carrierConfig) {
        if (carrierConfig == null) {
            throw new NullPointerException("Null carrierConfig");
        }
        this.carrierConfig = carrierConfig;
    }

    @SerializedName("carrier_config")
    @Override
    public TigoModels.CarrierConfig carrierConfig() {
        return carrierConfig;
    }

    @Override
    public String toString() {
        return "Config{"
                + "carrierConfig=" + carrierConfig
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof TigoModels.ConfigResponse) {
            TigoModels.ConfigResponse that = (TigoModels.ConfigResponse) o;
            return this.carrierConfig.equals(that.carrierConfig());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // After the first multiply h is 1000003, so the result is 1000003 XOR
        // carrierConfig.hashCode().
        int h = 1;
        h *= 1000003;
        h ^= this.carrierConfig.hashCode();
        return h;
    }
}
