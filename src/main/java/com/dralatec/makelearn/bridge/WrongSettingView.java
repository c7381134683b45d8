/*
 * Callback contract: success delivers the BaseJson reply, failure delivers a message string.
 */
package com.dralatec.makelearn.bridge;

import com.dralatec.makelearn.model.bean.BaseJson;

public interface WrongSettingView {

    void settingSuccess(BaseJson baseJson);

    void settingFail(String msg);

}
