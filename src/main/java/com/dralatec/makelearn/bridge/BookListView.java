/*
 * Delivers a list of books on success, or a message on failure.
 */
package com.dralatec.makelearn.bridge;

import com.dralatec.makelearn.model.bean.Book;

import java.util.List;

public interface BookListView {
    //书籍列表数据返回成功
    void redOrSuccess(List<Book> als);

    //返回失败
    void redFail(String msg);
}
