/*
 * Checks LHGameSDK.setDebug and PropertiesConfig by reading the log that Robolectric captures.
 * With debug on, both Logger.d output and the ad SDK's own load log appear. With debug off, both
 * disappear while warnings and errors still appear. PropertiesConfig reads the bundled config
 * values and logs any key it cannot find.
 */
package com.zenbevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.anythink.core.api.ATSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The debug switch, and the game's bundled settings. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * True when any captured message under the tag contains the text.
     */
    private static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.contains(text));
    }

    @Test
    public void debugSwitchesDebugLogsAndTheAdNetworkLog() {
        ATSDK.init(RuntimeEnvironment.getApplication(), "app1", "key1");
        LHGameSDK.setDebug(true);
        assertTrue(LHGameSDK.isDebug());
        Logger.d("d-on");
        // A null Activity is enough here, since only the ad SDK's load log line is checked.
        AdManager.getInstance().loadInterAd(null, new Heard());
        assertTrue(logged(LHGameSDK.TAG, "d-on"));
        assertTrue(logged("anythink", "interstitial load"));

        // Clears the captured log so that the second half sees only lines written after debug is
        // turned off.
        ShadowLog.clear();
        LHGameSDK.setDebug(false);
        assertFalse(LHGameSDK.isDebug());
        Logger.d("d-off");
        Logger.w("w-off");
        Logger.e("e-off");
        AdManager.getInstance().loadInterAd(null, new Heard());
        assertFalse(logged(LHGameSDK.TAG, "d-off"));
        assertTrue(logged(LHGameSDK.TAG, "w-off") && logged(LHGameSDK.TAG, "e-off"));
        assertFalse(logged("anythink", "interstitial load"));
    }

    @Test
    public void bundledConfigValuesAndAMissingKey() {
        // example is the channel in the test's bundled config; a missing key gives null plus a log
        // line.
        assertEquals("example", PropertiesConfig.get("channel"));
        assertNull(PropertiesConfig.get("noSuchKey"));
        assertTrue(logged(LHGameSDK.TAG, "unable to get config noSuchKey"));
    }
}
