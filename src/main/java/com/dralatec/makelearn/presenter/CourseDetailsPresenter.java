/*
 * Fetches one course's details as a raw JSON string, parses it with Gson, and splits the result
 * across four view callbacks. The parsed code and message go out through EventBusUtil before any
 * view call, whatever the code is. Code 0 counts as success. Any other code, or a string that Gson
 * parses to null, ends in getCourseDetailFail with a fixed text, and a network error ends there
 * with the exception message.
 */
package com.dralatec.makelearn.presenter;

import android.util.Log;

import com.google.gson.Gson;
import com.dralatec.makelearn.EventBus.EventBusUtil;
import com.dralatec.makelearn.bridge.CourseDetailsView;
import com.dralatec.makelearn.model.bean.CollaborateEntity;
import com.dralatec.makelearn.model.bean.CourseDetailEntity;
import com.dralatec.makelearn.model.bean.CourseDetailJson;
import com.dralatec.makelearn.model.bean.PeriodItemEntity;
import com.dralatec.makelearn.model.net.CourseDetailsNet;
import com.prirotor.app.engine.net.TaskCallback;

import java.util.List;

public class CourseDetailsPresenter {
    private static final String TAG = "CourseDetailsPresenter";
    private CourseDetailsView courseDetailsView;
    private CourseDetailsNet courseDetailsNet = null;

    public CourseDetailsPresenter() {
    }

    public void setView(CourseDetailsView courseDetailsView) {
        this.courseDetailsView = courseDetailsView;
    }

    public void getCourseDetails(int lid) {
        Log.i(TAG, "getCourseDetails: ==========");
        courseDetailsNet = new CourseDetailsNet();
        courseDetailsNet.getCourseDetailsJson(lid, new TaskCallback<String>() {
            @Override
            public void onSuccess(String data) {
                // A new Gson is made for each response; the parsing happens here because the
                // network layer hands back the raw string.
                Gson gson = new Gson();
                // Gson returns null for empty input, and the outer else branch handles that case.
                CourseDetailJson json = gson.fromJson(data, CourseDetailJson.class);

                if (json != null) {
                    // Broadcast the response code so global handlers can react to it
                    EventBusUtil.setEventParamsAndSend(json.getCode(), json.getMessage(), data);
                    // On code 0 the data, period list and collaborate parts must all be present,
                    // because each one is logged through toString before it is used.
                    if (json.getCode() == 0) {
                        Log.i(TAG, "onSuccess: course json=======" + json.getData().toString());
                        // The four callbacks fire in a fixed order: details, periods, collaborate,
                        // next step. Each one rechecks the view, so a view set to null between
                        // them skips the rest.
                        CourseDetailEntity courseDetailEntity = json.getData();
                        Log.i(TAG, "onSuccess: course detail json=========" + courseDetailEntity.toString());
                        if (courseDetailsView != null) {
                            courseDetailsView.getCourseDetailSuccess(courseDetailEntity);
                        }

                        Log.i(TAG, "onSuccess: periods json=======" + json.getPeriodList().toString());
                        List<PeriodItemEntity> periodItemList = json.getPeriodList();
                        if (courseDetailsView != null) {
                            courseDetailsView.getPeriodLisSuccess(periodItemList);
                        }

                        Log.i(TAG, "onSuccess: collaborate json=======" + json.getCollaborate().toString());
                        CollaborateEntity collaborateEntity = json.getCollaborate();
                        if (courseDetailsView != null) {
                            courseDetailsView.getCollaborateSuccess(collaborateEntity);
                        }

                        // The next-step value is handed over as it is; the view decides what it
                        // means.
                        int nextStep = json.getNextStep();
                        if (courseDetailsView != null) {
                            courseDetailsView.getNextStepSuccess(nextStep);
                        }
                    } else {
                        Log.d(TAG, "onSuccess: no data=====");
                        // This uses the same fixed failure text as the null-parse case, so the
                        // view cannot tell a non-zero code from an unparseable reply; the code
                        // itself has already gone out on the event bus.
                        courseDetailsView.getCourseDetailFail("无数据");
                    }
                } else {
                    if (courseDetailsView != null) {
                        Log.d(TAG, "onSuccess: no data=====");
                        courseDetailsView.getCourseDetailFail("无数据");
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                if (courseDetailsView != null) {
                    courseDetailsView.getCourseDetailFail(e.getMessage());
                }
            }
        });
    }
}
