/*
 * Covers the screens around the main one: the privacy web page reached from the second splash
 * screen, the back path from MainActivity to the exit question, and the offline note on the splash
 * and exit screens. Activities are chained by taking each one's next started activity. Network
 * state is faked through Robolectric's ConnectivityManager shadow followed by a connectivity
 * broadcast.
 */
package tool.video.daytodayexpenses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.util.Arrays;

import config.AppConfig;
import tool.video.daytodayexpenses.SplashExit.activities.ExitActivity;
import tool.video.daytodayexpenses.SplashExit.activities.FirstSplashActivity;
import tool.video.daytodayexpenses.SplashExit.activities.SecondSplashActivity;
import tool.video.daytodayexpenses.SplashExit.activities.WebActivity;

public class SplashAndExitTest extends AppTest {

    @Test
    public void thePrivacyScreenLoadsThePolicyAndHandsOtherLinksOn() throws Exception {
        SecondSplashActivity startScreen = start(SecondSplashActivity.class, null);
        startScreen.findViewById(R.id.btnPrivacy).performClick();
        WebActivity privacy = next(startScreen);

        assertEquals("Privacy Policy", ((Toolbar) privacy.findViewById(R.id.toolbar)).getTitle().toString());
        WebView page = privacy.findViewById(R.id.wvPrivacyPolicy);
        assertEquals(AppConfig.privacyPolicyUrl, shadowOf(page).getLastLoadedUrl());
        try (InputStream policy = privacy.getAssets().open(AppConfig.privacyPolicyUrl.replace("file:///android_asset/", ""))) {
            assertTrue(new String(policy.readAllBytes(), "UTF-8").contains("passcode"));
        }
        WebViewClient client = shadowOf(page).getWebViewClient();
        // Web links must load inside the WebView (false means not overridden), while mailto links
        // must be handed to an ACTION_VIEW intent.
        assertFalse(client.shouldOverrideUrlLoading(page, "https://example.org/"));
        assertTrue(client.shouldOverrideUrlLoading(page, "mailto:someone@example.org"));
        Intent mail = shadowOf(privacy).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, mail.getAction());
        assertEquals("mailto:someone@example.org", mail.getDataString());
        // checkActivities(true) makes Robolectric throw when no activity matches an intent, so the
        // second mailto attempt must end in the toast rather than a crash.
        shadowOf(privacy.getApplication()).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(page, "mailto:someone@example.org"));
        assertEquals("No app can open this link", ShadowToast.getTextOfLatestToast());
        shadowOf(privacy).clickMenuItem(android.R.id.home);
        assertTrue(privacy.isFinishing());
    }

    @Test
    public void backFromTheMainScreenReachesTheExitQuestionAndYesCloses() throws Exception {
        MainActivity main = main();
        main.onBackPressed();
        // Back from main must set the static FirstSplashActivity.exitFlag to 1, finish main and
        // open the second splash screen.
        assertEquals(1, FirstSplashActivity.exitFlag);
        assertTrue(main.isFinishing());
        SecondSplashActivity startScreen = next(main);
        startScreen.onBackPressed();
        ExitActivity exit = next(startScreen);
        // No must close only the exit screen and leave the start screen running; Yes, below, must
        // close the exit screen too.
        exit.findViewById(R.id.btnNo).performClick();
        assertTrue(exit.isFinishing());
        assertFalse(startScreen.isFinishing());

        startScreen.onBackPressed();
        exit = next(startScreen);
        exit.findViewById(R.id.btnYes).performClick();
        assertTrue(exit.isFinishing());
    }

    /**
     * A null active network means offline; the CONNECTIVITY_ACTION broadcast is sent by hand so
     * receivers hear the change, then idle lets them run.
     */
    private static void connect(boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        context().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
    }

    @Test
    public void eachSplashAndExitScreenShowsTheOfflineNoteWhileOffline() {
        for (Class<? extends Activity> screen : Arrays.asList(
                FirstSplashActivity.class, SecondSplashActivity.class, ExitActivity.class)) {
            // The note view is looked up once and checked after both changes, so the screen must
            // toggle that same view.
            Activity activity = start(screen, null);
            View note = activity.findViewById(R.id.tvNetwork);
            connect(false);
            // The screen's simple name is the assertion message, telling which screen failed.
            assertEquals(screen.getSimpleName(), View.VISIBLE, note.getVisibility());
            connect(true);
            assertEquals(screen.getSimpleName(), View.GONE, note.getVisibility());
        }
    }
}
