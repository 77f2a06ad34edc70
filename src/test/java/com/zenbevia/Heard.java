/*
 * Implements all three listener interfaces, so one object can be handed to every AdManager load;
 * each callback appends one short label to calls. Tests compare calls.toString() with an exact
 * list, so the labels must stay as written. Labels such as loaded, failed, clicked, show and close
 * are shared by several ad kinds. A sequence therefore tells which kind fired only from what the
 * test loaded.
 */
package com.zenbevia;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

import java.util.ArrayList;
import java.util.List;

/** A game's ad listener that writes down each callback it hears, in order. */
class Heard implements IRewardListener, IInterListener, IBannerListener {

    /**
     * Nothing here ever clears the list; a test that reuses a Heard clears it itself, as the
     * banner test does.
     */
    final List<String> calls = new ArrayList<>();

    public void onRewardedVideoAdLoaded() { calls.add("loaded"); }
    /**
     * Reward and interstitial failures record the code and then the message, so a test can check
     * either the whole text or a prefix.
     */
    public void onRewardedVideoAdFailed(String code, String msg) { calls.add("failed " + code + " " + msg); }
    public void onRewardedVideoAdPlayStart() { calls.add("play start"); }
    public void onRewardedVideoAdPlayEnd() { calls.add("play end"); }
    public void onRewardedVideoAdPlayFailed() { calls.add("play failed"); }
    public void onReward() { calls.add("reward"); }
    public void onRewardedVideoAdPlayClicked() { calls.add("clicked"); }
    public void onRewardedVideoAdClosed() { calls.add("closed"); }

    public void onInterstitialAdLoaded() { calls.add("loaded"); }
    public void onInterstitialAdLoadFail(String code, String msg) { calls.add("failed " + code + " " + msg); }
    public void onInterstitialAdClicked() { calls.add("clicked"); }
    public void onInterstitialAdShow() { calls.add("show"); }
    public void onInterstitialAdClose() { calls.add("close"); }
    public void onInterstitialAdVideoStart() { calls.add("video start"); }
    public void onInterstitialAdVideoEnd() { calls.add("video end"); }
    public void onInterstitialAdVideoError() { calls.add("video error"); }

    public void onBannerLoaded() { calls.add("loaded"); }
    /**
     * Banner failures record only the AdError code, with no message.
     */
    public void onBannerFailed(AdError adError) { calls.add("failed " + adError.getCode()); }
    public void onBannerClicked(ATAdInfo atAdInfo) { calls.add("clicked"); }
    public void onBannerShow(ATAdInfo atAdInfo) { calls.add("show"); }
    public void onBannerClose(ATAdInfo atAdInfo) { calls.add("close"); }
    public void onBannerAutoRefreshed(ATAdInfo atAdInfo) { calls.add("refreshed"); }
    public void onBannerAutoRefreshFail(AdError adError) { calls.add("refresh failed"); }
}
