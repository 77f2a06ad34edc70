package com.zenbevia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.provider.Settings;

import java.lang.reflect.Field;
import java.security.MessageDigest;

/** What a game's phone holds: the game installed with a version and a signature, and an Android ID. */
final class Device {

    static final String ANDROID_ID = "9774d56d682e549c";
    /** Its SHA1 starts with 0x06, so the fingerprint shows the zero padding. */
    static final byte[] CERT = {0x30, (byte) 0x82, 0x01, 0x0a, 0x02, 0x01, 22};

    static void install(Application app) {
        PackageInfo info = new PackageInfo();
        info.packageName = app.getPackageName();
        info.versionName = "2.3.4";
        info.signatures = new Signature[]{new Signature(CERT)};
        shadowOf(app.getPackageManager()).installPackage(info);
        // A phone answers Settings.System's android_id from Settings.Secure; Robolectric keeps them apart.
        Settings.System.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, ANDROID_ID);
    }

    /** A new process: ConfigManager starts again without its cached values. */
    static ConfigManager freshConfig(Application app) throws Exception {
        Field instance = ConfigManager.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        ConfigManager.getInstance().init(app);
        return ConfigManager.getInstance();
    }

    static String hex(String algorithm, byte[] data) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance(algorithm).digest(data)) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
