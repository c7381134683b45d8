/*
 * Delivers a list of NewsList entries on success, or a failure message.
 */
package com.dralatec.makelearn.bridge;

import com.dralatec.makelearn.model.bean.NewsList;

import java.util.List;

/**
 * 趣课消息下拉加载的实体
 */
public interface NewsListView {
    void newsListSuccess(List<NewsList> lls);

    void newsListFails(String msg);

}
