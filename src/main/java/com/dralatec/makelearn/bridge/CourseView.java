/*
 * Course list callbacks with three success methods that all take the same list type, so the
 * implementer tells the request kind apart by which method is called. There is one failure method.
 */
package com.dralatec.makelearn.bridge;

import com.dralatec.makelearn.model.bean.CourseEntity;

import java.util.List;

public interface CourseView {
    public void getCoursesSuccess(List<CourseEntity> courseEntities);

    public void getMoreCoursesSuccess(List<CourseEntity> courseEntities);

    public void getFirstCoursesSuccess(List<CourseEntity> courseEntities);

    public void getCoursesFail(String error);
}
