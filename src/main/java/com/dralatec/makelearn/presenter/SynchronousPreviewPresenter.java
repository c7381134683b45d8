/*
 * Loads the book list for the preview screen: loadSynchronousListInfo asks SynchronousPreviewNet
 * for books and forwards the list, or the error message, to the view set through the constructor
 * or setView.
 */
package com.dralatec.makelearn.presenter;

import com.dralatec.makelearn.bridge.SynchronousPreviewView;
import com.dralatec.makelearn.model.bean.Book;
import com.dralatec.makelearn.model.net.MineCollectNet;
import com.dralatec.makelearn.model.net.SynchronousPreviewNet;
import com.prirotor.app.engine.net.TaskCallback;

import java.util.List;

public class SynchronousPreviewPresenter {
    private SynchronousPreviewView mineView;
    private MineCollectNet mineCollectNet = null;
    private static final String TAG = "SynchronousPreviewPresenter";
    private SynchronousPreviewNet mHomeNet;
public SynchronousPreviewPresenter(SynchronousPreviewView mineView) {
        setView(mineView);
        }
public void setView(SynchronousPreviewView homeView) {
        this.mineView = homeView;
        }
public void loadSynchronousListInfo(String subjectId) {
        // The value handed in is the grade; the books of every subject are asked for.
        mHomeNet = new SynchronousPreviewNet();
        // The first argument is fixed to "1", the second is left empty, and the caller's value
        // goes third; swapping them changes what the server receives.
        mHomeNet.getSynchronousListJson("1", "", subjectId, new TaskCallback<List<Book>>() {
            @Override
            public void onSuccess(List<Book> data) {
                // No null check here, so a view must be set when the reply arrives.
                mineView.loadClassSuccess(data);
            }

            @Override
            public void onError(Exception e) {
                mineView.loadClassFailed(e.getMessage());
            }
        });
    }

}
