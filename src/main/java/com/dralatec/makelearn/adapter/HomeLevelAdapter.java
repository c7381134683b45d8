/*
 * Lists learning stages on the home page as rows built on OptimizedAdapter, one per entry of a
 * key-to-name TreeMap. The constructor copies the map's values into a list in sorted key order. It
 * records as the selected position the index of the key that equals the current level. updateView
 * draws that row in the highlight color and background and every other row gray, and
 * setSelectPosition changes which row is highlighted.
 */
package com.dralatec.makelearn.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dralatec.makelearn.R;
import com.prirotor.app.engine.OptimizedAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 描述：首页阶段选择
 */
public class HomeLevelAdapter extends OptimizedAdapter {

    private static final String TAG = "HomeLevelAdapter";
    private TreeMap<String, String> mLevelMap;
    private Activity mContext;
    /**
     * -1 means no row is highlighted; it stays -1 when no key matches levelName.
     */
    private int selectPosition = -1;
    private List<String> mLevels;

    /**
     * Create an adapter with a given context.
     *
     * @param context
     * @param levelName
     */
    public HomeLevelAdapter(Activity context, String levelName, TreeMap<String, String> levelMap) {
        super(context);
        mContext = context;
        mLevelMap = levelMap;
        Log.i(TAG, "HomeLevelAdapter: current level==="+levelName);
        mLevels = new ArrayList<>();
        // TreeMap iterates keys in ascending order, so row order follows key order. With keys "1",
        // "2", "3" and levelName "2", mLevels holds the three names in that order and
        // selectPosition ends as 1.
        for (String k : mLevelMap.keySet()){
            mLevels.add(mLevelMap.get(k));
            // levelName must not be null or equals throws NullPointerException; map keys are
            // unique, so at most one key matches.
            if (levelName.equals(k)){
                selectPosition = mLevels.size() - 1;
            }
        }
    }


    public int getSelectPosition() {
        return selectPosition;
    }

    public void setSelectPosition(int selectPosition) {
        // Stored without any offset, so it must be an index into mLevels, or -1 for no highlight.
        this.selectPosition = selectPosition;
    }

    @Override
    public int getCount() {
        // Equal to mLevels.size(), since the constructor copies one name per key.
        return mLevelMap.size();
    }

    @Override
    public Object getItem(int position) {
        return mLevels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_home_subject;
    }

    @Override
    protected View updateView(int position, View view, OptimizedAdapter.ViewHolder viewHolder) {
        ViewHolder holder = (ViewHolder) viewHolder;

        holder.mLevelTv.setText(mLevels.get(position));

        if (selectPosition == position) {
            holder.mLevelTv.setTextColor(mContext.getResources().getColor(R.color.home_color_02a6f6));
            holder.mLevelTv.setBackground(mContext.getResources().getDrawable(R.mipmap.home_subject_selected_bg));

        } else {
            holder.mLevelTv.setTextColor(mContext.getResources().getColor(R.color.home_color_666666));
            holder.mLevelTv.setBackground(mContext.getResources().getDrawable(R.mipmap.botton_back_gray));


        }

        return null;
    }

    @Override
    protected ViewHolder getViewHolder(View view) {
        ViewHolder viewHolder = null;
        // A null view gives a null holder; otherwise the level text view is found by id in the
        // row.
        if (view == null) {
            viewHolder = null;
        } else {
            viewHolder = new ViewHolder();
            viewHolder.mLevelTv = getViewFromParent((ViewGroup) view, R.id.tv_subject_name);
        }
        return viewHolder;
    }

    private <E> E getViewFromParent(ViewGroup parent, int resId) {
        return (E) parent.findViewById(resId);
    }

    class ViewHolder implements OptimizedAdapter.ViewHolder {
        TextView mLevelTv;
    }
}
