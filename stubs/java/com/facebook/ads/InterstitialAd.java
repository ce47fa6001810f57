// Stand-in for the Audience Network SDK's InterstitialAd: no ad service; loads answer "no fill"
// unless AdSettings test mode is on.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd extends LoadableAd {

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        if (listener != null) {
            ((InterstitialAdListener) listener).onInterstitialDisplayed(this);
            ((InterstitialAdListener) listener).onInterstitialDismissed(this);
        }
        return true;
    }
}
