// Small replacement for a country-picker library: one country with its currency symbol and flag.
package countrypicker;

public class Country {
    private final String code;
    private final String name;
    private final String currencySymbol;
    private final int flag;

    public Country(String code, String name, String currencySymbol, int flag) {
        this.code = code;
        this.name = name;
        this.currencySymbol = currencySymbol;
        this.flag = flag;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    /** Drawable resource id of the country's flag. */
    public int getFlag() {
        return flag;
    }
}
