/*
 * Callback contract: success delivers the BaseJson reply, failure delivers a message string.
 */
package com.dralatec.makelearn.bridge;

import com.dralatec.makelearn.model.bean.BaseJson;

public interface WrongAddGroupView {
    void addGroupSuccess(BaseJson baseJson);

    void addGroupFail(String msg);

}
