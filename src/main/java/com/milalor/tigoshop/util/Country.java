package com.milalor.tigoshop.util;

/**
 * Countries the shop serves, with their currency and phone region. The build's country is the
 * system property tigoshop.country (an enum name), Bolivia by default.
 */
public enum Country {
    BOLIVIA("BOB", "BO"),
    COLOMBIA("COP", "CO"),
    ELSALVADOR("USD", "SV"),
    GUATEMALA("GTQ", "GT"),
    HONDURAS("HNL", "HN"),
    PARAGUAY("PYG", "PY");

    /**
     * An ISO 4217 currency code, and the region code the phone number library expects.
     */
    private final String currencyCode;
    private final String regionCode;

    Country(String currencyCode, String regionCode) {
        this.currencyCode = currencyCode;
        this.regionCode = regionCode;
    }

    public static Country getDefault() {
        // valueOf needs the exact enum name, so an unknown or lower-case value throws
        // IllegalArgumentException.
        return valueOf(System.getProperty("tigoshop.country", BOLIVIA.name()));
    }

    public static boolean isDefault(Country country) {
        return getDefault() == country;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getRegionCode() {
        return regionCode;
    }
}
