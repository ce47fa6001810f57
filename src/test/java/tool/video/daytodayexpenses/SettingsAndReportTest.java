/*
 * Drives the settings screen, the month-wise report and the passcode pad through real activities
 * under Robolectric. Screens are reached by clicking menu items on MainActivity and taking the
 * next started activity. The pad is taken as the latest dialog and driven by clicking its digit
 * views. The tests check the report's month cards and empty view, how a country chosen in the
 * picker reaches settings, prefs and the main total, and how the passcode is set, cancelled and
 * required at start.
 */
package tool.video.daytodayexpenses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;

import countrypicker.CountryData;
import countrypicker.CountryPickerDialog;
import tool.video.daytodayexpenses.utilities.PrefKeys;
import tool.video.daytodayexpenses.utilities.Prefs;

public class SettingsAndReportTest extends AppTest {

    /**
     * Clicks every key view in the given order, then calls idle once after all clicks rather than
     * after each.
     */
    private static void enter(Dialog pad, int... keys) {
        for (int key : keys) {
            pad.findViewById(key).performClick();
        }
        idle();
    }

    private static String title(Activity activity) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString();
    }

    @Test
    public void theReportShowsOneCardPerMonthWithItsTotal() throws Exception {
        // One expense last month (900) and two this month (20 + 5.5 = 25.5), so the report must
        // have exactly two cards.
        MainActivity main = addExpense(main(), "Rent", "900", day(-1, 5));
        main = addExpense(main, "Lunch", "20", day(0, 1));
        main = addExpense(main, "Tea", "5.5", day(0, 2));
        shadowOf(main).clickMenuItem(R.id.action_report);
        MonthWiseReportActivity report = next(main);

        assertEquals("Month Wise Report", title(report));
        RecyclerView months = report.findViewById(R.id.rvMonth);
        assertEquals(2, months.getAdapter().getItemCount());
        // Cards are expected newest first: child 0 is this month and child 1 is last month.
        View thisMonth = months.getChildAt(0), lastMonth = months.getChildAt(1);
        String label = new SimpleDateFormat("MMMM - yyyy").format(day(0, 1).getTime());
        assertEquals(label, ((TextView) thisMonth.findViewById(R.id.tvMonthAndYear)).getText());
        // tvCaracter must hold the first character of the month label, e.g. the first letter of
        // the month name.
        assertEquals(label.substring(0, 1), ((TextView) thisMonth.findViewById(R.id.tvCaracter)).getText());
        assertEquals("₹25.5", ((TextView) thisMonth.findViewById(R.id.tvAmount)).getText());
        assertEquals("₹900", ((TextView) lastMonth.findViewById(R.id.tvAmount)).getText());
        // frameLayout is the empty view: gone when any month exists, visible when there are none,
        // as the next test checks.
        assertEquals(View.GONE, report.findViewById(R.id.frameLayout).getVisibility());
        shadowOf(report).clickMenuItem(android.R.id.home);
        assertTrue(report.isFinishing());
    }

    @Test
    public void theReportShowsItsEmptyViewWithNoExpenses() {
        MonthWiseReportActivity report = start(MonthWiseReportActivity.class, null);
        assertEquals(View.VISIBLE, report.findViewById(R.id.frameLayout).getVisibility());
    }

    @Test
    public void aCountryChosenInSettingsIsStoredAndTheMainTotalShowsItsSymbol() throws Exception {
        MainActivity main = main();
        shadowOf(main).clickMenuItem(R.id.action_settings);
        SettingActivity settings = next(main);
        assertEquals("Settings", title(settings));
        // India with the rupee sign is expected before any country is picked.
        assertEquals("India", text(settings, R.id.tvCountryTitle));
        assertEquals("₹", text(settings, R.id.tvCountrySymbol));

        settings.findViewById(R.id.llCountry).performClick();
        idle();
        CountryPickerDialog picker =
                (CountryPickerDialog) settings.getSupportFragmentManager().findFragmentByTag("COUNTRY_PICKER");
        // The row position of JP is taken from CountryData.countryCodes, so the picker's rows must
        // follow that array's order.
        listIn(picker.getView()).performItemClick(null, Arrays.asList(CountryData.countryCodes).indexOf("JP"), 0);
        idle();

        assertEquals("Japan", text(settings, R.id.tvCountryTitle));
        assertEquals("¥", text(settings, R.id.tvCountrySymbol));
        assertEquals(R.drawable.flag_jp, shadowOf(settings.findViewById(R.id.ivCountryIcon).getBackground()).getCreatedFromResId());
        assertEquals("¥", Prefs.getString(PrefKeys.KEY_SYMBOL, main));
        // The main screen, still alive behind settings, must show its zero total with the new
        // symbol without being restarted.
        assertEquals("¥0", text(main, R.id.tvAmount));
        // After a choice the picker must dismiss itself, leaving no fragments behind.
        assertTrue(settings.getSupportFragmentManager().getFragments().isEmpty());
    }

    @Test
    public void fourDigitsOnThePadStoreThePasscodeAndTurnItOn() {
        countryChosen();
        SettingActivity settings = start(SettingActivity.class, null);
        SwitchCompat lock = settings.findViewById(R.id.switchPassword);
        lock.performClick();
        Dialog pad = ShadowDialog.getLatestDialog();
        // Keys 1, 9, delete, 2, 0, 7: the delete removes the 9, leaving 1, 2, 0, 7, and the fourth
        // digit closes the pad with "1207".
        enter(pad, R.id.tv1, R.id.tv9, R.id.ivDelete, R.id.tv2, R.id.tv0, R.id.tv7);

        assertFalse(pad.isShowing());
        assertTrue(lock.isChecked());
        assertEquals("1207", Prefs.getString(PrefKeys.KEY_PASSWORD, settings));
        assertTrue(Prefs.getBoolean(PrefKeys.KEY_IS_PASSWORD, false, settings));
        // Clicking the switch again turns the lock off; reading with default true proves false was
        // actually stored.
        lock.performClick();
        assertFalse(Prefs.getBoolean(PrefKeys.KEY_IS_PASSWORD, true, settings));
    }

    @Test
    public void closingThePadBeforeFourDigitsLeavesTheSwitchOff() {
        countryChosen();
        SettingActivity settings = start(SettingActivity.class, null);
        SwitchCompat lock = settings.findViewById(R.id.switchPassword);
        lock.performClick();
        Dialog pad = ShadowDialog.getLatestDialog();
        enter(pad, R.id.tv1, R.id.tv2);
        // Cancelling after only two digits must leave the switch unchecked and the lock pref not
        // true.
        pad.cancel();
        idle();

        assertFalse(lock.isChecked());
        assertFalse(Prefs.getBoolean(PrefKeys.KEY_IS_PASSWORD, false, settings));
    }

    @Test
    public void withThePasscodeOnTheMainScreenOpensOnlyOnTheStoredOne() {
        Prefs.putString(PrefKeys.KEY_PASSWORD, "2468", context());
        Prefs.putBoolean(PrefKeys.KEY_IS_PASSWORD, true, context());
        main();
        Dialog pad = ShadowDialog.getLatestDialog();
        assertTrue(pad.isShowing());
        // At start the pad must not be cancelable, so back can't bypass the passcode.
        assertFalse(shadowOf(pad).isCancelable());

        // A wrong four-digit code keeps the pad open and shows a toast; the stored code closes it.
        enter(pad, R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4);
        assertTrue(pad.isShowing());
        assertEquals("Wrong passcode", ShadowToast.getTextOfLatestToast());
        enter(pad, R.id.tv2, R.id.tv4, R.id.tv6, R.id.tv8);
        assertFalse(pad.isShowing());
    }
}
