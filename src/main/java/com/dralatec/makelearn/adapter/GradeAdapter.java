/*
 * Lists stage names as selectable rows built on OptimizedAdapter. One row is highlighted with
 * white text on the clicked background, and the rest are drawn in black on the unselected
 * background. The highlighted row is the stored selectPosition, which the constructor and the
 * setter both set to their argument plus one.
 */
package com.dralatec.makelearn.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dralatec.makelearn.R;
import com.prirotor.app.engine.OptimizedAdapter;

import java.util.List;

/**
 * 类描述:选择阶段适配器
 */

public class GradeAdapter extends OptimizedAdapter {
    private static final String TAG = "GradeAdapter";
    private List<String> gradeList;
    /**
     * Stored already shifted by one. The row whose index equals it is highlighted, and a value
     * outside 0 to size-1 highlights none.
     */
    private int selectPosition;

    public GradeAdapter(Context context, List<String> strings, int levelName) {
        super(context);
        gradeList = strings;
        // With levelName 0, selectPosition becomes 1, so the second row is highlighted.
        selectPosition = levelName+1;
    }

    public int getSelectPosition() {
        // Returns the shifted value: after setSelectPosition(2) this gives 3, not 2.
        return selectPosition;
    }


    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition+1;
    }



    @Override
    public int getCount() {
        return gradeList.size();
    }

    @Override
    public Object getItem(int position) {
        return gradeList.get(position);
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
    protected View updateView(int position, View view, OptimizedAdapter.ViewHolder viewHolder) {
        ViewHolder holder = (ViewHolder) viewHolder;

        String levelStr = gradeList.get(position);
        holder.mGradeTv.setText(levelStr);

        // Both branches set the text color and the background, so each fill fully sets the row's
        // style for its position.
        if(selectPosition == position){
            holder.mGradeTv.setTextColor(Color.parseColor("#ffffff"));
            holder.mGradeTv.setBackground(mContext.getResources().getDrawable(R.mipmap.fragment_course_spinnerlist_buttonclick_bg));
        } else {
            holder.mGradeTv.setTextColor(Color.parseColor("#000000"));
            holder.mGradeTv.setBackground(mContext.getResources().getDrawable(R.mipmap.subject_unclick_bg));
        }
        return null;
    }

    @Override
    protected ViewHolder getViewHolder(View view) {
        ViewHolder viewHolder = null;
        // A null view gives a null holder; otherwise the level text view is found by id in the
        // row.
        if(view == null) {
            viewHolder = null;
        } else {
            viewHolder = new ViewHolder();
            viewHolder.mGradeTv = getViewFromParent((ViewGroup) view, R.id.tv_level_name);

        }
        return viewHolder;
    }

    private <E> E  getViewFromParent(ViewGroup parent, int resId) {
        return (E) parent.findViewById(resId);
    }

    class ViewHolder implements OptimizedAdapter.ViewHolder {
        TextView mGradeTv;
    }
}
