/*
 * Static wrappers over one SharedPreferences file named "applicationpreferences", opened in
 * private mode on every call, so each get and put needs a Context. Reads return the stored value
 * or a default: -1 for getInt, null for the two-argument getString, and the caller's value for
 * getBoolean and the three-argument getString. Writes use apply, which updates memory at once and
 * saves to disk in the background, so a read right after a put sees the new value.
 */
package tool.video.daytodayexpenses.utilities;

import android.content.Context;
import android.content.SharedPreferences;

public class Prefs {
    public static int getInt(String key, Context context) {
        SharedPreferences prefs = context.getSharedPreferences("applicationpreferences", Context.MODE_PRIVATE);
        // -1 is returned for a missing key, so a stored -1 cannot be told apart from an absent
        // value.
        return prefs.getInt(key,-1);
    }
    public static String getString(String key, String value, Context context) {
        SharedPreferences prefs = context.getSharedPreferences("applicationpreferences", Context.MODE_PRIVATE);
        return prefs.getString(key, value);
    }
    public static void putInt(String key, int value, Context context) {
        SharedPreferences prefs = context.getSharedPreferences("applicationpreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static boolean getBoolean(String key, boolean value, Context context) {
        SharedPreferences prefs = context.getSharedPreferences("applicationpreferences", Context.MODE_PRIVATE);
        return prefs.getBoolean(key, value);
    }
    public static String getString(String key, Context context) {
        SharedPreferences prefs = context.getSharedPreferences("applicationpreferences", Context.MODE_PRIVATE);
        return prefs.getString(key, null);
    }
    public static void putString(String key, String value, Context context) {
        SharedPreferences prefs = context.getSharedPreferences("applicationpreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }
    public static void putBoolean(String key, boolean value, Context context) {
        SharedPreferences prefs = context.getSharedPreferences("applicationpreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }
}
