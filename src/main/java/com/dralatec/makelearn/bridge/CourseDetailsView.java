/*
 * Callbacks for a course detail screen. The period list, course detail, next step value and
 * collaborate data each arrive through their own success method.
 */
package com.dralatec.makelearn.bridge;

import com.dralatec.makelearn.model.bean.CollaborateEntity;
import com.dralatec.makelearn.model.bean.CourseDetailEntity;
import com.dralatec.makelearn.model.bean.PeriodItemEntity;

import java.util.List;

public interface CourseDetailsView {

    public void getPeriodLisSuccess(List<PeriodItemEntity> periodItemEntities);

    public void getCourseDetailSuccess(CourseDetailEntity courseDetailEntity);

    /**
     * This is the only failure callback declared, and it takes an error string.
     */
    public void getCourseDetailFail(String error);

    public void getNextStepSuccess(int process);

    public void getCollaborateSuccess(CollaborateEntity collaborateEntity);
}
