/*
 * Launches GameActivity through Robolectric and runs the main looper so the ad callbacks fire. It
 * then waits 3 s for the reports to reach the stats server, and prints the server's log and the
 * banner view found in the content view. It asserts nothing; it only shows what a game's run
 * produces.
 */
package com.zenbevia.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import com.zenbevia.Stats;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Runs the example game under Robolectric and prints what the stats stand-in received. No test. */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    @Test
    public void run() throws Exception {
        Stats.start();
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(3000);
        System.out.println("---- the stats stand-in received:");
        Stats.lines().forEach(System.out::println);
        ViewGroup content = game.findViewById(android.R.id.content);
        // The last child of the content view is taken as the banner's wrapper, as in AdTest.
        ViewGroup bannerParent = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        System.out.println("---- the banner in the content view: " + bannerParent.getChildAt(0));
    }
}
