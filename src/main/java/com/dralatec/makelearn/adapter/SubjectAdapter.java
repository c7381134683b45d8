/*
 * Shows subject names as selectable items in item_level rows and highlights the one matching the
 * name given to the constructor. Rows that are not highlighted take their text and background
 * colours from per-position lists supplied by setStyle. setStyle must be called before those rows
 * are bound.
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
import java.util.TreeMap;

public class SubjectAdapter extends OptimizedAdapter {

    private static final String TAG = "SubjectAdapter";
    private TreeMap<String, String> subjects;
    /**
     * Index of the highlighted row, where -1 means none. It is set only in the constructor.
     */
    private int selectPosition = -1;
    private List<String> subjectBackground;
    private List<String> subjectFont;
    private Activity mContext;
    private String mCurrentSubName;
    private List<String> subjectNames;


    public SubjectAdapter(Activity context, String currentSubName, List<String> subjectNames) {
        super(context);
        this.mContext = context;
        this.mCurrentSubName = currentSubName;
        this.subjectNames = subjectNames;
        Log.i(TAG, "SubjectAdapter: current sub name===" + mCurrentSubName);

        // The loop scans every name, so with duplicates the last match wins. currentSubName must
        // not be null, because equals is called on it.
        for (int i = 0; i < subjectNames.size(); i++) {
            if (mCurrentSubName.equals(subjectNames.get(i))) {
                selectPosition = i;
            }
        }

    }

    /**
     * Both lists are read by position, so each must be at least as long as subjectNames.
     */
    public void setStyle(List<String> subjectFont, List<String> subjectBackground) {
        this.subjectFont = subjectFont;
        this.subjectBackground = subjectBackground;
    }

    @Override
    public int getCount() {
        return subjectNames.size();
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
        return R.layout.item_level;
    }

    @Override
    public View updateView(int position, View convertView, OptimizedAdapter.ViewHolder viewHolder) {
        ViewHolder holder = (ViewHolder) viewHolder;
        holder.subjectTv.setText(subjectNames.get(position));
        Log.i(TAG, "updateView: =====position" + position);

        // The selected row gets white text on a fixed drawable. Other rows parse colour strings
        // with Color.parseColor, which throws IllegalArgumentException for an unknown format.
        if (selectPosition == position) {
            holder.subjectTv.setTextColor(Color.parseColor("#ffffff"));
            holder.subjectTv.setBackground(mContext.getResources().getDrawable(R.mipmap.fragment_course_spinnerlist_buttonclick_bg));
        } else {
            holder.subjectTv.setTextColor(Color.parseColor(subjectFont.get(position)));
            // Only exactly "#FFFFFF" or "#ffffff" selects the unclick drawable. For example,
            // "#FfFfFf" falls through and becomes a plain white background colour.
            if (subjectBackground.get(position).equals("#FFFFFF") || subjectBackground.get(position).equals("#ffffff")) {
                holder.subjectTv.setBackground(mContext.getResources().getDrawable(R.mipmap.subject_unclick_bg));
            } else {
                holder.subjectTv.setBackgroundColor(Color.parseColor(subjectBackground.get(position)));
            }
        }
        return holder.subjectTv;
    }


    class ViewHolder implements OptimizedAdapter.ViewHolder {
        TextView subjectTv;
    }

    @Override
    protected ViewHolder getViewHolder(View convertView) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = null;
        } else {
            viewHolder = new ViewHolder();
            viewHolder.subjectTv = getViewFromParent((ViewGroup) convertView, R.id.tv_level_name);
        }
        return viewHolder;
    }

    private <E> E getViewFromParent(ViewGroup parentView, int resId) {
        return (E) parentView.findViewById(resId);
    }
}
