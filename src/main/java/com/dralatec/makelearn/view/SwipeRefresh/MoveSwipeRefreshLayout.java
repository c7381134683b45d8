/*
 * Keeps the support pull-to-refresh layout from taking gestures that are mainly sideways. Once a
 * finger has moved farther across than the touch slop, and farther across than down, the layout
 * stops intercepting for the rest of that gesture. Horizontally scrolling children then keep every
 * later event of that gesture.
 */
package com.dralatec.makelearn.view.SwipeRefresh;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 内部有横向滑动控件（首页轮播图）的下拉刷新：手指横向移动为主时不拦截事件，
 * 交给横向滑动的子控件处理，避免左右滑轮播图时误触发下拉刷新。
 */
public class MoveSwipeRefreshLayout extends SwipeRefreshLayout {

    /**
     * Minimum sideways travel in pixels before a move counts as horizontal, read once from the
     * platform's scaled touch slop.
     */
    private final int mTouchSlop;
    private float mStartX;
    private float mStartY;
    // 本次手势是否已判定为横向拖动
    private boolean mIsDragHorizontal;

    public MoveSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public MoveSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The down position is the reference for every later move of the same gesture, and
                // clearing the flag here starts each gesture undecided.
                mStartX = ev.getX();
                mStartY = ev.getY();
                mIsDragHorizontal = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mIsDragHorizontal) {
                    return false;
                }
                float distanceX = Math.abs(ev.getX() - mStartX);
                float distanceY = Math.abs(ev.getY() - mStartY);
                // Example: with a slop of 16 px, a move of 20 px across and 10 px down is
                // horizontal, while 20 px across and 30 px down is left to the superclass.
                if (distanceX > mTouchSlop && distanceX > distanceY) {
                    mIsDragHorizontal = true;
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsDragHorizontal = false;
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
