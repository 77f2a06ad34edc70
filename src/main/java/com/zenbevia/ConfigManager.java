/*
 * Holds SDK settings and device identifiers in one instance per process. init must supply a
 * Context before any getter that uses mContext. Channel, app key and mUmId are set through plain
 * setters, and their getters log an error while still empty. Identifiers are computed on first
 * request and cached in fields. The user id is an MD5 of the Android ID, or of a random UUID kept
 * in shared preferences. The device id is an MD5 of the telephony device id when permission
 * allows, and otherwise the Android ID.
 */
package com.zenbevia;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebSettings;

import androidx.core.app.ActivityCompat;

import java.security.MessageDigest;
import java.util.UUID;

public class ConfigManager {

    /**
     * Shared-preferences file name and key that keep the fallback UUID across launches.
     */
    private static final String UUID_NAME = "lh_uuid";
    private static final String UUID_KEY = "uuid";

    private static ConfigManager sInstance;
    private Context mContext;
    private String mChannel;
    private String mAppKey;
    private String mSign;
    private String mUa;
    private String mUserId;
    private String mOaid;
    private String androidId;
    private String mDeviceId;
    private String mUmId;

    private ConfigManager() {

    }

    public static ConfigManager getInstance() {
        synchronized (ConfigManager.class) {
            if (sInstance == null) {
                sInstance = new ConfigManager();
            }
            return sInstance;
        }
    }

    public void init(Context context) {
        mContext = context;
    }

    public String getChannel() {
        if (TextUtils.isEmpty(mChannel)) {
            Log.e(LHGameSDK.TAG, "please set channel !");
        }
        return mChannel;
    }

    public void setUmId(String umId) {
        mUmId = umId;
    }

    public String getUmId() {
        if (TextUtils.isEmpty(mUmId)) {
            Log.e(LHGameSDK.TAG, "please set umKey !");
        }
        return mUmId;
    }

    public void setLHAppKey(String appKey) {
        mAppKey = appKey;
    }

    public void setChannel(String channel) {
        mChannel = channel;
    }

    public String getAppKey() {
        if (TextUtils.isEmpty(mAppKey)) {
            Log.e(LHGameSDK.TAG, "please set zenbeViaKey !");
        }
        return mAppKey;
    }

    /**
     * MD5 of the SHA1 signing info from AppInfoUtils. An empty result is computed again on the
     * next call.
     */
    public String getSign() {
        if (TextUtils.isEmpty(mSign)) {
            mSign = digest(AppInfoUtils.getSingInfo(mContext.getPackageName(), "SHA1"));
        }
        return mSign;
    }

    public String getUa() {
        // Below API 17 the user agent is never filled in, so null is returned.
        if (TextUtils.isEmpty(mUa) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            mUa = WebSettings.getDefaultUserAgent(mContext);
        }
        return mUa;
    }

    public void setOaid(String oaid) {
        mOaid = oaid;
    }

    public String getOaid() {
        if (TextUtils.isEmpty(mOaid)) {
            // Turns null into the empty string. MSAManager supplies the real value later through
            // setOaid.
            mOaid = "";
        }
        return mOaid;
    }

    public String getUserID() {
        // Uses the Android ID first and falls back to the stored random UUID only when it is
        // empty. Whichever id is chosen is hashed before caching.
        if (TextUtils.isEmpty(mUserId)) {
            String id = getAndroidID();
            if (TextUtils.isEmpty(id)) {
                id = getUUID();
            }
            mUserId = digest(id);
            return mUserId;
        } else {
            return mUserId;
        }
    }

    private String getUUID() {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(UUID_NAME, Context.MODE_PRIVATE);
        String id = sharedPreferences.getString(UUID_KEY, "");
        // An empty stored value means no UUID exists yet. A new one is generated and saved
        // asynchronously with apply.
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            // Below API 9 the id is not saved, so every call produces a new one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                sharedPreferences.edit().putString(UUID_KEY, id).apply();
            }
        }
        return id;
    }

    public String getPkgName() {
        return mContext.getPackageName();
    }


    /**
     * Returns 1.0.0 if the package lookup throws.
     */
    public String getVer() {
        try {
            final PackageManager manager = mContext.getPackageManager();
            PackageInfo info = manager.getPackageInfo(mContext.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "1.0.0";
    }

    public String getSDKVer() {
        return "1.0.6";
    }

    /**
     * Only a non-empty result is served from the cache. A missing TelephonyManager returns the
     * current uncached value, and the lookup is tried again on the next call.
     */
    public String getDeviceID() {
        if (TextUtils.isEmpty(mDeviceId)) {
            try {
                TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm == null) {
                    return mDeviceId;
                }
                // Without READ_PHONE_STATE, the Android ID is used instead of the telephony id.
                if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    mDeviceId = getAndroidID();
                    return mDeviceId;
                }
                if (TextUtils.isEmpty(tm.getDeviceId())) {
                    mDeviceId = getAndroidID();
                    return mDeviceId;
                } else {
                    //将取到的imei号做md5加密
                    mDeviceId = digest(tm.getDeviceId());
                    return mDeviceId;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception returns the empty string and caches nothing.
                return "";
            }
        } else {
            return mDeviceId;
        }
    }

    public String getAndroidID() {
        if (TextUtils.isEmpty(androidId)) {
            androidId = Settings.System.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
            // A null lookup is stored as the empty string, so this never returns null. An empty
            // value is looked up again on the next call.
            if (TextUtils.isEmpty(androidId)) {
                androidId = "";
            }
        }
        return androidId;
    }

    /**
     * Runs the same checks as getDeviceID but caches nothing. Every failure gives the empty string
     * rather than the Android ID.
     */
    public String getImei() {
        try {
            TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null) {
                return "";
            }
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return "";
            }
            if (TextUtils.isEmpty(tm.getDeviceId())) {
                return "";
            } else {
                //将取到的imei号做md5加密
                return digest(tm.getDeviceId());
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Hashes the string's default-charset bytes with MD5 and writes each byte as two lowercase hex
     * digits, giving 32 characters in all.
     */
    private static String digest(String string) {
        try {
            // Create MD5 Hash
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] messageDigest = digest.digest(string.getBytes());
            StringBuilder sb = new StringBuilder();
            for (byte b : messageDigest) {
                String hex = Integer.toHexString(b & 0xFF);
                // Pads single hex digits, so the byte 0x0A becomes "0a" rather than "a".
                if (hex.length() < 2) {
                    sb.append(0);
                }
                sb.append(hex);
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            // Failures return the empty string. A null input also ends here, because getBytes
            // throws on it.
            return "";
        }
    }
}
