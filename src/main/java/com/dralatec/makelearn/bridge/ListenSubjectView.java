package com.dralatec.makelearn.bridge;

import com.dralatec.makelearn.model.bean.ListenSubject;

import java.util.List;

/**
 * 听力课程学科实体
 */
public interface ListenSubjectView {
    //请求成功
    void listenSubjectSuccess(List<ListenSubject> subjects);

    //请求失败
    void listenSubjectFail(String msg);
}
