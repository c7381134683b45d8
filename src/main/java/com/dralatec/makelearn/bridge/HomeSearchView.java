/*
 * Search result callbacks split by kind: courses and live classes each have a success method with
 * a list and a failure method with an error string.
 */
package com.dralatec.makelearn.bridge;

import android.content.Context;

import com.dralatec.makelearn.model.bean.MyCollectCourseInfo;
import com.dralatec.makelearn.model.bean.SynchronousPreviewClassInfo;

import java.util.List;

public interface HomeSearchView {
    //课程
    void loadCourseSuccess(List<MyCollectCourseInfo> collectCourseInfoList);
    void loadCourseFailed(String err);
    
    //直播课
    void loadClassSuccess(List<SynchronousPreviewClassInfo> previewClassInfoList);
    void loadClassFailed(String err);

    /**
     * Gives callers an Android Context from the implementing screen.
     */
    Context getContext();
}
