/*
 * Delivers one listen course detail on success, or a failure message.
 */
package com.dralatec.makelearn.bridge;

import com.dralatec.makelearn.model.bean.ListenCourseDetail;

/**
 * 听力课程详情实体
 */
public interface ListenCourseDetailView {
    void listenCourseSuccess(ListenCourseDetail course);

    void listenCourseFails(String msg);
}
