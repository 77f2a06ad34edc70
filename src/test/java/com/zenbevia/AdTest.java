/*
 * Drives AdManager under Robolectric the way a game would. One Heard listener records the
 * callbacks in order, and the stats server started by Stats captures the ad reports. setUp sets
 * the device, config and ids again before every test. Each test then loads, idles the main looper
 * so posted callbacks run, shows, idles again and compares the recorded sequence. The stats log is
 * kept for the whole run, so each report is found by a codeId unique to its ad kind.
 */
package com.zenbevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The ids, then the rewarded video, interstitial and banner, as a game calls AdManager. */
@RunWith(RobolectricTestRunner.class)
public class AdTest {

    private final AdManager ads = AdManager.getInstance();
    private final Heard heard = new Heard();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        Stats.start();
        Application app = RuntimeEnvironment.getApplication();
        Device.install(app);
        Device.freshConfig(app);
        AppInfoUtils.init(app);
        // The reward, interstitial and banner ids carry distinct tags so their reports can be told
        // apart in the shared stats log by codeId; lh-ad is expected back as each report's key.
        AdManager.setAllID("app1", "key1", "rw-j4", "in-j5", "sp1", "bn-j6", "chn-ad", "lh-ad", "um1");
        AdManager.init(app);
        // setup() takes the Activity through create, start and resume, so it has a content view
        // that the banner can be added to.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Runs every message already queued on the main looper; the load and show callbacks arrive
     * only after this, so asserting before it would see an empty list.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rewardedVideoPlaysReportsAndReloads() throws Exception {
        ads.loadRewardAd(activity, heard);
        idle();
        assertTrue(ads.isRewardReady());
        // The expected sequence ends in a second loaded: once the video closes, a new load starts
        // without the test asking for one.
        ads.showRewardAd("level-3");
        idle();
        assertEquals("[loaded, play start, play end, reward, closed, loaded]", heard.calls.toString());
        // Waits up to 15 s for the ad report naming this codeId; the level-3 passed to
        // showRewardAd comes back as loc.
        JSONObject report = Stats.await("/openapi/send/adv", "\"codeId\":\"rw-j4\"");
        assertEquals("166", report.getString("plf"));
        assertEquals("level-3", report.getString("loc"));
        assertEquals("1", report.getString("type"));
        assertEquals("lh-ad", report.getString("key"));
        assertEquals("standin-rw-j4", report.getJSONObject("adInfo").getString("adsourceId"));
    }

    @Test
    public void rewardShownBeforeReadyShowsNothingAndLoads() {
        ads.loadRewardAd(activity, heard);
        // The show runs before idle has delivered the load callback, so nothing is ready: no play
        // callbacks are heard, and the extra loaded shows that the failed show started another
        // load.
        ads.showRewardAd("early");
        idle();
        assertEquals("[loaded, loaded]", heard.calls.toString());
    }

    @Test
    public void interstitialPlaysReportsAndReloads() throws Exception {
        ads.loadInterAd(activity, heard);
        idle();
        assertTrue(ads.isInterReady());
        ads.showInterAd();
        idle();
        assertEquals("[loaded, show, video start, video end, close, loaded]", heard.calls.toString());
        JSONObject report = Stats.await("/openapi/send/adv", "\"codeId\":\"in-j5\"");
        assertEquals("4", report.getString("type"));
        // showInterAd takes no placement, so the interstitial report carries an empty loc.
        assertEquals("", report.getString("loc"));
        assertEquals("166", report.getString("plf"));
    }

    @Test
    public void emptyIdsLogAndFailTheLoad() {
        // Empty reward, interstitial and banner ids replace the ones from setUp. The three loads
        // give only two failure callbacks, so these checks compare the two messages, not which ad
        // kind sent each one.
        AdManager.setAllID("app1", "key1", "", "", "sp1", "", "chn-ad", "lh-ad", "um1");
        ads.loadRewardAd(activity, heard);
        ads.loadInterAd(activity, heard);
        ads.loadBannerAd(activity, heard);
        idle();
        assertEquals(2, heard.calls.size());
        assertTrue(heard.calls.get(0), heard.calls.get(0).startsWith("failed 3001 code[3001]"));
        assertEquals("failed 3001 placement id is empty", heard.calls.get(1));
        // Each empty id kind must also be logged under the SDK tag with its own message.
        String logs = ShadowLog.getLogsForTag(LHGameSDK.TAG).toString();
        for (String kind : new String[]{"rewardVideoId", "interstitialId", "bannerId"}) {
            assertTrue(kind, logs.contains(kind + " is empty!"));
        }
    }

    @Test
    public void bannerShowsAtTheBottomAndCloses() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        ads.loadBannerAd(activity, heard);
        idle();
        assertTrue(ads.isBannerAdReady());
        // Two show calls give two show callbacks, and the banner still sits in one wrapper, which
        // is the last child of the content view and as wide as the screen in pixels.
        ads.showBannerAd();
        ads.showBannerAd();
        idle();
        View wrapper = content.getChildAt(content.getChildCount() - 1);
        ViewGroup banner = (ViewGroup) ((ViewGroup) wrapper).getChildAt(0);
        assertSame(wrapper, banner.getParent());
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, banner.getLayoutParams().width);
        // A click on the strip reports clicked. The second child is the Close button; its click
        // reports close, detaches both the wrapper and the banner, and starts a new load.
        banner.performClick();
        banner.getChildAt(1).performClick();
        idle();
        assertEquals("[loaded, show, show, clicked, close, loaded]", heard.calls.toString());
        assertEquals(null, wrapper.getParent());
        assertEquals(null, banner.getParent());

        // After hideBannerAd the banner is no longer ready, the view shown before it is detached,
        // and that view reports nothing more when clicked.
        ads.showBannerAd();
        View shown = ((ViewGroup) wrapper).getChildAt(0);
        ads.hideBannerAd();
        ads.showBannerAd();
        assertEquals(false, ads.isBannerAdReady());
        assertEquals(null, shown.getParent());
        heard.calls.clear();
        shown.performClick();
        assertEquals("[]", heard.calls.toString());
    }
}
