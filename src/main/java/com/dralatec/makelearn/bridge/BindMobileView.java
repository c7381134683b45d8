/*
 * Reports the outcome of binding a mobile number: a result object on success, an error message on
 * failure.
 */
package com.dralatec.makelearn.bridge;

import com.dralatec.makelearn.model.bean.BindMobileResultJson;

public interface BindMobileView {
    void bindSuccess(BindMobileResultJson resultJson);
    void bindFail(String errMessage);
}
