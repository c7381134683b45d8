/*
 * Result panel for a question. It inflates a layout that shows the correct answer and, when
 * present, its analysis. setAnswerResult makes the panel visible and restyles the title,
 * background and buttons for a right or wrong answer. It then posts an EventBus event with code
 * 10031 that carries the wrong-answer text, the task id and "1" for right or "2" for wrong.
 */
package com.dralatec.makelearn.activity.lessonwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dralatec.makelearn.EventBus.EventBusBean;
import com.dralatec.makelearn.R;
import com.dralatec.makelearn.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 查看答案的View
 */
public class QuestionAnswerView extends RelativeLayout{

    private static final String TAG = "QuestionAnswerView";

    View rootView;

    /**
     * 结果的标题
     */
    TextView tvTitleResult;

    /**
     * 正确答案
     */
    TextView tvRightAnswer;

    /**
     * 解析
     */
    TextView tvRightAnalysis;

    /**
     * 查看结果的按钮
     */
    TextView tvBtnResult;

    /**
     * Analysis button, shown only when there is analysis text.
     */
    TextView tvBtnAnalysis;

    public QuestionAnswerView(Context context) {
        super(context);
        init(context, null);
    }


    public QuestionAnswerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public QuestionAnswerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }


    private void init(Context context, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The layout is inflated without a parent, so its params are set here explicitly: full
        // width and wrapped height. It is then added as a child of this layout.
        View view = inflater.inflate(R.layout.layout_question_answer_view, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        tvTitleResult = (TextView) view.findViewById(R.id.tv_title_result);
        tvRightAnswer = (TextView) view.findViewById(R.id.tv_right_answer);
        tvRightAnalysis = (TextView) view.findViewById(R.id.tv_right_analysis);
        rootView = view.findViewById(R.id.ll_root_view);
        tvBtnResult = (TextView) view.findViewById(R.id.tv_btn_result);
        tvBtnAnalysis = (TextView) view.findViewById(R.id.tv_btn_analysis);

        addView(view);
    }

    /**
     * 设置正确答案
     */
    public void setData(String rightAnswer, String rightAnalysis) {
        tvRightAnswer.setText(rightAnswer);
        tvRightAnalysis.setText(rightAnalysis);
        // When StringUtils does not report the analysis as non-empty, both the analysis text and
        // its button are set to GONE and take no space.
        Boolean result = StringUtils.isNotEmpty(rightAnalysis);
        tvBtnAnalysis.setVisibility(result ? VISIBLE : GONE);
        tvRightAnalysis.setVisibility(result ? VISIBLE : GONE);
    }

    /**
     * 设置作答结果
     */
    public void setAnswerResult(boolean result, String mWrongResult, String taskId) {
        Log.i(TAG, "setAnswerResult: "+result+"\n"+mWrongResult+"\n"+taskId);
        setVisibility(VISIBLE);
        // The task id travels in the event's versionName field. The message set below is "1" for a
        // right answer and "2" for a wrong one.
        EventBusBean mEventBusBean = new EventBusBean(10031);
        mEventBusBean.setWrongMessage(mWrongResult);
        mEventBusBean.setVersionName(taskId);
        if (result) {
            mEventBusBean.setMessage("1");
            tvTitleResult.setText("回答正确");
            rootView.setBackgroundResource(R.drawable.shape_answer_right_bg);
            tvTitleResult.setTextColor(getResources().getColor(R.color.text_answer_right));
            tvBtnResult.setBackgroundResource(R.drawable.shape_answer_btn_right_bg);
            tvBtnAnalysis.setBackgroundResource(R.drawable.shape_answer_btn_right_bg);

        } else {
            mEventBusBean.setMessage("2");
            tvTitleResult.setText("回答错误");
            rootView.setBackgroundResource(R.drawable.shape_answer_wrong_bg);
            tvTitleResult.setTextColor(getResources().getColor(R.color.text_answer_wrong));
            tvBtnResult.setBackgroundResource(R.drawable.shape_answer_btn_wrong_bg);
            tvBtnAnalysis.setBackgroundResource(R.drawable.shape_answer_btn_wrong_bg);
        }
        // The event is posted on both branches, after the styling is applied.
        EventBus.getDefault().post(mEventBusBean);
    }


}
