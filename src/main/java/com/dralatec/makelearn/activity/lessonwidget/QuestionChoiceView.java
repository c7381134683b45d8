/*
 * Shows a multiple-choice question and grades it. setDataJson adds a QuestionTitleView per unit
 * and one tappable row per answer, and records the keys of correct answers in rightList. Each tap
 * adds or removes a key in selectList, allowing any number of keys or, after isSelection() is
 * called, at most one. The tap then repaints the rows and posts an EventBus event telling whether
 * anything is selected. onSumitClick locks the choices, puts selected keys that are not correct
 * into wrongList, repaints the rows as right or wrong and passes the verdict and correct keys to
 * qavAnswer.
 */
package com.dralatec.makelearn.activity.lessonwidget;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dralatec.makelearn.EventBus.EventBusBean;
import com.dralatec.makelearn.MakeLearnApplication;
import com.dralatec.makelearn.R;
import com.dralatec.makelearn.model.bean.LessonAnswerEntity;
import com.dralatec.makelearn.model.bean.LessonTasklJson;
import com.dralatec.makelearn.model.bean.LessonUnitlEntity;
import com.dralatec.makelearn.utils.ListUtil;
import com.dralatec.makelearn.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class QuestionChoiceView extends RelativeLayout implements IOnQuestionView {

    private static final String TAG = "QuestionChoiceView";

    /**
     * Answer panel below the options; it only receives the verdict, the joined correct keys and
     * the resolution text after a successful submit.
     */
    QuestionAnswerView qavAnswer;

    LinearLayout llChilds;

    LinearLayout llTitles;

    private Context mContext;

    /**
     * Parallel to numViews: index i in both lists is the same option row, which setTextBackGround
     * relies on when it recolours the key label.
     */
    private List<View> itemViews;
    private List<View> numViews;

    /**
     * setData sets this back to true and onSumitClick sets it to false; while it is false, taps
     * are ignored and isChoiced returns false.
     */
    private boolean isCanChoice = true;

    private boolean isSelection = false;

    /**
     * These lists hold option keys made in setData, not answer text; wrongList is filled only at
     * submit.
     */
    private List<String> selectList;
    private List<String> rightList;
    private List<String> wrongList;

    private LessonTasklJson lessonTasklJson;

    public QuestionChoiceView(Context context) {
        super(context);
        init(context, null);
    }
    public QuestionChoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }
    public QuestionChoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * The layout is inflated without a parent, so its match-parent width and wrap-content height
     * are set here before it is added.
     */
    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.layout_question_choose_view, null);
        qavAnswer = (QuestionAnswerView) view.findViewById(R.id.qav_answer);
        llChilds = (LinearLayout) view.findViewById(R.id.ll_childs);
        llTitles = (LinearLayout) view.findViewById(R.id.ll_titles);
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
        addView(view);
    }

    /**
     * Rebuilds every key list and re-enables choosing, then adds one row per answer. A null entry
     * is skipped but still uses up its index, so keys follow list positions: with answers [x,
     * null, y], y gets the key for index 2.
     */
    private void setData(List<LessonAnswerEntity> answerEntity){
        itemViews = new ArrayList<>();
        numViews = new ArrayList<>();
        selectList = new ArrayList<>();
        rightList = new ArrayList<>();
        wrongList = new ArrayList<>();
        isCanChoice = true;
        for (int i = 0; i < answerEntity.size(); i++){
            LessonAnswerEntity entity = answerEntity.get(i);
            if (entity != null){
                String key = StringUtils.getIndexKeyByType(i,entity.getOrderType());
                // Only the exact string "true" marks an answer correct; any other value, including
                // null, leaves its key out of rightList.
                if ("true".equals(entity.getResult())){
                    rightList.add(key);
                }
                addTextView(key,entity);
            }
        }
    }

    private void addTextView(String key, LessonAnswerEntity answerEntity) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_item_choice_text, null);
        TextView tvKey = (TextView) view.findViewById(R.id.tv_left_title);
        tvKey.setText(key);
        // Type 1 shows the introduce text rendered as HTML; every other type loads the link as an
        // image through Glide with the application context.
        if (answerEntity.getType() == 1){
            TextView tvValue = (TextView) view.findViewById(R.id.tv_title);
            Log.i(TAG, "addTextView:"+answerEntity);
            tvValue.setText(Html.fromHtml(answerEntity.getIntroduce()));
            tvValue.setVisibility(VISIBLE);
        }else {
            ImageView imageview = (ImageView) view.findViewById(R.id.iv_image);
            imageview.setVisibility(VISIBLE);
            imageview.setBackgroundResource(0);
            Glide.with(MakeLearnApplication.getAppContext())
                    .load(answerEntity.getLink())
                    .fitCenter()
                    .into(imageview);
        }
        View textView = view.findViewById(R.id.rl_image);
        textView.setOnClickListener(onClickListener);
        // The key stored as the tag is how the click listener and setTextBackGround find out which
        // option a row stands for.
        textView.setTag(key);
        itemViews.add(textView);
        View numView = view.findViewById(R.id.tv_left_title);
        numViews.add(numView);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
        llChilds.addView(view);
    }

    /**
     * Despite its name, this only switches the view to single-choice mode; nothing switches it
     * back, and it affects only taps made after it.
     */
    public void isSelection() {
        this.isSelection = true;
    }

    private OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // In single-choice mode, tapping the selected key clears the selection and tapping
            // another key replaces it; otherwise each tap toggles its key, so taps on a, c, a
            // leave [c]. Each accepted tap then repaints and posts code 10030 with "1" if at least
            // one key is selected, else "0".
            if (isCanChoice){
                String key = view.getTag().toString();
                if (isSelection){
                    if (selectList.contains(key)){
                        selectList.clear();
                    }else {
                        selectList.clear();
                        selectList.add(key);
                    }
                }else {
                    if (selectList.contains(key)) {
                        selectList.remove(key);
                    } else {
                        selectList.add(key);
                    }
                }
                setTextBackGround();
                EventBusBean bean = new EventBusBean(10030);
                if (isChoiced()){
                    bean.setMessage("1");
                    EventBus.getDefault().post(bean);
                }else {
                    bean.setMessage("0");
                    EventBus.getDefault().post(bean);
                }
            }
        }
    };

    /**
     * Before submit, selected rows get the pressed background and other rows the normal one, while
     * the key label keeps the same image either way. After submit, a wrong pick takes priority,
     * correct keys show as right even when not chosen, and unchosen wrong options look normal.
     */
    private void setTextBackGround() {
        for (int i = 0; i < itemViews.size(); i++) {
            View view = itemViews.get(i);
            String key = view.getTag().toString();
            if (isCanChoice) {
                if (selectList.contains(key)) {
                    view.setBackgroundResource(R.drawable.shape_choice_txt_bg_down);
                    View numView = numViews.get(i);
                    numView.setBackgroundResource(R.mipmap.img_item_up);

                } else {
                    view.setBackgroundResource(R.drawable.shape_choice_txt_bg_up);
                    View numView = numViews.get(i);
                    numView.setBackgroundResource(R.mipmap.img_item_up);
                }
            } else {
                if (wrongList.contains(key)) {
                    view.setBackgroundResource(R.drawable.shape_choice_txt_bg_wrong);
                    numViews.get(i).setBackgroundResource(R.mipmap.img_item_wrong_bg);
                } else if (rightList.contains(key)) {
                    view.setBackgroundResource(R.drawable.shape_choice_txt_bg_right);
                    numViews.get(i).setBackgroundResource(R.mipmap.img_item_right);
                }else {
                    view.setBackgroundResource(R.drawable.shape_choice_txt_bg_up);
                    View numView = numViews.get(i);
                    numView.setBackgroundResource(R.mipmap.img_item_up);
                }
            }
        }
    }

    @Override
    public void setDataJson(LessonTasklJson data) {
        // Title views are appended without clearing llTitles; answer rows and key lists are built
        // only when the answer list has entries.
        this.lessonTasklJson = data;
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        if (ListUtil.isNotEmpty(lessonTasklJson.getUnitList())){
            for (LessonUnitlEntity entity: lessonTasklJson.getUnitList()){
                if (entity!=null){
                    QuestionTitleView questionTitleView = new QuestionTitleView(getContext());
                    questionTitleView.setData(entity);
                    questionTitleView.setLayoutParams(layoutParams);
                    llTitles.addView(questionTitleView);
                }
            }
        }
        if (ListUtil.isNotEmpty(lessonTasklJson.getAnswerList())){
            setData(lessonTasklJson.getAnswerList());
        }
    }

    @Override
    public int onSumitClick() {
        // Runs only on the first submit made with something selected. A later call skips this
        // block and returns 1, and a call with nothing selected returns 0.
        if (isChoiced()){
            isCanChoice = false;
            for (String st:selectList){
                if (!rightList.contains(st)){
                    wrongList.add(st);
                }
            }
            Log.i(TAG, "onSumitClick: "+wrongList+"\n"+selectList+"\n"+rightList);
            setTextBackGround();
            // Correct means no wrong picks and as many picks as correct keys: with correct keys
            // {a, c}, picking only a leaves wrongList empty, but 1 != 2, so the answer counts as
            // wrong.
            qavAnswer.setAnswerResult(ListUtil.isEmpty(wrongList) && selectList.size() == rightList.size(),ListUtil.getString(selectList),lessonTasklJson.getData().getId());
            StringBuilder buffer = new StringBuilder();
            // Joins the correct keys with two-space commas, e.g. "a  ,  c", for display in the
            // answer panel.
            for (int i =0; i < rightList.size(); i++){
                buffer.append(rightList.get(i));
                if(i<rightList.size()-1){
                    buffer.append("  ,  ");
                }
            }

            // The explanation text is passed only when the resolution flag of the data is the
            // string "1"; otherwise an empty string is shown.
            if (lessonTasklJson.getData() != null && "1".equals(lessonTasklJson.getData().getResolution())){
                qavAnswer.setData(buffer.toString(),lessonTasklJson.getData().getResolutionContent());
            }else {
                qavAnswer.setData(buffer.toString(),"");
            }
        }
        return isCanChoice?0:1;
    }

    @Override
    public void onDestory() {
        // Every child is cast to QuestionTitleView, which holds as long as llTitles only receives
        // the views added in setDataJson.
        if (llTitles != null && llTitles.getChildCount() > 0){
            for (int i = 0; i < llTitles.getChildCount(); i++){

                QuestionTitleView childAt = (QuestionTitleView) llTitles.getChildAt(i);
                childAt.onDestory();
            }
        }
    }

    /**
     * True only before submit and with at least one key selected.
     */
    private boolean isChoiced(){
        return isCanChoice&&ListUtil.isNotEmpty(selectList);
    }

}
