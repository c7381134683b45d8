/*
 * Delivers information detail using the same banner detail type. Failure carries no message.
 */
package com.dralatec.makelearn.bridge;

import android.content.Context;

import com.dralatec.makelearn.model.bean.InformationBannerDetailJson;

public interface InformationDetailView {
    void getInformationDetailSuccess(InformationBannerDetailJson infoJson);
    void getInformationDetailFail();

    /**
     * Gives callers an Android Context from the implementer.
     */
    Context getContext();
}
