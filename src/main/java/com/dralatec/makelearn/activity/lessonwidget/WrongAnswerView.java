/*
 * Shows the result panel for a wrong answer: a title text, the correct answer, and an optional
 * analysis whose container slides in and out horizontally. All three constructors go through init,
 * which inflates the layout, caches its child views and adds it to this view. setData must then be
 * called to fill the texts and wire the button. The isResolve flag is shared by setData, the
 * button listener and resolveBtn, and each resolveAnim call flips it, so the container alternates
 * between translationX getSize() and 0.
 */
package com.dralatec.makelearn.activity.lessonwidget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dralatec.makelearn.R;
import com.dralatec.makelearn.utils.DisplayUtil;
import com.dralatec.makelearn.utils.StringUtils;

/**
 * 自定义View　用在回答错误　展示出正确答案及其原因（可展开）
 */
public class WrongAnswerView extends RelativeLayout {


    private static final String TAG = "QuestionAnswerView";
    View rootView;
    TextView tvTitleResult, tvRightAnswer, tvRightAnalysis, tvBtnResult, tvBtnAnalysis,tvWrongANswer;
    Button mBtnResolve;
    private Boolean isResolve = false;
    private LinearLayout mLlAnim;
    private LinearLayout mLlIn;

    private Context mContext;

    public WrongAnswerView(Context context) {
        super(context);
        init(context, null);
    }

    public WrongAnswerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public WrongAnswerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }


    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        // Inflated with no parent, so the root's XML layout params are not applied; the explicit
        // params below make it full width and wrap its height.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_question_answer_view_wrong, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        tvTitleResult = (TextView) view.findViewById(R.id.tv_title_result);
        tvRightAnswer = (TextView) view.findViewById(R.id.tv_right_answer);
        tvRightAnalysis = (TextView) view.findViewById(R.id.tv_right_analysis);
        rootView = view.findViewById(R.id.ll_root_view);
        tvBtnResult = (TextView) view.findViewById(R.id.tv_btn_result);
        tvBtnAnalysis = (TextView) view.findViewById(R.id.tv_btn_analysis);
        mBtnResolve = (Button) view.findViewById(R.id.btn_resolve);
        mLlAnim = (LinearLayout) view.findViewById(R.id.ll_anim);
        mLlIn = (LinearLayout) view.findViewById(R.id.ll_in);

        this.addView(view);
    }

    /**
     * 设置数据方法
     *
     * @param wrongAnswer 标题显示的内容
     * @param answerStr   正确答案
     * @param reasonStr   解析内容
     */
    public void setData(String wrongAnswer,String answerStr, String reasonStr) {
        tvRightAnswer.setText(answerStr);
        tvRightAnalysis.setText(reasonStr);
        // The analysis button and text are both GONE whenever StringUtils.isNotEmpty reports false
        // for reasonStr, so a question without a reason shows only the answer.
        Boolean isShow = StringUtils.isNotEmpty(reasonStr);
        tvBtnAnalysis.setVisibility(isShow ? View.VISIBLE : View.GONE);
        tvRightAnalysis.setVisibility(isShow ? View.VISIBLE : View.GONE);
        tvTitleResult.setText(wrongAnswer);
        mBtnResolve.setOnClickListener(mOnClickListener);
        //尚未执行过动画时,自动执行一次
        if (!isResolve) {
            resolveAnim();
        }
    }

    View.OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_resolve:
                    // Clicks are switched off here and switched back on at the end of resolveAnim,
                    // which returns right after start() begins the 500 ms animation.
                    mBtnResolve.setClickable(false);
                    resolveAnim();
                    break;
            }
        }
    };

    /**
     * 解析动画
     */
    private void resolveAnim() {
        // Starting from the current translation lets a reversed slide continue from wherever the
        // container is now, instead of jumping.
        float curTranslationX = mLlAnim.getTranslationX();
        Log.i(TAG, "resolveAnim: "+curTranslationX);
        // The target is chosen before the flip: isResolve false slides to the negative getSize()
        // offset, true slides back to 0.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mLlAnim, "translationX",
                curTranslationX, isResolve ? 0 : getSize());
        animator.setDuration(500);
        animator.start();
        isResolve = !isResolve;
        mBtnResolve.setClickable(true);
        mLlIn.setVisibility(VISIBLE);
        // The label is set after the flip, so right after the first slide isResolve is true and
        // the button reads "查看解析".
        mBtnResolve.setText(isResolve ? "查看解析" : "隐藏解析");
    }


    /**
     * 获取button按钮的文本
     */
    public String getResolveText() {
        // Callers can read this label to tell which position the panel is in.
        return mBtnResolve.getText().toString();
    }


    /**
     * 直接执行解析动画
     */
    public void resolveBtn() {
        resolveAnim();
    }


    /**
     * 动画移动的距离
     */
    public float getSize() {
        // Pixel offset, negative so the slide goes left; for example a 1080 px screen with 25 dp =
        // 75 px gives -(1080 - 28 - 75) = -977.
        return -(DisplayUtil.getScreenWidth(mContext) - 28 - DisplayUtil.dipToPx(mContext, 25));
    }

}
