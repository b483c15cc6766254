package com.milalor.tigoshop.ui.deeplink.applink;

import android.support.annotation.Nullable;

import java.util.Set;

import timber.log.Timber;

/**
 * Raw values are feature names as they appear in links, compared ignoring case. Declaration order
 * also fixes the ordinals DeepLink writes to a Parcel.
 */
public enum DeepLinkType {
	TIGO_ID_AUTH("tigoid"),
	BALANCES("Balances"),
	PROMO("ShopPromo"),
	APPS("ShopAppPass"),
	DATA("ShopData"),
	VOICE("ShopVoice"),
	RECHARGE("Recargas"),
	FAVORITES("ShopFavorites"),
	PROFILE("Profile"),
	TIGOMONEY_PURCHASE("tigomoney-purchase");

	private final String rawValue;

	DeepLinkType(String rawValue) {
		this.rawValue = rawValue;
	}

	/**
	 * Ensures a Deep Link feature matches one of the available DeepLinkType enum values.
	 *
	 * @param featureString The string representing a feature to match.
	 * @return The matching DeepLinkType enum value or null if no match was found.
	 */
	@Nullable
	public static DeepLinkType fromRawValue(String featureString) {
		for (DeepLinkType type : DeepLinkType.values()) {
			if (type.rawValue.equalsIgnoreCase(featureString)) {
				return type;
			}
		}
		Timber.w("AppLinkFeature.match unknown mFeature: %s", featureString);
		return null;
	}

	/**
	 * Returns the first type in declaration order that has a matching name, or null if none
	 * matches. A URL with both "ShopData" and "tigoid" gives TIGO_ID_AUTH.
	 */
	public static DeepLinkType fromQueryNames(Set<String> queryParameters) {
		for (DeepLinkType type : DeepLinkType.values()) {
			for (String parameter : queryParameters) {
				if (parameter.equalsIgnoreCase(type.rawValue)) {
					return type;
				}
			}
		}
		return null;
	}
}
