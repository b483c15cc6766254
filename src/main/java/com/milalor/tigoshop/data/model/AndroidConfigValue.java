/*
 * Immutable implementation of the Android client settings in TigoModels.AndroidConfig, with eight
 * values fixed at construction. The two Boolean feature flags are required, and the six strings
 * may be null. Each accessor carries the same JSON key as the abstract method it overrides.
 * equals, hashCode and toString all walk the fields in one fixed order, and a null string counts
 * as equal only to another null.
 */
package com.milalor.tigoshop.data.model;

import com.google.gson.annotations.SerializedName;

abstract class AndroidConfigValue extends TigoModels.AndroidConfig {
  private final Boolean creditCardEnabled;
  private final Boolean creditCardMobileDataCheck;
  private final String creditCardTopUpUrl;
  private final String tigoMoneyDeepLinkTopUpUrl;
  private final String minimumAppVersion;
  private final String currentAppVersion;
  private final String appUrl;
  private final String internetUsageDetailsUrl;

  AndroidConfigValue(
      Boolean creditCardEnabled,
      Boolean creditCardMobileDataCheck,
      String creditCardTopUpUrl,
      String tigoMoneyDeepLinkTopUpUrl,
      String minimumAppVersion,
      String currentAppVersion,
      String appUrl,
      String internetUsageDetailsUrl) {
    // Only the two flags are checked; null for either throws NullPointerException naming that
    // field, so no instance is ever built without both flags.
    if (creditCardEnabled == null) {
      throw new NullPointerException("Null creditCardEnabled");
    }
    this.creditCardEnabled = creditCardEnabled;
    if (creditCardMobileDataCheck == null) {
      throw new NullPointerException("Null creditCardMobileDataCheck");
    }
    this.creditCardMobileDataCheck = creditCardMobileDataCheck;
    // The six URL and version strings are stored as given, null included, so callers must
    // null-check them before use.
    this.creditCardTopUpUrl = creditCardTopUpUrl;
    this.tigoMoneyDeepLinkTopUpUrl = tigoMoneyDeepLinkTopUpUrl;
    this.minimumAppVersion = minimumAppVersion;
    this.currentAppVersion = currentAppVersion;
    this.appUrl = appUrl;
    this.internetUsageDetailsUrl = internetUsageDetailsUrl;
  }

  @SerializedName("credit_card_enabled")
  @Override
  public Boolean creditCardEnabled() {
    return creditCardEnabled;
  }

  @SerializedName("credit_card_mobile_data_check")
  @Override
  public Boolean creditCardMobileDataCheck() {
    return creditCardMobileDataCheck;
  }

  @SerializedName("credit_card_top_up_url")
  @Override
  public String creditCardTopUpUrl() {
    return creditCardTopUpUrl;
  }

  @SerializedName("tigo_money_deep_link_top_up_url")
  @Override
  public String tigoMoneyDeepLinkTopUpUrl() {
    return tigoMoneyDeepLinkTopUpUrl;
  }

  @SerializedName("minimum_app_version")
  @Override
  public String minimumAppVersion() {
    return minimumAppVersion;
  }

  @SerializedName("current_app_version")
  @Override
  public String currentAppVersion() {
    return currentAppVersion;
  }

  @SerializedName("app_url")
  @Override
  public String appUrl() {
    return appUrl;
  }

  @SerializedName("internet_usage_details_url")
  @Override
  public String internetUsageDetailsUrl() {
    return internetUsageDetailsUrl;
  }

  /**
   * Prints every field in declaration order; string concatenation renders a null field as the text
   * null.
   */
  @Override
  public String toString() {
    return "AndroidConfig{"
        + "creditCardEnabled=" + creditCardEnabled + ", "
        + "creditCardMobileDataCheck=" + creditCardMobileDataCheck + ", "
        + "creditCardTopUpUrl=" + creditCardTopUpUrl + ", "
        + "tigoMoneyDeepLinkTopUpUrl=" + tigoMoneyDeepLinkTopUpUrl + ", "
        + "minimumAppVersion=" + minimumAppVersion + ", "
        + "currentAppVersion=" + currentAppVersion + ", "
        + "appUrl=" + appUrl + ", "
        + "internetUsageDetailsUrl=" + internetUsageDetailsUrl
        + "}";
  }

  /**
   * Accepts any AndroidConfig, not only this class, and reads the other side through its
   * accessors. The flags are compared with equals directly because they are never null on this
   * side. The strings use a null-aware test, so null matches only null.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof TigoModels.AndroidConfig) {
      TigoModels.AndroidConfig that = (TigoModels.AndroidConfig) o;
      return (this.creditCardEnabled.equals(that.creditCardEnabled()))
           && (this.creditCardMobileDataCheck.equals(that.creditCardMobileDataCheck()))
           && ((this.creditCardTopUpUrl == null) ? (that.creditCardTopUpUrl() == null) : this.creditCardTopUpUrl.equals(that.creditCardTopUpUrl()))
           && ((this.tigoMoneyDeepLinkTopUpUrl == null) ? (that.tigoMoneyDeepLinkTopUpUrl() == null) : this.tigoMoneyDeepLinkTopUpUrl.equals(that.tigoMoneyDeepLinkTopUpUrl()))
           && ((this.minimumAppVersion == null) ? (that.minimumAppVersion() == null) : this.minimumAppVersion.equals(that.minimumAppVersion()))
           && ((this.currentAppVersion == null) ? (that.currentAppVersion() == null) : this.currentAppVersion.equals(that.currentAppVersion()))
           && ((this.appUrl == null) ? (that.appUrl() == null) : this.appUrl.equals(that.appUrl()))
           && ((this.internetUsageDetailsUrl == null) ? (that.internetUsageDetailsUrl() == null) : this.internetUsageDetailsUrl.equals(that.internetUsageDetailsUrl()));
    }
    return false;
  }

  /**
   * Folds fields in the same order as equals: before each field h is multiplied by 1000003 and
   * then XORed with that field's hash, so two configs that compare equal always produce the same
   * value.
   */
  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= this.creditCardEnabled.hashCode();
    h *= 1000003;
    h ^= this.creditCardMobileDataCheck.hashCode();
    h *= 1000003;
    // A null URL contributes 0 but still goes through the multiply, so it shifts the later fields
    // exactly as a present value would.
    h ^= (creditCardTopUpUrl == null) ? 0 : this.creditCardTopUpUrl.hashCode();
    h *= 1000003;
    h ^= (tigoMoneyDeepLinkTopUpUrl == null) ? 0 : this.tigoMoneyDeepLinkTopUpUrl.hashCode();
    h *= 1000003;
    h ^= (minimumAppVersion == null) ? 0 : this.minimumAppVersion.hashCode();
    h *= 1000003;
    h ^= (currentAppVersion == null) ? 0 : this.currentAppVersion.hashCode();
    h *= 1000003;
    h ^= (appUrl == null) ? 0 : this.appUrl.hashCode();
    h *= 1000003;
    h ^= (internetUsageDetailsUrl == null) ? 0 : this.internetUsageDetailsUrl.hashCode();
    return h;
  }

}
