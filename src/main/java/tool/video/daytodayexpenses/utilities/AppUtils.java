/*
 * Static helpers in three groups. The first resolves category resources by name at run time
 * through getIdentifier, which gives 0 for a name with no resource. The second arms the monthly
 * reminder: scheduleNextAlarm sets a single alarm, and init calls it and then records in Prefs
 * that it is set. The third shows a PIN-pad dialog; each on-screen key appends to a pin view, and
 * a text watcher checks every fourth digit against the passcode stored in Prefs.
 */
package tool.video.daytodayexpenses.utilities;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import tool.video.daytodayexpenses.R;

/**
 * Category resources, the monthly reminder alarm and the passcode lock.
 */
public class AppUtils {
    /**
     * Ids of the ten digit keys. The click handler types the key's own label, not its index here.
     */
    private static final int[] DIGIT_KEYS = {R.id.tv0, R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4,
            R.id.tv5, R.id.tv6, R.id.tv7, R.id.tv8, R.id.tv9};

    /**
     * The typed arrays name_0, name_1, ... in number order, up to the first missing one.
     */
    public static List<TypedArray> getTypedArrays(Context context, String name) {
        List<TypedArray> arrays = new ArrayList<>();
        int id;
        // The number of arrays found so far is the next suffix, so the loop stops at the first
        // gap. With name_0, name_1 and name_3 defined, only two arrays come back.
        while ((id = context.getResources().getIdentifier(name + "_" + arrays.size(), "array",
                context.getPackageName())) != 0) {
            // Each TypedArray is handed to the caller, who owns it and must recycle it after use.
            arrays.add(context.getResources().obtainTypedArray(id));
        }
        return arrays;
    }

    /**
     * The icon of a category: the drawable named by its key, such as "i89".
     */
    public static Drawable getCategoryDrawable(String key, Context context) {
        // A key with no drawable resolves to identifier 0, which has no drawable to load.
        return ContextCompat.getDrawable(context, context.getResources()
                .getIdentifier(key, "drawable", context.getPackageName()));
    }

    /**
     * Starts the monthly reminder and records that it is set.
     */
    public static void init(Context context) {
        scheduleNextAlarm(context);
        Prefs.putBoolean(PrefKeys.KEY_IS_FIRST_TIME_ALARM_SET, true, context);
    }

    /**
     * Sets the reminder for the first day of next month, replacing any earlier one; AlarmReceiver
     * gets that date under "calendar".
     */
    public static void scheduleNextAlarm(Context context) {
        Calendar calendar = Calendar.getInstance();
        // Moving on a month and then setting day 1 always lands on the first of next month, even
        // from a 31st. From the 15th of any month the alarm falls on the 1st of the next at
        // 10:00:00.000.
        calendar.add(Calendar.MONTH, 1);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 10);
        calendar.set(Calendar.MINUTE, 0);
        // Zeroing seconds and milliseconds gives every call in the same month the same trigger
        // time.
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra("calendar", calendar);
        // The same request code and the same target give one shared PendingIntent.
        // FLAG_UPDATE_CURRENT writes the new calendar extra into it, and setting an alarm with
        // that PendingIntent replaces any earlier one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
    }

    /**
     * Locks the screen behind the PIN pad until the stored passcode is entered; it cannot be
     * cancelled.
     */
    public static Dialog showDialog(final Activity activity, int anim) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View layout = activity.getLayoutInflater().inflate(R.layout.passcode_view, null, false);
        dialog.setContentView(layout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The window animation style is whatever resource the caller passes as anim.
        dialog.getWindow().getAttributes().windowAnimations = anim;
        dialog.setCancelable(false);
        final PinEntryView pinView = layout.findViewById(R.id.pinEntryView);
        pinView.setEnabled(false);
        pinView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The check runs only when the fourth digit arrives. A match dismisses the dialog
                // and a miss clears it, so the text never grows past four.
                if (editable.length() != 4) return;
                if (editable.toString().equals(Prefs.getString(PrefKeys.KEY_PASSWORD, activity))) {
                    dialog.dismiss();
                } else {
                    Toast.makeText(activity, "Wrong passcode", Toast.LENGTH_SHORT).show();
                    // Clears the pin so the next four taps are a fresh attempt.
                    pinView.clear();
                }
            }
        });
        for (int key : DIGIT_KEYS) {
            final TextView digit = layout.findViewById(key);
            digit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each tap replaces the whole text with the old text plus this key's label,
                    // which fires the watcher above.
                    pinView.setText(pinView.getText().toString() + digit.getText());
                }
            });
        }
        layout.findViewById(R.id.ivDelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Editable pin = pinView.getText();
                // Drops the last digit; on an empty pin the tap does nothing.
                if (pin.length() > 0) pinView.setText(pin.subSequence(0, pin.length() - 1));
            }
        });
        // Shown before it is returned, so the caller holds a live dialog it may dismiss.
        dialog.show();
        return dialog;
    }
}
