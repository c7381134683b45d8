package com.dralatec.makelearn.bridge;

import com.dralatec.makelearn.model.bean.ListenlessonDetail;

/**
 * 听力小课详情
 */

public interface ListenLessonDetailView {
    //获取详情成功
    void lessonDetailSuccess(ListenlessonDetail lessonDetails);

    //获取详情失败
    void lessonDetailFail(String msg);
}
