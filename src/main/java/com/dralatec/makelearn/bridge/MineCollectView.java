/*
 * Collection screen callbacks where courses and live classes load separately. Each returns a list
 * on success or an error string on failure.
 */
package com.dralatec.makelearn.bridge;

import android.content.Context;

import com.dralatec.makelearn.model.bean.MyCollectCourseInfo;
import com.dralatec.makelearn.model.bean.SynchronousPreviewClassInfo;

import java.util.List;

/**
 * 我的收藏的接口
 * 分两种，一种：课程；一种：直播课
 */

public interface MineCollectView {
    //我的收藏的课程
    void loadCourseSuccess(List<MyCollectCourseInfo> collectCourseInfoList);
    /**
     * These signatures match HomeSearchView, so one class implementing both interfaces handles
     * both through the same methods.
     */
    void loadCourseFailed(String err);

    //我的的直播课
    void loadClassSuccess(List<SynchronousPreviewClassInfo> collectClassInfoList);
    void loadClassFailed(String err);

    Context getContext();
}
