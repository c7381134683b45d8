/*
 * Delivers a list of listen levels on success, or a message on failure.
 */
package com.dralatec.makelearn.bridge;

import com.dralatec.makelearn.model.bean.ListenLevel;

import java.util.List;

public interface ListenLevelView {
    //获取成功
    void listenLevelSuccess(List<ListenLevel> listenLevels);

    //获取失败
    void listenLevelFail(String msg);
}
