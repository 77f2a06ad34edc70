/*
 * Callbacks for an interstitial ad's lifecycle. Load failures arrive as a string code and message
 * rather than an SDK error.
 */
package com.zenbevia;

public interface IInterListener {

    void onInterstitialAdLoaded();

    void onInterstitialAdLoadFail(String code, String msg);

    void onInterstitialAdClicked();

    void onInterstitialAdShow();

    void onInterstitialAdClose();

    void onInterstitialAdVideoStart();

    void onInterstitialAdVideoEnd();

    void onInterstitialAdVideoError();
}
