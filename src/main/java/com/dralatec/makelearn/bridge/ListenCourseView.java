/*
 * Delivers a list of listen courses on success, or a message on failure.
 */
package com.dralatec.makelearn.bridge;

import com.dralatec.makelearn.model.bean.ListenCourse;

import java.util.List;

/**
 * 听力课程实体
 */
public interface ListenCourseView {
    /**
     * ListenCourseDetailView uses the same method name with a single course, so a class
     * implementing both gets two overloads.
     */
    void listenCourseSuccess(List<ListenCourse> listenCourses);

    void listenCourseFails(String msg);
}
