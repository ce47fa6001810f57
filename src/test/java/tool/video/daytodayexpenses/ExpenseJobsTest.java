/*
 * End-to-end Robolectric tests of the expense screens. Each starts from the empty database that
 * AppTest provides, drives the screens with taps, and reads results from the views, from
 * ExpenseDatabase, or both. Expenses enter either through the add screen or straight into the
 * database with store, and stored reads one month back by its year-month key. The tests cover the
 * launch path and the first-start country choice. They also cover adding, checking, opening,
 * editing and deleting an expense, month selection, the sticky date header, the icon fallback and
 * the date labels.
 */
package tool.video.daytodayexpenses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import adapter.ExpenseAdapter;
import countrypicker.CountryData;
import countrypicker.CountryPickerDialog;
import expensedb.ExpenseDatabase;
import model.Category;
import model.Expense;
import tool.video.daytodayexpenses.SplashExit.activities.FirstSplashActivity;
import tool.video.daytodayexpenses.SplashExit.activities.SecondSplashActivity;
import tool.video.daytodayexpenses.utilities.CategoryPickerDialog;
import tool.video.daytodayexpenses.utilities.PrefKeys;
import tool.video.daytodayexpenses.utilities.Prefs;

public class ExpenseJobsTest extends AppTest {

    private static ArrayList<Expense> stored(int monthsFromNow) {
        // The key is four-digit year, a dash, then the two-digit month. Locale.ROOT keeps ASCII
        // digits whatever the default locale, which the fa test relies on.
        return new ExpenseDatabase(context()).getExpensesByMonth(String.format(Locale.ROOT, "%tY-%<tm", day(monthsFromNow, 1)));
    }

    private static RecyclerView list(MainActivity main) {
        return main.findViewById(R.id.rvExpenceList);
    }

