/*
 * Delivers an information entity list on success; the failure callback passes nothing.
 */
package com.dralatec.makelearn.bridge;

import com.dralatec.makelearn.model.bean.InformationEntity;

import java.util.List;

public interface InformationView {
    public void getInformationSuccess(List<InformationEntity> informationEntities);
    public void getInformationFail();
}
