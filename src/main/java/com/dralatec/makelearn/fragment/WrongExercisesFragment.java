/*
 * Shows one exercise question taken from the "data" argument, a LessonTasklJson. setTaskJsonData
 * first tears down any previous question view, then picks a view by answer type: 1 and 4 give a
 * choice view, 2 a fill-in-the-blank view and 3 a line-matching view. The chosen view is added to
 * llMainView and kept as iOnQuestionView, so cleanLastView or onDestroy can call its onDestory.
 */
package com.dralatec.makelearn.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.dralatec.makelearn.R;
import com.dralatec.makelearn.activity.lessonwidget.IOnQuestionView;
import com.dralatec.makelearn.activity.lessonwidget.QuestionChoiceView;
import com.dralatec.makelearn.activity.lessonwidget.QuestionFillEmptyView;
import com.dralatec.makelearn.activity.lessonwidget.QuestionLineView;
import com.dralatec.makelearn.model.bean.LessonTasklJson;
import com.dralatec.makelearn.utils.StringUtils;

/**
 * 做题模块
 */
public class WrongExercisesFragment extends BaseFragment implements View.OnClickListener {

    private LessonTasklJson lessonTasklJson;
    /**
     * The question view on screen, or null when none is shown.
     */
    IOnQuestionView iOnQuestionView;
    private LinearLayout llMainView;
    private ScrollView scrollView;

    private String nextOver;
    private String isCheckble = "";
    private static final String TAG = "ExercisesFragment";
    private LinearLayout mLlContener;

    public WrongExercisesFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_exercises_wrong, container, false);
        // Views are bound before initData because setTaskJsonData adds the question view into
        // llMainView.
        initView((ViewGroup) rootView);
        initData();
        return rootView;
    }

    private void initView(ViewGroup rootView) {
        llMainView = (LinearLayout) getView(rootView, R.id.ll_main_view);
        scrollView = (ScrollView) getView(rootView, R.id.sv_scrollview);
        mLlContener = (LinearLayout)getView(rootView, R.id.contener);
        nextOver = getResources().getString(R.string.btn_next_over);
        // The container becomes clickable only when isCheckble is non-empty; with its default
        // empty value it is left as the layout sets it.
        if (!isCheckble.equals("")) {
            mLlContener.setClickable(true);
        }

    }

    private void initData() {
        initUI();

    }

    private void initUI() {
        // Without arguments no question is shown.
        if (getArguments() != null) {
            lessonTasklJson = (LessonTasklJson) getArguments().getSerializable("data");
            setTaskJsonData();
        }
    }

    /**
     * Releases the current question view, empties the host layout and scrolls back to the top. If
     * the views are not bound yet, only onDestory runs and the reference is kept.
     */
    public void cleanLastView() {
        if (iOnQuestionView != null) {
            iOnQuestionView.onDestory();
        }
        if (llMainView != null) {
            llMainView.removeAllViews();
            scrollView.scrollTo(0, 0);
            iOnQuestionView = null;
        }
    }

    public void setTaskJsonData() {//这里是每个界面的任务内容
        // Clearing comes before the null check, so missing data still leaves an empty area.
        cleanLastView();
        if (lessonTasklJson == null || lessonTasklJson.getData() == null) {
            return;
        }
        // An answer type outside 1 to 4, for example 5, matches no case and leaves the area empty.
        int type = StringUtils.parseInt(lessonTasklJson.getData().getAnswerType());
        switch (type) {
            case 1:
                addChoiceView();
                break;
            case 2:
                addFillEmptyView();
                break;
            case 3:
                addLineView();
                break;
            case 4:
                addChoiceView();
                break;
        }
    }

    /**
     * Each add method adds the view to the layout before passing it the data, and records it so it
     * can be released later.
     */
    private void addLineView() {
        QuestionLineView questionLineView = new QuestionLineView(getContext());
        llMainView.addView(questionLineView);
        iOnQuestionView = questionLineView;
        iOnQuestionView.setDataJson(lessonTasklJson);
    }

    private void addChoiceView() {//选择题
        Log.i(TAG, "addChoiceView: "+lessonTasklJson);
        QuestionChoiceView questionChoiceView = new QuestionChoiceView(getContext());
        llMainView.addView(questionChoiceView);
        iOnQuestionView = questionChoiceView;
        iOnQuestionView.setDataJson(lessonTasklJson);
    }

    private void addFillEmptyView() {//填空题
        QuestionFillEmptyView questionFillEmptyView = new QuestionFillEmptyView(getContext());
        llMainView.addView(questionFillEmptyView);
        iOnQuestionView = questionFillEmptyView;
        iOnQuestionView.setDataJson(lessonTasklJson);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the question view when the fragment is destroyed.
        if (iOnQuestionView != null) {
            iOnQuestionView.onDestory();
        }
    }
}
