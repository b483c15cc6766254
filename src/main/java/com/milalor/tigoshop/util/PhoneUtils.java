package com.milalor.tigoshop.util;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

/**
 * Phone number text helpers, in the default country's numbering plan.
 */
public class PhoneUtils {

    public static String digitsOnly(String number) {
        // Null gives an empty string. "+591 7-123" gives "5917123".
        return number == null ? "" : number.replaceAll("[^0-9]", "");
    }

    /** The number as written in its country, e.g. 59171234567 in Bolivia gives "71234567". */
    public static String formatToNational(String number) {
        if (Strings.isEmpty(number)) {
            return number;
        }
        PhoneNumberUtil util = PhoneNumberUtil.getInstance();
        String region = Country.getDefault().getRegionCode();
        String digits = digitsOnly(number);
        // Digits starting with the region's calling code, for example 591 in Bolivia, get a "+"
        // and are parsed as international. Other digits are parsed as national.
        String withCode = digits.startsWith(String.valueOf(util.getCountryCodeForRegion(region))) ? "+" + digits : digits;
        try {
            return util.format(util.parse(withCode, region), PhoneNumberUtil.PhoneNumberFormat.NATIONAL);
        } catch (NumberParseException e) {
            // Unparseable input comes back unchanged.
            return number;
        }
    }
}
