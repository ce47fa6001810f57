/*
 * Forwards every broadcast it receives to onNetworkChanged on the activity passed to its
 * constructor, if that activity is a FirstSplashActivity, SecondSplashActivity or ExitActivity.
 * The intent contents are never read.
 */
package tool.video.daytodayexpenses.SplashExit.Receiver;

import android.content.Context;
import android.content.Intent;

import android.content.BroadcastReceiver;

import tool.video.daytodayexpenses.SplashExit.activities.ExitActivity;
import tool.video.daytodayexpenses.SplashExit.activities.FirstSplashActivity;
import tool.video.daytodayexpenses.SplashExit.activities.SecondSplashActivity;

public class NetworkChangeReceiver extends BroadcastReceiver {

    Context context;

    /**
     * Leaves context null, so onReceive matches no activity type and does nothing.
     */
    public NetworkChangeReceiver() {
    }


    public NetworkChangeReceiver(Context context) {
        this.context = context;
    }

    @Override

    public void onReceive(final Context context, final Intent intent) {
        // Checks the stored context, not the one onReceive was given, to decide which activity
        // gets the callback.
        if (this.context instanceof FirstSplashActivity){
            ((FirstSplashActivity) this.context).onNetworkChanged();
        }
        else if (this.context instanceof SecondSplashActivity) {
            ((SecondSplashActivity) this.context).onNetworkChanged();
        }else if (this.context instanceof ExitActivity){
            ((ExitActivity) this.context).onNetworkChanged();
        }
    }
}
