package com.dralatec.makelearn.bridge;

import com.dralatec.makelearn.model.bean.LessonDetailEntity;

/**
 * 课的任务列表实体
 */

public interface LessonDetailView {
    //获取成功
    void getLessonDetailSuccess(LessonDetailEntity entity);

    //获取失败
    void getLessonDetailFail(String msg);
}
