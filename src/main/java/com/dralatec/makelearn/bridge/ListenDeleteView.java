/*
 * Reports deleting a listen course: the server reply on success, or a failure message.
 */
package com.dralatec.makelearn.bridge;

import com.dralatec.makelearn.model.bean.BaseJson;

/**
 * 删除听力课程实体
 */
public interface ListenDeleteView {

    void listenDeleteSuccess(BaseJson json);

    void listenDeleteFail(String msg);
}
