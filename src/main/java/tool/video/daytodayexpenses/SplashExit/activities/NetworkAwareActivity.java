package tool.video.daytodayexpenses.SplashExit.activities;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import tool.video.daytodayexpenses.R;
import tool.video.daytodayexpenses.SplashExit.Receiver.NetworkChangeReceiver;

/**
 * Base of the splash and exit screens: while one is shown, a NetworkChangeReceiver reports
 * connectivity changes to it, and its tvNetwork note shows while there is no connection.
 */
public abstract class NetworkAwareActivity extends AppCompatActivity {
    NetworkChangeReceiver networkReceiver;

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

    public void onNetworkChanged() {
        NetworkInfo info = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        findViewById(R.id.tvNetwork).setVisibility(info != null && info.isConnected() ? View.GONE : View.VISIBLE);
    }
}
