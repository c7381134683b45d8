/*
 * Loads pages of the user's course records and deletes selected records through a shared
 * MineCourseRecordNet field. The two loaders send the same request with a caller-supplied page
 * string and differ only in the view they report to. MineCourseRec reports to the view given to
 * the constructor, and MineCourseRecLoad to the view set by setLoadView. Deletion reuses the net
 * object from the latest load when there is one and reports to the constructor's view.
 */
package com.dralatec.makelearn.presenter;

import android.util.Log;

import com.dralatec.makelearn.bridge.MineCourseReLoadView;
import com.dralatec.makelearn.bridge.MineCourseRecordView;
import com.dralatec.makelearn.model.bean.BaseJson;
import com.dralatec.makelearn.model.bean.MineCourseRecordInfo;
import com.dralatec.makelearn.model.net.MineCourseRecordNet;
import com.prirotor.app.engine.net.TaskCallback;

import java.util.List;
import java.util.Set;

public class MineCourseRecPresenter {
    private static final String TAG = MineCourseRecPresenter.class.getSimpleName();
    private MineCourseRecordView views;
    private MineCourseReLoadView loadViews;
    private MineCourseRecordNet nets;

    public MineCourseRecPresenter(MineCourseRecordView view){
        this.views = view;
    }
    public void setLoadView(MineCourseReLoadView loadView){
        this.loadViews = loadView;
    }
    /**
     * Each loader builds a new net and stores it in the field that deleteCourseRecord later
     * reuses.
     */
    public void MineCourseRec(String page){
        nets = new MineCourseRecordNet();
        nets.MineCourseRecordinfo(page, new TaskCallback<List<MineCourseRecordInfo>>() {
            @Override
            public void onSuccess(List<MineCourseRecordInfo> data) {
                Log.i(TAG, "onSuccess: ");
               views.ObtainRecordSuccess(data);
            }

            @Override
            public void onError(Exception e) {
                Log.i(TAG, "onError: "+e.getMessage());
                views.ObtainRecordFails(e.getMessage());
            }
        });
    }
    /**
     * Same request as MineCourseRec, but results go to the load view, which must be set through
     * setLoadView first.
     */
    public void MineCourseRecLoad(String page){
        nets = new MineCourseRecordNet();
        nets.MineCourseRecordinfo(page, new TaskCallback<List<MineCourseRecordInfo>>() {
            @Override
            public void onSuccess(List<MineCourseRecordInfo> data) {
                Log.i(TAG, "onSuccess: ");
               loadViews.courseReSuccess(data);
            }

            @Override
            public void onError(Exception e) {
                Log.i(TAG, "onError: ");
                // The load view gets no message on error; only the log line carries it.
                loadViews.courseReFails();
            }
        });
    }

    /**
     * Ids come as a Set, so each record id appears at most once in the request.
     */
    public void deleteCourseRecord(Set<Integer> mIdSet) {

        // A net is created here only when no load has run yet on this presenter.
        if (nets == null) {
            nets = new MineCourseRecordNet();
        }
        nets.deteleCourseRecord(mIdSet, new TaskCallback<BaseJson>() {
            @Override
            public void onSuccess(BaseJson data) {
                views.deteleRecordSuccess();

            }

            @Override
            public void onError(Exception e) {
                views.deteleRecordFails(e.getMessage());
            }
        });
    }
}
