// Stand-in for the Audience Network SDK's NativeBannerAd: no ad service; loads answer "no fill"
// unless AdSettings test mode is on, then plain test-ad texts are served.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeBannerAd extends LoadableAd {
    private List<View> clickViews;

    /**
     * Context and placement id are ignored here; the real Audience Network ad uses the placement
     * id to request an ad.
     */
    public NativeBannerAd(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void unregisterView() {
        if (clickViews != null) {
            for (View view : clickViews) {
                view.setOnClickListener(null);
            }
            clickViews = null;
        }
    }

    public String getAdCallToAction() {
        return loaded ? "Learn More" : null;
    }

    public boolean hasCallToAction() {
        return loaded;
    }

    public String getAdvertiserName() {
        return loaded ? "Test Ad" : null;
    }

    public String getAdSocialContext() {
        return loaded ? "Test ad content" : null;
    }

    public String getSponsoredTranslation() {
        return loaded ? "Sponsored" : null;
    }

    public void registerViewForInteraction(View view, AdIconView iconView, List<View> clickViews) {
        unregisterView();
        this.clickViews = clickViews;
        if (clickViews == null) {
            return;
        }
        for (View clickView : clickViews) {
            clickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAdClicked(NativeBannerAd.this);
                    }
                }
            });
        }
    }
}
