/*
 * Callback contract that supplies a Context and receives either a list of Book beans or a failure
 * message.
 */
package com.dralatec.makelearn.bridge;

import android.content.Context;

import com.dralatec.makelearn.model.bean.Book;

import java.util.List;

public interface SynchronousPreviewView {

    Context getContext();

    void loadClassSuccess(List<Book> synchronousList);

    void loadClassFailed(String msg);

}
