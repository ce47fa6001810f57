package config;

/**
 * App-wide settings.
 */
public class AppConfig {
    /**
     * The privacy policy that WebActivity shows: the page shipped in the app's assets.
     */
    public static String privacyPolicyUrl = "file:///android_asset/privacy_policy.html";
}
