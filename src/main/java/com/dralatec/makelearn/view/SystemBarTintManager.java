/*
 * Lays plain coloured views over the status-bar and navigation-bar areas of an activity's decor
 * view, for windows that already carry the translucent status or navigation flag. The constructor
 * reads those flags, reads the bar sizes from the platform's internal dimension resources, and
 * decides whether the navigation bar sits at the bottom. It then adds one view for each available
 * bar, hidden until the matching enable call. Every setter checks the availability flags, so calls
 * for an unavailable bar are ignored.
 */
package com.dralatec.makelearn.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * 沉浸式状态栏着色：窗口设为半透明状态栏（4.4+）后，在 DecorView 上状态栏（及半透明导航栏）
 * 的位置各放一个着色 View，颜色由 setTintResource 指定。
 */
public class SystemBarTintManager {

    private final boolean mStatusBarAvailable;
    private final boolean mNavBarAvailable;
    /**
     * True in portrait, or when the smallest screen width is at least 600 dp; otherwise the
     * navigation bar is taken to be on the right edge.
     */
    private final boolean mNavAtBottom;
    private final int mStatusBarHeight;
    /**
     * Height of a bottom bar or width of a side bar, in pixels; zero when the platform reports no
     * navigation bar.
     */
    private final int mNavigationBarSize;
    private View mStatusBarTintView;
    private View mNavBarTintView;

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public SystemBarTintManager(Activity activity) {
        Window win = activity.getWindow();
        // The decor view is a FrameLayout, which is why the tint views use FrameLayout params with
        // a gravity.
        ViewGroup decorViewGroup = (ViewGroup) win.getDecorView();

        boolean statusAvailable = false;
        boolean navAvailable = false;
        // Before KitKat both flags stay false, so no tint view is created and every setter does
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 只有窗口本身设置了半透明标志，着色 View 才会露出来
            int flags = win.getAttributes().flags;
            statusAvailable = (flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;
            navAvailable = (flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION) != 0;
        }

        Resources res = activity.getResources();
        mStatusBarHeight = getInternalDimensionSize(res, "status_bar_height");
        mNavAtBottom = res.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
                || res.getConfiguration().smallestScreenWidthDp >= 600;
        mNavigationBarSize = hasNavBar(res) ? getInternalDimensionSize(res,
                mNavAtBottom ? "navigation_bar_height" : "navigation_bar_width") : 0;
        mStatusBarAvailable = statusAvailable;
        // A translucent navigation flag with a zero-size bar still counts as unavailable.
        mNavBarAvailable = navAvailable && mNavigationBarSize > 0;

        // Both availability fields are final before the views are built, because
        // setupStatusBarView reads the navigation state.
        if (mStatusBarAvailable) {
            setupStatusBarView(activity, decorViewGroup);
        }
        if (mNavBarAvailable) {
            setupNavBarView(activity, decorViewGroup);
        }
    }

    /**
     * 是否显示状态栏着色
     */
    public void setStatusBarTintEnabled(boolean enabled) {
        if (mStatusBarAvailable) {
            mStatusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 是否显示导航栏着色（仅当导航栏为半透明时有效）
     */
    public void setNavigationBarTintEnabled(boolean enabled) {
        if (mNavBarAvailable) {
            mNavBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 状态栏和导航栏的着色资源（颜色或图片）
     */
    public void setTintResource(int res) {
        if (mStatusBarAvailable) {
            mStatusBarTintView.setBackgroundResource(res);
        }
        if (mNavBarAvailable) {
            mNavBarTintView.setBackgroundResource(res);
        }
    }

    private void setupStatusBarView(Activity activity, ViewGroup decorViewGroup) {
        mStatusBarTintView = new View(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, mStatusBarHeight);
        params.gravity = Gravity.TOP;
        if (mNavBarAvailable && !mNavAtBottom) {
            // When the navigation bar is on the right, the status tint stops short of it by the
            // bar's width.
            params.rightMargin = mNavigationBarSize;
        }
        mStatusBarTintView.setLayoutParams(params);
        // Hidden until setStatusBarTintEnabled(true) is called.
        mStatusBarTintView.setVisibility(View.GONE);
        decorViewGroup.addView(mStatusBarTintView);
    }

    private void setupNavBarView(Activity activity, ViewGroup decorViewGroup) {
        mNavBarTintView = new View(activity);
        FrameLayout.LayoutParams params;
        if (mNavAtBottom) {
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mNavigationBarSize);
            params.gravity = Gravity.BOTTOM;
        } else {
            params = new FrameLayout.LayoutParams(mNavigationBarSize, ViewGroup.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.RIGHT;
        }
        mNavBarTintView.setLayoutParams(params);
        mNavBarTintView.setVisibility(View.GONE);
        decorViewGroup.addView(mNavBarTintView);
    }

    private static boolean hasNavBar(Resources res) {
        int resourceId = res.getIdentifier("config_showNavigationBar", "bool", "android");
        // A missing resource gives id 0, which is treated as no navigation bar.
        return resourceId != 0 && res.getBoolean(resourceId);
    }

    private static int getInternalDimensionSize(Resources res, String key) {
        int resourceId = res.getIdentifier(key, "dimen", "android");
        // Gives 0 when the platform defines no such dimension.
        return resourceId > 0 ? res.getDimensionPixelSize(resourceId) : 0;
    }
}
