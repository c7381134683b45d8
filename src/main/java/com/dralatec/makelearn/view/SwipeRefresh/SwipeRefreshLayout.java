/*
 * Adds pull-up loading to the support pull-to-refresh layout. dispatchTouchEvent records each
 * gesture's vertical travel before any child sees it. On release, canLoad checks for a listener,
 * that no load or refresh is running, an upward pull of at least the touch slop, and that the
 * scroll target cannot move further down. A view-tree scroll listener repeats that check while a
 * fling keeps moving. loadData sets the loading state, which adds a footer to a ListView target,
 * and the caller's setLoading(false) removes it and clears the gesture state; setCanRefresh gates
 * both the touch and nested-scroll routes to pull-down.
 */
package com.dralatec.makelearn.view.SwipeRefresh;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.LinkedList;

/**
 * 下拉刷新 + 上拉加载更多。
 * 下拉刷新沿用 support 包的 SwipeRefreshLayout（OnRefreshListener / setRefreshing 即其原有接口）；
 * 内容（ListView、RecyclerView 或 ScrollView）已滚到底部时再向上拉，松手后（或随后的惯性滚动到底时）
 * 回调 OnLoadListener.onLoad()，加载期间 ListView 底部显示"正在加载..."，调用方在数据返回后 setLoading(false)。
 */
public class SwipeRefreshLayout extends android.support.v4.widget.SwipeRefreshLayout {

    private final int mTouchSlop;
    /**
     * 父类在构造时加入的下拉圆圈，不是内容
     */
    private final View mCircleView;
    /**
     * Cached result of getScrollTarget, searched for again once it has been removed from its
     * parent.
     */
    private View mScrollTarget;
    private View mFooterView;
    /**
     * Tracks whether the footer is in the ListView, so it is added and removed at most once per
     * loading cycle.
     */
    private boolean mFooterAdded = false;
    private OnLoadListener mOnLoadListener;
    private boolean isLoading = false;
    private boolean mCanRefresh = true;
    private float mYDown;
    private float mLastY;
    /**
     * Set on release when the finger moved up by at least the touch slop. It stays set after
     * release, so the scroll listener can still start loading when a fling reaches the bottom.
     */
    private boolean mPullUp = false;

