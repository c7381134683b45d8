/*
 * Registration outcome: a result object on success, or an error string on failure.
 */
package com.dralatec.makelearn.bridge;

import com.dralatec.makelearn.model.bean.RegistResultJson;

public interface RegistView {
    void registSuccess(RegistResultJson resultJson);
    void registFail(String err);
}
