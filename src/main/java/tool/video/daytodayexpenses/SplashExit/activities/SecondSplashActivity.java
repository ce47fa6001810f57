package tool.video.daytodayexpenses.SplashExit.activities;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import tool.video.daytodayexpenses.MainActivity;
import tool.video.daytodayexpenses.R;
import tool.video.daytodayexpenses.SplashExit.Receiver.NetworkChangeReceiver;

/**
 * The start screen: opens the main screen or the privacy policy; back asks whether to leave.
 */
public class SecondSplashActivity extends AppCompatActivity implements View.OnClickListener {
    TextView networkText;
    View startButton, privacyButton;
    NetworkChangeReceiver networkReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.s_activity_second_splash);
        networkText = findViewById(R.id.tvNetwork);
        startButton = findViewById(R.id.btnStart);
        privacyButton = findViewById(R.id.btnPrivacy);
        startButton.setOnClickListener(this);
        privacyButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == startButton) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else if (view == privacyButton) {
            startActivity(new Intent(this, WebActivity.class));
        }
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, ExitActivity.class));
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
