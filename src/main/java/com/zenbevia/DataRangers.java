/*
 * Sends SDK reports as JSON POSTs, each on its own background thread. Every payload starts from
 * getDefaultData, which gathers package, channel, key, version and device identifiers from
 * ConfigManager, so ConfigManager must be initialised first. startDataReport sends one start
 * report. startGameDateReport sends a heartbeat every 20 seconds while the app is in the
 * foreground and online. The ad, event and behavior methods add their own fields. All sends go
 * through doPost. The per-endpoint callbacks only log the result, except that a successful
 * heartbeat also clears isFirstSend.
 */
package com.zenbevia;

import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class DataRangers {

    private static final String URL_START = "https://stats.sdk-host.example/openapi/send/start";
    private static final String URL_HEART = "https://stats.sdk-host.example/openapi/send/data";
    private static final String URL_AD = "https://stats.sdk-host.example/openapi/send/adv";
    private static final String URL_TRACKING = "https://stats.sdk-host.example/openapi/send/event/tracking";
    private static final String URL_BEHAVIOR = "https://stats.sdk-host.example/openapi/send/behavior";
    private static final String URL_GET_CONFIG = "https://stats.sdk-host.example/openapi/sdk/param";

    /**
     * Stays true until the first heartbeat succeeds, and is sent with every heartbeat.
     */
    private static boolean isFirstSend = true;

    /**
     * Android's JSONObject.put removes the key when the value is null, so an unset channel or key
     * is simply left out. Any exception is printed, and the partly filled object is returned.
     */
    private static JSONObject getDefaultData() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("pkg", ConfigManager.getInstance().getPkgName());
            jsonObject.put("chn", ConfigManager.getInstance().getChannel());
            jsonObject.put("key", ConfigManager.getInstance().getAppKey());
            jsonObject.put("ver", ConfigManager.getInstance().getVer());
            jsonObject.put("uid", ConfigManager.getInstance().getUserID());
            jsonObject.put("dev", Build.MODEL);
            jsonObject.put("os", "Android OS " + Build.VERSION.RELEASE + " /API-" + Build.VERSION.SDK);
            jsonObject.put("deviceId", ConfigManager.getInstance().getDeviceID());
            jsonObject.put("imei", ConfigManager.getInstance().getImei());
            jsonObject.put("androidId", ConfigManager.getInstance().getAndroidID());
            jsonObject.put("sig", ConfigManager.getInstance().getSign());
            jsonObject.put("ua", ConfigManager.getInstance().getUa());
            jsonObject.put("oaid", ConfigManager.getInstance().getOaid());
            jsonObject.put("sdkVer", ConfigManager.getInstance().getSDKVer());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public static void startDataReport() {
        new Thread(() -> {
            JSONObject jsonObject = getDefaultData();
            // Posts on a new thread because doPost blocks on the network.
            doPost(jsonObject.toString(), URL_START, startCallBack);
        }).start();
    }

    private static NetCallBack heartCallBack = new NetCallBack() {
        @Override
        public void success(String data) {
            // Once one heartbeat succeeds, later heartbeats report isFirstSend as false. Failures
            // leave it true.
            isFirstSend = false;
            Logger.d("heart report success !");
        }

        @Override
        public void failure(String error) {
            Logger.e("heart report fail !" + error);
        }
    };

    private static NetCallBack startCallBack = new NetCallBack() {
        @Override
        public void success(String data) {
            Logger.d("start report success !");
        }

        @Override
        public void failure(String error) {
            Logger.e("start report fail !" + error);
        }
    };

    /**
     * Each tick starts a new thread so that the blocking POST does not hold up the Timer's single
     * thread.
     */
    private static TimerTask sTimeTask = new TimerTask() {
        @Override
        public void run() {
            new Thread(() -> {
                try {
                    // Nothing is sent on ticks where the app is in the background or has no
                    // network.
                    if (AppInfoUtils.isAppOnForeground() && AppInfoUtils.isNetworkAvailable()) {
                        JSONObject jsonObject = new JSONObject();
                        JSONObject appInfo = getDefaultData();
                        jsonObject.put("appInfo", appInfo);
                        jsonObject.put("isFirstSend", isFirstSend);
                        Logger.d(appInfo.toString());
                        doPost(jsonObject.toString(), URL_HEART, heartCallBack);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }).start();
        }
    };


    public static void startGameDateReport() {
        // Call this once per process. It schedules the same static TimerTask each time, and Timer
        // throws IllegalStateException for a task that was already scheduled. A delay of 0 sends
        // the first heartbeat at once, then one every 20000 ms.
        Timer timer = new Timer();
        timer.schedule(sTimeTask, 0, 20 * 1000);
    }

    /**
     * Shorthand for a report without an error: errorCode is sent as 0.
     */
    public static void advertDataReport(String plf, String loc, String type, String opt, String codeId, String adsourceId, String adsourceIndex, String adsourcePrice, String publisherRevenue) {
        advertDataReport(plf, loc, type, opt, codeId, 0, adsourceId, adsourceIndex, adsourcePrice, publisherRevenue);
    }

    /**
     * Ad fields sit at the top level beside the default data, and source and revenue figures go in
     * a nested adInfo object. Every field is a string except errorCode.
     */
    public static void advertDataReport(String plf, String loc, String type, String opt, String codeId, int errorCode, String adsourceId, String adsourceIndex, String adsourcePrice, String publisherRevenue) {
        new Thread(() -> {
            try {
                JSONObject jsonObject = getDefaultData();
                jsonObject.put("plf", plf);
                jsonObject.put("loc", loc);
                jsonObject.put("type", type);
                jsonObject.put("opt", opt);
                jsonObject.put("codeId", codeId);
                jsonObject.put("errorCode", errorCode);
                JSONObject adInfo = new JSONObject();
                adInfo.put("adsourceId", adsourceId);
                adInfo.put("adsourceIndex", adsourceIndex);
                adInfo.put("adsourcePrice", adsourcePrice);
                adInfo.put("publisherRevenue", publisherRevenue);
                jsonObject.put("adInfo", adInfo);
                Logger.d(jsonObject.toString());
                doPost(jsonObject.toString(), URL_AD, adCallBack);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }).start();
    }


    private static NetCallBack adCallBack = new NetCallBack() {
        @Override
        public void success(String data) {
            Logger.d("ad report success !");
        }

        @Override
        public void failure(String error) {
            Logger.e("ad report fail !" + error);
        }
    };

    public static void eventTracking(final String eventId, final String eventName, final String eventValue, final String totalTime) {
        new Thread(() -> {
            try {
                // Unlike ad reports, the default data is nested under appInfo and the event fields
                // under data.
                JSONObject jsonObject = new JSONObject();
                JSONObject appInfo = getDefaultData();
                jsonObject.put("appInfo", appInfo);
                JSONObject data = new JSONObject();
                data.put("eventId", eventId);
                data.put("eventName", eventName);
                data.put("eventValue", eventValue);
                data.put("totalTime", totalTime);
                jsonObject.put("data", data);
                Logger.d(jsonObject.toString());
                doPost(jsonObject.toString(), URL_TRACKING, trackingCallBack);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }).start();
    }


    private static NetCallBack trackingCallBack = new NetCallBack() {
        @Override
        public void success(String data) {
            Logger.d("event report success !");
        }

        @Override
        public void failure(String error) {
            Logger.e("event report fail !" + error);
        }
    };


    public static void uploadUserBehavior(String uid) {
        new Thread(() -> {
            try {
                JSONObject jsonObject = new JSONObject();
                JSONObject appInfo = getDefaultData();
                jsonObject.put("appInfo", appInfo);
                // The uid argument is sent as behaviorInfo. The device user id still travels
                // inside appInfo.
                jsonObject.put("behaviorInfo", uid);
                Logger.d(jsonObject.toString());
                doPost(jsonObject.toString(), URL_BEHAVIOR, behaviorCallBack);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }).start();
    }

    private static NetCallBack behaviorCallBack = new NetCallBack() {
        @Override
        public void success(String data) {
            Logger.d("behavior report success !");
        }

        @Override
        public void failure(String error) {
            Logger.e("behavior report fail !" + error);
        }
    };

    public interface NetCallBack {

        void success(String data);

        void failure(String error);
    }

    /**
     * Http post
     */
    public static void doPost(String body, String url, NetCallBack netCallBack) {
        // This call blocks, so use it off the main thread. Connect and read timeouts are 5 s each.
        try {
            URL httpUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) httpUrl
                    .openConnection();
            //设置输入和输出流
            conn.setDoInput(true);
            conn.setDoOutput(true);
            //请求方式
            conn.setRequestMethod("POST");
            //Post 不能缓存
            conn.setUseCaches(false);
            conn.setReadTimeout(5 * 1000);
            // 设置连接超时时间
            conn.setConnectTimeout(5 * 1000);
            // Declares the body as UTF-8 JSON, matching the writer's encoding below.
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            conn.setRequestProperty("Charset", "utf-8");
            //连接
            conn.connect();
            // The body is written, and the reply read, only on API 19 and later. Below that the
            // request goes out empty, and a 200 reply triggers no callback.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(conn.getOutputStream(), StandardCharsets.UTF_8));
                writer.write(body);
                writer.close();
            }
            //获取输入流
            InputStream in = conn.getInputStream();
            // HttpURLConnection's getInputStream throws for error statuses, so those reach the
            // catch block. This branch handles other non-200 codes.
            int code = conn.getResponseCode();
            if (code == 200) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    InputStreamReader inr = new InputStreamReader(in, StandardCharsets.UTF_8);
                    BufferedReader bufr = new BufferedReader(inr);
                    StringBuilder builder = new StringBuilder();
                    String str;
                    // Lines are joined without separators, so a multi-line reply loses its
                    // newlines.
                    while ((str = bufr.readLine()) != null) {
                        builder.append(str);
                    }
                    String result = builder.toString();
                    // An empty 200 body counts as a failure, and the empty string is passed as the
                    // message.
                    if (netCallBack != null && !TextUtils.isEmpty(result)) {
                        netCallBack.success(result);
                    } else if (netCallBack != null) {
                        netCallBack.failure(result);
                    }
                }
            } else {
                if (netCallBack != null) {
                    netCallBack.failure("code = " + code);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (netCallBack != null) {
                // getMessage can be null, so failure may receive null.
                netCallBack.failure(e.getMessage());
            }
        }
    }


}
