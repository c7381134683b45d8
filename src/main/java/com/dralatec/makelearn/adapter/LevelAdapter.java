/*
 * Lists level names and highlights the one that matches the current level string. The constructor
 * scans levelList once to find that string's index. getViewHolder finds tv_level_name in each
 * item_level view. updateView writes the level text and picks white on the clicked background for
 * the match, or black on the unclicked background for every other row. The highlight is fixed at
 * construction, since no method here changes selectPosition.
 */
package com.dralatec.makelearn.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dralatec.makelearn.R;
import com.prirotor.app.engine.OptimizedAdapter;

import java.util.List;

public class LevelAdapter extends OptimizedAdapter {
    private static final String TAG = "SubjectAdapter";
    private List<String> mLevelList;
    private Activity mContext;
    private String mCurrentLevelStr;
    /**
     * Stays -1 when currentLevelStr is not in the list, so no row is highlighted.
     */
    private int selectPosition = -1;

    public LevelAdapter(Activity context, String currentLevelStr, List<String> levelList) {
        super(context);
        this.mContext = context;
        this.mLevelList = levelList;
        this.mCurrentLevelStr = currentLevelStr;
        Log.i(TAG, "LevelAdapter: current level str===" + mCurrentLevelStr);
        // The loop doesn't stop at the first match, so with duplicate names the last index wins:
        // for [A, B, A] and "A" the highlight is 2. A null currentLevelStr throws
        // NullPointerException if the list is not empty.
        for (int i = 0; i < mLevelList.size(); i++) {
            if (mCurrentLevelStr.equals(mLevelList.get(i))) {
                Log.i(TAG, "LevelAdapter: position===" + i);
                selectPosition = i;
            }
        }
    }

    @Override
    public int getCount() {
        return mLevelList.size();
    }

    @Override
    public Object getItem(int position) {
        return mLevelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_level;
    }

    @Override
    protected View updateView(int position, View convertView, OptimizedAdapter.ViewHolder holder) {
        ViewHolder viewHolder = (ViewHolder) holder;
        String levelStr = mLevelList.get(position);
        viewHolder.mLevelTv.setText(levelStr);
        // Both branches set the text colour and the background, so a reused row loses the
        // highlight it had at another position.
        if (selectPosition == position) {
            viewHolder.mLevelTv.setTextColor(Color.parseColor("#ffffff"));
            viewHolder.mLevelTv.setBackground(mContext.getResources().getDrawable(R.mipmap.fragment_course_spinnerlist_buttonclick_bg));
        } else {
            viewHolder.mLevelTv.setTextColor(Color.parseColor("#000000"));
            viewHolder.mLevelTv.setBackground(mContext.getResources().getDrawable(R.mipmap.subject_unclick_bg));
        }
        return null;
    }

    @Override
    protected ViewHolder getViewHolder(View convertView) {
        ViewHolder holder = null;
        // No holder is created for a null view; this returns null in that case.
        if (convertView == null) {
        } else {
            holder = new ViewHolder();
            holder.mLevelTv = getViewFromParent((ViewGroup) convertView, R.id.tv_level_name);
        }
        return holder;
    }

    /**
     * Unchecked cast: the assignment target decides the type, so a mismatched view fails with
     * ClassCastException there.
     */
    private <E> E getViewFromParent(ViewGroup convertView, int resId) {
        return (E) convertView.findViewById(resId);
    }

    class ViewHolder implements OptimizedAdapter.ViewHolder {
        TextView mLevelTv;
    }
}
