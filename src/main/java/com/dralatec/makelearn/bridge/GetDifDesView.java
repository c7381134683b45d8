/*
 * Reports a DifDesEntity list on success, or an error string on failure.
 */
package com.dralatec.makelearn.bridge;

import com.dralatec.makelearn.model.bean.DifDesEntity;

import java.util.List;

public interface GetDifDesView {
    void getDifDesListSuccess(List<DifDesEntity> difDesEntityList);
    void getDifDesListFail(String error);
}
