/*
 * Fetches lesson and task data for one lesson screen and routes each reply to whichever of two
 * attached views is set. Each public method builds a new net object, passes it an id, and handles
 * the reply in an anonymous TaskCallback. A success code forwards data to the task list view, and
 * for lesson details it also goes to the detail view. Other codes, and every network error, go to
 * the detail view's failure method, and coded failures also show a short Toast. The task-start
 * call instead receives raw text, parses it into BaseJson with Gson and broadcasts it before
 * checking its numeric code.
 */
package com.dralatec.makelearn.presenter;

import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dralatec.makelearn.EventBus.EventBusUtil;
import com.dralatec.makelearn.MakeLearnApplication;
import com.dralatec.makelearn.bridge.LessonDetailView;
import com.dralatec.makelearn.bridge.LessonTasklListView;
import com.dralatec.makelearn.model.bean.BaseJson;
import com.dralatec.makelearn.model.bean.LessonDetailJson;
import com.dralatec.makelearn.model.bean.LessonTaskOverJson;
import com.dralatec.makelearn.model.bean.LessonTasklJson;
import com.dralatec.makelearn.model.net.LessonDetailNet;
import com.dralatec.makelearn.model.net.LessonNextTasklNet;
import com.dralatec.makelearn.model.net.LessonTaskStartlNet;
import com.dralatec.makelearn.model.net.LessonTasklNet;
import com.prirotor.app.engine.net.TaskCallback;

public class LessonDetailPersenter {
    private static final String TAG = LessonDetailPersenter.class.getSimpleName();
    /**
     * Each net field gets a new instance on every call of its method, so it holds only the object
     * of the latest request.
     */
    private LessonDetailNet lessonDetailNet = null;
    private LessonTasklNet lessonTasklNet = null;
    private LessonNextTasklNet lessonNextTasklNet = null;
    /**
     * Set through setView; receives lesson details and the failure message of all four requests.
     */
    private LessonDetailView lessonDetailView;
    /**
     * Set through setTaskView; receives the success result of all four requests, and each success
     * path checks it for null first.
     */
    private LessonTasklListView lessonTasklListView;
    private LessonTaskStartlNet lessonTaskStartlNet = null;

    public void setView(LessonDetailView lessonDetailView) {
        this.lessonDetailView = lessonDetailView;

    }

    public void setTaskView(LessonTasklListView lessonTasklListView) {
        this.lessonTasklListView = lessonTasklListView;

    }

