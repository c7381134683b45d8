/*
 * Displays one wrong-answer question at a time from the list and index passed in the intent.
 * initFragment tears down the previous question view and builds a choice, fill-in or line-matching
 * view by the entry's answer type. It then fills the answer area with the user's result, a
 * formatted correct answer and the resolution text. The previous and next buttons move position
 * within the list. A confirmed delete asks AddWrongHeadPresenter to remove the entry by its wrong
 * id, after which AddHeadSuccess drops it locally and shows a neighbour. Leaving by back posts
 * event code 10041, which WrongHeadlistActivity answers with a refresh.
 */
package com.dralatec.makelearn.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dralatec.makelearn.EventBus.EventBusBean;
import com.dralatec.makelearn.R;
import com.dralatec.makelearn.activity.common.BaseActivity;
import com.dralatec.makelearn.activity.lessonwidget.IOnQuestionView;
import com.dralatec.makelearn.activity.lessonwidget.QuestionChoiceView;
import com.dralatec.makelearn.activity.lessonwidget.QuestionFillEmptyView;
import com.dralatec.makelearn.activity.lessonwidget.QuestionLineView;
import com.dralatec.makelearn.activity.lessonwidget.WrongAnswerView;
import com.dralatec.makelearn.bridge.AddWrongHeadView;
import com.dralatec.makelearn.bridge.DialogView;
import com.dralatec.makelearn.model.bean.BaseJson;
import com.dralatec.makelearn.model.bean.LessonAnswerEntity;
import com.dralatec.makelearn.model.bean.LessonTasklJson;
import com.dralatec.makelearn.presenter.AddWrongHeadPresenter;
import com.dralatec.makelearn.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class WrongHeadDetailActivity extends BaseActivity implements View.OnClickListener, AddWrongHeadView, DialogView {
    private static final String TAG = "WrongHeadDetailActivity";
    private TextView mTvTitle;
    private TextView mTvName;
    private ImageView mIvBack;
    private ImageView mIvRight;
    private Button mBtnOn;
    private Button mBtnUnder;
    private Button mBtnDelete;

    private LinearLayout mLlMain;

    //  需要展示的列表
    private List<LessonTasklJson> data;
    //  当前位置
    private int position = -1;
    //  布局
    private ScrollView mScrollView;

    /**
     * Current question view, kept so cleanLastView can call onDestory on it before it is replaced;
     * it stays null when the answer type matched no view.
     */
    IOnQuestionView iOnQuestionView;

    //答案
    private WrongAnswerView mAnswerView;

    //  选项字母表
    private String[] mStrEng = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    private AddWrongHeadPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_head_wrong_detail);
        // The layout must be set and initView must run before initData, since initData renders the
        // first question into those views.
        initView();
        initData();
    }

    private void initView() {
        mBtnDelete = (Button) getView(R.id.btn_delete);
        mBtnOn = (Button) getView(R.id.btn_on);
        mBtnUnder = (Button) getView(R.id.btn_under);
        mTvName = (TextView) getView(R.id.tv_name);
        mIvBack = (ImageView) getView(R.id.iv_back);
        mTvTitle = (TextView) getView(R.id.tv_action_title);
        mIvRight = (ImageView) getView(R.id.iv_right_icon);
        mLlMain = (LinearLayout) getView(R.id.ll_main);
        mScrollView = (ScrollView) getView(R.id.scrollview);
        mAnswerView = (WrongAnswerView) getView(R.id.qa_answer);
        mTvTitle.setText("错题本");
        mIvRight.setVisibility(View.GONE);
        mIvBack.setOnClickListener(this);
        mBtnDelete.setOnClickListener(this);
        mBtnOn.setOnClickListener(this);
        mBtnUnder.setOnClickListener(this);

    }

    private void initData() {
        data = new ArrayList<>();
        // Both extras are put by WrongHeadlistActivity; position must be a valid index into data
        // for the get below, and the -1 default is not one.
        data = (List<LessonTasklJson>) getIntent().getSerializableExtra("data");
        position = getIntent().getIntExtra("position", -1);
        Log.i(TAG, "initData: " + data.size() + "\n" + position);
        initFragment(data.get(position));
        mPresenter = new AddWrongHeadPresenter(this);
    }

    /**
     * 解析答案
     */
    private String getAnswer(LessonTasklJson lessonTasklJson) {
        String mAnswer = "";
        List<LessonAnswerEntity> answerList = new ArrayList<>(lessonTasklJson.getAnswerList());
//        翻转答案顺序
        Collections.reverse(answerList);
        // A missing data block or an answer type other than 1 to 4 leaves the answer empty.
        // Because the list is reversed first, labels follow reversed positions: answers [p, q, r]
        // are formatted with r at index 0 (A or 1), q at 1 and p at 2.
        if (lessonTasklJson.getData() != null) {
            int i = StringUtils.parseInt(lessonTasklJson.getData().getAnswerType());
            switch (i) {
//                类型1：选择题（含情景单选）
                case 1:
                    mAnswer = getSelectAnser(answerList);
                    break;
                case 2:
//                    类型2：填空题
                    mAnswer = getFillAnswer(answerList);
                    break;
                case 3:
//                    类型3：连线
                    mAnswer = getLineAnswer(answerList);
                    break;
                case 4:
//                    类型4：选择题（多选）
                    mAnswer = getSelectAnser(answerList);
                    break;
            }
        }
        return mAnswer;
    }

    /**
     * 设置答案区域的数据
     */
    private void setAnswerData() {
        // getAnswer runs each time a question is shown and reverses a copy of its answer list,
        // so the entry's own list keeps its order.
        mAnswerView.setData("你的答案：" + data.get(position).getRecordList().getResult(),
                getAnswer(data.get(position)), data.get(position).getData().getResolutionContent());
    }

    /**
     * Clears the old question view, shows the name and attaches a view by answer type. The answer
     * area is refreshed from data.get(position), not from json, so callers must set position to
     * the index of json before calling.
     */
    public void initFragment(LessonTasklJson json) {
//                    加载本页面
        cleanLastView();
        Log.i(TAG, "initFragment: " + json);
        mTvName.setText(json.getData().getName());
        // Types outside 1 to 4 attach no question view, but the answer area below is still filled.
        if (json != null && json.getData() != null) {
            //        获取答题方式
            int type = StringUtils.parseInt(json.getData().getAnswerType());
            switch (type) {
//                类型1：选择题（含情景单选）
                case 1:
                    addChoiceView(json);
                    break;
//                    类型2：填空题
                case 2:
                    addFillEmptyView(json);

                    break;
//                    类型3：连线
                case 3:
                    addLineView(json);
                    break;
//                      类型4：选择题（多选）
                case 4:
                    addChoiceView(json);
                    break;
            }
        }
        setAnswerData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // Same event as onBackPressed, so the list screen reloads however this screen is
                // left by back.
                EventBus.getDefault().post(new EventBusBean(10041));
                finish();
                break;
            case R.id.btn_delete:
                // Only opens the confirmation; the removal request is sent from dialogSuccess once
                // the user confirms.
                setDialog(this, "确定将该题目移除该错题本？", 1);
                break;
            case R.id.btn_on:
//                判断是不是第一条
                if (isOnHead()) {
                    // position changes before initFragment because setAnswerData reads
                    // data.get(position).
                    position--;
                    initFragment(data.get(position));
                } else {
                    showShortToast("已至第一题");
                }
                break;
            case R.id.btn_under:
//                判断是不是最后一条
                if (isNextHead()) {
                    position++;
                    initFragment(data.get(this.position));
                } else {
                    showShortToast("已至最后一题");
                }
                break;
        }

    }

    /**
     * 判断是否可以点上一页 返回true则允许否则不允许
     */
    private boolean isOnHead() {
        return position != 0;
    }

    /**
     * 判断是否可以点下一页 返回ture则允许 false则不允许
     */
    private boolean isNextHead() {
        // With 5 items, next is allowed for positions 0 to 3 and refused at 4.
        return position != data.size() - 1;
    }

    @Override
    public void AddHeadSuccess(BaseJson json) {
        showShortToast("移除成功");
//        从集合中将改题目删除
        data.remove(position);
        if (data.size() == 0){
            EventBus.getDefault().post(new EventBusBean(10041));
            finish();
        } else {
            if (position == data.size()){
                position--;
            }
            initFragment(data.get(position));
        }
    }

    @Override
    public void headFails(String content) {
        showShortToast(content);
    }

    /**
     * Each add*View method creates the view for this activity, attaches it to mLlMain, records it
     * as the current view and only then hands it the question.
     */
    private void addLineView(LessonTasklJson json) {
        QuestionLineView view = new QuestionLineView(this);
        mLlMain.addView(view);
        iOnQuestionView = view;
        iOnQuestionView.setDataJson(json);
    }

    private void addChoiceView(LessonTasklJson json) {
        Log.i(TAG, "addChoiceView: " + json);
        QuestionChoiceView view = new QuestionChoiceView(this);
        mLlMain.addView(view);
        iOnQuestionView = view;
        iOnQuestionView.setDataJson(json);
    }

    private void addFillEmptyView(LessonTasklJson json) {
        QuestionFillEmptyView view = new QuestionFillEmptyView(this);
        mLlMain.addView(view);
        iOnQuestionView = view;
        iOnQuestionView.setDataJson(json);
    }

    /**
     * onDestory runs on the old view before its removal from mLlMain, and the scroll is reset so a
     * new question starts at the top.
     */
    public void cleanLastView() {
        if (iOnQuestionView != null) {
            iOnQuestionView.onDestory();
        }
        if (mLlMain != null) {
            mLlMain.removeAllViews();
            mScrollView.scrollTo(0, 0);
            iOnQuestionView = null;
        }
    }

    /**
     * 解析选择题答案
     */
    private String getSelectAnser(List<LessonAnswerEntity> answerList) {
        // Lists each option with a non-empty result, labelled by its index in the reversed list: a
        // letter when orderType is 1, otherwise a 1-based number. Non-empty results at indexes 0
        // and 2 with orderType 1 give A; C; and letters exist only for indexes 0 to 25.
        String aswserChoice = "";
        if (answerList.size() == 0) {
            return aswserChoice;
        } else {
            for (int i = 0; i < answerList.size(); i++) {
                int type = answerList.get(i).getOrderType();
                if (!answerList.get(i).getResult().equals("")) {
                    aswserChoice += (type == 1 ? mStrEng[i] : (i + 1)) + "; ";
                }
            }
            return aswserChoice;
        }
    }

    /**
     * 解析填空题答案
     */
    private String getFillAnswer(List<LessonAnswerEntity> answerList) {
        String answerFill = "";
        Log.i(TAG, "getFillAnswer: " + answerList);
        for (int i = 0; i < answerList.size(); i++) {
            int type = answerList.get(i).getOrderType();
            // Backslashes and square brackets are stripped and the rest split at commas, so a
            // result of ["x","y"] becomes the pieces "x" and "y". getStringList then unquotes
            // them, giving A.x,y; for the first entry when orderType is 1.
            String[] str = answerList.get(i).getResult().replace("\\", "").replace("[", "").replace("]", "").split(",");
            answerFill += (type == 1 ? mStrEng[i] : (i + 1)) + "." + getStringList(str);
        }
        return answerFill;
    }

    /**
     * 去掉每一项的首尾字符后拼接
     */
    private String getStringList(String[] strX) {
        // Pieces are joined with commas and the last one ends with a semicolon and a space. A
        // result with no commas gives one piece, and an empty result gives just ; after its label.
        String strBack = "";
        for (int i = 0; i < strX.length; i++) {
            if (i + 1 == strX.length) {
                // Drops the first and last character of each piece (the quotes), so "\"x\""
                // becomes x. A piece shorter than 2 characters is kept as it is.
                strBack += (strX[i].length() < 2 ? strX[i] : strX[i].substring(1, strX[i].length() - 1)) + "; ";
            } else {
                strBack += (strX[i].length() < 2 ? strX[i] : strX[i].substring(1, strX[i].length() - 1)) + ",";
            }
        }
        return strBack;
    }

    /**
     * 解析连线题答案
     */
    private String getLineAnswer(List<LessonAnswerEntity> answerList) {
        String answerLine = "";
        for (int i = 0; i < answerList.size(); i++) {
            LessonAnswerEntity entity = answerList.get(i);
            int type = entity.getOrderType();
            if (!entity.getResult().equals("")) {
                // Each non-empty result is an index into the same list naming the matched item, so
                // it must parse as an integer in range. The second label offsets i by half the
                // list size: with 4 entries of orderType 1, entry 2 holding 0 yields A-A; and
                // entry 3 holding 1 yields B-B;.
                int Intype = answerList.get(Integer.parseInt(entity.getResult())).getOrderType();
                int positions = Integer.parseInt(entity.getResult());
                answerLine += (Intype == 1 ? mStrEng[positions] : (positions + 1)) + "-" + (type == 1 ? mStrEng[i - answerList.size() / 2] : (i + 1)) + "; ";
            }

        }
        return answerLine;
    }

    @Override
    public void onBackPressed() {
        EventBus.getDefault().post(new EventBusBean(10041));
        finish();
    }

    @Override
    public void dialogSuccess(View view, int ID) {
        // The dialog ID is not checked; the delete targets the entry at the current position, and
        // AddHeadSuccess later removes that same index.
        mPresenter.getDetele(data.get(this.position).getWrongId());
    }
}
