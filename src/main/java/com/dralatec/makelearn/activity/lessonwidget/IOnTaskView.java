/*
 * Contract for task views that receive a lesson unit entity and are torn down.
 */
package com.dralatec.makelearn.activity.lessonwidget;

import com.dralatec.makelearn.model.bean.LessonUnitlEntity;

public interface IOnTaskView {


    void onDestory();

    void setData(LessonUnitlEntity entity);

}
