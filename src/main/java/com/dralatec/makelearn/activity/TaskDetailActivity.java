/*
 * Shows a task's detail page in a WebView and lets that page drive native navigation through a
 * JavaScript bridge. onCreate reads the task id, sets up the title bar, then builds a URL from the
 * server domain, the id and the user's token and loads it. The page calls back through
 * ExtendJsObject to open the purchase screen, post an event, load another task, or pass the lesson
 * result to a finish screen and close. Loading another task goes through mHandler because bridge
 * methods run on a background thread, while the WebView must be used on the main thread.
 */
package com.dralatec.makelearn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralatec.makelearn.EventBus.EventBusUtil;
import com.dralatec.makelearn.R;
import com.dralatec.makelearn.activity.common.WebActivity;
import com.dralatec.makelearn.model.UserHelper;
import com.dralatec.makelearn.model.net.MakeLearnApi;
import com.dralatec.makelearn.web.AndroidJsBridge;

/**
 * Desc 任务详情,activity
 */
public class TaskDetailActivity extends WebActivity implements View.OnClickListener {

    private WebView mLessonDetailWv;
    private ImageView mBackIv;
    private ImageView mRightIv;
    private TextView mTitleTv;
    private int taskId;
    private ImageView mFirstStudyIv;
    private static final String TAG = "TaskDetailActivity";
    private String mUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lesson_detail);
        // A missing "id" extra gives 0, and that 0 is still put into the page URL.
        taskId = getIntent().getIntExtra("id", 0);
        initView();
        initData();
    }

    private void initView() {
        mBackIv = (ImageView) getView(R.id.iv_back);
        mRightIv = (ImageView) getView(R.id.iv_right_icon);
        // The right icon is hidden, and clicks on it or on the title match no case in onClick, so
        // they do nothing.
        mRightIv.setVisibility(View.GONE);
        mTitleTv = (TextView) getView(R.id.tv_action_title);
        mLessonDetailWv = (WebView) getView(R.id.wv_lesson_detail);
        mFirstStudyIv = (ImageView) getView(R.id.first_study_iv);
        mBackIv.setOnClickListener(this);
        mRightIv.setOnClickListener(this);
        mTitleTv.setOnClickListener(this);
        mFirstStudyIv.setOnClickListener(this);
        mTitleTv.setText("任务详情");
    }

    private void initData() {
        // The first-study overlay is shown each time the screen opens, and a tap hides it (see
        // onClick).
        mFirstStudyIv.setVisibility(View.VISIBLE);
        initWeb(mLessonDetailWv);
        // The bridge is registered before loadUrl so that the page's scripts can reach it as soon
        // as it loads.
        addJsMethod(new ExtendJsObject());
        /**
         * domain/appTaskDetail
         * <p>
         * id
         * <p>
         * token
         */
        mUrl = MakeLearnApi.getDomain()+ "/appTaskDetail?id=" + taskId + "&token=" + UserHelper.getInstance().getToken();
        Log.i(TAG, "---taskId===" + taskId);
        loadUrl(mUrl);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.first_study_iv:
                mFirstStudyIv.setVisibility(View.GONE);
                break;
        }
    }


    private class ExtendJsObject extends AndroidJsBridge {

        @JavascriptInterface
        public void buyInformation(int id, int type) {
            Log.i(TAG, "--buyInformation-id===" + id);
            Log.i(TAG, "--buyInformation-type===" + type);
            // 跳转到购买页
            Intent intent = new Intent(TaskDetailActivity.this, BuyMaterialActivity.class);
            intent.putExtra("BUY_TYPE", "LESSON_MATERIAL");
            intent.putExtra("LESSON_ID", id);
            startActivity(intent);
        }


        @JavascriptInterface
        public void showLogoutDialog(String time) {
            // The time string is passed on as the event parameter under code 886, with an empty
            // second value.
            EventBusUtil.setEventParamsAndSend(886, time, "");
        }


        @JavascriptInterface
        public void goToNextTask(int id) {
            Log.i(TAG, "--goToNextTask-id==int=" + id);
            // This runs on the bridge thread, so the next task id travels in arg1 to mHandler,
            // which reloads the page on the main thread.
            Message msg = new Message();
            msg.arg1 = id;
            mHandler.sendMessage(msg);
        }

        @JavascriptInterface
        public void finishThisLesson(int star, int paperStatus, boolean nextPeriod, int pid, boolean firstStudy, String lessonName, int lessonId, String periodName, String belong, int currentPeriodId) {
            Log.i(TAG, "--finishThisLesson-star===" + star);
            Log.i(TAG, "--finishThisLesson-currentPeriodId===" + currentPeriodId);
            Log.i(TAG, "--finishThisLesson-belong===" + belong);
            Log.i(TAG, "--finishThisLesson-pid===" + pid);
            // Maps belong to a material type: "book" gives 2, "lesson" gives 1, and any other
            // value leaves -1.
            int type = -1;
            if (belong.equals("book")) {
                type = 2;
            } else if (belong.equals("lesson")) {
                type = 1;
            }
            Intent intent = new Intent();
            intent.putExtra("star", star);
            intent.putExtra("paperStatus", paperStatus);
            intent.putExtra("nextPeriod", nextPeriod);
            intent.putExtra("pid", pid);
            intent.putExtra("firstStudy", firstStudy);
            intent.putExtra("lessonName", lessonName);
            intent.putExtra("lessonId", lessonId);
            intent.putExtra("periodName", periodName);
            intent.putExtra("materialType", type);
            intent.putExtra("currentPeriodId", currentPeriodId);
            Log.i(TAG, "--finishThisLesson-type===" + type);
            intent.setClass(TaskDetailActivity.this, FinishStudyLessonActivity.class);
            startActivity(intent);
            // Closing here after starting the finish screen keeps this task page off the back
            // stack.
            finish();
        }
    }

    /**
     * Created during construction on the main thread, so the no-argument Handler posts to the main
     * looper. It reloads the inherited mWebView without changing the taskId field.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.i(TAG, "--handleMessage-===" + msg.arg1);
            // For example, arg1 42 gives domain + "/appTaskDetail?id=42&token=" + the current
            // token.
            String newUrl = MakeLearnApi.getDomain()+ "/appTaskDetail?id=" + msg.arg1 + "&token=" + UserHelper.getInstance().getToken();
            mWebView.loadUrl(newUrl);
            Log.i(TAG, "--handleMessage-taskId===" + msg.arg1);
            super.handleMessage(msg);
        }
    };


}
