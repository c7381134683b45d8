/*
 * ViewPager adapter that shows a fixed list of views over an endless run of page slots, reusing
 * each view for every slot that maps to it. instantiateItem records which slot last took each view
 * in the positions map, and destroyItem checks that record so a stale slot does not tear down a
 * view that a newer slot is now showing.
 */
package com.dralatec.makelearn.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 无限循环的轮播图适配器：页数取极大值，第 position 页显示 views.get(position % size)。
 * 同一个 View 会被多个页位复用，所以加入前先从旧的父布局移除，销毁时只移除仍属于该页位的 View。
 */
public class CyclicViewPagerAdapter extends PagerAdapter {

    private final List<View> views;
    // 每个 View 当前所在的页位
    private final Map<View, Integer> positions = new HashMap<>();

    public CyclicViewPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        // With a null or empty list the count is 0, so instantiateItem and its modulo by
        // views.size() are never reached.
        return (views == null || views.isEmpty()) ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position % views.size());
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
        container.addView(view);
        positions.put(view, position);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        Integer current = positions.get(view);
        // Example with 3 views: slots 4 and 7 both use view 1, so once slot 7 has taken it,
        // destroying slot 4 finds 7 stored and leaves the view attached.
        if (current != null && current == position) {
            container.removeView(view);
            positions.remove(view);
        }
    }
}
