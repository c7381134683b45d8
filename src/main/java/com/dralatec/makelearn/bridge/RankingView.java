/*
 * Delivers a list of ranking entities, or an error string on failure.
 */
package com.dralatec.makelearn.bridge;

import com.dralatec.makelearn.model.bean.RankingEntity;

import java.util.List;

public interface RankingView {
    void getRankingSuccess(List<RankingEntity> rankingEntities);
    void getRankingFails(String error);
}
