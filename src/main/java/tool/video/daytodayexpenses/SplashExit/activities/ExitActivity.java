/*
 * Shows a yes/no prompt whose two buttons share one click handler, which tells them apart by view
 * identity.
 */
package tool.video.daytodayexpenses.SplashExit.activities;

import android.os.Bundle;
import android.view.View;

import tool.video.daytodayexpenses.R;

/**
 * Asks whether to leave: yes closes the app, no returns to the start screen.
 */
public class ExitActivity extends NetworkAwareActivity implements View.OnClickListener {
    View yesButton, noButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.s_activity_exit);
        yesButton = findViewById(R.id.btnYes);
        noButton = findViewById(R.id.btnNo);
        yesButton.setOnClickListener(this);
        noButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == yesButton) {
            // finishAffinity closes this activity and those below it in the task with the same
            // affinity, which leaves the app's stack empty.
            finishAffinity();
        } else if (view == noButton) {
            // Closes only this prompt, which uncovers the screen that opened it.
            finish();
        }
    }
}
