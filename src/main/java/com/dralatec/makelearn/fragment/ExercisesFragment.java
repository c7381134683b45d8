/*
 * Hosts one lesson exercise at a time inside a scrolling container and drives its submit/next
 * button. On creation it reads a serialized LessonTasklJson from the "data" argument, and
 * setTaskJsonData picks a question view by answer type, which becomes the current IOnQuestionView.
 * The button text doubles as state: after a successful submit it shows the host activity's
 * next-step title, and the next tap posts an EventBus event instead of submitting again. Every
 * click also hides the soft keyboard.
 */
package com.dralatec.makelearn.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dralatec.makelearn.EventBus.EventBusBean;
import com.dralatec.makelearn.R;
import com.dralatec.makelearn.activity.LessonDetailActivity;
import com.dralatec.makelearn.activity.lessonwidget.IOnQuestionView;
import com.dralatec.makelearn.activity.lessonwidget.QuestionChoiceView;
import com.dralatec.makelearn.activity.lessonwidget.QuestionFillEmptyView;
import com.dralatec.makelearn.activity.lessonwidget.QuestionLineView;
import com.dralatec.makelearn.model.bean.LessonTasklJson;
import com.dralatec.makelearn.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;

public class ExercisesFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "ExercisesFragment";
    private ScrollView scrollView;
    private RelativeLayout mRlsubmit;//提交按钮所在的布局
    private LessonTasklJson lessonTasklJson;
    private TextView tvSubmit;//提交 下一步按钮
    private LinearLayout llMainView;
    IOnQuestionView iOnQuestionView;
    View rootView;
    private String isVisibleBottom = "";
    private String nextOver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_exercises, null);
        initView((ViewGroup) rootView);
        initData();
        return rootView;
    }

    private void initView(ViewGroup rootView) {
        llMainView = (LinearLayout) getView(rootView, R.id.ll_main_view);
        tvSubmit = (TextView) getView(rootView, R.id.tv_submit);
        scrollView = (ScrollView) getView(rootView, R.id.sv_scrollview);
        mRlsubmit = (RelativeLayout) getView(rootView, R.id.rl_submit);
        tvSubmit.setOnClickListener(this);
        // Cached so onClick can tell whether the next-step title marks the last task.
        nextOver = getResources().getString(R.string.btn_next_over);
    }

    private void initData() {
        initUI();
    }

    private void initUI() {
        if (getArguments() != null) {
            lessonTasklJson = (LessonTasklJson) getArguments().getSerializable("data");
            setTaskJsonData();
        }

    }

    /**
     * 设置提交按钮的状态
     *
     * @param isSelect
     */
    public void setSubmitBtnState(String isSelect) {
        // Does nothing until initView has bound the button.
        if (tvSubmit != null) {
            tvSubmit.setEnabled("1".equals(isSelect));  // isSelect为1可按 0不可按
        }
    }

    /**
     * 替换前先清空所有的view
     */
    public void cleanLastView() {
        // Lets the previous question view release itself before it is detached.
        if (iOnQuestionView != null) {
            iOnQuestionView.onDestory();
        }
        if (llMainView != null) {
            llMainView.removeAllViews();
            scrollView.scrollTo(0, 0);
            iOnQuestionView = null;
        }
    }

    /**
     * 根据数据类型加载对应题型的view
     */
    public void setTaskJsonData() {
        // Clearing first means an early return below still leaves an empty container.
        cleanLastView();
        if (lessonTasklJson == null || lessonTasklJson.getData() == null) {
            return;
        }
        // The parsed answer type selects the view: 1 choice, 2 fill-in, 3 matching, 4 a choice
        // variant. Any other value adds no view but still resets the button below.
        int type = StringUtils.parseInt(lessonTasklJson.getData().getAnswerType());
        // Stays disabled until setSubmitBtnState("1") is called.
        tvSubmit.setEnabled(false);
        tvSubmit.setText(getResources().getString(R.string.btn_submit));
        switch (type) {
            case 1:// 选择题
                addChoiceView();
                break;
            case 2:// 填空题
                addFillEmptyView();
                break;
            case 3:// 连线题
                addLineView();
                break;
            case 4:
                // Type 4 reuses the choice view and also calls isSelection on it, which is why
                // addChoiceView returns the view.
                addChoiceView().isSelection();
                break;
        }
    }

    /**
     * 连线题
     */
    private void addLineView() {
        // Each add method follows the same order: add the view to the container, record it as the
        // current view, then hand it the task data.
        QuestionLineView questionLineView = new QuestionLineView(getContext());
        llMainView.addView(questionLineView);
        iOnQuestionView = questionLineView;
        iOnQuestionView.setDataJson(lessonTasklJson);
    }

    /**
     * 选择题
     */
    private QuestionChoiceView addChoiceView() {
        Log.i(TAG, "addChoiceView: " + lessonTasklJson);
        QuestionChoiceView questionChoiceView = new QuestionChoiceView(getContext());
        llMainView.addView(questionChoiceView);
        iOnQuestionView = questionChoiceView;
        iOnQuestionView.setDataJson(lessonTasklJson);
        return questionChoiceView;
    }

    /**
     * 填空答题
     */
    private void addFillEmptyView() {
        QuestionFillEmptyView questionFillEmptyView = new QuestionFillEmptyView(getContext());
        llMainView.addView(questionFillEmptyView);
        iOnQuestionView = questionFillEmptyView;
        iOnQuestionView.setDataJson(lessonTasklJson);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit:
                // Button text equal to the host's next-step title means this question was already
                // submitted. The cast requires the host activity to be LessonDetailActivity.
                if (((LessonDetailActivity) getActivity()).mFragNexttitle.equals(tvSubmit.getText().toString())) {
                    // When the next-step title equals the btn_next_over string, event 10029 is
                    // posted. Otherwise 10028 is posted and the text is reset to submit, so the
                    // next tap submits again.
                    if (((LessonDetailActivity) getActivity()).mFragNexttitle.equals(nextOver)) {
                        EventBus.getDefault().post(new EventBusBean(10029));
                    } else {
                        EventBus.getDefault().post(new EventBusBean(10028));//根据事件申请下一个任务
                        tvSubmit.setText(getResources().getString(R.string.btn_submit));
                    }
                } else {
                    if (iOnQuestionView != null) {
                        // Only a return of 1 switches the button to the next-step title; onDestory
                        // is called on the view either way.
                        int btnState = iOnQuestionView.onSumitClick();//1:提交成功
                        if (btnState == 1) {
                            tvSubmit.setText(((LessonDetailActivity) getActivity()).mFragNexttitle);
                        }
                        iOnQuestionView.onDestory();
                    }
                }
                break;
        }
        // Runs after every click handled here, closing the soft keyboard whether the tap submitted
        // or advanced.
        if (getActivity() != null) {
            InputMethodManager mInputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (mInputMethodManager != null) {
                mInputMethodManager.hideSoftInputFromWindow(getActivity().getWindow().getDecorView()  //hideSoftInputFromWindow收起键盘
                        .getWindowToken(), 0);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the current question view when the fragment is destroyed, as cleanLastView does
        // when a view is replaced.
        if (iOnQuestionView != null) {
            iOnQuestionView.onDestory();
        }
    }
}
