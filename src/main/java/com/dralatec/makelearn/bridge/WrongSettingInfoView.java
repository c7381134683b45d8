/*
 * Callback contract: success delivers one WrongSetting bean, failure delivers a message string.
 */
package com.dralatec.makelearn.bridge;

import com.dralatec.makelearn.model.bean.WrongSetting;

public interface WrongSettingInfoView {

    void settingInfoSuccess(WrongSetting wrongSetting);

    void settingInfoFail(String msg);

}
