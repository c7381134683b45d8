/*
 * Further-load outcome for bought material: a list on success, or a message on failure.
 */
package com.dralatec.makelearn.bridge;

import com.dralatec.makelearn.model.bean.UseBuyMaterail;

import java.util.List;

public interface MineMatLoadView {
    void MaterLoadSuccess(List<UseBuyMaterail> alk);

    void MaterLoadFails(String msg);
}
