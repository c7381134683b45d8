/*
 * Shows a list of TaskEntity rows, each with a name and a status icon. The study value picks the
 * icon and the text colour. The class supplies its layout id, builds a ViewHolder from a row view,
 * and fills a holder for each position. The holder remembers the layout's original text colours,
 * so a row that once showed a studied task can be restored to default colours for an unstudied
 * one.
 */
package com.dralatec.makelearn.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralatec.makelearn.R;
import com.dralatec.makelearn.model.bean.TaskEntity;
import com.prirotor.app.engine.OptimizedAdapter;

import java.util.List;

public class TaskAdapter extends OptimizedAdapter {

    /**
     * Caches the two row views. It also keeps the text colours read when the holder is built,
     * before any colour change.
     */
    class ViewHolder implements OptimizedAdapter.ViewHolder {

        TextView  mTaskNameTv;
        ImageView mTaskStatusIv;
        ColorStateList mDefaultNameColors;
    }

    private static final String TAG = "TaskAdapter";

    private List<TaskEntity> mTaskList;
    /**
     * Overwritten by each updateView call, so it only ever refers to the holder used last.
     */
    private ViewHolder holder;

    public TaskAdapter(Context context, List<TaskEntity> taskList) {
        super(context);
        this.mTaskList = taskList;
        // The list size is read here, so a null list throws a NullPointerException at
        // construction.
        Log.i(TAG, "TaskAdapter: task list=======" + mTaskList.size());

    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_task;
    }

    @Override
    protected View updateView(int position, View convertView, OptimizedAdapter.ViewHolder viewHolder) {
        this.holder = (ViewHolder) viewHolder;
        TaskEntity taskEntity = mTaskList.get(position);
        holder.mTaskNameTv.setText(taskEntity.getName());
        //0是未学
        if (taskEntity.getStudy() == 0) {
            // Only study value 0 counts as not started. Any other value, including negatives,
            // takes the studied branch.
            holder.mTaskStatusIv.setImageResource(R.mipmap.not_underway_logo);
            holder.mTaskNameTv.setTextColor(holder.mDefaultNameColors);
        } else {
            holder.mTaskStatusIv.setImageResource(R.mipmap.underway_logo);
            // Studied tasks use blue text; unstudied tasks get the layout's original text colours
            // back.
            holder.mTaskNameTv.setTextColor(Color.parseColor("#03a9f4"));
        }
        // Returns null instead of a view; the row changes only through the holder's views.
        return null;
    }

    @Override
    protected ViewHolder getViewHolder(View convertView) {
        ViewHolder viewHolder = null;
        // A null convertView yields a null holder, and updateView would then fail on the cast
        // holder's fields.
        if (convertView != null) {
            viewHolder = new ViewHolder();
            viewHolder.mTaskNameTv = getViewFromParent((ViewGroup) convertView, R.id.tv_task_name);
            viewHolder.mTaskStatusIv = getViewFromParent((ViewGroup) convertView, R.id.iv_task_status);
            // Captured at build time, so it still holds the layout's colours after updateView has
            // set blue text on this row.
            viewHolder.mDefaultNameColors = viewHolder.mTaskNameTv.getTextColors();
        }

        return viewHolder;
    }

    /**
     * The cast is unchecked; a mismatched target type fails with a ClassCastException where the
     * result is assigned.
     */
    private <E> E getViewFromParent(ViewGroup parent, int viewId) {
        return (E) parent.findViewById(viewId);
    }

    @Override
    public int getCount() {
        return mTaskList.size();
    }

    @Override
    public Object getItem(int position) {
        return mTaskList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
