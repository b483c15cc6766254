package com.milalor.tigoshop.util;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

/**
 * Formats money amounts the way the given country writes them, with its currency.
 */
public class AmountFormatter {

    /**
     * Uses Spanish with the country's region and currency, so a Paraguayan amount is written in
     * guaraníes and a Salvadoran one in dollars.
     */
    public static String formatAmount(BigDecimal amount, Country country) {
        // The locale gives the digit grouping and decimal marks. setCurrency puts in the country's
        // own currency symbol.
        NumberFormat format = NumberFormat.getCurrencyInstance(new Locale("es", country.getRegionCode()));
        format.setCurrency(Currency.getInstance(country.getCurrencyCode()));
        return format.format(amount);
    }
}
