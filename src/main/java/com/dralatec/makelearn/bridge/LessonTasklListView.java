/*
 * Callbacks for the steps of a lesson: task list, unit check, start record and finish check. Each
 * step declares only a success method, with no failure counterpart.
 */
package com.dralatec.makelearn.bridge;

import com.dralatec.makelearn.model.bean.LessonDetailJson;
import com.dralatec.makelearn.model.bean.LessonTaskOverJson;
import com.dralatec.makelearn.model.bean.LessonTasklJson;

/**
 * getLessonStartSuccess takes no argument, unlike the other three callbacks.
 */
public interface LessonTasklListView {
    //课任务请求返回
        //获取课程对应的任务
        public void getLessonTaskListSuccess(LessonDetailJson lessonDetailJson);

        //判断是否需要学习课程对应的单元
        public void getLessonUnitSuccess(LessonTasklJson lessonTasklJson);

        //记录课程真正开始学习
        public void getLessonStartSuccess();

        //判断是否可以结束本课程
        public void getLessonTaskOverSuccess(LessonTaskOverJson lessonTaskOverJson);
}
