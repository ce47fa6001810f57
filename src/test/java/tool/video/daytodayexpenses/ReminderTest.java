package tool.video.daytodayexpenses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import expensedb.ExpenseDatabase;
import model.Expense;
import tool.video.daytodayexpenses.utilities.AlarmReceiver;
import tool.video.daytodayexpenses.utilities.PrefKeys;
import tool.video.daytodayexpenses.utilities.Prefs;

public class ReminderTest extends AppTest {

    private static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) context().getSystemService(Context.ALARM_SERVICE));
    }

    private static List<Notification> posted() {
        return shadowOf((NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
    }

    /** AlarmReceiver as the alarm fires it on this day. */
    private static void fire(Calendar date) {
        new AlarmReceiver().onReceive(context(), new Intent(context(), AlarmReceiver.class).putExtra("calendar", date));
    }

    private static void store(double amount, Calendar date) {
        Expense expense = new Expense();
        expense.setDate(String.format("%tF", date));
        expense.setCategory("Food");
        expense.setIconName("i65");
        expense.setDescription("Meal");
        expense.setAmount(amount);
        new ExpenseDatabase(context()).insertExpense(expense);
    }

    private static void assertNextAlarmOnTheFirstOfNextMonth() {
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        Calendar first = day(1, 1);
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(AlarmReceiver.class.getName(), intent.getComponent().getClassName());
        Calendar date = (Calendar) intent.getSerializableExtra("calendar");
        assertEquals(first.get(Calendar.MONTH), date.get(Calendar.MONTH));
        assertEquals(1, date.get(Calendar.DAY_OF_MONTH));
        assertEquals(date.getTimeInMillis(), alarm.triggerAtTime);
    }

    @Test
    public void theFirstStartSchedulesTheReminderOnce() {
        main();
        assertEquals(1, alarms().getScheduledAlarms().size());
        assertNextAlarmOnTheFirstOfNextMonth();
        assertTrue(Prefs.getBoolean(PrefKeys.KEY_IS_FIRST_TIME_ALARM_SET, false, context()));
    }

    @Test
    public void theAlarmPostsLastMonthsTotalAndSchedulesTheNext() {
        store(100, day(-1, 3));
        store(50.5, day(-1, 20));
        store(7, day(0, 1));
        fire(Calendar.getInstance());

        Notification notification = posted().get(0);
        String month = new SimpleDateFormat("MMMM").format(day(-1, 1).getTime());
        assertEquals("Total expense of " + month + " is 150.5", shadowOf(notification).getContentText());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        countryChosen();
        Spinner years = start(MainActivity.class, tap).findViewById(R.id.spinner_nav);
        assertEquals(String.valueOf(day(-1, 1).get(Calendar.YEAR)), years.getSelectedItem());
        assertNextAlarmOnTheFirstOfNextMonth();
    }

    @Test
    public void withNothingSpentOrNotificationsOffTheAlarmPostsNothingButSchedulesTheNext() {
        fire(Calendar.getInstance());
        assertTrue(posted().isEmpty());
        assertNextAlarmOnTheFirstOfNextMonth();

        store(10, day(-1, 3));
        Prefs.putBoolean("isNotification", false, context());
        fire(Calendar.getInstance());
        assertTrue(posted().isEmpty());
    }
}
