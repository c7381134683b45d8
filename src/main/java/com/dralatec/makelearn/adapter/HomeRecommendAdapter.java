/*
 * Fills the home page's recommended-course list from RecommendCourseInfo entries, showing at most
 * the first eight. Each row gets the lesson name and a level label looked up by the course's level
 * number. It also gets a cover image when an image value is present and a "studying now" count
 * when one is given.
 */
package com.dralatec.makelearn.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.dralatec.makelearn.R;
import com.dralatec.makelearn.activity.HomeActivity;
import com.dralatec.makelearn.model.bean.RecommendCourseInfo;
import com.dralatec.makelearn.utils.recyclerview.BaseRecyAdapter;

import java.util.List;

/**
* 描述：首页推荐课程Adapter
*/
public class HomeRecommendAdapter extends BaseRecyAdapter {

    private static final String TAG = "HomeRecommendAdapter";
    private List<RecommendCourseInfo> recommendCourseInfoList;

    public HomeRecommendAdapter(Context context, int itemRes, List<RecommendCourseInfo> recommendCourseInfoList) {
        super(context, itemRes);
        this.recommendCourseInfoList = recommendCourseInfoList;
    }

    @Override
    public void onBindViewHolder(MYViewholder holder, int position) {

        RecommendCourseInfo recommendCourseInfo = recommendCourseInfoList.get(position);
        holder.setText(R.id.home_recommend_course_title, recommendCourseInfo.getLessonName());
        // getLevel() is used as an index into HomeActivity.LEVEL_NAME, so it must lie within that
        // array's bounds or this throws ArrayIndexOutOfBoundsException.
        holder.setText(R.id.home_recommend_course_level, HomeActivity.LEVEL_NAME[recommendCourseInfo.getLevel()]);
        // Loading is skipped for a null or empty image value, leaving the image view as it was.
        if(recommendCourseInfo.getImg() != null && !"".equals(recommendCourseInfo.getImg())) {
            holder.GlideImageYuan(R.id.home_recommend_course_img, recommendCourseInfo.getImg(), ImageView.ScaleType.CENTER_CROP);
        }
        // The count text is set only when a count exists, so a null count leaves the view's
        // existing text in place.
        if(recommendCourseInfo.getStudyCount() != null) {
            holder.setText(R.id.home_recommend_course_num, recommendCourseInfo.getStudyCount()+"人正在学习");
        }
    }

    @Override
    public int getItemCount() {
        // Caps the rows at eight: a list of 12 shows 8, and a list of 5 shows 5.
        return recommendCourseInfoList.size() <= 8 ? recommendCourseInfoList.size() : 8;
    }

    @Override
    public boolean setRecyclable() {
        return false;
    }
}
