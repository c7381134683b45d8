/*
 * Shows wrongly answered lesson tasks in a recycler list. Each row gets the task time, formatted
 * with a "/" separator. The answer type then chooses a question widget: 1 and 4 get a choice view,
 * 2 a fill-in view, 3 a line-matching view, and any other value gets none. Each widget is created
 * on bind, appended to the row's ll_main container, and given the whole LessonTasklJson through
 * IOnQuestionView.setDataJson.
 */
package com.dralatec.makelearn.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.widget.LinearLayout;

import com.dralatec.makelearn.R;
import com.dralatec.makelearn.activity.lessonwidget.IOnQuestionView;
import com.dralatec.makelearn.activity.lessonwidget.QuestionChoiceView;
import com.dralatec.makelearn.activity.lessonwidget.QuestionFillEmptyView;
import com.dralatec.makelearn.activity.lessonwidget.QuestionLineView;
import com.dralatec.makelearn.model.bean.LessonTasklJson;
import com.dralatec.makelearn.utils.DateUtils;
import com.dralatec.makelearn.utils.StringUtils;
import com.dralatec.makelearn.utils.recyclerview.BaseRecyAdapter;

import java.util.List;

public class WrongFragmentAdapter extends BaseRecyAdapter {
    private static final String TAG = "WrongFragmentAdapter";
    private Context         mContext;
    private FragmentManager mFragmentManager;
    private List<LessonTasklJson> data;
    /**
     * Starts as an empty string and is changed only through setIsCheckble. Nothing in this class
     * reads it apart from the getter.
     */
    private String isCheckble = "";
    /**
     * Shared across all rows. After each bind it points at the question view created last, not at
     * any particular row's view.
     */
    IOnQuestionView iOnQuestionView;

    public WrongFragmentAdapter(int lauoytId, Context context, List<LessonTasklJson> data, FragmentManager mFragmentManager) {
        super(context, lauoytId);
        mContext = context;
        this.mFragmentManager = mFragmentManager;
        this.data = data;
    }

    @Override
    public void onBindViewHolder(MYViewholder holder, int i) {
        LessonTasklJson lessonTasklJson = data.get(i);
        holder.setText(R.id.tv_time, DateUtils.setTime(lessonTasklJson.getTime(), "/"));
        LinearLayout MainView = (LinearLayout) holder.getView(R.id.ll_main);
        // Parsed from the task's data. For example, "2" selects the fill-in view, while "5" falls
        // to default and leaves ll_main without a question.
        int answerType = StringUtils.parseInt(lessonTasklJson.getData().getAnswerType());
        switch (answerType) {
            case 1://选择题
                addChoiceView(lessonTasklJson,MainView);

                break;
            case 2://填空题
                addFillEmptyView(lessonTasklJson,MainView);
                break;
            case 3://连线题
                addLineView(lessonTasklJson,MainView);
                break;
            // Type 4 is rendered exactly like type 1, with the choice view.
            case 4:
                addChoiceView(lessonTasklJson,MainView);

                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Logs on every call, and layout may query the count often.
        Log.i(TAG, "getItemCount: " + data.size());
        return data.size();
    }

    @Override
    public boolean setRecyclable() {
        // Returns false to the base class's recycling setting. Each bind appends a new question
        // view rather than replacing one, which matters if a row is ever bound again.
        return false;
    }

    public String getIsCheckble() {
        return isCheckble;
    }

    public void setIsCheckble(String isCheckble) {
        this.isCheckble = isCheckble;
    }




    /**
     * 添加连线题的view
     *
     * @param llMainView
     */
    private void addLineView(LessonTasklJson lessonTasklJson, LinearLayout llMainView) {
        QuestionLineView questionLineView = new QuestionLineView(mContext);
        // addView appends without clearing, so binding the same row twice leaves two question
        // views in it.
        llMainView.addView(questionLineView);
        iOnQuestionView = questionLineView;
        // The view is attached before its data is set. The same order is used in all three add
        // methods.
        iOnQuestionView.setDataJson(lessonTasklJson);
    }
    /**
     * 添加选择题的view
     *
     * @param llMainView
     */
    private void addChoiceView(LessonTasklJson lessonTasklJson, LinearLayout llMainView) {
        Log.i(TAG, "addChoiceView: " + lessonTasklJson);
        QuestionChoiceView questionChoiceView = new QuestionChoiceView(mContext);
        llMainView.addView(questionChoiceView);
        iOnQuestionView = questionChoiceView;
        iOnQuestionView.setDataJson(lessonTasklJson);
    }

    /**
     * 添加填空题的view
     *
     * @param llMainView
     */
    private void addFillEmptyView(LessonTasklJson lessonTasklJson, LinearLayout llMainView) {
        // Used for answer type 2.
        QuestionFillEmptyView questionFillEmptyView = new QuestionFillEmptyView(mContext);
        llMainView.addView(questionFillEmptyView);
        iOnQuestionView = questionFillEmptyView;
        iOnQuestionView.setDataJson(lessonTasklJson);
    }
}
