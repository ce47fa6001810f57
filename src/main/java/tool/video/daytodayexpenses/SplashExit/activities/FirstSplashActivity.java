package tool.video.daytodayexpenses.SplashExit.activities;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import tool.video.daytodayexpenses.R;
import tool.video.daytodayexpenses.SplashExit.Receiver.NetworkChangeReceiver;

/**
 * The launcher: shows the app's name for a moment, then leads on to SecondSplashActivity.
 */
public class FirstSplashActivity extends AppCompatActivity {
    /**
     * MainActivity sets it to 1 when the user backs out of the main screen.
     */
    public static int exitFlag = 0;
    TextView networkText;
    NetworkChangeReceiver networkReceiver;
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
        networkText = findViewById(R.id.tvNetwork);
        handler.postDelayed(openStartScreen, 1500);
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(openStartScreen);
    }

    /**
     * Shows the offline note while there is no connection.
     */
    public void onNetworkChanged() {
        NetworkInfo info = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        networkText.setVisibility(info != null && info.isConnected() ? View.GONE : View.VISIBLE);
    }
}
