/*
 * Fetches the id of the book currently being learned and forwards the result to a view set
 * beforehand through setLearningBookIdView. Each getLearningBookId call builds a fresh
 * GetLearningBookIdNet. Both callbacks read the view field when the response arrives, so whichever
 * view is set at that moment receives it, and a null view drops the result.
 */
package com.dralatec.makelearn.presenter;

import com.dralatec.makelearn.bridge.GetLearningBookIdView;
import com.dralatec.makelearn.model.net.GetLearningBookIdNet;
import com.prirotor.app.engine.net.TaskCallback;

public class GetLearningBookIdPresenter {
    private static final String TAG = "StartLearnBookPresenter";
    private GetLearningBookIdView learningBookIdView;
    /**
     * Replaced on every getLearningBookId call and holds only the most recent request's network
     * object.
     */
    private GetLearningBookIdNet learningBookIdNet;

    public GetLearningBookIdView getLearningBookIdView() {
        return learningBookIdView;
    }

    public void setLearningBookIdView(GetLearningBookIdView learningBookIdView) {
        this.learningBookIdView = learningBookIdView;
    }

    public void getLearningBookId(){
        learningBookIdNet = new GetLearningBookIdNet();
        learningBookIdNet.getLearningBookId(new TaskCallback<Integer>() {
            @Override
            public void onSuccess(Integer bid) {
                if (learningBookIdView != null) {
                    learningBookIdView.getBookIdSuccess(bid);
                }
            }

            @Override
            public void onError(Exception e) {
                // Only the exception's message text reaches the view, not the exception itself.
                if (learningBookIdView != null) {
                    learningBookIdView.getBookIdFail(e.getMessage());
                }
            }
        });
    }
}
