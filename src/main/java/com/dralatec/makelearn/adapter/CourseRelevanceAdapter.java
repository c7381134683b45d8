/*
 * Fills a list of related-course rows from a list of CourseRelevanceEntity objects, one row per
 * entry. getCount sizes the list from the data list. getView reuses recycled row views through a
 * ViewHolder kept in each view's tag, then writes the course name, a "studying now | level"
 * subtitle and a Glide-loaded cover image. The entry being drawn is held in a shared field that
 * each getView call overwrites.
 */
package com.dralatec.makelearn.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralatec.makelearn.MakeLearnApplication;
import com.dralatec.makelearn.R;
import com.dralatec.makelearn.model.bean.CourseRelevanceEntity;
import com.dralatec.makelearn.utils.ImageUtil;

import java.util.List;

/**
 * 类描述:相关推荐课程
 */

public class CourseRelevanceAdapter extends BaseAdapter {

    private static final String TAG = "CourseRelevanceAdapter";
    private Context context;
    /**
     * Held by reference and read on every getCount and getView call, so it must not be null.
     */
    private List<CourseRelevanceEntity> data;
    /**
     * Set at the start of each getView to the entry for the row being drawn, and only meaningful
     * during that call.
     */
    private CourseRelevanceEntity mCourseReleventEntity;

    public CourseRelevanceAdapter(Context context, List<CourseRelevanceEntity> data) {
        this.data = data;
        this.context = context;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        mCourseReleventEntity = data.get(position);
        Log.i(TAG, "data.get(position)======" + data.get(position));
        // A new row is inflated only when the list hands back no recycled view; its child views
        // are looked up once and cached in the tag, so later reuse skips findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_study_finish_last_class_listview, parent, false);
            holder.mCourseTv = (TextView) convertView.findViewById(R.id.tv_big_text);
            holder.mPeopleTv = (TextView) convertView.findViewById(R.id.tv_small_text);
            holder.mCourse = (ImageView) convertView.findViewById(R.id.iv_test_bg);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Log.i(TAG, "course name====="+mCourseReleventEntity.getName());
        holder.mCourseTv.setText(mCourseReleventEntity.getName());
        Log.i(TAG, "getView: study count===="+mCourseReleventEntity.getStudyCount());
        // Builds the subtitle from the study count and the level name: a count of 120 gives text
        // starting "120人正在学习 | " followed by the level name.
        holder.mPeopleTv.setText(mCourseReleventEntity.getStudyCount() + "人正在学习" + " | "
                + mCourseReleventEntity.getLevelName());
        ImageUtil.glideSimple(holder.mCourse, mCourseReleventEntity.getImg(), MakeLearnApplication.getAppContext());


        // Applied on every bind, after the image load has started, so the cover is stretched to
        // the view's bounds without keeping its aspect ratio.
        holder.mCourse.setScaleType(ImageView.ScaleType.FIT_XY);
        return convertView;
    }


    /**
     * Caches the three child views of one row so getView can refill a recycled row without
     * searching the layout again.
     */
    class ViewHolder {
        private TextView mCourseTv;        // 课程名称
        private TextView mPeopleTv;        // 人数&学习阶段
        private ImageView mCourse;         // 课程
    }
}
