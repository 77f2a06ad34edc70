/*
 * Static helpers that read the app's signing certificate fingerprint, foreground state and network
 * availability through the context saved by init. Every helper dereferences sContext, so init must
 * run first or the calls throw a NullPointerException. The signature path runs from getSingInfo
 * through getSignatures to getSignatureString, which hashes the certificate bytes and hex-encodes
 * the digest.
 */
package com.zenbevia;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public class AppInfoUtils {

    public static Context sContext;
    public static final String SHA1 = "SHA1";

    /**
     * 保存上下文信息，其他方法依赖 sContext
     *
     * @param context 上下文信息
     */
    public static void init(Context context){
        sContext = context;
    }


    /**
     * Returns the SHA1 fingerprint of the first signature only; any other type, an unknown package
     * or an empty array gives null.
     */
    public static String getSingInfo(String packageName, String type) {
        Signature[] signs = getSignatures(packageName);
        if (signs != null) {
            for (Signature sig : signs) {
                if (SHA1.equals(type)) {
                    return getSignatureString(sig, SHA1);
                }
            }
        }
        return null;
    }


    public static Signature[] getSignatures(String packageName) {

        Signature[] sigs = null;
        try {
            PackageInfo pis = sContext.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            sigs = pis.signatures;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return sigs;
    }


    public static String getSignatureString(Signature sig, String type) {
        byte[] sigBytes = sig.toByteArray();
        // Returned unchanged when the algorithm is not available, so callers should treat it as a
        // failure marker.
        String fingerprint = "error!";
        try {
            MessageDigest digest = MessageDigest.getInstance(type);
            if (digest != null) {
                byte[] digestBytes = digest.digest(sigBytes);
                StringBuilder sb = new StringBuilder();
                for (byte digestByte : digestBytes) {
                    // Setting bit 8 forces three hex digits, and dropping the first keeps a
                    // zero-padded lowercase pair: byte 0x0A becomes 0x10A, then "10a", then "0a",
                    // so a 20-byte SHA1 digest gives 40 characters.
                    sb.append(Integer.toHexString((digestByte & 0xFF) | 0x100).substring(1, 3));
                }

                fingerprint = sb.toString();
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return fingerprint;
    }


    public static boolean isAppOnForeground() {
        ActivityManager activityManager = (ActivityManager) sContext.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = sContext.getApplicationContext().getPackageName();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
            List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
            // A null process list counts as background.
            if (appProcesses == null)
                return false;
            // Only a process whose name equals the package name and whose importance is foreground
            // counts; other processes of the app are ignored.
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                // The name of the process that this object is associated with.
                if (appProcess.processName.equals(packageName)
                        && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Check if there is any network connectivity
     */
    public static boolean isNetworkAvailable() {
        NetworkInfo info = getNetworkInfo();
        // No active network gives null info, which counts as unavailable.
        return (info != null && info.isAvailable());
    }

    private static NetworkInfo getNetworkInfo() {
        final ConnectivityManager cm =(ConnectivityManager)sContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo();
    }
}
