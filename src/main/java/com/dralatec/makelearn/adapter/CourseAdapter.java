/*
 * Fills course list rows with the course name, learner count, cover image, level name and a
 * recommend badge. The base adapter passes updateView a holder built by getViewHolder, whose child
 * views are looked up once per inflated row. The lock icon is hidden on every row.
 */
package com.dralatec.makelearn.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralatec.makelearn.R;
import com.dralatec.makelearn.model.bean.CourseEntity;
import com.dralatec.makelearn.utils.ImageUtil;
import com.prirotor.app.engine.OptimizedAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseAdapter extends OptimizedAdapter {
    /**
     * Holds the last bound row holder; it is overwritten on each bind.
     */
    private ViewHolder holder;
    private final List<CourseEntity> mCourseList;
    private Context mContext;
    private static final String TAG = "CourseAdapter";

    public CourseAdapter(Context context, List<CourseEntity> courseList) {
        super(context);
        mContext = context;
        this.mCourseList = courseList;
    }

    @Override
    public int getCount() {
        return mCourseList.size();
    }

    @Override
    public Object getItem(int i) {
        return mCourseList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_course;
    }

    @Override
    protected View updateView(int position, View convertView, OptimizedAdapter.ViewHolder viewHolder) {
        holder = (ViewHolder) viewHolder;
        CourseEntity course = mCourseList.get(position);
        Log.i(TAG, "updateView: level======" + course.getLevel());
        holder.mCourseNameTv.setText(course.getName()); //课程名称
        // Names are limited to a width of about 8 ems on one line and cut with an ellipsis at the
        // end.
        holder.mCourseNameTv.setMaxEms(8);
        holder.mCourseNameTv.setSingleLine(true);
        holder.mCourseNameTv.setEllipsize(TextUtils.TruncateAt.END);
        // The learner count is shown followed by a fixed Chinese suffix.
        holder.mStudyNumTv.setText(course.getStudyCount() + "人已学"); //学习人数
        ImageUtil.glideSimple(holder.mCourseImgIv, course.getImg(), mContext);
        // Center crop fills the cover view without distortion, trimming whatever overflows.
        holder.mCourseImgIv.setScaleType(ImageView.ScaleType.CENTER_CROP);        //课程图片地址
        Log.i(TAG, "updateView: ++++++" + course.getImg());
        holder.mLevelTv.setText(course.getLevelName());
        holder.mLockIv.setVisibility(View.GONE);
        // The badge shows only when recommend equals exactly "1"; any other string hides it.
        if (course.getRecommend().equals("1")) {
            Log.i(TAG, "updateView: =============recommend");
            holder.mRecommendIv.setVisibility(View.VISIBLE);
        } else {
            holder.mRecommendIv.setVisibility(View.GONE);
        }
        return null;
    }

    @Override
    protected OptimizedAdapter.ViewHolder getViewHolder(View convertView) {
        // A null convertView gives a null holder; otherwise the six child views are each found by
        // id once.
        ViewHolder holder = convertView == null ? null : new ViewHolder();
        if (convertView != null) {
            holder.mCourseNameTv = (TextView) convertView.findViewById(R.id.tv_course_name);
            holder.mStudyNumTv = (TextView) convertView.findViewById(R.id.tv_study_num);
            holder.mLevelTv = (TextView) convertView.findViewById(R.id.tv_course_level);
            holder.mRecommendIv = (ImageView) convertView.findViewById(R.id.iv_recommend);
            holder.mLockIv = (ImageView) convertView.findViewById(R.id.iv_lock);
            holder.mCourseImgIv = (ImageView) convertView.findViewById(R.id.iv_course_img);
            holder.levels = new HashMap<String, String>();
        }
        return holder;
    }

    /**
     * Caches the child views of one course row.
     */
    private class ViewHolder implements OptimizedAdapter.ViewHolder {
        TextView mCourseNameTv;
        TextView mStudyNumTv;
        ImageView mCourseImgIv;
        ImageView mRecommendIv;
        ImageView mLockIv;
        TextView mLevelTv;
        Map levels;
    }
}
