// Stand-in shared by the Audience Network ad stand-ins: a load answers "no fill" on the main
// looper unless AdSettings test mode is on; the listener is read when the answer comes.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

abstract class LoadableAd implements Ad {
    AdListener listener;
    boolean loaded;

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = AdSettings.isTestMode();
                if (listener == null) {
                    return;
                }
                if (loaded) {
                    listener.onAdLoaded(LoadableAd.this);
                } else {
                    listener.onError(LoadableAd.this, AdError.NO_FILL);
                }
            }
        });
    }

    public void destroy() {
        listener = null;
        loaded = false;
    }
}
