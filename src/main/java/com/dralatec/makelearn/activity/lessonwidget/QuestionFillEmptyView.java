/*
 * Builds a fill-in-the-blank question and reports whether it can be submitted. setDataJson adds a
 * title view for each unit and one QuestionEditTextView for each answer whose introduce text
 * parses as a JSON list of LessonAnswerEmptyEntity, and gives every blank the same TextWatcher.
 * Each text change posts an EventBusBean with code 10030 and message "1" or "0" from isChoiced, so
 * a listener elsewhere can enable or disable submitting. onSumitClick grades the blanks, locks
 * input and hands the results and any resolution text to qavAnswer. setDataJson must run first,
 * because submission reads the lessonTasklJson it stores.
 */
package com.dralatec.makelearn.activity.lessonwidget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dralatec.makelearn.EventBus.EventBusBean;
import com.dralatec.makelearn.R;
import com.dralatec.makelearn.model.bean.LessonAnswerEmptyEntity;
import com.dralatec.makelearn.model.bean.LessonAnswerEntity;
import com.dralatec.makelearn.model.bean.LessonTasklJson;
import com.dralatec.makelearn.model.bean.LessonUnitlEntity;
import com.dralatec.makelearn.utils.ListUtil;
import com.dralatec.makelearn.utils.StringUtils;

import java.lang.reflect.Type;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class QuestionFillEmptyView extends RelativeLayout implements IOnQuestionView {
    private static final String TAG = "QuestionFillEmptyView";
    LinearLayout llTitles;
    QuestionAnswerView qavAnswer;
    LinearLayout llChilds;
    private LessonTasklJson lessonTasklJson;
    /**
     * Stays true until submission or a failed parse in setDataJson; it gates text events,
     * isChoiced and the value onSumitClick returns.
     */
    private boolean isCanChoice = true;

    public QuestionFillEmptyView(Context context) {
        super(context);
        init(context, null);
    }

    public QuestionFillEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public QuestionFillEmptyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // The layout is inflated with no parent and then added, so the root's XML layout params
        // are not applied by the inflater.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_question_fillempty_view, null);
        qavAnswer = (QuestionAnswerView) view.findViewById(R.id.qav_answer);
        llChilds = (LinearLayout) view.findViewById(R.id.ll_childs);
        llTitles = (LinearLayout) view.findViewById(R.id.ll_titles);
        addView(view);
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Events are posted only while answering is open, so after submission text changes
            // send nothing.
            if (isCanChoice) {
                EventBusBean eventBusBean = new EventBusBean(10030);
                if (isChoiced()) {
                    eventBusBean.setMessage("1");
                    EventBus.getDefault().post(eventBusBean);
                } else {
                    eventBusBean.setMessage("0");
                    EventBus.getDefault().post(eventBusBean);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * 是否能选择，填空
     */
    public boolean isChoiced() {
        if (isCanChoice) {
            // Returns true on the first child whose isFillEmpty() is false; with three blanks
            // where only the second reports false, it returns at i = 1. With no children or after
            // locking, it returns false.
            for (int i = 0; i < llChilds.getChildCount(); i++) {
                QuestionEditTextView childView = (QuestionEditTextView) llChilds.getChildAt(i);
                if (!childView.isFillEmpty()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public int onSumitClick() {
        // If nothing qualifies, no state changes, isCanChoice stays true and the method returns 0.
        if (isChoiced()) {
            isCanChoice = false;//不可选择
            qavAnswer.setVisibility(View.VISIBLE);
            int wrongCount = 0;//错误个数

            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < llChilds.getChildCount(); i++) {
                QuestionEditTextView childView = (QuestionEditTextView) llChilds.getChildAt(i);
                // verificationAnswer yields an int per blank; the summed total decides
                // correctness, and zero means all blanks are right.
                wrongCount += childView.verificationAnswer();
                builder.append(childView.getResultStr());
                // The separator goes only between children, so blanks A, B, C give "A ; B ; C".
                if (i < llChilds.getChildCount() - 1) {
                    builder.append(" ; ");
                }
            }
            String wrongResult = "";//错误答案
            for (int i = 0; i < llChilds.getChildCount(); i++) {
                QuestionEditTextView childView = (QuestionEditTextView) llChilds.getChildAt(i);
                String result = "" + childView.getWrongResult();
                // Only non-empty wrong results get a trailing ";  ", so correct blanks add nothing
                // and the last wrong piece keeps its separator.
                if (result.length() != 0) {
                    result = result + ";  ";
                }
                wrongResult += result;
            }
            qavAnswer.setAnswerResult(wrongCount == 0, wrongResult, lessonTasklJson.getData().getId());
            //设置解析
            if (lessonTasklJson.getData() != null && "1".equals(lessonTasklJson.getData().getResolution())) {
                qavAnswer.setData(builder.toString(), lessonTasklJson.getData().getResolutionContent());
            } else {
                qavAnswer.setData(builder.toString(), "");
            }
        }
        // The result depends only on isCanChoice, so a parse failure during setDataJson also makes
        // this return 1 without any grading.
        return isCanChoice ? 0 : 1;
    }

    @Override
    public void setDataJson(LessonTasklJson lessonTasklJson) {
        Log.i(TAG, "setDataJson: " + lessonTasklJson);
        this.lessonTasklJson = lessonTasklJson;
        // One params object is shared by every title and blank view added below.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (ListUtil.isNotEmpty(lessonTasklJson.getUnitList())) {
            for (LessonUnitlEntity entity : lessonTasklJson.getUnitList()) {
                if (entity != null) {
                    QuestionTitleView view = new QuestionTitleView(getContext());
                    view.setData(entity);
                    view.setLayoutParams(params);
                    llTitles.addView(view);
                }
            }
        }
        if (ListUtil.isNotEmpty(lessonTasklJson.getAnswerList())) {
            // Reset before parsing so that only a failure in this call can clear it.
            isCanChoice = true;
            Type listType = new TypeToken<List<LessonAnswerEmptyEntity>>() {
            }.getType();
            for (int i = 0; i < lessonTasklJson.getAnswerList().size(); i++) {
                LessonAnswerEntity entity = lessonTasklJson.getAnswerList().get(i);
                if (entity != null && StringUtils.isNotEmpty(entity.getIntroduce())) {
                    try {
                        List<LessonAnswerEmptyEntity> tempList = new Gson().fromJson(entity.getIntroduce(), listType);
                        // The key comes from the entry's position i in the answer list, with type
                        // 1, so null or empty entries that are skipped still use up an index.
                        String key = StringUtils.getIndexKeyByType(i, 1);
                        if (ListUtil.isNotEmpty(tempList)) {
                            QuestionEditTextView view = new QuestionEditTextView(getContext());
                            view.setLayoutParams(params);
                            view.setData(key, tempList, textWatcher);
                            llChilds.addView(view);
                        }
                    } catch (Exception e) {
                        // Any exception while parsing locks the question but the loop continues
                        // with the next answer.
                        isCanChoice = false;
                    }
                }
            }
        }
    }

    @Override
    public void onDestory() {
        // Only title views receive onDestory; the blank views get no teardown call here.
        if (llTitles != null && llTitles.getChildCount() > 0) {
            for (int i = 0; i < llTitles.getChildCount(); i++) {
                QuestionTitleView view = (QuestionTitleView) llTitles.getChildAt(i);
                view.onDestory();
            }
        }
    }
}
