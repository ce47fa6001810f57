/*
 * Robolectric tests of the add screen's ads. One runs with no ad fill; the other turns on the test
 * fill of both ad libraries before MainActivity starts. Both check that the "Loading Ads.."
 * progress dialog is already closed once the add screen is set up, and that saving and the report
 * menu still work around the ads. noFill turns test mode off after each test, so the next test
 * starts without fill.
 */
package tool.video.daytodayexpenses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.EditText;

import com.facebook.ads.AdSettings;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class AdsTest extends AppTest {

    @After
    public void noFill() {
        AdSettings.setTestMode(false);
        InterstitialAd.setTestFill(false);
    }

    /**
     * Taps the main screen's add button and starts whatever activity that tap launched.
     */
    private static AddExpenceActivity addScreen(MainActivity main) throws Exception {
        main.findViewById(R.id.fab_add).performClick();
        return next(main);
    }

    private static ProgressDialog loading() {
        // The latest dialog Robolectric recorded, taken as the add screen's progress dialog; the
        // cast fails if it is another kind.
        return (ProgressDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void withNoFillTheAddScreenHidesItsAdCardAndStillSaves() throws Exception {
        AddExpenceActivity add = addScreen(main());
        assertEquals("Loading Ads..", shadowOf(loading()).getMessage().toString());
        assertFalse(loading().isShowing());
        assertEquals(View.GONE, add.findViewById(R.id.cv_native_ad).getVisibility());

        ((EditText) add.findViewById(R.id.etDesc)).setText("Tea");
        ((EditText) add.findViewById(R.id.etAmount)).setText("4");
        add.findViewById(R.id.tvSave).performClick();
        // Saving starts the main screen, and its total reads ₹ because countryChosen stored that
        // symbol.
        assertEquals("₹4", text(next(add), R.id.tvAmount));
    }

    @Test
    public void filledAdsShowOnTheAddScreenAndTheMenuStillOpensItsScreen() throws Exception {
        // Set before main() so every screen created afterwards loads its ads with test fill.
        AdSettings.setTestMode(true);
        InterstitialAd.setTestFill(true);
        MainActivity main = main();
        AddExpenceActivity add = addScreen(main);
        assertFalse(loading().isShowing());
        assertEquals(View.VISIBLE, add.findViewById(R.id.cv_native_ad).getVisibility());
        assertEquals("Test Ad", text(add, R.id.native_ad_title));
        assertTrue(add.findViewById(R.id.native_ad_call_to_action).isShown());

        // With an interstitial filled, the report menu item must still lead to
        // MonthWiseReportActivity.
        shadowOf(main).clickMenuItem(R.id.action_report);
        assertTrue(next(main) instanceof MonthWiseReportActivity);
    }
}
