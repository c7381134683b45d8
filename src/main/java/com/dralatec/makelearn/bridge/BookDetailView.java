/*
 * Callbacks for a book detail screen, where book info and its unit list each arrive through their
 * own success method.
 */
package com.dralatec.makelearn.bridge;

import android.content.Context;

import com.dralatec.makelearn.model.bean.BookInfoEntity;
import com.dralatec.makelearn.model.bean.BookUbitJson;

import java.util.List;

public interface BookDetailView {
    void getBoookDetailFail(String err);
    void getBookInfoSuccess(BookInfoEntity bookInfoEntity);
    void getBookLessonSuccess(List<BookUbitJson> unitList);
    /**
     * Lets callers get an Android Context from the implementing screen.
     */
    Context getContext();
}
