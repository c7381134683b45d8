/*
 * Callback contract: success delivers a list of LessonTasklJson beans, failure delivers a message
 * string, nothing else.
 */
package com.dralatec.makelearn.bridge;

import com.dralatec.makelearn.model.bean.LessonTasklJson;

import java.util.List;

public interface WrongHeadDetailView {
    void wrongHeadDetailSuccess(List<LessonTasklJson> lessonTasklJsonList);

    void wrongHeadDetailFail(String msg);

}
