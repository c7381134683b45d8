/*
 * Delivers a further page of course records as a list; failure passes nothing.
 */
package com.dralatec.makelearn.bridge;

import com.dralatec.makelearn.model.bean.MineCourseRecordInfo;

import java.util.List;

/**
 * 我的课程记录的下拉加载
 */

public interface MineCourseReLoadView {

    void courseReSuccess(List<MineCourseRecordInfo> courseRecordInfoList);

    void courseReFails();
    
}
