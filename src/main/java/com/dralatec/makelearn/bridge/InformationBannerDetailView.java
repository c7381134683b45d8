/*
 * Delivers banner detail on success; the failure callback carries no message or error.
 */
package com.dralatec.makelearn.bridge;

import com.dralatec.makelearn.model.bean.InformationBannerDetailJson;

public interface InformationBannerDetailView {
    void InformationBannerDetailSuccess(InformationBannerDetailJson infoJson);
    void InformationBannerDetailFail();
}
