/*
 * Same shape as StartLearnBookView, but it yields a course's lesson id instead.
 */
package com.dralatec.makelearn.bridge;

public interface StartLearnCourseView {
    void getCourseLessonIdSuccess(int lessonId);
    void getCourseLessonIdFail(String error);
}
