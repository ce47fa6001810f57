package tool.video.daytodayexpenses.SplashExit.activities;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import tool.video.daytodayexpenses.R;
import tool.video.daytodayexpenses.SplashExit.Receiver.NetworkChangeReceiver;

/**
 * Asks whether to leave: yes closes the app, no returns to the start screen.
 */
public class ExitActivity extends AppCompatActivity implements View.OnClickListener {
    TextView networkText;
    View yesButton, noButton;
    NetworkChangeReceiver networkReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.s_activity_exit);
        networkText = findViewById(R.id.tvNetwork);
        yesButton = findViewById(R.id.btnYes);
        noButton = findViewById(R.id.btnNo);
        yesButton.setOnClickListener(this);
        noButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == yesButton) {
            finishAffinity();
        } else if (view == noButton) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        networkReceiver = new NetworkChangeReceiver(this);
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(networkReceiver);
    }

    /**
     * Shows the offline note while there is no connection.
     */
    public void onNetworkChanged() {
        NetworkInfo info = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        networkText.setVisibility(info != null && info.isConnected() ? View.GONE : View.VISIBLE);
    }
}
