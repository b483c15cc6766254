/*
 * Holds one campaign's deep-link settings as four strings bound to JSON keys through
 * @SerializedName. It converts itself to and from JSON with the Gson instance from GsonProvider,
 * so both directions follow that shared instance's configuration.
 */
package com.milalor.tigoshop.data.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.milalor.tigoshop.data.gson.GsonProvider;

public class CampaignDeepLink {
    @SerializedName("campaignName")
    private String campaignName;
    @SerializedName("deepLinkFlag")
    private String deepLinkFlag;
    @SerializedName("deepLinkProduct")
    private String deepLinkProduct;
    @SerializedName("deepLinkProductCategory")
    private String deepLinkProductCategory;

    public String getCampaignName() {
        return campaignName;
    }

    public String getDeepLinkFlag() {
        return deepLinkFlag;
    }

    public String getDeepLinkProduct() {
        return deepLinkProduct;
    }

    public String getDeepLinkProductCategory() {
        return deepLinkProductCategory;
    }

    /**
     * Uses the shared GsonProvider instance.
     */
    public String toJson() {
        Gson gson = GsonProvider.getGson();
        return gson.toJson(this);
    }

    /**
     * Fields absent from the JSON stay null, and a null input string yields null rather than an
     * object.
     */
    public static CampaignDeepLink fromJson(String json) {
        Gson gson = GsonProvider.getGson();
        return gson.fromJson(json, CampaignDeepLink.class);
    }
}
