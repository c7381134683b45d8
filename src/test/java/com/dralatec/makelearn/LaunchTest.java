/*
 * Drives the app from the splash screen in two situations. A first start must pass through the
 * swipeable intro to the first sign-in screen. A start with a stored sign-in must reach the home
 * screen, where each of the four bottom tabs shows a visible fragment. Screenshots are written
 * along the way.
 */
package com.dralatec.makelearn;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

import com.dralatec.makelearn.activity.HomeActivity;
import com.dralatec.makelearn.utils.ACache;

import com.dralatec.makelearn.activity.FirstViewPagerActivity;
import com.dralatec.makelearn.activity.common.FirstLoginActivity;
import com.dralatec.makelearn.activity.common.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.TimeUnit;

public class LaunchTest extends AppTest {

    @Test
    public void firstStartGoesThroughIntroToSignIn() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Runs the main-looper tasks due within one second, so whatever the splash posts before
        // handing on has run before the started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        FirstViewPagerActivity intro = next(splash, FirstViewPagerActivity.class);
        screenshot(intro, "intro");
        assertTrue(splash.isFinishing());
        ViewPager pager = intro.findViewById(R.id.view_pager);
        // Five swipes are expected to take the intro past its last page, at which point it starts
        // FirstLoginActivity.
        swipeLeft(pager);
        swipeLeft(pager);
        swipeLeft(pager);
        swipeLeft(pager);
        swipeLeft(pager);
        screenshot(next(intro, FirstLoginActivity.class), "first_login");
    }

    @Test
    public void storedLoginGoesHomeAndEachTabOpens() throws Exception {
        signIn("13800000000", "123456");
        // With this flag stored, the splash is expected to skip the intro and open HomeActivity,
        // which next asserts.
        ACache.get().put("ISFIRST_APP", "1");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        HomeActivity home = next(splash, HomeActivity.class);
        int[] tabs = {R.id.rb_home_activity_home, R.id.rb_home_activity_course, R.id.rb_home_activity_information, R.id.rb_home_activity_mine};
        String[] names = {"home", "course", "information", "mine"};
        for (int i = 0; i < tabs.length; i++) {
            home.findViewById(tabs[i]).performClick();
            // Two seconds of main-looper time let the tab switch settle before the screenshot and
            // the fragment check.
            shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
            screenshot(home, "tab_" + names[i]);
            // Keeps the last visible fragment; the assertion only needs at least one fragment to
            // be visible after the tab was clicked.
            Fragment shown = null;
            for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                if (f.isVisible()) {
                    shown = f;
                }
            }
            assertNotNull(names[i], shown);
        }
    }

    /**
     * Fakes a leftward fling: down 10 px from the right edge, then ten moves of i*width/12 at 10
     * ms steps, then up 10 px from the left edge at 120 ms. Example: for a 720 px pager the moves
     * end at x = 110 and the up lands at x = 10.
     */
    private static void swipeLeft(ViewPager pager) {
        long t = SystemClock.uptimeMillis();
        int y = pager.getHeight() / 2;
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, pager.getWidth() - 10, y, 0));
        for (int i = 1; i <= 10; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, pager.getWidth() - 10 - i * pager.getWidth() / 12, y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 10, y, 0));
        // Nothing draws the window under Robolectric, so run the pager's animation frames here
        // (View.draw calls computeScroll); the settle then ends in SCROLL_STATE_IDLE as on a device.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(16, TimeUnit.MILLISECONDS);
            pager.computeScroll();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
