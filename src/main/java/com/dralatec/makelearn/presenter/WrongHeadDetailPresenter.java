/*
 * Pages through the wrong-question details of a course. getOne starts at page 1 and getMore
 * advances page; both call get, which sends page and course id as text and forwards the value of
 * WrongHeadJson.get(), or the error message, to the view.
 */
package com.dralatec.makelearn.presenter;

import com.dralatec.makelearn.bridge.WrongHeadDetailView;
import com.dralatec.makelearn.model.bean.WrongHeadJson;
import com.dralatec.makelearn.model.net.WrongHeadDetailNet;
import com.prirotor.app.engine.net.TaskCallback;

public class WrongHeadDetailPresenter {
    private WrongHeadDetailView mWrongHeadDetailView;
    private static final String TAG = "WrongHeadDetailPresente";
    /**
     * Number of the page last requested; it starts at 1 and is shared by getOne and getMore.
     */
    private int page = 1;

    public WrongHeadDetailPresenter(WrongHeadDetailView wrongHeadDetailView) {
        mWrongHeadDetailView = wrongHeadDetailView;
    }

    private void get(final String courseId, final String page) {
        WrongHeadDetailNet net = new WrongHeadDetailNet();
        net.get(page, courseId, new TaskCallback<WrongHeadJson>() {
            @Override
            public void onSuccess(WrongHeadJson data) {
                mWrongHeadDetailView.wrongHeadDetailSuccess(data.get());
            }

            @Override
            public void onError(Exception e) {
                // Steps back only if no later call changed page; there is no lower bound, so a
                // failed page 1 leaves page at 0 and the next getMore asks for page 1 again.
                if (WrongHeadDetailPresenter.this.page == Integer.parseInt(page)) {
                    WrongHeadDetailPresenter.this.page--;
                }
                mWrongHeadDetailView.wrongHeadDetailFail(e.getMessage());
            }
        });
    }

    public void getOne(String courseId) {
        page = 1;
        get(courseId, "1");
    }

    public void getMore(String courseId){
        // page is raised before the request and restored on failure, so a failed page is
        // requested again next time.
        page++;
        get(courseId, page+"");
    }
}
