/*
 * Checks the values ConfigManager derives at init; each test resets its singleton through
 * Device.freshConfig so that init runs again. The ids are compared with MD5 hex digests computed
 * here. The user id comes from the Android ID or, without one, from a random UUID kept in shared
 * preferences, and the signature comes from CERT's SHA1 fingerprint. The device id and IMEI come
 * from the telephony id only once READ_PHONE_STATE is granted. The last test shows that setAllID
 * writes into the config instance that already exists.
 */
package com.zenbevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContextWrapper;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.nio.charset.StandardCharsets;

/** The device and app facts, and the values from setAllID that reach ConfigManager. */
@RunWith(RobolectricTestRunner.class)
public class ConfigManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppInfoUtils.init(app);
    }

    /**
     * Lowercase hex of the MD5 of the UTF-8 text, the form in which the config values are
     * compared.
     */
    private static String md5(String text) throws Exception {
        return Device.hex("MD5", text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void appFacts() throws Exception {
        Device.install(app);
        ConfigManager config = Device.freshConfig(app);
        assertEquals(md5(Device.ANDROID_ID), config.getUserID());
        assertEquals(md5(Device.hex("SHA1", Device.CERT)), config.getSign());
        // 2.3.4 is the versionName that Device.install set; 1.0.6 is the SDK version that the
        // config reports.
        assertEquals("2.3.4", config.getVer());
        assertEquals("1.0.6", config.getSDKVer());
        assertEquals(app.getPackageName(), config.getPkgName());
        assertFalse(config.getUa().isEmpty());

        // A context naming a package that is not installed: init then falls back to version 1.0.0.
        config.init(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "no.such.game";
            }
        });
        assertEquals("1.0.0", config.getVer());
    }

    @Test
    public void withoutAndroidIdTheUserIdIsAKeptRandomUuid() throws Exception {
        // Device.install is not called here, so no Android ID is set. The user id is the MD5 of a
        // 36-character UUID stored under lh_uuid, and a second fresh config reads back the same
        // UUID and gives the same id.
        String uid = Device.freshConfig(app).getUserID();
        String kept = app.getSharedPreferences("lh_uuid", 0).getString("uuid", "");
        assertEquals(36, kept.length());
        assertEquals(md5(kept), uid);
        assertEquals(uid, Device.freshConfig(app).getUserID());
    }

    @Test
    public void deviceIdAndImeiFollowThePhonePermission() throws Exception {
        Device.install(app);
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("861234567890123");
        ConfigManager config = Device.freshConfig(app);
        // Without the phone permission, the device id is the plain Android ID and the IMEI is
        // empty, even though a telephony id is set.
        assertEquals(Device.ANDROID_ID, config.getDeviceID());
        assertEquals("", config.getImei());

        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        config = Device.freshConfig(app);
        assertEquals(md5("861234567890123"), config.getDeviceID());
        assertEquals(md5("861234567890123"), config.getImei());
    }

    @Test
    public void setAllIdFillsTheCallerValuesAndUnsetOnesLog() throws Exception {
        ConfigManager config = Device.freshConfig(app);
        // Before setAllID the channel, app key and umId are null, and the missing channel and
        // umKey are logged.
        assertNull(config.getChannel());
        assertNull(config.getAppKey());
        assertNull(config.getUmId());
        String logs = ShadowLog.getLogsForTag(LHGameSDK.TAG).toString();
        assertTrue(logs, logs.contains("please set channel !") && logs.contains("please set umKey !"));

        // There is no freshConfig after this call, so the same instance reports the new values.
        AdManager.setAllID("a", "k", "r", "i", "s", "b", "chn-9", "lh-9", "um-9");
        assertEquals("chn-9", config.getChannel());
        assertEquals("lh-9", config.getAppKey());
        assertEquals("um-9", config.getUmId());
    }
}
