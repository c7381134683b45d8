package com.dralatec.makelearn.bridge;

import com.dralatec.makelearn.model.bean.Book;

import java.util.List;

/**
 * 针对搜索过后的书籍列表实体
 */
public interface BookForSearchView {
    //搜索数据成功
    void searchSuccess(List<Book> books);

    //搜索数据失败
    void searchFail(String msg);
}
