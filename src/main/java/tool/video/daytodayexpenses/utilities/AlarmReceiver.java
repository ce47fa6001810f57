/*
 * Runs when the expense alarm fires. It reads the Calendar passed in the "calendar" extra, steps
 * it back one month, and asks ExpenseDatabase for that month's total. When the total is above zero
 * and the "isNotification" preference (default true) allows it, it posts a notification that opens
 * MainActivity with the month's year attached. Whether or not it notifies, it then asks AppUtils
 * to schedule the next alarm.
 */
package tool.video.daytodayexpenses.utilities;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import expensedb.ExpenseDatabase;

import tool.video.daytodayexpenses.MainActivity;
import tool.video.daytodayexpenses.R;

public class AlarmReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {

        final SimpleDateFormat sdf = new SimpleDateFormat("MMMM - yyyy");
        Calendar c = (Calendar) intent.getSerializableExtra("calendar");
        // Report on the month before the alarm date
        c.add(Calendar.MONTH, -1);
        String monthYear = sdf.format(c.getTime());
        ExpenseDatabase db = new ExpenseDatabase(context);
        db.open();
        // Digits use English symbols so the month key stays in ASCII. MONTH is zero-based, so a
        // January alarm rolls back to December (index 11), which gives "12", the previous year and
        // the lookup key "<year>-12".
        DecimalFormat df = new DecimalFormat("00", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
        String month = df.format(c.get(Calendar.MONTH) + 1);
        double total = db.getMonthTotal(c.get(Calendar.YEAR) + "-" + month);
        if (total > 0 && Prefs.getBoolean("isNotification", true, context)) {
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
            mBuilder.setSmallIcon(R.mipmap.ic_launcher);
            mBuilder.setContentTitle(context.getResources().getString(R.string.app_name));
            mBuilder.setAutoCancel(true);
            // monthYear is formatted in the default locale, and splitting on " - " keeps only the
            // month name for the text.
            mBuilder.setContentText("Total expense of " + monthYear.split(" - ")[0] + " is " + total);
            Intent i = new Intent(context, MainActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // MainActivity selects the year of the reported month.
            i.putExtra(PrefKeys.KEY_NOTIFICATION, String.valueOf(c.get(Calendar.YEAR)));
            // The current time gives each notification its own request code, and
            // FLAG_UPDATE_CURRENT refreshes the extras if a matching PendingIntent already exists.
            PendingIntent pi = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), i, PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.setContentIntent(pi);
            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The fixed id 0 makes each new monthly notification replace the previous one if it is
            // still shown.
            notificationManager.notify(0, mBuilder.build());
        }
        AppUtils.scheduleNextAlarm(context);
    }
}
