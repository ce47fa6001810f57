package tool.video.daytodayexpenses.SplashExit.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import tool.video.daytodayexpenses.R;

/**
 * The launcher: shows the app's name for a moment, then leads on to SecondSplashActivity.
 */
public class FirstSplashActivity extends NetworkAwareActivity {
    /**
     * MainActivity sets it to 1 when the user backs out of the main screen.
     */
    public static int exitFlag = 0;
    Handler handler = new Handler();
    Runnable openStartScreen = new Runnable() {
        @Override
        public void run() {
            startActivity(new Intent(FirstSplashActivity.this, SecondSplashActivity.class));
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.s_activity_first_splash);
        handler.postDelayed(openStartScreen, 1500);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(openStartScreen);
    }
}
