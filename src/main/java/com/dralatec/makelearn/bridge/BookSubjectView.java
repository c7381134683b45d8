package com.dralatec.makelearn.bridge;

import com.dralatec.makelearn.model.bean.BookListDatee;

import java.util.List;

/**
 * 针对书籍选择界面学科实体的搜索实体
 */

public interface BookSubjectView {
    //搜索数据成功
    void bookSubjectSuccess(List<BookListDatee> bookListDatees);

    //搜索数据失败
    void bookSubjectFail(String msg);
}
