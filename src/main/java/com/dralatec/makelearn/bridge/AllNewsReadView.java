package com.dralatec.makelearn.bridge;

import com.dralatec.makelearn.model.bean.BaseJson;

/**
 * 全部已读
 */

public interface AllNewsReadView {
    //请求成功
    void allReadSuccess(BaseJson json);

    //请求失败
    void allReadFail(String msg);
}
