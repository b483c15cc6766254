/*
 * Turns an incoming link or a campaign record into a DeepLink: a DeepLinkType feature plus
 * optional values for sign-in (state, code, error), the item to open, payment results and a
 * campaign reference. fromUri picks the parser by scheme. Web links are parsed with OkHttp's
 * HttpUrl, and the feature comes from the query parameter whose name matches a type's raw value.
 * Custom-scheme links take the feature from the text after the scheme and fall back to the older
 * path format in parseOldLink. The object is Parcelable, so writeToParcel and the Parcel
 * constructor must keep the same field order.
 */
package com.milalor.tigoshop.ui.deeplink.applink;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.milalor.tigoshop.data.model.CampaignDeepLink;
import com.milalor.tigoshop.util.Strings;

import java.util.Set;

import timber.log.Timber;
import okhttp3.HttpUrl;

public class DeepLink implements Parcelable {

	/**
	 * The only value fixed at construction; the static parsers below fill the other fields
	 * directly after building the object.
	 */
	private final DeepLinkType feature;
	private String state;
	private String code;
	private String error;
	private String errorDescription;
	private String itemId;
	/**
	 * Set only by fromShopItem, from the campaign name; it still travels through the parcel.
	 */
	private String reference;
	@Nullable
	private String merchantTransactionId;
	@Nullable
	private String transactionDescription;
	@Nullable
	private String transactionStatus;

	public DeepLink(DeepLinkType feature) {
		this.feature = feature;
	}

	public DeepLinkType getFeature() {
		return feature;
	}

	@Nullable
	public String getState() {
		return state;
	}

	@Nullable
	public String getCode() {
		return code;
	}

	@Nullable
	public String getError() {
		return error;
	}

	@Nullable
	public String getErrorDescription() {
		return errorDescription;
	}

	@Nullable
	public String getMerchantTransactionId() {
		return merchantTransactionId;
	}

	@Nullable
	public String getTransactionStatus() {
		return transactionStatus;
	}

	@Nullable
	public String getTransactionDescription() {
		return transactionDescription;
	}

	@Nullable()
	public String getItemId() {
		return itemId;
	}

	public void setItemId(@Nullable String itemId) {
		this.itemId = itemId;
	}

	public void setMerchantTransactionId(@Nullable String merchantTransactionId) {
		this.merchantTransactionId = merchantTransactionId;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The ordinal is read back at index position, so a parcel is only valid against the same
		// DeepLinkType declaration order.
		dest.writeInt(feature.ordinal());
		dest.writeString(state);
		dest.writeString(code);
		dest.writeString(error);
		dest.writeString(errorDescription);
		dest.writeString(merchantTransactionId);
		dest.writeString(transactionStatus);
		dest.writeString(transactionDescription);
		dest.writeString(itemId);
		dest.writeString(reference);
	}

	/**
	 * Reads fields in exactly the order writeToParcel wrote them; moving one read shifts every
	 * later field.
	 */
	public DeepLink(Parcel in) {
		feature = DeepLinkType.values()[in.readInt()];
		state = in.readString();
		code = in.readString();
		error = in.readString();
		errorDescription = in.readString();
		merchantTransactionId = in.readString();
		transactionStatus = in.readString();
		transactionDescription = in.readString();
		itemId = in.readString();
		reference = in.readString();
	}

	public static final Parcelable.Creator<DeepLink> CREATOR = new Parcelable.Creator<DeepLink>() {
		public DeepLink createFromParcel(Parcel in) {
			return new DeepLink(in);
		}

		public DeepLink[] newArray(int size) {
			return new DeepLink[size];
		}
	};

