/*
 * Vertical LinearLayoutManager whose list reports that it cannot scroll vertically, so vertical
 * drags are left to the enclosing scroll container.
 */
package com.dralatec.makelearn.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 放在 ScrollView 里的 RecyclerView 用：列表自身不纵向滚动，所有条目按内容高度摆开，
 * 由外层 ScrollView 负责滚动，滑动不再卡顿。
 */
public class CustomLinearLayoutManager extends LinearLayoutManager {

    public CustomLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
