package com.milalor.tigoshop.util;

import android.content.pm.PackageManager;

import com.milalor.tigoshop.App;
import com.milalor.tigoshop.data.model.TigoModels;

import static com.milalor.tigoshop.util.Country.BOLIVIA;
import static com.milalor.tigoshop.util.Country.COLOMBIA;
import static com.milalor.tigoshop.util.Country.ELSALVADOR;
import static com.milalor.tigoshop.util.Country.GUATEMALA;
import static com.milalor.tigoshop.util.Country.HONDURAS;
import static com.milalor.tigoshop.util.Country.PARAGUAY;
import static com.milalor.tigoshop.util.Country.isDefault;

/**
 * What the app offers: by country ({@link Country#getDefault()}), by build setting, and by the
 * config the shop API sent ({@link ConfigHolder}).
 */
public class AppConfig {

    //-- Country

    public static boolean isBolivia() {
        return isDefault(BOLIVIA);
    }

    public static boolean isNotBolivia() {
        return !isBolivia();
    }

    public static boolean isGuatemalaOrBolivia() {
        return isDefault(GUATEMALA) || isBolivia();
    }

    /** Countries with the native internet-details screen. */
    public static boolean isBoliviaOrParaguay() {
        return isBolivia() || isDefault(PARAGUAY);
    }

    public static boolean isElSalvadorOrHonduras() {
        return isDefault(ELSALVADOR) || isHonduras();
    }

    public static boolean isElSalvador() {
        return isDefault(ELSALVADOR);
    }

    public static boolean isElSalvadorOnly() {
        return isElSalvador();
    }

    public static boolean isHonduras() {
        return isDefault(HONDURAS);
    }

    public static boolean isGuatemalaOnly() {
        return isDefault(GUATEMALA);
    }

    public static boolean isNotGuatemala() {
        return !isGuatemalaOnly();
    }

    public static boolean isGuatemalaOrColombia() {
        return isGuatemalaColombiaEnabled();
    }

    public static boolean isGuatemalaColombiaEnabled() {
        return isGuatemalaOnly() || isDefault(COLOMBIA);
    }

    public static boolean isNotColombiaOrGuatemala() {
        return !isGuatemalaColombiaEnabled();
    }

    /** The recharge tab lists balance loans. */
    public static boolean isSouthernRegion() {
        return isBoliviaOrParaguay();
    }

    /** The recharge tab lists top-up methods. */
    public static boolean isRestrictedRegion() {
        return isBolivia() || isGuatemalaColombiaEnabled();
    }

    //-- Build

    /** Analytics go out only in release mode: the system property tigoshop.release. */
    public static boolean isReleaseMode() {
        // Boolean.getBoolean reads a JVM system property and is true only for "true", ignoring
        // case. An unset property means false.
        return Boolean.getBoolean("tigoshop.release");
    }

    //-- Server config

    /** Client id at the login provider; empty until the config is loaded. */
    public static String getTigoIdClientId() {
        TigoModels.CarrierConfig config = carrierConfig();
        return config == null ? null : config.tigoIdClientId();
    }

    /** Show the credit available on the lend score card. */
    public static boolean isAvailableCreditDisplayed() {
        TigoModels.CarrierConfig config = carrierConfig();
        return config != null && Boolean.TRUE.equals(config.displayAvailableCredit());
    }

    /** Favourite numbers can be removed. */
    public static boolean isRemoveFavoriteEnabled() {
        TigoModels.CarrierConfig config = carrierConfig();
        return config != null && Boolean.TRUE.equals(config.removeFavoriteEnabled());
    }

    /** Credit card top-up is offered. */
    public static boolean isCreditCardEnabled() {
        TigoModels.AndroidConfig config = androidConfig();
        return config != null && Boolean.TRUE.equals(config.creditCardEnabled());
    }

    public static String getCreditCardUrl() {
        TigoModels.AndroidConfig config = androidConfig();
        return config == null ? null : config.creditCardTopUpUrl();
    }

    /** Wallet top-up page, opened when the wallet app is absent. */
    public static String getTigoMoneyTopUpUrl() {
        TigoModels.AndroidConfig config = androidConfig();
        return config == null ? null : config.tigoMoneyDeepLinkTopUpUrl();
    }

    /** Internet usage details can be shown, natively or as a page. */
    public static boolean hasInternetUsageDetails() {
        return isBoliviaOrParaguay() || hasInternetUsageDetailsUrl();
    }

    public static boolean hasInternetUsageDetailsUrl() {
        return !Strings.isEmpty(getInternetUsageDetailsUrl());
    }

    /** Internet usage details page. */
    public static String getInternetUsageDetailsUrl() {
        TigoModels.AndroidConfig config = androidConfig();
        return config == null ? null : config.internetUsageDetailsUrl();
    }

    /** App store page of the app. */
    public static String getAppUrl() {
        TigoModels.AndroidConfig config = androidConfig();
        return config == null ? null : config.appUrl();
    }

    /**
     * True when the installed version is below the minimum the config asks for, so the update is
     * forced.
     */
    public static boolean isVersionBelowMinimum() {
        TigoModels.AndroidConfig config = androidConfig();
        // Compared part by part as numbers. A minimum of 2.10 against an installed 2.9 compares 10
        // with 9, so the update is forced. A null minimum counts as zeros and never forces.
        return config != null && compareVersions(config.minimumAppVersion(), installedVersion()) > 0;
    }

    /**
     * An update is forced, or a newer version exists and the prompt was last shown longer ago than
     * update_app_frequency (hours).
     */
    public static boolean isUpdateRequired() {
        TigoModels.AndroidConfig config = androidConfig();
        if (config == null) {
            return false;
        }
        if (isVersionBelowMinimum()) {
            return true;
        }
        // Never null here, since androidConfig came from this same carrier config.
        Long frequency = carrierConfig().updateAppFrequency();
        long lastShown = AppPreferences.getInstance().getUpdateAppLastDisplayTime();
        // A null frequency counts as zero hours, so the prompt is due whenever a newer version
        // exists. For example, 24 hours means 86,400,000 ms must have passed since lastShown.
        return compareVersions(config.currentAppVersion(), installedVersion()) > 0
                && System.currentTimeMillis() - lastShown >= (frequency == null ? 0 : frequency) * 3600000L;
    }

    private static TigoModels.CarrierConfig carrierConfig() {
        TigoModels.ConfigResponse config = ConfigHolder.getConfig();
        return config == null ? null : config.carrierConfig();
    }

    private static TigoModels.AndroidConfig androidConfig() {
        TigoModels.CarrierConfig config = carrierConfig();
        return config == null ? null : config.android();
    }

    private static String installedVersion() {
        try {
            return App.getAppContext().getPackageManager()
                    .getPackageInfo(App.getAppContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package counts as no version, and it then compares as all zeros.
            return null;
        }
    }

    /** Compares dotted versions number by number; a missing one counts as 0. */
    private static int compareVersions(String a, String b) {
        // A null version counts as zeros, so compareVersions(null, "1.0") returns -1.
        String[] left = a == null ? new String[0] : a.split("\\.");
        String[] right = b == null ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(left.length, right.length); i++) {
            // Each part must be a whole number; a part such as "1-beta" makes parseInt throw
            // NumberFormatException.
            int l = i < left.length ? Integer.parseInt(left[i].trim()) : 0;
            int r = i < right.length ? Integer.parseInt(right[i].trim()) : 0;
            if (l != r) {
                // For example, 1.2 against 1.2.0 is equal, and 1.10 against 1.9 gives 1.
                return l < r ? -1 : 1;
            }
        }
        return 0;
    }
}
