/*
 * Asks StartLearnBookNet to start learning the book with the given bid and passes the returned
 * Integer to the view as a lesson id, or the error message on failure. The view is set through a
 * setter and may be absent, in which case results are dropped.
 */
package com.dralatec.makelearn.presenter;

import com.dralatec.makelearn.bridge.StartLearnBookView;
import com.dralatec.makelearn.model.net.StartLearnBookNet;
import com.prirotor.app.engine.net.TaskCallback;

public class StartLearnBookPresenter {
    private StartLearnBookView startLearnBookView;
    private StartLearnBookNet startLearnBookNet;
    private static final String TAG = "StartLearnBookPresenter";

    public StartLearnBookView getStartLearnBookView() {
        return startLearnBookView;
    }

    public void setStartLearnBookView(StartLearnBookView view) {
        this.startLearnBookView = view;
    }

    public void startLearnBook(int bid) {
        startLearnBookNet = new StartLearnBookNet();
        startLearnBookNet.startLearnBook(bid, new TaskCallback<Integer>() {
            @Override
            public void onSuccess(Integer pid) {
                // The null check lets the screen detach with setStartLearnBookView(null) while a
                // request is running; the result is then discarded.
                if (startLearnBookView != null) {
                    startLearnBookView.getBookLessonIdSuccess(pid);
                }
            }

            @Override
            public void onError(Exception e) {
                if (startLearnBookView != null) {
                    startLearnBookView.getBookLessonIdFail(e.getMessage());
                }

            }
        });
    }
}
