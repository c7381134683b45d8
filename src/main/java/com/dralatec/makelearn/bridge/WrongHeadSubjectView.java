/*
 * Callback contract: success delivers a HashMap of WrongHeadSubject beans keyed by String, failure
 * a message.
 */
package com.dralatec.makelearn.bridge;

import com.dralatec.makelearn.model.bean.WrongHeadSubject;

import java.util.HashMap;

public interface WrongHeadSubjectView {

    void wrongHeadSubjecSuccess(HashMap<String, WrongHeadSubject> subjectList);

    void WrongHeadSubjecFail(String msg);

}
