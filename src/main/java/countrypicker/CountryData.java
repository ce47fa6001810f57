/*
 * Builds the picker's country list once, when the class loads. It walks the ISO country codes and
 * keeps each one that has a currency and a drawable named flag_ plus the lower-case code, such as
 * flag_us for "US". It then sorts them by English display name. The code and symbol arrays are
 * filled index by index from the sorted list, so position i in each names the same country.
 * countryCodes and currencySymbols are the same two arrays under other names, so a write through
 * one shows through the other.
 */
package countrypicker;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Currency;
import java.util.List;
import java.util.Locale;

import tool.video.daytodayexpenses.R;

/**
 * The countries offered by the picker: every ISO country that has a currency and a flag drawable,
 * sorted by English name. COUNTRY_CODES and CURRENCY_SYMBOLS are parallel to countries.
 */
public class CountryData {
    public static final Country[] countries;
    public static final String[] COUNTRY_CODES;
    public static final String[] CURRENCY_SYMBOLS;
    public static final String[] countryCodes;
    public static final String[] currencySymbols;

    static {
        List<Country> list = new ArrayList<>();
        for (String code : Locale.getISOCountries()) {
            Locale locale = new Locale("", code);
            Currency currency;
            int flag;
            try {
                // Currency.getInstance throws IllegalArgumentException for an unsupported country,
                // and returns null for a region with no currency; both cases are dropped.
                currency = Currency.getInstance(locale);
                // The flag id is read by reflection from the generated R.drawable class. A code
                // with no such field throws and is skipped by the catch.
                flag = R.drawable.class.getField("flag_" + code.toLowerCase(Locale.ROOT)).getInt(null);
            } catch (IllegalArgumentException | ReflectiveOperationException e) {
                continue;
            }
            if (currency != null) {
                list.add(new Country(code, locale.getDisplayCountry(Locale.ENGLISH),
                        currency.getSymbol(Locale.ENGLISH), flag));
            }
        }
        // A collator orders names alphabetically rather than by raw character code, so accented
        // names fall among their letters.
        final Collator collator = Collator.getInstance(Locale.ENGLISH);
        Collections.sort(list, new Comparator<Country>() {
            @Override
            public int compare(Country a, Country b) {
                return collator.compare(a.getName(), b.getName());
            }
        });
        countries = list.toArray(new Country[0]);
        COUNTRY_CODES = new String[countries.length];
        CURRENCY_SYMBOLS = new String[countries.length];
        for (int i = 0; i < countries.length; i++) {
            COUNTRY_CODES[i] = countries[i].getCode();
            CURRENCY_SYMBOLS[i] = countries[i].getCurrencySymbol();
        }
        countryCodes = COUNTRY_CODES;
        currencySymbols = CURRENCY_SYMBOLS;
    }

    public static List<Country> getAllCountries() {
        // The ArrayList is a new list on each call, so callers may add or remove entries without
        // touching countries. The Country objects themselves are shared.
        return new ArrayList<>(Arrays.asList(countries));
    }
}
