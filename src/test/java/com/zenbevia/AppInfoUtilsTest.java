/*
 * Checks AppInfoUtils against what Device installs and what Robolectric's system services report.
 * The first test compares the signing fingerprint with a SHA1 computed directly over Device.CERT.
 * It expects null for MD5 and for a package that is not installed. The second test changes the
 * process importance and the active network through shadows and expects both checks to turn false.
 */
package com.zenbevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.net.ConnectivityManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The signing fingerprint, and the app's state as the system reports it. */
@RunWith(RobolectricTestRunner.class)
public class AppInfoUtilsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Device.install registers this package with CERT as its only signature and version 2.3.4.
        Device.install(app);
        AppInfoUtils.init(app);
    }

    @Test
    public void sha1OfTheFirstSignatureOnly() throws Exception {
        String sha1 = Device.hex("SHA1", Device.CERT);
        assertTrue(sha1.startsWith("06"));
        assertEquals(sha1, AppInfoUtils.getSingInfo(app.getPackageName(), "SHA1"));
        assertEquals(sha1, AppInfoUtils.getSignatureString(AppInfoUtils.getSignatures(app.getPackageName())[0], "SHA1"));
        assertNull(AppInfoUtils.getSingInfo(app.getPackageName(), "MD5"));
        assertNull(AppInfoUtils.getSingInfo("no.such.game", "SHA1"));
        assertNull(AppInfoUtils.getSignatures("no.such.game"));
    }

    @Test
    public void foregroundAndNetworkAsTheSystemReports() {
        assertTrue(AppInfoUtils.isAppOnForeground());
        assertTrue(AppInfoUtils.isNetworkAvailable());

        // A process list holding only this package at cached importance makes the app count as not
        // in the foreground; a null active network makes it count as offline.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(List.of(process));
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertFalse(AppInfoUtils.isAppOnForeground());
        assertFalse(AppInfoUtils.isNetworkAvailable());
    }
}
