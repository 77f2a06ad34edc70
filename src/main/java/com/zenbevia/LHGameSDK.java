/*
 * Entry point that starts each SDK part once per process and holds the debug flag that Logger
 * reads.
 */
package com.zenbevia;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

public class LHGameSDK {

    public static final String TAG = "LHGameSDK";
    private static boolean sDebug;
    private static boolean sIsInit;

    public static void init(Context context) {
        // The flag is set only after every step has run, so repeated init calls do nothing.
        if (!sIsInit) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                String processName = Application.getProcessName();
                // From API 28, WebViews in a secondary process need their own data directory
                // suffix. The main process keeps the default.
                if (!context.getPackageName().equals(processName)) {//判断不等于默认进程名称
                    WebView.setDataDirectorySuffix(processName);
                }
            }
            // ConfigManager gets its context before any report threads start, because they read
            // from it.
            ConfigManager.getInstance().init(context);
            AdManager.init(context);
            AppInfoUtils.init(context);
            DataRangers.startDataReport();
            DataRangers.startGameDateReport();
            UmengManager.init(context);
            MSAManager.init(context);
            sIsInit = true;
            Logger.d("LHGameSDK init success");
        }
    }

    /**
     * Also passes the flag to AdManager. It works whether called before or after init.
     */
    public static void setDebug(boolean debug) {
        sDebug = debug;
        AdManager.setDebug(debug);
    }

    public static boolean isDebug() {
        return sDebug;
    }


}
