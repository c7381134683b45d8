package com.dralatec.pickerview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {

    /** Five items, laid out 500 px high so that one item is 100 px. */
    private final WheelView wheel = new WheelView(RuntimeEnvironment.getApplication());
    private final List<String> events = new ArrayList<>();

    private WheelView wheel(boolean cyclic) {
        wheel.setAdapter(new WheelAdapter() {
            @Override
            public int getItemsCount() {
                return 5;
            }

            @Override
            public String getItem(int index) {
                return "item" + index;
            }

            @Override
            public int getMaximumLength() {
                return 5;
            }
        });
        wheel.setCyclic(cyclic);
        wheel.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        wheel.layout(0, 0, 200, 500);
        wheel.addChangingListener((w, oldValue, newValue) -> events.add(oldValue + ">" + newValue));
        wheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView w) {
                events.add("started");
            }

            @Override
            public void onScrollingFinished(WheelView w) {
                events.add("finished");
            }
        });
        return wheel;
    }

    /** Drags the finger slowly by dy pixels (negative is up), holds still, lifts, then lets the wheel settle. */
    private void drag(int dy) {
        stroke(dy, 50, 400);
    }

    /** A quick flick of dy pixels in 50 ms, lifted while moving. */
    private void flick(int dy) {
        stroke(dy, 5, 0);
    }

    private void stroke(int dy, int stepMillis, int holdMillis) {
        long down = SystemClock.uptimeMillis();
        float y = 300;
        touch(down, down, MotionEvent.ACTION_DOWN, y);
        int steps = 10;
        for (int i = 1; i <= steps; i++) {
            touch(down, down + i * stepMillis, MotionEvent.ACTION_MOVE, y + dy * i / (float) steps);
        }
        long end = down + steps * stepMillis + holdMillis;
        touch(down, end, MotionEvent.ACTION_MOVE, y + dy);
        touch(down, end + 1, MotionEvent.ACTION_UP, y + dy);
        for (int i = 0; i < 500 && !events.contains("finished"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
            wheel.computeScroll();
        }
    }

    private void touch(long downTime, long time, int action, float y) {
        MotionEvent event = MotionEvent.obtain(downTime, time, action, 100, y, 0);
        wheel.onTouchEvent(event);
        event.recycle();
    }

    @Test
    public void setCurrentItemIsClampedOrWrappedAndNotifiesChanges() {
        wheel(false).setCurrentItem(9);
        assertEquals(4, wheel.getCurrentItem());
        wheel.setCurrentItem(-3);
        assertEquals(0, wheel.getCurrentItem());
        wheel.setCurrentItem(0);

        wheel.setCyclic(true);
        wheel.setCurrentItem(7);
        assertEquals(2, wheel.getCurrentItem());
        wheel.setCurrentItem(-1);
        assertEquals(4, wheel.getCurrentItem());
        assertEquals(Arrays.asList("0>4", "4>0", "0>2", "2>4"), events);
    }

    @Test
    public void dragUpMovesItemByItemAndSettlesOnWholeItem() {
        wheel(false);
        drag(-220);
        assertEquals(2, wheel.getCurrentItem());
        assertEquals(Arrays.asList("started", "0>1", "1>2", "finished"), events);
    }

    @Test
    public void dragPastFirstItemStopsThereUnlessCyclic() {
        wheel(false);
        drag(220);
        assertEquals(0, wheel.getCurrentItem());
        assertEquals(Arrays.asList("started", "finished"), events);

        events.clear();
        wheel.setCyclic(true);
        drag(220);
        assertEquals(3, wheel.getCurrentItem());
        assertEquals(Arrays.asList("started", "0>4", "4>3", "finished"), events);
    }

    @Test
    public void flickStopsAtLastItem() {
        wheel(false);
        flick(-300);
        assertEquals(4, wheel.getCurrentItem());
        assertEquals("started", events.get(0));
        assertEquals("3>4", events.get(events.size() - 2));
        assertEquals("finished", events.get(events.size() - 1));
        assertEquals(1, java.util.Collections.frequency(events, "finished"));
    }
}
