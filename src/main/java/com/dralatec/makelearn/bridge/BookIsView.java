package com.dralatec.makelearn.bridge;

import com.dralatec.makelearn.model.bean.BaseJson;

//查看书籍领取红包实体
public interface BookIsView {
    //领取未成功
    void redFail(String msg);

    //领取成功
    void redOrSuccess(BaseJson json);
}
