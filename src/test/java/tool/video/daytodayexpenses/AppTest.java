package tool.video.daytodayexpenses;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.Locale;

import expensedb.ExpenseDatabase;
import model.Expense;
import tool.video.daytodayexpenses.utilities.PrefKeys;
import tool.video.daytodayexpenses.utilities.Prefs;

/**
 * Base of the app's tests: drives the screens as a user does (a tap, then the screen that the tap
 * started), and starts each test with a new database.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /** The app keeps one connection in a static field; each test has its own database file. */
    @After
    public void closeDatabase() {
        ExpenseDatabase.database.close();
        ExpenseDatabase.database = null;
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** The screen that the last tap on this one started. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return start((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The list of a dialog fragment's view. */
    static ListView listIn(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView list = listIn(((ViewGroup) view).getChildAt(i));
                if (list != null) return list;
            }
        }
        return null;
    }

    /** The country a first start asks for, as if it had been chosen: India, with ₹. */
    static void countryChosen() {
        Prefs.putInt(PrefKeys.KEY_FLAG, R.drawable.flag_in, context());
        Prefs.putString(PrefKeys.KEY_NAME, "India", context());
        Prefs.putString(PrefKeys.KEY_SYMBOL, "₹", context());
        Prefs.putBoolean(PrefKeys.KEY_IS_FIRST_TIME, false, context());
    }

    static MainActivity main() {
        countryChosen();
        return start(MainActivity.class, null);
    }

    /** Day of the month, months from now (0 this month, -1 last month). */
    static Calendar day(int monthsFromNow, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MONTH, monthsFromNow);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        return calendar;
    }

    /** Stores an expense straight into the app's database, as an older version or a past month left it. */
    static void store(Calendar date, String category, String iconName, double amount) {
        Expense expense = new Expense();
        expense.setDate(String.format(Locale.ROOT, "%tF", date));
        expense.setCategory(category);
        expense.setIconName(iconName);
        expense.setDescription(category);
        expense.setAmount(amount);
        new ExpenseDatabase(context()).insertExpense(expense);
    }

    /** Opens the add screen from the main screen's button, fills it in and saves. */
    static MainActivity addExpense(MainActivity main, String description, String amount, Calendar date)
            throws ClassNotFoundException {
        main.findViewById(R.id.fab_add).performClick();
        AddExpenceActivity add = next(main);
        ((EditText) add.findViewById(R.id.etDesc)).setText(description);
        ((EditText) add.findViewById(R.id.etAmount)).setText(amount);
        add.onDateSet(null, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        add.findViewById(R.id.tvSave).performClick();
        return next(add);
    }
}
