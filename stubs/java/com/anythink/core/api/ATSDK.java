// Stand-in for the AnyThink ad SDK (not served here): a plain ad network that lets the project's code run.
package com.anythink.core.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

public class ATSDK {

    private static String sAppId;
    private static String sAppKey;
    private static boolean sNetworkLogDebug;
    private static final Handler sMain = new Handler(Looper.getMainLooper());

    public static void init(Context context, String appId, String appKey) {
        sAppId = appId;
        sAppKey = appKey;
        log("init appId=" + appId);
    }

    public static void setNetworkLogDebug(boolean debug) {
        sNetworkLogDebug = debug;
    }

    /** Null when an ad of this placement can load, else the error that says what is missing. */
    static AdError check(String placementId) {
        if (TextUtils.isEmpty(sAppId) || TextUtils.isEmpty(sAppKey)) {
            return new AdError("2001", "SDK not initialised", "ATSDK.init was not given an app id and key");
        }
        if (TextUtils.isEmpty(placementId)) {
            return new AdError("3001", "placement id is empty", "the ad was created without a placement id");
        }
        return null;
    }

    /** Answers a load on the main looper: loaded.run() when the placement can load, else failed. */
    public static void load(String kind, String placementId, Runnable loaded, java.util.function.Consumer<AdError> failed) {
        AdError error = check(placementId);
        log(kind + " load " + placementId + (error == null ? " loaded" : " failed: " + error.getFullErrorInfo()));
        sMain.post(error == null ? loaded : () -> failed.accept(error));
    }

    public static void post(Runnable runnable) {
        sMain.post(runnable);
    }

    public static void log(String msg) {
        if (sNetworkLogDebug) {
            Log.d("anythink", msg);
        }
    }
}
