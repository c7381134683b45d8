/*
 * Checks how ScaleCalculator converts sizes designed for a 720x1280 portrait screen, on
 * Robolectric devices chosen by qualifiers. The calculator is a per-process singleton, so newStart
 * clears its static field before and after each test, and each test then reads its own configured
 * screen.
 */
package com.prirotor.scaleview;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** Design sizes are for a 720x1280 portrait screen. */
@RunWith(RobolectricTestRunner.class)
public class ScaleCalculatorTest {

    /** The calculator reads the screen once per process; each test starts (and leaves) a fresh one. */
    @Before
    @After
    public void newStart() {
        ReflectionHelpers.setStaticField(ScaleCalculator.class, "sInstance", null);
    }

    /** 1080x2160 px: width ratio 1.5, height ratio 1.6875, text follows the smaller one. */
    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    public void viewTreeIsScaledFromDesignToTallScreen() {
        // At xxhdpi (3 px per dp), 360x720 dp is 1080x2160 px, which gives the ratios 1080/720 =
        // 1.5 and 2160/1280 = 1.6875 checked below.
        ScaleCalculator calculator = ScaleCalculator.getInstance();
        assertEquals(1080, calculator.scaleWidth(720));
        assertEquals(2160, calculator.scaleHeight(1280));

        LinearLayout root = new LinearLayout(RuntimeEnvironment.getApplication());
        TextView text = new TextView(RuntimeEnvironment.getApplication());
        text.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, 30);
        text.setPadding(20, 16, 20, 16);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(100, 64);
        lp.setMargins(10, 32, 10, 32);
        root.addView(text, lp);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200));

        calculator.scaleViewGroup(root);

        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, root.getLayoutParams().width);
        // 200 × 1.6875 = 337.5 and the expected value is 338, so heights round to the nearest
        // pixel; the MATCH_PARENT width is left as it is.
        assertEquals(338, root.getLayoutParams().height);
        // Horizontal sizes use 1.5: width 100 → 150, margin 10 → 15, padding 20 → 30; vertical
        // ones use 1.6875: 64 → 108, 32 → 54, 16 → 27.
        assertEquals(150, lp.width);
        assertEquals(108, lp.height);
        assertEquals(15, lp.leftMargin);
        assertEquals(54, lp.topMargin);
        assertEquals(30, text.getPaddingLeft());
        assertEquals(27, text.getPaddingTop());
        // 30 px × 1.5 = 45 px; scaling by 1.6875 would give 50.625.
        assertEquals(45f, text.getTextSize(), 0f);
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-land-xxhdpi")
    public void landscapeScreenStillScalesWidthByShorterSide() {
        // In landscape the screen is 1920x1080 px, yet width scales by 1080/720 = 1.5 and height
        // by 1920/1280 = 1.5, so the design's width stays tied to the short side and its height to
        // the long side.
        assertEquals(1080, ScaleCalculator.getInstance().scaleWidth(720));
        assertEquals(1920, ScaleCalculator.getInstance().scaleHeight(1280));
    }
}
