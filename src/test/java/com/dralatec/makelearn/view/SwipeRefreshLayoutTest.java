/*
 * Checks SwipeRefreshLayout around a 50-row ListView: a downward pull at the top calls the refresh
 * listener, and an upward pull at the bottom calls the load listener. swipe() sends synthetic
 * touch events to the layout and then advances the main looper. The counters refreshes and loads
 * record each listener call. setUp switches on real draws and animations, and tearDown switches
 * them off again, because these ShadowView settings are static.
 */
package com.dralatec.makelearn.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dralatec.makelearn.view.SwipeRefresh.SwipeRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Pull-to-refresh at the top and load-more at the bottom of a list of 50 rows. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SwipeRefreshLayoutTest {

    private SwipeRefreshLayout layout;
    private ListView list;
    private int refreshes;
    private int loads;

    @Before
    public void setUp() {
        // The refresh listener is called when the spinner's animation ends, which only a real draw reports.
        ShadowView.setUseRealDrawTraversals(true);
        ShadowView.setUseRealViewAnimations(true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        layout = new SwipeRefreshLayout(activity);
        list = new ListView(activity);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 50; i++) {
            rows.add("row " + i);
        }
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, rows));
        layout.addView(list, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layout.setOnRefreshListener(() -> refreshes++);
        layout.setOnLoadListener(() -> loads++);
        activity.setContentView(layout);
        // Lets the layout and list measure and lay out before any touch.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        ShadowView.setUseRealDrawTraversals(false);
        // Restores the static defaults so later tests in the same process are unaffected.
        ShadowView.setUseRealViewAnimations(false);
    }

    /** One finger stroke from y=from to y=to in small steps. */
    private void swipe(float from, float to) {
        long down = SystemClock.uptimeMillis();
        send(down, down, MotionEvent.ACTION_DOWN, from);
        // Ten moves 20 ms apart. For example, swipe(50, 350) steps y by 30 px: 80, 110, …, 350.
        for (int i = 1; i <= 10; i++) {
            send(down, down + i * 20, MotionEvent.ACTION_MOVE, from + (to - from) * i / 10);
        }
        send(down, down + 220, MotionEvent.ACTION_UP, to);
        // One second of looper time lets the spinner animation end, and that end is when the
        // refresh listener fires.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    }

    private void toBottom() {
        // Row 49 is the last of the 50 rows.
        list.setSelection(49);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void send(long downTime, long time, int action, float y) {
        // x stays at 100, so every stroke is purely vertical.
        MotionEvent event = MotionEvent.obtain(downTime, time, action, 100, y, 0);
        layout.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void pullDownRefreshesAndBlocksLoadMoreMeanwhile() {
        swipe(50, 350);
        assertTrue(layout.isRefreshing());
        assertEquals(1, refreshes);

        toBottom();
        swipe(300, 50);
        // A refresh is still running, so the pull at the bottom loads nothing.
        assertEquals(0, loads);
    }

    @Test
    public void pullUpLoadsOnlyAtBottomAndOnceUntilLoadingEnds() {
        swipe(300, 250);
        // The list is still at the top, so an upward stroke does not count as load-more.
        assertEquals(0, loads);

        toBottom();
        swipe(300, 50);
        assertEquals(1, loads);
        // While loading, the list shows one footer.
        assertEquals(1, list.getFooterViewsCount());

        swipe(300, 50);
        // A second pull during loading is ignored.
        assertEquals(1, loads);

        layout.setLoading(false);
        // Ending the load removes the footer and allows another load.
        assertEquals(0, list.getFooterViewsCount());
        swipe(300, 50);
        assertEquals(2, loads);
        // No upward stroke ever triggers a refresh.
        assertEquals(0, refreshes);
    }
}