	@Nullable
	public static DeepLink fromUri(Uri uri) {
		// The comparison is case-sensitive, and a null scheme also falls through to the custom-URI
		// parser.
		if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
			return parseUrl(uri.toString());
		} else {
			return parseCustomUri(uri);
		}
	}

	@Nullable
	public static DeepLink parseUrl(String uriString) {
		// HttpUrl.parse returns null for text that is not a valid http or https URL.
		HttpUrl uri = HttpUrl.parse(uriString);
		if (uri == null) {
			Timber.w("AppLink.parse invalid uri: %s", uriString);
			return null;
		}

		DeepLinkType type = DeepLinkType.fromQueryNames(uri.queryParameterNames());
		if (type == null) {
			Timber.w("AppLink.parse no feature included: %s", uriString);
			return null;
		}
		Timber.d("AppLink.parse feature: %s", type);

		DeepLink deepLink = new DeepLink(type);
		// Only sign-in links copy query values; other web-link features carry no item id.
		if (deepLink.feature.equals(DeepLinkType.TIGO_ID_AUTH)) {
			applyAuthParams(uri, deepLink);
		}
		return deepLink;
	}

	@Nullable
	public static DeepLink parseCustomUri(Uri uri) {
		String featureName = uri.getSchemeSpecificPart().replace("//", "");
		if (featureName.contains("?")) {
			featureName = featureName.substring(0, featureName.indexOf("?"));
		}
		Timber.d("AppLink feature: %s", featureName);

		// A null result means the name matched no raw value, which sends the URI to the old-format
		// parser below.
		DeepLink deepLink = parseFeature(featureName);
		if (deepLink != null && deepLink.feature == DeepLinkType.TIGO_ID_AUTH) {
			deepLink.state = uri.getQueryParameter("state");
			deepLink.error = uri.getQueryParameter("error");
			// An error and a code are mutually exclusive here: with error text only
			// error_description is read, and code stays null.
			if (!Strings.isEmpty(deepLink.error)) {
				deepLink.errorDescription = uri.getQueryParameter("error_description");
			} else {
				deepLink.code = uri.getQueryParameter("code");
			}
		} else if (deepLink != null) {
			// BALANCES, RECHARGE and PROFILE have no case, so their itemId stays null.
			switch (deepLink.feature) {
				case DATA:
				case VOICE:
				case PROMO:
					deepLink.itemId = uri.getQueryParameter("product");
					break;
				case APPS:
					deepLink.itemId = uri.getQueryParameter("offer");
					break;
				case FAVORITES:
					deepLink.itemId = uri.getQueryParameter("favoritePlan");
					break;
				case TIGOMONEY_PURCHASE:
					deepLink.merchantTransactionId = uri.getQueryParameter("merchantTransactionId");
					deepLink.transactionStatus = uri.getQueryParameter("transactionStatus");
					deepLink.transactionDescription = uri.getQueryParameter("transactionDescription");
					break;
			}
			Timber.d("AppLink itemId: %s", deepLink.itemId);
		} else {
			deepLink = parseOldLink(uri.getSchemeSpecificPart());
		}

		return deepLink;
	}

	@Nullable
	public static DeepLink parseFeature(@NonNull String featureString) {
		// Empty input returns null without the warning logged for unknown names.
		if (Strings.isEmpty(featureString)) {
			return null;
		}

		DeepLinkType type = DeepLinkType.fromRawValue(featureString);
		if (type == null) {
			Timber.w("AppLink.parse no feature included: %s", featureString);
			return null;
		}
		Timber.d("AppLink.parse feature: %s", type);

		return new DeepLink(type);
	}

	private static void applyAuthParams(HttpUrl uri, DeepLink deepLink) {
		Set<String> parameters = uri.queryParameterNames();
		// In parseUrl this set always contains the name that chose the type, so this early return
		// matters only for other callers.
		if (parameters == null || parameters.isEmpty()) {
			return;
		}

		deepLink.state = uri.queryParameter("state");
		deepLink.error = uri.queryParameter("error");
		if (!Strings.isEmpty(deepLink.error)) {
			deepLink.errorDescription = uri.queryParameter("error_description");
		} else {
			deepLink.code = uri.queryParameter("code");
		}
	}

	@Nullable
	public static DeepLink parseOldLink(String uriString) {
		DeepLink deepLink = null;

		// Keeps the text after the first "//". For example, "//category/data/123" gives
		// "category/data/123".
		String path = uriString.substring(uriString.indexOf("//") + 2);
		if (path.equalsIgnoreCase("top/main") || path.equalsIgnoreCase("top/balances")) {
			deepLink = new DeepLink(DeepLinkType.BALANCES);
		} else if (path.startsWith("category")) {
			// Example: "category/data/123" gives category "data" and productId "123".
			// "category/data" gives "data" with no productId. The id is the last path segment,
			// however deep.
			String category = path.substring(path.indexOf("/") + 1);
			String productId = null;
			if (category.contains("/")) {
				category = category.substring(0, category.indexOf("/"));
				productId = path.substring(path.lastIndexOf("/") + 1);
			}
			Timber.d("AppLink.parseOldLinks category: %s - itemId: %s", category, productId);

			// String switch cases are case-sensitive; an unmatched category leaves deepLink null,
			// so null is returned.
			switch (category) {
				case "voice":
				case "sms":
				case "combos":
					deepLink = new DeepLink(DeepLinkType.VOICE);
					break;
				case "data":
				case "internet":
					deepLink = new DeepLink(DeepLinkType.DATA);
					break;
				case "promotion":
				case "promos":
					deepLink = new DeepLink(DeepLinkType.PROMO);
					break;
				case "ShopFavorites":
					deepLink = new DeepLink(DeepLinkType.FAVORITES);
					break;
				case "app_pass":
					deepLink = new DeepLink(DeepLinkType.APPS);
					break;
				case "ShopLoanBalanceProducts":
				case "ShopLoanEmergencyProducts":
				case "ShopLoanProducts":
					deepLink = new DeepLink(DeepLinkType.RECHARGE);
					break;
			}

			if (deepLink != null && !Strings.isEmpty(productId)) {
				deepLink.itemId = productId;
			}
		}

		return deepLink;
	}

	@Nullable
	public static DeepLink fromShopItem(CampaignDeepLink campaignDeepLink) {
		// The flag must be "Y" in either case; any other value or an empty flag yields null.
		if (!Strings.isEmpty(campaignDeepLink.getDeepLinkFlag()) &&
				campaignDeepLink.getDeepLinkFlag().equalsIgnoreCase("Y")) {

			// Raw values are tried first (case-insensitive), then the older category names below
			// (case-sensitive).
			DeepLinkType type = DeepLinkType.fromRawValue(campaignDeepLink.getDeepLinkProductCategory());
			if (type == null) {
				switch (campaignDeepLink.getDeepLinkProductCategory()) {
					case "ShopData":
						type = DeepLinkType.DATA;
						break;

					case "ShopVoice":
					case "ShopMessages":
					case "ShopCombo":
						type = DeepLinkType.VOICE;
						break;

					case "ShopPromo":
						type = DeepLinkType.PROMO;
						break;

					case "ShopFavorites":
						type = DeepLinkType.FAVORITES;
						break;

					case "ShopLoanBalanceProduct":
					case "ShopLoanBalanceProducts":
						type = DeepLinkType.RECHARGE;
						break;
				}
			}

			if (type == null) {
				return null;
			}

			Timber.d("AppLink.parse feature: %s", type);
			DeepLink deepLink = new DeepLink(type);
			// Campaign name and product are copied as they are; the product becomes the item to
			// open.
			deepLink.reference = campaignDeepLink.getCampaignName();
			deepLink.itemId = campaignDeepLink.getDeepLinkProduct();

			return deepLink;
		}

		return null;
	}
}
