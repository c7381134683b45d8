package com.dralatec.makelearn.bridge;

import com.dralatec.makelearn.model.bean.CourseRelevanceJson;

/**
 * 获取与相关联的课程
 */
public interface CourseRelevanceView {
    //获取成功
    void courseRelevanceSuccess(CourseRelevanceJson json);

    //获取失败
    void courseRelevanceFail(String msg);
}
