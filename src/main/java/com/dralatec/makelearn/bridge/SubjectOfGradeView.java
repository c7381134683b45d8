/*
 * Callback contract for a grade's subjects: success delivers a list of GetSubjectOfGrade beans,
 * failure a message.
 */
package com.dralatec.makelearn.bridge;

import com.dralatec.makelearn.model.bean.GetSubjectOfGrade;

import java.util.List;

public interface SubjectOfGradeView {

    void subjectOfGradeSuccess(List<GetSubjectOfGrade> getSubjectOfGradeList);

    void subjectOfGradeFail(String msg);

}
