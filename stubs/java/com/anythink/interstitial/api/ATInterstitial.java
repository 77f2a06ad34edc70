// Stand-in for the AnyThink ad SDK's interstitial (not served here): a ready ad plays through at once.
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;

/**
 * Loads through ATSDK; a ready show clears readiness and posts show, video start, video end and
 * close callbacks in order.
 */
public class ATInterstitial {

    private final String placementId;
    private ATInterstitialListener listener;
    private boolean ready;

    public ATInterstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        ATSDK.load("interstitial", placementId, () -> {
            ready = true;
            listener.onInterstitialAdLoaded();
        }, error -> listener.onInterstitialAdLoadFail(error));
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity) {
        if (!ready) {
            return;
        }
        ready = false;
        ATAdInfo info = new ATAdInfo(placementId);
        ATSDK.log("interstitial show " + placementId);
        ATSDK.post(() -> {
            listener.onInterstitialAdShow(info);
            listener.onInterstitialAdVideoStart(info);
            listener.onInterstitialAdVideoEnd(info);
            listener.onInterstitialAdClose(info);
        });
    }
}
