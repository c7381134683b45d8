package com.dralatec.makelearn.bridge;

import com.dralatec.makelearn.model.bean.MineCourseRecordInfo;

import java.util.List;

/**
 * 我的课程页面的实体
 */
public interface MineCourseRecordView {
    //获取成功
    void ObtainRecordSuccess(List<MineCourseRecordInfo> jsons);

    //获取失败
    void ObtainRecordFails(String msg);

    //删除成功
    void deteleRecordSuccess();

    //删除失败
    void deteleRecordFails(String msg);
}
