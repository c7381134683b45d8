/*
 * Contract for question views: load task JSON, return a value on submit, and release on destroy.
 */
package com.dralatec.makelearn.activity.lessonwidget;

import com.dralatec.makelearn.model.bean.LessonTasklJson;

public interface IOnQuestionView {

    //提交接口
    int onSumitClick();

    void onDestory();

    void setDataJson(LessonTasklJson content);

}
