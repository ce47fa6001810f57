/*
 * Checks the monthly expense reminder: the first app start schedules exactly one alarm, and
 * AlarmReceiver posts last month's total and schedules the next alarm when fired. It also checks
 * that nothing is posted when nothing was spent or notifications are off. Alarms and notifications
 * are read back through Robolectric's AlarmManager and NotificationManager shadows. Every alarm
 * check goes through assertNextAlarmOnTheFirstOfNextMonth, which unpacks the Calendar extra from
 * the alarm's PendingIntent.
 */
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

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
        // Calls onReceive directly with the Calendar under the "calendar" extra, the same extra
        // the scheduled alarms are checked to carry.
        new AlarmReceiver().onReceive(context(), new Intent(context(), AlarmReceiver.class).putExtra("calendar", date));
    }

    private static void assertNextAlarmOnTheFirstOfNextMonth() {
        // Takes the earliest scheduled alarm and requires that it targets AlarmReceiver, that its
        // Calendar falls on day 1 of the month of day(1, 1), and that it triggers at exactly that
        // Calendar's millis.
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
        // Two rows last month (100 + 50.5 = 150.5) and one this month (7), so the expected total
        // counts only the first two.
        store(day(-1, 3), "Food", "i65", 100);
        store(day(-1, 20), "Food", "i65", 50.5);
        store(day(0, 1), "Food", "i65", 7);
        fire(Calendar.getInstance());

        Notification notification = posted().get(0);
        // The month name is formatted in the default locale, the same way the notification text is
        // expected to render it.
        String month = new SimpleDateFormat("MMMM").format(day(-1, 1).getTime());
        assertEquals("Total expense of " + month + " is 150.5", shadowOf(notification).getContentText());
        // Tapping the notification must open MainActivity with the years spinner on last month's
        // year, which differs from the current year in January.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        countryChosen();
        Spinner years = start(MainActivity.class, tap).findViewById(R.id.spinner_nav);
        assertEquals(String.valueOf(day(-1, 1).get(Calendar.YEAR)), years.getSelectedItem());
        assertNextAlarmOnTheFirstOfNextMonth();
    }

    /**
     * Runs under the fa locale, whose formatted numbers can use other digits, while the expected
     * year is built with String.valueOf in ASCII digits.
     */
    @Test
    @Config(qualifiers = "fa")
    public void inALanguageWithOtherDigitsTheAlarmFindsLastMonthAndItsTapSelectsTheYear() {
        store(day(-1, 3), "Food", "i65", 100);
        fire(Calendar.getInstance());
        Intent tap = shadowOf(posted().get(0).contentIntent).getSavedIntent();
        countryChosen();
        Spinner years = start(MainActivity.class, tap).findViewById(R.id.spinner_nav);
        assertEquals(String.valueOf(day(-1, 1).get(Calendar.YEAR)), years.getSelectedItem());
    }

    @Test
    public void withNothingSpentOrNotificationsOffTheAlarmPostsNothingButSchedulesTheNext() {
        fire(Calendar.getInstance());
        assertTrue(posted().isEmpty());
        assertNextAlarmOnTheFirstOfNextMonth();

        store(day(-1, 3), "Food", "i65", 10);
        // Sets the "isNotification" pref by literal name; with it false, last month's 10 must
        // still post nothing.
        Prefs.putBoolean("isNotification", false, context());
        fire(Calendar.getInstance());
        assertTrue(posted().isEmpty());
    }
}
