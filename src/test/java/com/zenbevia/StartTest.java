/*
 * Runs LHGameSDK.init twice in one test and checks that the parts it sets up are started once.
 * These are the AppInfoUtils context, ConfigManager, Umeng's key and channel from setAllID, and
 * the ad SDK, whose reward load then succeeds. The test then reads the start report and the first
 * heartbeat from the stats server, and waits for the OAID, which arrives on another thread. Later
 * heartbeats are timed from the moment init began, with the network cut for a while to show that a
 * beat is skipped while offline. The waits make this test last about 40 s.
 */
package com.zenbevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.anythink.core.api.ATSDK;
import com.umeng.commonsdk.UMConfigure;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The only test that starts the SDK, since init runs once per process. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void initStartsEverythingOnce() throws Exception {
        Stats.start();
        Application app = RuntimeEnvironment.getApplication();
        Device.install(app);
        // The ad SDK is first started with an empty id and key, so the later successful load can
        // only come from LHGameSDK.init starting it with app1 and key1.
        ATSDK.init(app, "", "");
        AdManager.setAllID("app1", "key1", "reward1", "inter1", "splash1", "banner1", "chn-start", "lh-start", "um-start");
        // Taken before init, so the sleeps below are measured from the earliest moment the
        // heartbeat timer could start.
        long started = System.currentTimeMillis();
        LHGameSDK.init(app);
        // The second call must add nothing; at the end exactly one start report is counted.
        LHGameSDK.init(app);

        assertSame(app, AppInfoUtils.sContext);
        assertEquals(app.getPackageName(), ConfigManager.getInstance().getPkgName());
        assertEquals("um-start", UMConfigure.sAppkey);
        assertEquals("chn-start", UMConfigure.sChannel);

        // The ad SDK was started with the app id and key: a load now succeeds.
        Heard heard = new Heard();
        AdManager.getInstance().loadRewardAd(null, heard);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[loaded]", heard.calls.toString());

        JSONObject start = Stats.await("/openapi/send/start", "\"key\":\"lh-start\"");
        assertNotNull(start);
        // The start report must hold every one of these fields, even where a value is empty.
        for (String field : new String[]{"pkg", "chn", "key", "ver", "uid", "dev", "os", "deviceId", "imei", "androidId", "sig", "ua", "oaid", "sdkVer"}) {
            assertTrue(field, start.has(field));
        }
        assertEquals("chn-start", start.getString("chn"));
        assertEquals("2.3.4", start.getString("ver"));
        assertEquals("1.0.6", start.getString("sdkVer"));
        JSONObject heart = Stats.await("/openapi/send/data", "\"key\":\"lh-start\"");
        // The first heartbeat is flagged isFirstSend and carries the same uid as the start report.
        assertTrue(heart.getBoolean("isFirstSend"));
        assertEquals(start.getString("uid"), heart.getJSONObject("appInfo").getString("uid"));

        // The OAID of the MSA stand-in arrives on its own thread.
        for (int i = 0; i < 50 && ConfigManager.getInstance().getOaid().isEmpty(); i++) {
            Thread.sleep(100);
        }
        String oaid = ConfigManager.getInstance().getOaid();
        assertFalse(oaid.isEmpty());
        // An event sent once the OAID is set carries it in its appInfo.
        Event.onEvent("start-oaid", "oaid", "", "0");
        assertEquals(oaid, Stats.await("/openapi/send/event/tracking", "start-oaid").getJSONObject("appInfo").getString("oaid"));

        // The next beats come every 20 s, and only with a network.
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        // With no network until 21 s after init, the beat due at 20 s must be skipped, so the
        // first heartbeat is still the only data report.
        Thread.sleep(started + 21000 - System.currentTimeMillis());
        assertEquals(1, count("/openapi/send/data {\"appInfo\":{\"pkg\""));
        shadowOf(cm).setActiveNetworkInfo(network);
        // With the network back, a beat must be sent by 40 s, this time with isFirstSend false.
        Thread.sleep(started + 40000 - System.currentTimeMillis());
        assertNotNull(Stats.await("/openapi/send/data", "\"isFirstSend\":false"));
        assertEquals(1, count("/openapi/send/start {"));
    }

    private static long count(String prefix) throws Exception {
        return Stats.lines().stream().filter(line -> line.startsWith(prefix) && line.contains("lh-start")).count();
    }
}
