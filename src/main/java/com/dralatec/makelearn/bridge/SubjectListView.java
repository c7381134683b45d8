/*
 * Subject list callbacks with two success overloads and one failure method taking an error string.
 */
package com.dralatec.makelearn.bridge;

import com.dralatec.makelearn.model.bean.CollaborateNewEntity;
import com.dralatec.makelearn.model.bean.SubjectEntity;
import com.dralatec.makelearn.model.bean.SubjectNewEntity;

import java.util.List;

public interface SubjectListView {

    /**
     * This overload takes the new subject and collaborate lists together. Implementers must
     * provide both overloads, which differ by parameter count.
     */
    void getSubjectListSuccess(List<SubjectNewEntity> subjectNewEntities,


    List<CollaborateNewEntity> collaborateNewEntities);
    void getSubjectListSuccess(List<SubjectEntity> subjectEntities);

    void getSubjectListFail(String error);

}
