// Small replacement for a country-picker library: callback for the chosen country.
package countrypicker;

public interface CountryPickerListener {
    void onSelectCountry(String name, String code, String currencySymbol, int flagDrawableResID);
}
