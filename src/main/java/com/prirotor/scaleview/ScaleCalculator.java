/*
 * Converts pixel sizes measured on a 720x1280 portrait design into pixels for the current display,
 * using ratios fixed from the system display metrics when the single shared instance is first
 * created. scaleWidth, scaleHeight and scaleTextSize each multiply by one ratio and round.
 * scaleView applies them to a view's layout size, margins, padding and text size, then recurses
 * into every child of a ViewGroup.
 */
package com.prirotor.scaleview;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 尺寸缩放计算：把设计稿(720x1280, 竖屏)上的像素值换算成当前屏幕上的像素值。
 */
public class ScaleCalculator {

    /**
     * 设计稿宽度(px)
     */
    public static final int DESIGN_WIDTH = 720;

    /**
     * 设计稿高度(px)
     */
    public static final int DESIGN_HEIGHT = 1280;

    /**
     * Created lazily by getInstance; the ratios are final fields set in the constructor, so a
     * later change of display size does not alter them.
     */
    private static ScaleCalculator sInstance;

    private final float mWidthRatio;

    private final float mHeightRatio;

    /**
     * Text uses the smaller of the two ratios, so text grows no more than the tighter dimension
     * allows. Example: on 1080x2340 the ratios are 1.5 and 1.828125, so text scales by 1.5.
     */
    private final float mTextRatio;

    public static ScaleCalculator getInstance() {
        if (sInstance == null) {
            synchronized (ScaleCalculator.class) {
                if (sInstance == null) {
                    sInstance = new ScaleCalculator();
                }
            }
        }
        return sInstance;
    }

    private ScaleCalculator() {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        // The design is portrait, so the shorter side is the width whatever the current orientation.
        int screenWidth = Math.min(dm.widthPixels, dm.heightPixels);
        int screenHeight = Math.max(dm.widthPixels, dm.heightPixels);
        mWidthRatio = screenWidth / (float) DESIGN_WIDTH;
        // Example: 2340 / 1280 = 1.828125, so scaleHeight(100) rounds 182.8125 to 183.
        mHeightRatio = screenHeight / (float) DESIGN_HEIGHT;
        mTextRatio = Math.min(mWidthRatio, mHeightRatio);
    }

    /**
     * 设计稿宽度方向的像素 -> 屏幕像素
     */
    public int scaleWidth(int width) {
        return Math.round(width * mWidthRatio);
    }

    /**
     * 设计稿高度方向的像素 -> 屏幕像素
     */
    public int scaleHeight(int height) {
        return Math.round(height * mHeightRatio);
    }

    /**
     * 设计稿文字大小(px) -> 屏幕像素
     */
    public int scaleTextSize(float size) {
        return Math.round(size * mTextRatio);
    }

    /**
     * 缩放一个View（宽高、外边距、内边距、文字大小），是ViewGroup时连同所有子View一起缩放。
     */
    public void scaleView(View view) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            // MATCH_PARENT / WRAP_CONTENT are negative and stay as they are.
            if (lp.width > 0) {
                lp.width = scaleWidth(lp.width);
            }
            if (lp.height > 0) {
                lp.height = scaleHeight(lp.height);
            }
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
                // Margins are scaled unconditionally: zero stays zero, and a negative margin is
                // scaled like a positive one.
                mlp.leftMargin = scaleWidth(mlp.leftMargin);
                mlp.rightMargin = scaleWidth(mlp.rightMargin);
                mlp.topMargin = scaleHeight(mlp.topMargin);
                mlp.bottomMargin = scaleHeight(mlp.bottomMargin);
            }
            // Setting the params back makes the view take the new values into its next layout.
            view.setLayoutParams(lp);
        }
        // Padding is always scaled, horizontal sides by the width ratio and vertical sides by the
        // height ratio.
        view.setPadding(scaleWidth(view.getPaddingLeft()), scaleHeight(view.getPaddingTop()),
                scaleWidth(view.getPaddingRight()), scaleHeight(view.getPaddingBottom()));
        if (view instanceof ScaleTextView || view instanceof ScaleToggleButton) {
            // These views scale in setTextSize themselves.
            ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, ((TextView) view).getTextSize());
        } else if (view instanceof TextView) {
            ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    scaleTextSize(((TextView) view).getTextSize()));
        }
        // Each child gets the same treatment, including its own children. Nothing records that a
        // view was already scaled, so calling scaleView again on the same views multiplies their
        // sizes a second time.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                scaleView(group.getChildAt(i));
            }
        }
    }

    /**
     * 缩放ViewGroup自身及其所有子View
     */
    public void scaleViewGroup(ViewGroup viewGroup) {
        scaleView(viewGroup);
    }
}
