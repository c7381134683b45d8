/*
 * Lists task-unit strings in item_step rows, each showing its text beside a coloured circle and a
 * vertical line. updateView sets the text, picks the circle colour and sets the line's minimum
 * height from the text view's height.
 */
package com.dralatec.makelearn.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralatec.makelearn.R;
import com.prirotor.app.engine.OptimizedAdapter;

import java.util.List;

public class StepAdapter extends OptimizedAdapter {

    private static final String TAG = "StepAdapter";
    private List<String> mTaskUnitList;
    /**
     * Holds the row bound most recently; each updateView call replaces it.
     */
    private StepAdapter.ViewHolder holder;

    class ViewHolder implements OptimizedAdapter.ViewHolder {
        TextView mStepNameTv;
        ImageView mStepLogoIv;
        View mVerticalLineView;
        TextView mStepNumTv;
        TextView mTaskTitleTv;
    }

    public StepAdapter(Context context, List<String> taskUnitList) {
        super(context);
        this.mTaskUnitList = taskUnitList;
        Log.i(TAG, "StepAdapter: task list=======" + mTaskUnitList.size());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_step;
    }

    @Override
    protected View updateView(int position, View convertView, OptimizedAdapter.ViewHolder viewHolder) {
        holder = (ViewHolder) viewHolder;
        String unit = mTaskUnitList.get(position);
        holder.mStepNameTv.setText(unit);

        // The colour comes from the list size, not the position, so every row of one list gets the
        // same circle. Sizes 1, 5 and 9 give yellow; 2 and 6 give blue; 3 and 7 give red; 4 and 8
        // give green. For size 6 the first test fails ((6-1)%4 is 1) and the second passes
        // ((6-2)%4 is 0).
        if (mTaskUnitList.size() == 1 || (mTaskUnitList.size() - 1) % 4 == 0) {
            holder.mStepLogoIv.setImageResource(R.mipmap.circle_yellow);
        } else if (mTaskUnitList.size() == 2 || (mTaskUnitList.size() - 2) % 4 == 0) {
            holder.mStepLogoIv.setImageResource(R.mipmap.circle_blue);
        } else if (mTaskUnitList.size() == 3 || (mTaskUnitList.size() - 3) % 4 == 0) {
            holder.mStepLogoIv.setImageResource(R.mipmap.circle_red);
        } else if (mTaskUnitList.size() == 4 || (mTaskUnitList.size() - 4) % 4 == 0) {
            holder.mStepLogoIv.setImageResource(R.mipmap.circle_green);
        }

        // getHeight() is 0 before the text view has been laid out, so a freshly inflated row gets
        // a minimum of 70 pixels. A recycled row uses the height from its last layout.
        holder.mVerticalLineView.setMinimumHeight(holder.mStepNameTv.getHeight() + 70);
        return null;
    }

    @Override
    protected ViewHolder getViewHolder(View convertView) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = null;
        } else {
            viewHolder = new ViewHolder();
            viewHolder.mStepNameTv = getViewFromParent((ViewGroup) convertView, R.id.tv_step_content);
            viewHolder.mStepLogoIv = getViewFromParent((ViewGroup) convertView, R.id.iv_step_bg);
            viewHolder.mVerticalLineView = getViewFromParent((ViewGroup) convertView, R.id.iv_vertical_line);
        }
        return viewHolder;
    }

    @Override
    public int getCount() {
        return mTaskUnitList.size();
    }

    @Override
    public Object getItem(int position) {
        return mTaskUnitList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private <E> E getViewFromParent(ViewGroup parentView, int resId) {
        return (E) parentView.findViewById(resId);
    }
}
