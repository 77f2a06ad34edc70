/*
 * Shows the order of calls a game follows: turn debug on, pass every id from config.properties to
 * setAllID, init the SDK, send an event and a behaviour, then load each ad kind. Each listener
 * shows its ad from its loaded callback, so a show always comes after its load has finished.
 * Callbacks the game does not need are left empty.
 */
package com.zenbevia.example;

import android.app.Activity;
import android.os.Bundle;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.zenbevia.AdManager;
import com.zenbevia.Event;
import com.zenbevia.IBannerListener;
import com.zenbevia.IInterListener;
import com.zenbevia.IRewardListener;
import com.zenbevia.LHGameSDK;
import com.zenbevia.PropertiesConfig;

/** A game's Activity that uses the SDK: its ids come from the game's assets/config.properties. */
public class GameActivity extends Activity {

    private final AdManager ads = AdManager.getInstance();
    /**
     * Rewarded and interstitial ads load again after they close, so their loaded callback fires
     * more than once; these flags keep each one from being shown a second time.
     */
    private boolean rewardShown;
    private boolean interShown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LHGameSDK.setDebug(true);
        // setAllID runs before LHGameSDK.init, which passes the umId and channel stored here on to
        // Umeng.
        AdManager.setAllID(PropertiesConfig.get("appId"), PropertiesConfig.get("appKey"),
                PropertiesConfig.get("rewardVideoId"), PropertiesConfig.get("interstitialId"),
                PropertiesConfig.get("splashId"), PropertiesConfig.get("bannerId"),
                PropertiesConfig.get("channel"), PropertiesConfig.get("lhAppKey"), PropertiesConfig.get("umId"));
        LHGameSDK.init(this);
        Event.onEvent("level_up", "Level up", "2", "95");
        Event.uploadUserBehavior("tap:start");

        ads.loadRewardAd(this, new IRewardListener() {
            public void onRewardedVideoAdLoaded() {
                if (!rewardShown) {
                    rewardShown = true;
                    // menu is sent as the placement and comes back as loc in the ad report.
                    ads.showRewardAd("menu");
                }
            }
            public void onRewardedVideoAdFailed(String code, String msg) { }
            public void onRewardedVideoAdPlayStart() { }
            public void onRewardedVideoAdPlayEnd() { }
            public void onRewardedVideoAdPlayFailed() { }
            public void onReward() { System.out.println("game: reward granted"); }
            public void onRewardedVideoAdPlayClicked() { }
            public void onRewardedVideoAdClosed() { }
        });
        ads.loadInterAd(this, new IInterListener() {
            public void onInterstitialAdLoaded() {
                if (!interShown) {
                    interShown = true;
                    ads.showInterAd();
                }
            }
            public void onInterstitialAdLoadFail(String code, String msg) { }
            public void onInterstitialAdClicked() { }
            public void onInterstitialAdShow() { }
            public void onInterstitialAdClose() { }
            public void onInterstitialAdVideoStart() { }
            public void onInterstitialAdVideoEnd() { }
            public void onInterstitialAdVideoError() { }
        });
        ads.loadBannerAd(this, new IBannerListener() {
            // Unlike the other two, the banner has no guard and is shown each time its loaded
            // callback fires.
            public void onBannerLoaded() { ads.showBannerAd(); }
            public void onBannerFailed(AdError adError) { }
            public void onBannerClicked(ATAdInfo atAdInfo) { }
            public void onBannerShow(ATAdInfo atAdInfo) { }
            public void onBannerClose(ATAdInfo atAdInfo) { }
            public void onBannerAutoRefreshed(ATAdInfo atAdInfo) { }
            public void onBannerAutoRefreshFail(AdError adError) { }
        });
    }
}
