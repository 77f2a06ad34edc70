/*
 * Loads and shows one rewarded video and one interstitial through the AnyThink SDK, with a single
 * shared instance acting as the SDK listener for both ad types. A load call stores the activity
 * and the caller's listener, builds a new ad object from the ID held by AdManager and starts
 * loading. The SDK then calls back here, where readiness flags are updated and each event is
 * passed on to the stored caller listener. Closing either ad starts the next load at once, and
 * reward grants and interstitial impressions are also reported through DataRangers with revenue
 * details.
 */
package com.zenbevia;

import android.app.Activity;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;

/**
 * Both listener interfaces are implemented so each ad object can register this instance directly;
 * callbacks for a type reach only the listener passed to that type's latest load call.
 */
public class AD implements ATInterstitialListener, ATRewardVideoListener {

    private static AD instance;
    private ATInterstitial interstitial;/* ATInterstitial 插屏广告的实例*/
    private ATRewardVideoAd rewardVideoAd;/* ATRewardVideoAd 激励广告的实例*/
    /**
     * Shared by both ad types: whichever load ran last decides the activity that both show methods
     * display on, and the activity reused for the automatic reloads after a close.
     */
    private Activity context;
    private IRewardListener rewardListener;
    private IInterListener interListener;
    /**
     * These flags are written only from SDK callbacks: set on a successful load, and cleared on
     * load failure, play failure and close, so they lag behind the ad objects between a load call
     * and its callback.
     */
    private boolean isInterReady;
    private boolean isRewardReady;

    public static final String TYPE_REWARD = "1";
    public static final String TYPE_INTER = "4";
    public static final String TYPE_SPLASH = "5";

    /**
     * Last position passed to showRewardAd; onReward reads it later for the report, so a second
     * show call before the reward arrives overwrites it.
     */
    private String position;
    private String codeId;
    private int networkFirmId;

    private AD() {
    }

    /**
     * Creation happens under the class lock so concurrent first calls build one instance; the read
     * after the block returns that same object.
     */
    public static AD getInstance() {
        synchronized (AD.class) {
            if (null == instance) {
                instance = new AD();
            }
        }
        return instance;
    }

    /////////////////////////////////////////////////////////////////////
    ////////////////////////////reward video/////////////////////////////
    /////////////////////////////////////////////////////////////////////

    /**
     * 激励广告加载
     *
     * @param activity 上下文信息
     * @param listener 回调
     */
    public void loadRewardAd(Activity activity, IRewardListener listener) {
        Logger.d("loadRewardAd");
        context = activity;
        rewardListener = listener;
        // Each call replaces the previous ad object, so later show calls use only the newest one.
        rewardVideoAd = null;
        rewardVideoAd = new ATRewardVideoAd(context, AdManager.getRewardVideoId());
        rewardVideoAd.setAdListener(this);
        rewardVideoAd.load();
    }

    /**
     * 插屏广告加载
     *
     * @param activity 上下文信息
     * @param listener 回调
     */
    public void loadInterAd(Activity activity, IInterListener listener) {
        Logger.d("loadInterAd");
        context = activity;
        interListener = listener;
        interstitial = new ATInterstitial(context, AdManager.getInterstitialId());
        interstitial.setAdListener(this);
        interstitial.load();
    }

    /**
     * 插屏广告显示
     */
    public void showInterAd() {
        Logger.d("showInterAd");
        // Nothing happens before the first loadInterAd; when the ad is not ready the call starts
        // another load instead of showing, and the caller must try again after
        // onInterstitialAdLoaded.
        if (null != interstitial) {
            if (interstitial.isAdReady()) {
                interstitial.show(context);
            } else {
                interstitial.load();
            }
        }
    }

    /**
     * 激励广告显示
     *
     * @param pos 位置，用于打点
     */
    public void showRewardAd(String pos) {
        Logger.d("showRewardAd");
        // Saved before the readiness check, so the position is kept even when this call only
        // triggers a load.
        position = pos;
        if (null != rewardVideoAd) {
            if (rewardVideoAd.isAdReady()) {
                rewardVideoAd.show(context);
            } else {
                rewardVideoAd.load();
            }
        }
    }

    public boolean isRewardReady() {
        return isRewardReady;
    }

    public boolean isInterReady() {
        return isInterReady;
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        isRewardReady = true;
        Logger.d("onRewardedVideoAdLoaded");
        if (null != rewardListener) {
            rewardListener.onRewardedVideoAdLoaded();
        }
    }

    @Override
    public void onRewardedVideoAdFailed(AdError adError) {
        Logger.e("onRewardedVideoAdFailed:" + adError.getFullErrorInfo());
        isRewardReady = false;
        if (null != rewardListener) {
            rewardListener.onRewardedVideoAdFailed(adError.getCode(), adError.getFullErrorInfo());
        }
    }

