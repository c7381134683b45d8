/*
 * A PopupWindow that keeps its content view in mRootView and can place itself relative to an
 * anchor view on screen. Content is set either by inflating a layout id with setContentView(int)
 * or by passing a ready view to build, which also wires back-key dismissal, maps the size
 * sentinels, and turns on touch, focus, outside-touch and a coloured background. Each show helper
 * returns without showing until mRootView is set and an anchor is given. Most of them compute
 * coordinates from the anchor's getLocationOnScreen, while showBelow uses showAsDropDown. getView
 * finds children inside mRootView for subclasses.
 */
package com.dralatec.makelearn.popup;

import android.content.Context;
import android.graphics.drawable.PaintDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.dralatec.makelearn.R;

/**
 * 一个拥有PopupWindow功能 以及 根据其他view 定位的 弹出框
 */
public class BasePopupWindow extends PopupWindow {

    /**
     * These sentinels differ from the platform's MATCH_PARENT (-1) and WRAP_CONTENT (-2); build
     * translates them, and any other value is taken as a pixel size.
     */
    public static final int LAYOUT_PARAMS_WRAP = -10;
    public static final int LAYOUT_PARAMS_MATCH = -20;

    private static final String TAG = "BasePopupWindow";

    protected Context mContext;

    /**
     * This stays null until setContentView(int) or build with a non-null view runs. Both the show
     * helpers and getView depend on it.
     */
    protected View mRootView;

    public BasePopupWindow(Context context) {
        mContext = context;
    }

    /**
     * The layout is inflated with no parent, so the attributes on its root element are not
     * applied. The popup's size must instead come from setWidth and setHeight.
     */
    protected void setContentView(int layoutID) {
        View view = LayoutInflater.from(mContext).inflate(layoutID, null);
        this.mRootView = view;
        super.setContentView(view);
    }

    /**
     * create popupwindow according to animationStyle,and args
     */
    public void build(View view, int animationStyle, int width, int height) {
        if (animationStyle != 0) setAnimationStyle(animationStyle);
        // With a null view the content and size are left as they were; only the flags and
        // background below are applied.
        if (view != null) {
            this.mRootView = view;
            // The root view must be focusable, even in touch mode, to receive key events,
            // otherwise the back-key listener never fires.
            mRootView.setFocusableInTouchMode(true);
            mRootView.setFocusable(true);
            mRootView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // The back key is consumed and dismisses on every key action, both down and
                    // up; all other keys are left for normal handling.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        BasePopupWindow.this.dismiss();
                        return true;
                    }
                    return false;
                }
            });
            setContentView(view);

            // Example: width -20 becomes MATCH_PARENT, -10 becomes WRAP_CONTENT, and 300 is used
            // as 300 pixels; height follows the same mapping.
            if (width == LAYOUT_PARAMS_WRAP) {
                setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            } else if (width == LAYOUT_PARAMS_MATCH) {
                setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            } else {
                setWidth(width);
            }

            if (height == LAYOUT_PARAMS_WRAP) {
                setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            } else if (height == LAYOUT_PARAMS_MATCH) {
                setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            } else {
                setHeight(height);
            }
        }

        setTouchable(true);
        setFocusable(true);
        // Together with the background set below, outside touches let the platform dismiss the
        // popup.
        setOutsideTouchable(true);
        // The colour is read through the context, so this line also runs when view is null.
        setBackgroundDrawable(new PaintDrawable(mContext.getResources().getColor(R.color.login_btn)));
    }


    /**
     * Drops the popup below the anchor through the platform's own placement, unlike the helpers
     * below, which compute screen coordinates.
     */
    public void showBelow(View anchor) {
        if (mRootView == null) return;
        if (anchor == null) return;
        showAsDropDown(anchor);
    }

    /**
     * showAt Special Location
     */
    public void showBelowRight(View anchor, int width) {
        if (mRootView == null) return;
        if (anchor == null) return;
        int[] loc = new int[2];
        anchor.getLocationOnScreen(loc);
        // Aligns the popup's right edge with the anchor's right edge if width is the popup width.
        // For an anchor at (100, 200) of size 80x40 and width 150, it shows at x = 30, y = 240.
        showAtLocation(anchor, Gravity.NO_GRAVITY, loc[0] + anchor.getWidth() - width, loc[1] + anchor.getHeight());
    }

    public void showAbove(View anchor, int height) {
        if (mRootView == null) return;
        if (anchor == null) return;
        int[] loc = new int[2];
        anchor.getLocationOnScreen(loc);
        // height should be the popup's height so its bottom meets the anchor's top. For an anchor
        // at y = 500 and height 120, the popup starts at y = 380.
        showAtLocation(anchor, Gravity.NO_GRAVITY, loc[0], loc[1] - height);
    }

    public void showLeft(View anchor, int width) {
        if (mRootView == null) return;
        if (anchor == null) return;
        int[] loc = new int[2];
        anchor.getLocationOnScreen(loc);
        // With the anchor at x = 300 and width 100, the popup starts at x = 200, so its right edge
        // touches the anchor's left edge.
        showAtLocation(anchor, Gravity.NO_GRAVITY, loc[0] - width, loc[1]);
    }

    public void showRight(View anchor) {
        if (mRootView == null) return;
        if (anchor == null) return;
        int[] loc = new int[2];
        anchor.getLocationOnScreen(loc);
        // The popup starts at the anchor's right edge and at the same top. For an anchor at x = 40
        // with width 60, x = 100.
        showAtLocation(anchor, Gravity.NO_GRAVITY, loc[0] + anchor.getWidth(), loc[1]);
    }

    // for widget finding
    protected final <E extends View> E getView(int id) {
        // The cast is unchecked, so a wrong target type shows up as a ClassCastException at the
        // caller's assignment. mRootView must already be set.
        return (E) mRootView.findViewById(id);
    }

}