    private static int iconOf(View row) {
        // The resource id that the row's icon drawable was created from, so it can be compared
        // with R.drawable ids.
        return shadowOf(((ImageView) row.findViewById(R.id.row_icon)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void launcherLeadsThroughStartScreenToTheMonthView() throws Exception {
        countryChosen();
        FirstSplashActivity splash = start(FirstSplashActivity.class, null);
        // Idles past the 1500 ms delay that FirstSplashActivity posts, so its runnable has started
        // SecondSplashActivity.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        SecondSplashActivity startScreen = next(splash);
        startScreen.findViewById(R.id.btnStart).performClick();
        MainActivity main = next(startScreen);

        assertEquals("Expense Tracker", ((Toolbar) main.findViewById(R.id.toolbar)).getTitle().toString());
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        Spinner years = main.findViewById(R.id.spinner_nav);
        // Years run from 2010 through this year inclusive, so there are thisYear - 2010 + 1
        // entries, and the last one is selected.
        assertEquals(thisYear - 2009, years.getCount());
        assertEquals("2010", years.getItemAtPosition(0));
        assertEquals(String.valueOf(thisYear), years.getSelectedItem());
        Spinner months = main.findViewById(R.id.spinner_month);
        // The month spinner's position is the zero-based Calendar.MONTH, so the first month is
        // position 0.
        assertEquals(Calendar.getInstance().get(Calendar.MONTH), months.getSelectedItemPosition());
        // The empty-state frame shows while the month has no expenses; it is GONE once rows exist.
        assertEquals(View.VISIBLE, main.findViewById(R.id.frameLayout).getVisibility());
        assertEquals("₹0", text(main, R.id.tvAmount));
        assertTrue(ExpenseDatabase.database.isOpen());
    }

    @Test
    public void firstStartSeedsCategoriesAndTheChosenCountrySetsTheSymbol() {
        // countryChosen is not called, so this is a first start and the country picker appears.
        MainActivity main = start(MainActivity.class, null);

        ArrayList<Category> categories = new ExpenseDatabase(main).getAllCategories();
        // Twenty-five categories are seeded. The last has icon i89, the same icon that an expense
        // saved without a chosen category gets later.
        assertEquals(25, categories.size());
        assertEquals("Food", categories.get(0).getName());
        assertEquals("i89", categories.get(24).getIconName());
        CountryPickerDialog picker =
                (CountryPickerDialog) main.getSupportFragmentManager().findFragmentByTag("COUNTRY_PICKER");
        // The picker cannot be dismissed without a choice.
        assertFalse(picker.isCancelable());
        // Relies on the picker listing countries in COUNTRY_CODES order.
        int us = Arrays.asList(CountryData.COUNTRY_CODES).indexOf("US");
        ListView countries = listIn(picker.getView());
        countries.performItemClick(null, us, 0);
        idle();

        assertEquals(R.drawable.flag_us, Prefs.getInt(PrefKeys.KEY_FLAG, main));
        assertEquals("United States", Prefs.getString(PrefKeys.KEY_NAME, main));
        // The chosen currency symbol shows in the total at once.
        assertEquals("$0", text(main, R.id.tvAmount));
        assertNull(main.getSupportFragmentManager().findFragmentByTag("COUNTRY_PICKER"));
        // A later start finds the stored choice and opens no picker.
        assertTrue(start(MainActivity.class, null).getSupportFragmentManager().getFragments().isEmpty());
    }

    @Test
    public void savedExpensesShowNewestFirstUnderTheirDateHeadersWithTheTotal() throws Exception {
        MainActivity main = main();
        main.findViewById(R.id.fab_add).performClick();
        AddExpenceActivity add = next(main);
        add.findViewById(R.id.llCategory).performClick();
        idle();
        CategoryPickerDialog picker =
                (CategoryPickerDialog) add.getSupportFragmentManager().findFragmentByTag("CATEGORY_PICKER");
        ListView categories = listIn(picker.getView());
        assertEquals(25, categories.getAdapter().getCount());
        // Position 2 in the seeded order is Transport.
        categories.performItemClick(null, 2, 0);
        idle();
        assertEquals("Transport", text(add, R.id.etTitle));
        ((EditText) add.findViewById(R.id.etDesc)).setText("Taxi");
        ((EditText) add.findViewById(R.id.etAmount)).setText("30");
        add.findViewById(R.id.llCalendar).performClick();
        idle();
        DatePickerDialog datePicker =
                (DatePickerDialog) add.getSupportFragmentManager().findFragmentByTag("Datepickerdialog");
        Calendar second = day(0, 2);
        // Calls onDateSet directly instead of tapping inside the picker; the month argument is the
        // zero-based Calendar value.
        add.onDateSet(datePicker, second.get(Calendar.YEAR), second.get(Calendar.MONTH), 2);
        // The expected text is formatted with the default locale: short weekday, short month, day
        // of month, then year.
        assertEquals(String.format("%ta, %<tb %<te, %<tY", second), text(add, R.id.tvDate));
        add.findViewById(R.id.tvSave).performClick();
        // Saving Taxi lands on the main screen, and addExpense then adds Lunch on the 1st without
        // choosing a category.
        main = addExpense(next(add), "Lunch", "120.5", day(0, 1));

        RecyclerView list = list(main);
        assertEquals(2, list.getAdapter().getItemCount());
        // Newest first: Taxi on the 2nd sits above Lunch on the 1st.
        View taxi = list.getChildAt(0), lunch = list.getChildAt(1);
        assertEquals("Taxi", ((TextView) taxi.findViewById(R.id.tvDesc)).getText());
        assertEquals("₹30", ((TextView) taxi.findViewById(R.id.tvAmount)).getText());
        // Transport's icon is i67. Lunch had no category chosen, so it gets i89.
        assertEquals(R.drawable.i67, iconOf(taxi));
        assertEquals("₹120.5", ((TextView) lunch.findViewById(R.id.tvAmount)).getText());
        assertEquals(R.drawable.i89, iconOf(lunch));
        // Rows start below y 0 and leave a gap between them, which is the space the date headers
        // are drawn in.
        assertTrue("a header above each date", taxi.getTop() > 0 && lunch.getTop() > taxi.getBottom());
        // The month total is 30 + 120.5 = 150.5.
        assertEquals("₹150.5", text(main, R.id.tvAmount));
        assertEquals("Transport", stored(0).get(0).getCategory());
        assertEquals(View.GONE, main.findViewById(R.id.frameLayout).getVisibility());
    }

    @Test
    public void anEmptyDescriptionOrAmountShowsTheFieldsErrorAndSavesNothing() throws Exception {
        MainActivity main = main();
        main.findViewById(R.id.fab_add).performClick();
        AddExpenceActivity add = next(main);
        EditText description = add.findViewById(R.id.etDesc), amount = add.findViewById(R.id.etAmount);
        amount.setText("5");
        // The amount is filled but the description is empty, so the description error comes first.
        add.findViewById(R.id.tvSave).performClick();
        assertEquals("Enter description", description.getError().toString());
        description.setText("Tea");
        // A lone space counts as no amount.
        amount.setText(" ");
        add.findViewById(R.id.tvSave).performClick();
        assertEquals("Please enter amount", amount.getError().toString());
        amount.setText(".");
        // The error is cleared first, so the next assertion shows that "." alone sets it again.
        amount.setError(null);
        add.findViewById(R.id.tvSave).performClick();
        assertEquals("Please enter amount", amount.getError().toString());
        // Nothing failed silently: no screen started and nothing was stored.
        assertNull(shadowOf(add).getNextStartedActivity());
        assertTrue(stored(0).isEmpty());
    }

    @Test
    public void anOpenedExpenseIsReadOnlyAndDeleteRemovesIt() throws Exception {
        // No category was chosen, so the opened expense shows Other.
        MainActivity main = addExpense(main(), "Lunch", "120", day(0, 1));
        list(main).getChildAt(0).performClick();
        AddExpenceActivity opened = next(main);

        // Opened from the list, the save button reads DELETE and the fields are disabled.
        assertEquals("DELETE", text(opened, R.id.tvSave));
        assertFalse(opened.findViewById(R.id.etAmount).isEnabled());
        assertEquals("Lunch", text(opened, R.id.etDesc));
        assertEquals("Other", text(opened, R.id.etTitle));
        opened.findViewById(R.id.tvSave).performClick();
        main = next(opened);
        // Deleting returns to the main screen, which reloads to an empty list and ₹0.
        assertEquals(0, list(main).getAdapter().getItemCount());
        assertEquals("₹0", text(main, R.id.tvAmount));
    }

    @Test
    public void editingKeepsTheIdAndCategoryAndStoresTheNewAmount() throws Exception {
        MainActivity main = addExpense(main(), "Lunch", "120", day(0, 1));
        int id = stored(0).get(0).getId();
        list(main).getChildAt(0).performClick();
        AddExpenceActivity opened = next(main);
        // The edit button unlocks the fields and renames the save button to UPDATE.
        opened.findViewById(R.id.fabEdit).performClick();
        assertEquals("UPDATE", text(opened, R.id.tvSave));
        EditText amount = opened.findViewById(R.id.etAmount);
        assertTrue(amount.isEnabled());
        amount.setText("75");
        opened.findViewById(R.id.tvSave).performClick();
        main = next(opened);

        Expense edited = stored(0).get(0);
        // An update rewrites the same row instead of inserting a new one, and keeps its category
        // and icon.
        assertEquals(id, edited.getId());
        assertEquals(75, edited.getAmount(), 0);
        assertEquals("Other", edited.getCategory());
        assertEquals("i89", edited.getIconName());
        assertEquals("₹75", text(main, R.id.tvAmount));
    }

    @Test
    public void choosingAnotherMonthReloadsTheListAndTotal() throws Exception {
        // One expense goes in last month and one this month; the main screen shows this month, so
        // the total is ₹20.
        MainActivity main = addExpense(main(), "Rent", "900", day(-1, 5));
        main = addExpense(main, "Lunch", "20", day(0, 1));
        assertEquals("₹20", text(main, R.id.tvAmount));

        chooseLastMonth(main);
        assertEquals("₹900", text(main, R.id.tvAmount));
        assertEquals(1, list(main).getAdapter().getItemCount());
        assertEquals("Rent", ((ExpenseAdapter) list(main).getAdapter()).getItem(0).getDescription());
        // A new-expense broadcast reloads the month that is chosen.
        context().sendBroadcast(new Intent(PrefKeys.ACTION_ADD_EXPENSE));
        idle();
        // After the broadcast the screen still shows last month rather than jumping back to this
        // month.
        assertEquals("₹900", text(main, R.id.tvAmount));
        assertEquals(1, list(main).getAdapter().getItemCount());
    }

    private static void chooseLastMonth(MainActivity main) {
        Calendar lastMonth = day(-1, 1);
        Spinner years = main.findViewById(R.id.spinner_nav);
        // The last year entry is this year, so stepping back by the year difference picks last
        // month's year: one step in the first month of a year, otherwise none.
        years.setSelection(years.getCount() - 1 - (Calendar.getInstance().get(Calendar.YEAR) - lastMonth.get(Calendar.YEAR)));
        ((Spinner) main.findViewById(R.id.spinner_month)).setSelection(lastMonth.get(Calendar.MONTH));
        idle();
    }

    @Test
    @Config(qualifiers = "fa")
    public void inALanguageWithOtherMonthNamesAndDigitsASavedExpenseShowsInItsMonth() throws Exception {
        MainActivity main = addExpense(main(), "Rent", "900", day(-1, 5));
        assertEquals(1, stored(-1).size());
        chooseLastMonth(main);
        assertEquals("Rent", ((ExpenseAdapter) list(main).getAdapter()).getItem(0).getDescription());
    }

    /**
     * Sends a down and an up at x 20 and the given y, then reports whether a screen was started;
     * reading the started intent also consumes it.
     */
    private static boolean tapStartsAScreen(MainActivity main, int y) {
        RecyclerView list = list(main);
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 20, y, 0));
        idle();
        return shadowOf(main).getNextStartedActivity() != null;
    }

    @Test
    public void theTopDateHeaderStaysWhileScrollingAndKeepsTapsFromTheRowBeneath() {
        for (int i = 0; i < 20; i++) {
            // 1 + i / 10 gives day 1 for i from 0 to 9 and day 2 for i from 10 to 19, so there are
            // two date groups of ten rows each.
            store(day(0, 1 + i / 10), "Food", "i65", 1);
        }
        MainActivity main = main();
        RecyclerView list = list(main);
        Canvas canvas = new Canvas(Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888));
        // Drawing lets the header decoration place its headers before findHeaderPositionUnder is
        // asked.
        list.draw(canvas);
        assertEquals(0, main.headerDecoration.findHeaderPositionUnder(20, 5));

        // Scrolls past the second row's bottom, so the top visible row is no longer position 0.
        list.scrollBy(0, list.getChildAt(1).getBottom());
        list.draw(canvas);
        int top = list.getChildAdapterPosition(list.getChildAt(0));
        assertTrue(top > 0);
        // The pinned header now reports the top visible row's position.
        assertEquals(top, main.headerDecoration.findHeaderPositionUnder(20, 5));
        // A tap at y 5 lands on the pinned header and starts nothing, while a tap inside the third
        // visible row opens that expense.
        assertFalse(tapStartsAScreen(main, 5));
        assertTrue(tapStartsAScreen(main, list.getChildAt(2).getTop() + 10));
    }

    @Test
    public void aRowStoredWithoutAnIconShowsItsCategorysIcon() {
        // A first main() seeds the categories, so that Fuel exists before the row is stored with
        // an empty icon key.
        main();
        store(day(0, 1), "Fuel", "", 40);
        MainActivity main = main();
        // The row falls back to Fuel's own icon, i68.
        assertEquals(R.drawable.i68, iconOf(list(main).getChildAt(0)));
    }

    @Test
    public void dateHeadersReadTodayYesterdayOrTheDay() {
        ExpenseAdapter adapter = new ExpenseAdapter(context(), new ArrayList<Expense>());
        Calendar day = Calendar.getInstance();
        assertEquals("Today", adapter.formatDateLabel(context(), String.format("%tF", day)));
        day.add(Calendar.DATE, -1);
        assertEquals("Yesterday", adapter.formatDateLabel(context(), String.format("%tF", day)));
        // Other days read as short weekday, short month and day, without the year; text that does
        // not parse as a date gives an empty label.
        assertEquals("Fri, Jan 1", adapter.formatDateLabel(context(), "2021-01-01"));
        assertEquals("", adapter.formatDateLabel(context(), "1 Jan"));
    }
}
