/*
 * Callback contract for subject loading: a list of SubjectJson on success, the exception on
 * failure, plus a separate DifDesEntity list callback.
 */
package com.dralatec.makelearn.bridge;

import com.dralatec.makelearn.model.bean.DifDesEntity;
import com.dralatec.makelearn.model.bean.SubjectJson;

import java.util.List;

public interface SubjectView {

    void loadSuccess(List<SubjectJson> subjects);

    void loadFail(Exception e);

    void getDifGradeSuccess(List<DifDesEntity> difDes);

}
