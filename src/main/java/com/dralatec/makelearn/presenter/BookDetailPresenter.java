/*
 * Fetches one book's details by id and splits the response into two view calls: one for the book's
 * own information and one for its lesson units. Each part is skipped when it is absent, so one
 * response can lead to both calls, either one or neither. Errors go to getBoookDetailFail with the
 * exception message.
 */
package com.dralatec.makelearn.presenter;

import android.util.Log;

import com.dralatec.makelearn.bridge.BookDetailView;
import com.dralatec.makelearn.model.bean.BookDetailEntity;
import com.dralatec.makelearn.model.net.BookDetailNet;
import com.prirotor.app.engine.net.TaskCallback;

public class BookDetailPresenter {
    private final static String TAG = BookDetailPresenter.class.getSimpleName();

    private BookDetailView bookDetailView;
    private BookDetailNet bookDetailNet;

    public BookDetailPresenter(BookDetailView bookDetailView) {
        setView(bookDetailView);
    }

    public void setView(BookDetailView bookDetailView) {
        this.bookDetailView = bookDetailView;
    }

    // 获取书籍详情，包括书籍信息和课程列表
    public void getBookDetail(int id) {
        // A new BookDetailNet is made per call, and the field keeps only the newest one.
        bookDetailNet = new BookDetailNet();
        bookDetailNet.getBookDetail(id, new TaskCallback<BookDetailEntity>() {
            @Override
            public void onSuccess(BookDetailEntity bookDetailEntity) {
                Log.i(TAG, "onSuccess: =====");
                if (bookDetailView != null) {
                    // Each part is checked on its own; for example, a response with book data but
                    // null units calls only getBookInfoSuccess.
                    if (bookDetailEntity.getData() != null) {
                        bookDetailView.getBookInfoSuccess(bookDetailEntity.getData());
                    }
                    if (bookDetailEntity.getBookUnits() != null) {
                        bookDetailView.getBookLessonSuccess(bookDetailEntity.getBookUnits());
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                Log.i(TAG, "onError: =======");
                // The view may have been cleared, so it is checked here as in onSuccess.
                if (bookDetailView != null) {
                    bookDetailView.getBoookDetailFail(e.getMessage());
                }
            }
        });
    }
}
