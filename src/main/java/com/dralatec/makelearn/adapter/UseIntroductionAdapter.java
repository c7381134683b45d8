/*
 * Shows the titles of a list of MyNewsInfo entries, one TextView per row. The holder finds that
 * view once, and updateView writes the entry's name into it. Neither getItem nor getItemId
 * identifies an entry: they return null and 0 for every position.
 */
package com.dralatec.makelearn.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dralatec.makelearn.R;
import com.dralatec.makelearn.model.bean.MyNewsInfo;
import com.prirotor.app.engine.OptimizedAdapter;

import java.util.List;

public class UseIntroductionAdapter extends OptimizedAdapter {

    class MyUseViewHolder implements OptimizedAdapter.ViewHolder {
        TextView mTitle;
    }

    private List<MyNewsInfo> myNewsInfoList;

    public UseIntroductionAdapter(Context context, List<MyNewsInfo> myNewsInfoList) {
        super(context);
        this.myNewsInfoList = myNewsInfoList;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_use_help_item;
    }

    @Override
    protected View updateView(int position, View view, OptimizedAdapter.ViewHolder viewHolder) {
        MyUseViewHolder useViewHolder = (MyUseViewHolder) viewHolder;
        MyNewsInfo myNewsInfo = myNewsInfoList.get(position);
        useViewHolder.mTitle.setText(myNewsInfo.getName());

        // The row is changed only through the holder's title view; no view is returned.
        return null;
    }

    @Override
    protected OptimizedAdapter.ViewHolder getViewHolder(View view) {
        MyUseViewHolder useViewHolder = new MyUseViewHolder();
        // Assumes the view contains tv_user_help_title. Otherwise mTitle is null and updateView
        // fails on setText.
        useViewHolder.mTitle = (TextView) view.findViewById(R.id.tv_user_help_title);

        return useViewHolder;
    }

    @Override
    public int getCount() {
        return myNewsInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        // Always null, so callers cannot fetch an entry through the adapter and must use their own
        // list.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }
}