    @Override
    public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
        Logger.d("onRewardedVideoAdPlayStart");
        if (null != rewardListener) {
            rewardListener.onRewardedVideoAdPlayStart();
        }
    }

    @Override
    public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {
        Logger.d("onRewardedVideoAdPlayEnd");
        isRewardReady = false;
        if (null != rewardListener) {
            rewardListener.onRewardedVideoAdPlayEnd();
        }
    }

    @Override
    public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {
        Logger.d("onRewardedVideoAdPlayFailed:" + adError.getFullErrorInfo());
        isRewardReady = false;
        if (null != rewardListener) {
            rewardListener.onRewardedVideoAdPlayFailed();
        }
    }

    @Override
    public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
        Logger.d("onRewardedVideoAdClosed");
        isRewardReady = false;
        // The reload runs before the caller hears about the close, with the same activity and
        // listener, so the caller's close handler sees isRewardReady false while the next ad
        // loads.
        loadRewardAd(context, rewardListener);
        if (null != rewardListener) {
            rewardListener.onRewardedVideoAdClosed();
        }
    }

    @Override
    public void onReward(ATAdInfo atAdInfo) {
        Logger.d("onReward");
        codeId = atAdInfo.getNetworkPlacementId();
        // The SDK network firm id is offset by 100 before reporting; for example a firm id of 8 is
        // sent as "108".
        networkFirmId = 100 + atAdInfo.getNetworkFirmId();
        if (null!=rewardListener){
            rewardListener.onReward();
        }
        // Numeric fields become strings by appending an empty string; the position comes from the
        // last showRewardAd call.
        DataRangers.advertDataReport(networkFirmId + "", position, AD.TYPE_REWARD, "1", codeId, atAdInfo.getAdsourceId(), atAdInfo.getAdsourceIndex() + "", atAdInfo.getEcpm() + "", atAdInfo.getPublisherRevenue() + "");

    }

    @Override
    public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {
        Logger.d("onRewardedVideoAdPlayClicked");
        if (null != rewardListener) {
            rewardListener.onRewardedVideoAdPlayClicked();
        }
    }

    @Override
    public void onInterstitialAdLoaded() {
        Logger.d("onInterstitialAdLoaded");
        isInterReady = true;
        if (null != interListener) {
            interListener.onInterstitialAdLoaded();
        }
    }

    @Override
    public void onInterstitialAdLoadFail(AdError adError) {
        Logger.d("onInterstitialAdLoadFail" + adError.getFullErrorInfo());
        isInterReady = false;
        if (null != interListener) {
            // The rewarded path forwards the full error info, but here the caller gets only the
            // description; the log line above keeps the full text.
            interListener.onInterstitialAdLoadFail(adError.getCode(), adError.getDesc());
        }
    }

    @Override
    public void onInterstitialAdClicked(ATAdInfo atAdInfo) {
        Logger.d("onInterstitialAdClicked");
        if (null != interListener) {
            interListener.onInterstitialAdClicked();
        }
    }

    @Override
    public void onInterstitialAdShow(ATAdInfo atAdInfo) {
        Logger.d("onInterstitialAdShow");
        codeId = atAdInfo.getNetworkPlacementId();
        networkFirmId = 100 + atAdInfo.getNetworkFirmId();
        // Interstitials are reported on show rather than on a reward, with an empty position
        // because showInterAd takes none.
        DataRangers.advertDataReport(networkFirmId + "", "",AD.TYPE_INTER, "1", codeId, atAdInfo.getAdsourceId(), atAdInfo.getAdsourceIndex() + "", atAdInfo.getEcpm() + "", atAdInfo.getPublisherRevenue() + "");
        if (null != interListener) {
            interListener.onInterstitialAdShow();
        }
    }

    @Override
    public void onInterstitialAdClose(ATAdInfo atAdInfo) {
        Logger.d("onInterstitialAdClose");
        isInterReady = false;
        // As with the rewarded close, a new interstitial is loaded before the caller's close
        // handler runs.
        loadInterAd(context, interListener);
        if (null != interListener) {
            interListener.onInterstitialAdClose();
        }
    }

    @Override
    public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {
        Logger.d("onInterstitialAdVideoStart");
        if (null != interListener) {
            interListener.onInterstitialAdVideoStart();
        }
    }

    @Override
    public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {
        Logger.d("onInterstitialAdVideoEnd");
        if (null != interListener) {
            interListener.onInterstitialAdVideoEnd();
        }
    }

    @Override
    public void onInterstitialAdVideoError(AdError adError) {
        Logger.d("onInterstitialAdVideoError");
        // A video error clears readiness but starts no reload; the ad object stays in place until
        // the next load or close.
        isInterReady = false;
        if (null != interListener) {
            interListener.onInterstitialAdVideoError();
        }
    }

}
