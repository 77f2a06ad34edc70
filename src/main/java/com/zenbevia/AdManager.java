/*
 * Holds the ad platform IDs in static fields and gives the app one entry point to the ad code,
 * passing rewarded and interstitial calls to AD and banner calls to BannerAd. setAllID must run
 * before init, because init hands the stored app ID and key to ATSDK. It must also run before any
 * load, because AD reads the placement IDs through the getters at load time. The last three values
 * given to setAllID are not kept here but handed to ConfigManager.
 */
package com.zenbevia;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.anythink.core.api.ATSDK;

public class AdManager {
    private static AdManager instance;
    /**
     * Static rather than per instance, so init and the getters work without calling getInstance.
     */
    private static String sAppId;
    private static String sAppKey;
    private static String sRewardVideoId;
    private static String sInterstitialId;
    private static String sSplashId;
    private static String sBannerId;

    private AdManager() {
    }

    public static AdManager getInstance() {
        synchronized (AdManager.class) {
            if (null == instance) {
                instance = new AdManager();
            }
        }
        return instance;
    }

    public static void init(Context context){
        // If setAllID has not run yet, the ID and key passed here are still null.
        ATSDK.init(context, sAppId, sAppKey);
    }

    private static void initId(){

    }

    /**
     * 设置所有的ID
     * @param appId 广告平台的appId
     * @param appKey 广告平台的appKey
     * @param rewardVideoId 激励广告的ID
     * @param interstitialId 插屏广告的ID
     * @param splashId 开屏广告的ID
     * @param bannerId  横幅广告的ID
     * @param channel 渠道号
     * @param lhAppKey 此项目的appkey
     * @param umId 友盟id
     */
    public static void setAllID(String appId, String appKey, String rewardVideoId, String interstitialId, String splashId, String bannerId,String channel,String lhAppKey,String umId) {
        // Every call overwrites all stored IDs, so passing null for an unused ad type clears it.
        AdManager.sAppId = appId;
        sAppKey = appKey;
        sRewardVideoId = rewardVideoId;
        sInterstitialId = interstitialId;
        sSplashId = splashId;
        sBannerId = bannerId;
        ConfigManager.getInstance().setChannel(channel);
        ConfigManager.getInstance().setLHAppKey(lhAppKey);
        ConfigManager.getInstance().setUmId(umId);

    }


    public static String getBannerId() {
        // An empty or unset ID only logs a warning; the value, possibly null, is still returned,
        // and the other getters follow the same rule.
        if (TextUtils.isEmpty(sBannerId)) {
            Logger.w("bannerId is empty!");
        }
        return sBannerId;
    }

    public static String getRewardVideoId() {
        if (TextUtils.isEmpty(sRewardVideoId)) {
            Logger.w("rewardVideoId is empty!");
        }
        return sRewardVideoId;
    }

    public static String getInterstitialId() {
        if (TextUtils.isEmpty(sInterstitialId)) {
            Logger.w("interstitialId is empty!");
        }
        return sInterstitialId;
    }

    public static String getSplashId() {
        if (TextUtils.isEmpty(sSplashId)) {
            Logger.w("splashId is empty!");
        }
        return sSplashId;
    }


    public static void setDebug(boolean debug){
        // Passed straight to ATSDK; nothing is stored here.
        ATSDK.setNetworkLogDebug(debug);
    }


    /**
     * 加载激励视频广告
     *
     * @param activity 上下文
     * @param listener 监听器
     */
    public void loadRewardAd(Activity activity, IRewardListener listener) {
        // The instance methods only delegate to the singletons, so calls through getInstance share
        // the same ad state as calling AD or BannerAd directly.
        AD.getInstance().loadRewardAd(activity, listener);
    }

    /**
     * 加载插屏广告
     *
     * @param activity 上下文
     * @param listener 监听器
     */
    public void loadInterAd(Activity activity, IInterListener listener) {
        AD.getInstance().loadInterAd(activity, listener);
    }

    /**
     * 播放插屏广告
     */
    public void showInterAd() {
        AD.getInstance().showInterAd();
    }

    /**
     * 展示激励广告
     * @param pos 传入各个功能点，用于后续的打点
     */
    public void showRewardAd(String pos) {
        AD.getInstance().showRewardAd(pos);
    }

    /**
     * 激励广告是否已准备好展示
     *
     * @return 是否已准备好展示
     */
    public boolean isRewardReady() {
        // Reflects the last SDK callback rather than a live check of the ad object; see AD for
        // when the flag changes.
        return AD.getInstance().isRewardReady();
    }

    /**
     * 插屏广告是否已准备好展示
     *
     * @return 是否已准备好展示
     */
    public boolean isInterReady() {
        return AD.getInstance().isInterReady();
    }

    /**
     * 加载横幅广告
     *
     * @param activity 上下文信息
     * @param listener 回调
     */
    public void loadBannerAd(Activity activity, IBannerListener listener) {
        BannerAd.getInstance().loadBanner(activity, listener);
    }

    /**
     * 展示横幅广告
     */
    public void showBannerAd() {
        BannerAd.getInstance().showBanner();
    }

    /**
     * 隐藏横幅广告
     */
    public void hideBannerAd() {
        BannerAd.getInstance().hideBanner();
    }

    /**
     * 广告是否准备好了被显示
     * @return 是否准备好被显示
     */
    public boolean isBannerAdReady() {
        return BannerAd.getInstance().isBannerReady();
    }

}
