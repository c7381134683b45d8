/*
 * Callback contract: success delivers a list of WrongSubjectGroups beans, failure delivers a
 * message string.
 */
package com.dralatec.makelearn.bridge;

import com.dralatec.makelearn.model.bean.WrongSubjectGroups;

import java.util.List;

public interface WrongGroupListView {
    void groupListSuccess(List<WrongSubjectGroups> subjectGroups);

    void groupListFail(String msg);

}
