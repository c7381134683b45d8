/*
 * Further-load callbacks for collected courses and live classes. Unlike MineCollectView, the
 * failure methods here take no message.
 */
package com.dralatec.makelearn.bridge;

import com.dralatec.makelearn.model.bean.MyCollectCourseInfo;
import com.dralatec.makelearn.model.bean.SynchronousPreviewClassInfo;

import java.util.List;

/**
 * 我的收藏的课程和直播课的下拉加载接口
 */

public interface MineCollectLoadView {
//课程
    void loadCourseDownSuccess(List<MyCollectCourseInfo> collectCourseInfoList);
    void loadCourseDownFailed();

    //直播
    void loadClassDownSuccess(List<SynchronousPreviewClassInfo> collectClassInfoList);
    void loadClassDownFailed();
}
