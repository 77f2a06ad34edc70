/*
 * Logs under the SDK tag. Debug messages appear only when LHGameSDK debug is on, while warnings
 * and errors are always logged.
 */
package com.zenbevia;

import android.util.Log;

public class Logger {

    private static final String TAG = LHGameSDK.TAG;

    public static void d(String msg) {
        if (LHGameSDK.isDebug()) {
            Log.d(TAG, msg);
        }
    }
    public static void w(String msg) {
        Log.w(TAG, msg);
    }
    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