    /**
     * 获取课程详情
     *
     * @param lib
     */
    public void lessonDetails(int lib) {
        Log.i(TAG, "lessonDetails: ==============");
        lessonDetailNet = new LessonDetailNet();
        lessonDetailNet.getLessonDetailJson(lib, new TaskCallback<LessonDetailJson>() {
            @Override
            public void onSuccess(LessonDetailJson lessonDetailJson) {
                Log.i(TAG, "onSuccess: ====================" + lessonDetailJson.toString());
                // Code "0" is a success, whichever views are set; a non-zero code falls through
                // to the else branch, which calls the detail view.
                if (lessonDetailJson.getCode().equals("0")) {
                    // The detail view gets only the data part, and only when it is present, while
                    // the task list view below gets the whole LessonDetailJson even when its data
                    // is null.
                    if (lessonDetailView != null && lessonDetailJson.getData() != null) {
                        lessonDetailView.getLessonDetailSuccess(lessonDetailJson.getData());
                    }
                    if (lessonTasklListView != null) {
                        lessonTasklListView.getLessonTaskListSuccess(lessonDetailJson);
                    }
                }
                else {
                    lessonDetailView.getLessonDetailFail(lessonDetailJson.getMessage());
                    // The Toast uses the application context from MakeLearnApplication, so no
                    // activity reference is needed here.
                    Toast.makeText(MakeLearnApplication.getAppContext(),
                            lessonDetailJson.getMessage(),Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onError(Exception e) {
                // Network errors reach only the detail view and show no Toast, unlike the coded
                // failures above.
                lessonDetailView.getLessonDetailFail(e.getMessage());
            }
        });
    }

    /**
     * 当前任务完成、获取下一个任务
     * @param lib
     */
    public void lessonNextTask(int lib) {
        Log.i(TAG, "lessonDetails: ==============");
        lessonNextTasklNet = new LessonNextTasklNet();
        // The reply type here is LessonTaskOverJson, whose string code is compared with "0" as in
        // the other requests.
        lessonNextTasklNet.getLessonTaskNextJson(lib, new TaskCallback<LessonTaskOverJson>() {
            @Override
            public void onSuccess(LessonTaskOverJson lessonTaskOverJson) {
                Log.i(TAG, "onSuccess: ====================" + lessonTaskOverJson.toString());
                // A code "0" reply goes only to the task list view; the detail view is used here
                // just for failures.
                if (lessonTaskOverJson.getCode().equals("0")) {
                    if (lessonTasklListView != null) {
                        lessonTasklListView.getLessonTaskOverSuccess(lessonTaskOverJson);
                    }
                } else {
                    // Task failures are reported through the detail view's lesson-detail failure
                    // method, the same one the lesson-detail request uses.
                    lessonDetailView.getLessonDetailFail(lessonTaskOverJson.getMessage());
                    Toast.makeText(MakeLearnApplication.getAppContext(), lessonTaskOverJson.getMessage(), Toast.LENGTH_SHORT).show();
                }


            }

            @Override
            public void onError(Exception e) {
                lessonDetailView.getLessonDetailFail(e.getMessage());
            }
        });
    }

    /**
     * 获取任务详情
     * @param taskId
     */
    public void lessonTaskDetails(int taskId) {
        Log.i(TAG, "lessonDetails: ==============");
        lessonTasklNet = new LessonTasklNet();
        lessonTasklNet.getLessonTaskJson(taskId, new TaskCallback<LessonTasklJson>() {
            @Override
            public void onSuccess(LessonTasklJson lessonTasklJson) {
                Log.i(TAG, "onSuccess: ====================" + lessonTasklJson.toString());
                // Code "0" goes to the task list view, whether or not a detail view is set.
                if (lessonTasklJson.getCode().equals("0")) {

                    if (lessonTasklListView != null) {
                        // The whole task reply goes to the list view's unit-success method.
                        lessonTasklListView.getLessonUnitSuccess(lessonTasklJson);
                    }
                }
                else {
                    lessonDetailView.getLessonDetailFail(lessonTasklJson.getMessage());
                    Toast.makeText(MakeLearnApplication.getAppContext(),
                            lessonTasklJson.getMessage(),Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onError(Exception e) {
                lessonDetailView.getLessonDetailFail(e.getMessage());
            }
        });
    }

    /**
     * 开始学习
     *
     */
    public void lessonTaskStart(int id) {
        Log.i(TAG, "lessonDetails: ==============");
        lessonTaskStartlNet = new LessonTaskStartlNet();
        // This callback receives the reply as a raw String, not as a parsed bean like the other
        // requests.
        lessonTaskStartlNet.getLessonTaskStartJson(id, new TaskCallback<String>() {
            @Override
            public void onSuccess(String lessonStartJsonData) {
                Log.i(TAG, "onSuccess: ====================" + lessonStartJsonData.toString());
                Gson gson = new Gson();
                // BaseJson's code is numeric and is compared with 0, while the other replies
                // compare a string code with "0".
                BaseJson baseJson = gson.fromJson(lessonStartJsonData, BaseJson.class);
                // The broadcast happens before the code check, so subscribers receive both success
                // and failure replies.
                EventBusUtil.sendEventBroadCast(baseJson);
                if (baseJson.getCode() == 0) {
                    if (lessonTasklListView != null) {
                        // Start success carries no data to the view; only the broadcast above
                        // carries the parsed reply.
                        lessonTasklListView.getLessonStartSuccess();
                    }
                } else {
                    lessonDetailView.getLessonDetailFail(baseJson.getMessage());
                    Toast.makeText(MakeLearnApplication.getAppContext(),
                            baseJson.getMessage(), Toast.LENGTH_SHORT).show();
                }


            }

            @Override
            public void onError(Exception e) {
                lessonDetailView.getLessonDetailFail(e.getMessage());
            }
        });
    }

}