    private final ViewTreeObserver.OnScrollChangedListener mScrollChangedListener =
            new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    // 上拉松手后列表仍在惯性滚动，滚到底时再加载
                    if (mPullUp && canLoad()) {
                        loadData();
                    }
                }
            };

    public SwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Read before any inflated content is added, so child 0 at this point can only be a view
        // the superclass constructor created; getScrollTarget skips it by identity.
        mCircleView = getChildCount() > 0 ? getChildAt(0) : null;
    }

    public void setOnLoadListener(OnLoadListener loadListener) {
        mOnLoadListener = loadListener;
    }

    /**
     * 是否允许下拉刷新（例如列表项左滑菜单时临时关闭）
     */
    public void setCanRefresh(boolean canRefresh) {
        mCanRefresh = canRefresh;
    }

    /**
     * 设置加载状态；加载结束时调用 setLoading(false)
     */
    public void setLoading(boolean loading) {
        isLoading = loading;
        View target = getScrollTarget();
        if (target instanceof ListView) {
            ListView listView = (ListView) target;
            if (isLoading && !mFooterAdded) {
                // 不可选中，点击底部不会触发 onItemClick
                listView.addFooterView(getFooterView(), null, false);
                mFooterAdded = true;
            } else if (!isLoading && mFooterAdded) {
                listView.removeFooterView(mFooterView);
                mFooterAdded = false;
            }
        }
        // Ending a load clears the gesture state, so a later scroll event cannot start another
        // load from the old pull.
        if (!isLoading) {
            mYDown = 0;
            mLastY = 0;
            mPullUp = false;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates compare down and up in the same frame, whatever this
                // view's own offset.
                mYDown = event.getRawY();
                mLastY = mYDown;
                mPullUp = false;
                break;
            case MotionEvent.ACTION_MOVE:
                mLastY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                mLastY = event.getRawY();
                // Positive when the finger moved up: down at 800 and up at 760 gives 40, which
                // counts as a pull-up when the slop is at most 40.
                mPullUp = (mYDown - mLastY) >= mTouchSlop;
                if (canLoad()) {
                    loadData();
                }
                break;
            default:
                break;
        }
        // Tracking happens before the superclass handles the event, so pull-down and the children
        // still receive every event.
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false leaves all events to the children, so no pull-down can start while
        // refresh is disabled.
        if (!mCanRefresh) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        // Also closes the nested-scroll route, through which nested-scrolling children can drive a
        // pull-down without onInterceptTouchEvent.
        return mCanRefresh && super.onStartNestedScroll(child, target, nestedScrollAxes);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered only while attached and removed before detaching, so the listener is held
        // only while this view is in a window.
        getViewTreeObserver().addOnScrollChangedListener(mScrollChangedListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(mScrollChangedListener);
        super.onDetachedFromWindow();
    }

    /**
     * 有监听、不在加载和刷新中、是上拉手势、且内容已到底部
     */
    private boolean canLoad() {
        // The loading check means that once a load starts, neither the scroll listener nor a new
        // release can start another until setLoading(false).
        return mOnLoadListener != null && !isLoading && !isRefreshing() && mPullUp && isBottom();
    }

    private boolean isBottom() {
        View target = getScrollTarget();
        // canScrollVertically(1) is false when the content cannot move further down, including
        // content shorter than the view.
        return target != null && !target.canScrollVertically(1);
    }

    private void loadData() {
        // The loading state is set before the callback, so a listener that calls setLoading(false)
        // synchronously leaves the flags consistent.
        setLoading(true);
        mOnLoadListener.onLoad();
    }

    /**
     * 找到真正滚动的内容：第一个内容子 View 本身或其中的 ListView / RecyclerView / ScrollView
     */
    private View getScrollTarget() {
        // A cached target still counts while it has a parent; once it is removed, the search runs
        // again.
        if (mScrollTarget != null && mScrollTarget.getParent() != null) {
            return mScrollTarget;
        }
        mScrollTarget = null;
        View content = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mCircleView) {
                content = child;
                break;
            }
        }
        // Breadth-first search, so the shallowest scrolling view wins: a ScrollView directly
        // inside the content beats a ListView nested deeper.
        LinkedList<View> queue = new LinkedList<>();
        if (content != null) {
            queue.add(content);
        }
        while (!queue.isEmpty()) {
            View view = queue.removeFirst();
            if (isScrollable(view)) {
                mScrollTarget = view;
                return view;
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    queue.add(group.getChildAt(i));
                }
            }
        }
        // With no scrolling view inside, the content itself is the target, and isBottom then
        // relies on its own canScrollVertically.
        return content;
    }

    private static boolean isScrollable(View view) {
        return view instanceof AbsListView || view instanceof RecyclerView
                || view instanceof ScrollView || view instanceof NestedScrollView;
    }

    private View getFooterView() {
        if (mFooterView == null) {
            Context context = getContext();
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                    context.getResources().getDisplayMetrics());
            LinearLayout footer = new LinearLayout(context);
            footer.setOrientation(LinearLayout.HORIZONTAL);
            footer.setGravity(Gravity.CENTER);
            footer.setPadding(0, padding, 0, padding);
            // Uses the list's own params type, since this footer only goes into a ListView.
            footer.setLayoutParams(new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            footer.addView(progressBar);
            TextView textView = new TextView(context);
            textView.setText("正在加载...");
            textView.setTextColor(Color.GRAY);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setPadding(padding, 0, 0, 0);
            footer.addView(textView);
            mFooterView = footer;
        }
        return mFooterView;
    }

    /**
     * 上拉加载更多的监听
     */
    public interface OnLoadListener {
        void onLoad();
    }
}
