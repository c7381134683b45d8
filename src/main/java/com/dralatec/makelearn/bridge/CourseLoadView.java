/*
 * Reports a course list load: a list of course entities on success, or an error string on failure.
 */
package com.dralatec.makelearn.bridge;

import com.dralatec.makelearn.model.bean.CourseEntity;

import java.util.List;

public interface CourseLoadView {

    public void getCoursesLoadSuccess(List<CourseEntity> courseEntities);

    public void getCoursesLoadFail(String error);
}
