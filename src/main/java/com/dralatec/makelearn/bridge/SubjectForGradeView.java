package com.dralatec.makelearn.bridge;

import com.dralatec.makelearn.model.bean.SubjectsForGrade;

import java.util.List;

/**
 * 获取学科列表的请求接口
 */
public interface SubjectForGradeView {
    //请求成功
    void subSuccess(List<SubjectsForGrade> als);

    //请求失败
    void subFail(String msg);
}
