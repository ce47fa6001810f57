/*
 * Wires the start and privacy buttons to one click handler that tells them apart by view identity.
 * Start replaces this screen with MainActivity, privacy opens WebActivity on top of it, and back
 * opens ExitActivity instead of closing.
 */
package tool.video.daytodayexpenses.SplashExit.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import tool.video.daytodayexpenses.MainActivity;
import tool.video.daytodayexpenses.R;

/**
 * The start screen: opens the main screen or the privacy policy; back asks whether to leave.
 */
public class SecondSplashActivity extends NetworkAwareActivity implements View.OnClickListener {
    View startButton, privacyButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.s_activity_second_splash);
        startButton = findViewById(R.id.btnStart);
        privacyButton = findViewById(R.id.btnPrivacy);
        startButton.setOnClickListener(this);
        privacyButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == startButton) {
            startActivity(new Intent(this, MainActivity.class));
            // Finishing here means back from the main screen does not return to this start screen.
            finish();
        } else if (view == privacyButton) {
            startActivity(new Intent(this, WebActivity.class));
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back never closes this screen itself. Only the
        // exit prompt's yes button leaves the app.
        startActivity(new Intent(this, ExitActivity.class));
    }
}
