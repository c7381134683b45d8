/*
 * Lists subject names taken from a TreeMap and highlights the current one. The constructor copies
 * the map's values into subjectNames in ascending key order, so row positions follow key order,
 * not insertion order. It also works out the starting highlight from the current name.
 * getViewHolder finds tv_subject_name in each item_home_subject view, and updateView writes the
 * name, styles the row as selected or not, and returns that text view. setSelectPosition moves the
 * highlight, which shows once rows are bound again.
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

public class HomeSubjectAdapter extends OptimizedAdapter {
    private static final String TAG = "SubjectAdapter";
    private Activity mContext;
    /**
     * Only its size is read after construction; row text comes from subjectNames, which the
     * constructor fills from it once.
     */
    private TreeMap<String, String> subjects;
    private List<String> subjectNames;
    private int selectPosition = -1;

    public int getSelectPosition() {
        return selectPosition;
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    public HomeSubjectAdapter(Activity context, String currentSubjectName,
                              TreeMap<String, String> subjects, int currentPosition) {
        super(context);
        this.mContext = context;
        this.subjects = subjects;
        // currentPosition is only the fallback highlight; the loop below replaces it if a value
        // equals currentSubjectName.
        this.selectPosition = currentPosition;
        this.subjectNames = new ArrayList<>();
        // Example: subjects {"b":"Math","a":"Art"} gives subjectNames [Art, Math], and with
        // currentSubjectName "Math" the highlight becomes 1. If several values match, the last one
        // wins. A null currentSubjectName throws NullPointerException when the map is not empty.
        for (String key : subjects.keySet()) {
            this.subjectNames.add(subjects.get(key));
            if (currentSubjectName.equals(subjects.get(key))) {
                selectPosition = subjectNames.size() - 1;
            }
        }
    }

    @Override
    public int getCount() {
        return subjects.size();
    }

    @Override
    public Object getItem(int position) {
        return subjectNames.get(position);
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
    protected View updateView(int position, View convertView, OptimizedAdapter.ViewHolder holder) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.subjectTv.setText(subjectNames.get(position));
        Log.i(TAG, "updateView: =====position" + position);
        // Both branches set the colour and the background, so a recycled view is restyled for its
        // new position.
        if (selectPosition == position) {
            viewHolder.subjectTv.setTextColor(mContext.getResources().getColor
                    (R.color.home_color_02a6f6));
            viewHolder.subjectTv.setBackground(mContext.getResources().getDrawable(
                    R.mipmap.home_subject_selected_bg));
        } else {
            viewHolder.subjectTv.setTextColor(mContext.getResources().getColor
                    (R.color.home_color_666666));
            viewHolder.subjectTv.setBackground(mContext.getResources().getDrawable(
                    R.mipmap.botton_back_gray));
        }
        return viewHolder.subjectTv;
    }

    @Override
    protected ViewHolder getViewHolder(View convertView) {
        ViewHolder holder = null;
        // Returns null when no view is given; only an existing view gets a holder.
        if (convertView == null) {
        } else {
            holder = new ViewHolder();
            holder.subjectTv = getViewFromParent((ViewGroup) convertView, R.id.tv_subject_name);
        }
        return holder;
    }

    private <E> E getViewFromParent(ViewGroup convertView, int resId) {
        return (E) convertView.findViewById(resId);
    }

    class ViewHolder implements OptimizedAdapter.ViewHolder {
        TextView subjectTv;
    }
}
