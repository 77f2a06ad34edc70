/*
 * Sends reports through Event and DataRangers and reads them back from the stats server log with
 * Stats.await, matching each on a tag unique to its test. setUp gives a fresh config and ids, so
 * the appInfo block carries the chn-rep channel and the lh-rep key. The last test calls
 * DataRangers.doPost directly and checks which replies count as success. A 200 with a body does;
 * an unknown path, a non-JSON body, an empty 200 and a closed port do not.
 */
package com.zenbevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;

/** The game's own reports, and the posting that every report rests on. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    private static final String HOST = "https://stats.sdk-host.example";

    @Before
    public void setUp() throws Exception {
        Stats.start();
        Application app = RuntimeEnvironment.getApplication();
        Device.install(app);
        Device.freshConfig(app);
        AppInfoUtils.init(app);
        AdManager.setAllID("app1", "key1", "r", "i", "s", "b", "chn-rep", "lh-rep", "um1");
    }

    @Test
    public void eventAndBehaviourReachTheServer() throws Exception {
        Event.onEvent("ev-j7", "level_up", "5", "120");
        JSONObject event = Stats.await("/openapi/send/event/tracking", "ev-j7");
        assertEquals("{\"eventId\":\"ev-j7\",\"eventName\":\"level_up\",\"eventValue\":\"5\",\"totalTime\":\"120\"}", event.getJSONObject("data").toString());
        assertEquals("chn-rep", event.getJSONObject("appInfo").getString("chn"));
        assertEquals("lh-rep", event.getJSONObject("appInfo").getString("key"));

        Event.uploadUserBehavior("tap:start-j8");
        JSONObject behaviour = Stats.await("/openapi/send/behavior", "tap:start-j8");
        assertEquals("tap:start-j8", behaviour.getString("behaviorInfo"));
        assertEquals(ConfigManager.getInstance().getUserID(), behaviour.getJSONObject("appInfo").getString("uid"));
    }

    @Test
    public void adReportCarriesTheErrorCode() throws Exception {
        // The error code 7 goes in as an int and comes back as one; the ninth argument, 3.5, comes
        // back as adsourcePrice.
        DataRangers.advertDataReport("108", "shop", AD.TYPE_REWARD, "1", "code-j12", 7, "src", "2", "3.5", "0.0035");
        JSONObject report = Stats.await("/openapi/send/adv", "code-j12");
        assertEquals(7, report.getInt("errorCode"));
        assertEquals("3.5", report.getJSONObject("adInfo").getString("adsourcePrice"));
    }

    /**
     * heard[0] is read as soon as doPost returns, so these checks rely on doPost calling back
     * before it returns; if it did not, the result would still be null.
     */
    private static String post(String body, String url) {
        String[] heard = new String[1];
        DataRangers.doPost(body, url, new DataRangers.NetCallBack() {
            @Override
            public void success(String data) {
                heard[0] = "success " + data;
            }

            @Override
            public void failure(String error) {
                heard[0] = "failure " + error;
            }
        });
        return heard[0];
    }

    @Test
    public void postSucceedsOnlyOnAFilled200() throws Exception {
        assertEquals("success {\"code\":0,\"msg\":\"ok\"}", post("{\"behaviorInfo\":\"post-j12\"}", HOST + "/openapi/send/behavior"));
        assertTrue(post("{}", HOST + "/openapi/no/such").startsWith("failure "));
        assertTrue(post("not json", HOST + "/openapi/send/behavior").startsWith("failure "));

        // A local server on a free port (port 0) that answers 200 with no body; doPost reports
        // this as a failure with an empty message.
        HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        empty.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        empty.start();
        int port = empty.getAddress().getPort();
        try {
            assertEquals("failure ", post("{}", "http://localhost:" + port + "/"));
        } finally {
            empty.stop(0);
        }
        // Once that server is stopped, nothing answers on its port, and this also comes back as a
        // failure.
        assertTrue(post("{}", "http://localhost:" + port + "/").startsWith("failure "));
    }
}
