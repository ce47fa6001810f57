/*
 * Key strings used with Prefs and as the extra that AlarmReceiver passes to MainActivity, plus two
 * action names. All the fields are plain public static Strings.
 */
package tool.video.daytodayexpenses.utilities;

public class PrefKeys {
    public static String KEY_SYMBOL = "csymbol";
    public static String KEY_FLAG = "cflag";
    public static String KEY_NOTIFICATION = "notification";
    public static String KEY_NAME = "cname";
    public static String KEY_IS_FIRST_TIME = "isFirstTime";
    public static String KEY_PASSWORD = "password";
    public static String KEY_IS_PASSWORD = "isPassword";
    public static String KEY_IS_FIRST_TIME_ALARM_SET = "isFirstTimeAlaramSet";
    public static String ACTION_COUNTRY_CHANGE_SETTING = "ACTION.COUNTRYCHANGESETTING";
    public static String ACTION_ADD_EXPENSE = "ACTION.ADDEXPENCE";
}
