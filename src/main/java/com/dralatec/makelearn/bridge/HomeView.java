/*
 * Home screen callbacks for three loads: recommended courses, the user's info, and the course in
 * progress. Each load has a success method and a failure method.
 */
package com.dralatec.makelearn.bridge;

import android.content.Context;

import com.dralatec.makelearn.model.bean.MineCourseRecordInfo;
import com.dralatec.makelearn.model.bean.PersonelInfo;
import com.dralatec.makelearn.model.bean.RecommendCourseInfo;

import java.util.List;

public interface HomeView {
    //推荐视频数据
    void loadRecommendSuccess(List<RecommendCourseInfo> infos);

    void loadRecommendFailed(String err);

    //用户信息
    void loadMineInfo(PersonelInfo info);

    void loadMineFailed(String err);

    //正在学习的课程信息
    void loadMineCourseFailed(String err);

    /**
     * Takes a single record, not a list, unlike the recommend callback.
     */
    void loadMineCourseSuccess(MineCourseRecordInfo jsons);

    Context getContext();
}
