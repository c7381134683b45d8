package com.dralatec.makelearn.bridge;

import com.dralatec.makelearn.model.bean.BaseJson;

/**
 * 出错反馈接口
 */

public interface AddWrongHeadView {
    //提交成功
    void AddHeadSuccess(BaseJson json);

    //提交失败
    void headFails(String msg);
}
