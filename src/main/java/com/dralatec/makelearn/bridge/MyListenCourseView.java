/*
 * Delivers the user's listen courses as a list, or a failure message.
 */
package com.dralatec.makelearn.bridge;

import com.dralatec.makelearn.model.bean.ListenCourse;

import java.util.List;

/**
 * 获取我的听力课程的实体
 */
public interface MyListenCourseView {

    void MylistenCourseSuccess(List<ListenCourse> courses);

    void MylistenCourseFails(String msg);
}
