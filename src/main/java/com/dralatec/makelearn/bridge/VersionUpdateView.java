/*
 * Callbacks that receive the outcome of a new-version lookup: the entity, or an error message.
 */
package com.dralatec.makelearn.bridge;

import com.dralatec.makelearn.model.bean.NewVersionEntity;

public interface VersionUpdateView {
    void getNewVersionSuccess( NewVersionEntity newVersionEntity);
    void getNewVersionFail(String msg);
}
