/*
 * Immutable grouping of bundle lists into the categories core, voice, sms, promo and data, each
 * returned through a BundleCategories accessor. The constructor performs no null checks, so any
 * list may be null, and equals, hashCode and toString all handle a null list. Equality compares
 * the lists with List.equals against any BundleCategories implementation.
 */
package com.milalor.tigoshop.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

abstract class BalancesListValue extends TigoModels.BundleCategories {
    private final List<TigoModels.DataBundle> core;
    private final List<TigoModels.DataBundle> voice;
    private final List<TigoModels.DataBundle> sms;
    private final List<TigoModels.DataBundle> promo;
    private final List<TigoModels.DataBundle> data;

    BalancesListValue(List<TigoModels.DataBundle> core, List<TigoModels.DataBundle> voice,
            List<TigoModels.DataBundle> sms, List<TigoModels.DataBundle> promo, List<TigoModels.DataBundle> data) {
        this.core = core;
        this.voice = voice;
        this.sms = sms;
        this.promo = promo;
        this.data = data;
    }

    @Override
    @SerializedName("core")
    public List<TigoModels.DataBundle> core() {
        return core;
    }

    @Override
    @SerializedName("voice")
    public List<TigoModels.DataBundle> voice() {
        return voice;
    }

    @Override
    @SerializedName("sms")
    public List<TigoModels.DataBundle> sms() {
        return sms;
    }

    @Override
    @SerializedName("promo")
    public List<TigoModels.DataBundle> promo() {
        return promo;
    }

    @Override
    @SerializedName("data")
    public List<TigoModels.DataBundle> data() {
        return data;
    }

    /**
     * Labels such as coreBalanceList differ from the accessor names, and a null list prints as
     * null.
     */
    @Override
    public String toString() {
        return "BalancesList{"
                + "coreBalanceList=" + core + ", "
                + "voiceBalanceList=" + voice + ", "
                + "smsBalanceList=" + sms + ", "
                + "promoBalanceList=" + promo + ", "
                + "dataBalanceList=" + data
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof TigoModels.BundleCategories) {
            TigoModels.BundleCategories that = (TigoModels.BundleCategories) o;
            // List.equals is element-wise and order-sensitive, so [a, b] and [b, a] in one
            // category make the objects unequal. Null matches only null, so a null list and an
            // empty list are unequal.
            return (this.core == null ? that.core() == null : this.core.equals(that.core()))
                    && (this.voice == null ? that.voice() == null : this.voice.equals(that.voice()))
                    && (this.sms == null ? that.sms() == null : this.sms.equals(that.sms()))
                    && (this.promo == null ? that.promo() == null : this.promo.equals(that.promo()))
                    && (this.data == null ? that.data() == null : this.data.equals(that.data()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h = 1;
        h *= 1000003;
        // A null list contributes 0 while an empty list's hashCode is 1, so the two also hash
        // differently.
        h ^= (this.core == null) ? 0 : this.core.hashCode();
        h *= 1000003;
        h ^= (this.voice == null) ? 0 : this.voice.hashCode();
        h *= 1000003;
        h ^= (this.sms == null) ? 0 : this.sms.hashCode();
        h *= 1000003;
        h ^= (this.promo == null) ? 0 : this.promo.hashCode();
        h *= 1000003;
        h ^= (this.data == null) ? 0 : this.data.hashCode();
        return h;
    }
}
