/*
 * Builds a matching question where left items are connected to right items by lines drawn in
 * clvView. setDataJson splits the answer entries: an entry with a non-empty result becomes a right
 * item, and its result is the index of the left item it pairs with. Every other entry becomes a
 * left item, and each item is shown as a text or image card tagged "side,kind,key". Tapping a card
 * runs updateTag, which keeps one pending selection per side in arr. When both sides hold one,
 * setLine asks clvView to draw the line, then setTextBackGround recolours every card and
 * handlerBtnState posts event 10030 with "1" or "0". onSumitClick locks input, marks cards right
 * or wrong into wrongKeys and shows the expected pairs in qavAnswer.
 */
package com.dralatec.makelearn.activity.lessonwidget;

import android.content.Context;
import android.text.TextPaint;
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
import com.dralatec.makelearn.utils.DisplayUtil;
import com.dralatec.makelearn.utils.ListUtil;
import com.dralatec.makelearn.utils.StringUtils;
import com.dralatec.makelearn.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 连线题
 */
public class QuestionLineView extends RelativeLayout implements IOnQuestionView {
    private static final String TAG = "QuestionLineView";
    LinearLayout llTitles;
    ChooseLineView clvView;
    LinearLayout llLeftGroup;
    LinearLayout llRightGroup;
    LinearLayout llChilds;
    QuestionAnswerView qavAnswer;
    private Context mContext;
    private LessonTasklJson lessonTasklJson;
    /**
     * Tappable overlays of every card, in creation order; each carries its "l|r,txt|img,key" tag.
     */
    private List<View> selectViews;//选择
    private boolean isCanLine = true;
    /**
     * Expected pairs, each stored as "leftKey,rightKey".
     */
    private List<String> resultList;//答案

    private TextPaint paint;
    /**
     * Background views of all cards, resized together so both columns share one height.
     */
    private List<View> itemViews;//Item选项卡
    private int mWidthMax;

    public QuestionLineView(Context context) {
        super(context);
        init(context, null);
    }

    public QuestionLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public QuestionLineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.layout_question_line_view, null);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        addView(view);
        llLeftGroup = (LinearLayout) view.findViewById(R.id.ll_left_group);
        llRightGroup = (LinearLayout) view.findViewById(R.id.ll_right_group);
        clvView = (ChooseLineView) view.findViewById(R.id.clv_view);
        llChilds = (LinearLayout) view.findViewById(R.id.ll_childs);
        llTitles = (LinearLayout) view.findViewById(R.id.ll_titles);
        qavAnswer = (QuestionAnswerView) view.findViewById(R.id.qav_answer);
    }

    @Override
    public void setDataJson(LessonTasklJson lessonTasklJson) {
        Log.i(TAG, "setDataJson: " + lessonTasklJson);
        this.lessonTasklJson = lessonTasklJson;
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
            String content = "";
            // 72 + 34 dip in pixels, the minimum card height used when any entry of type 2 is
            // present.
            int max_height = DisplayUtil.dipToPx(getContext(), 72 + 34);
            itemViews = new ArrayList<>();
            selectViews = new ArrayList<>();
            resultList = new ArrayList<>();
            List<String> leftDatas = new ArrayList<>();
            List<String> rightDatas = new ArrayList<>();
            List<Integer> typeList = new ArrayList<>();
            // Holds the order type of the most recent left entry, so a right entry's expected left
            // key uses the order type of the last left entry that came before it in the list.
            int answerType = 1;
            for (int i = 0; i < lessonTasklJson.getAnswerList().size(); i++) {
                LessonAnswerEntity entity = lessonTasklJson.getAnswerList().get(i);
                if (entity != null) {
                    int orderType = entity.getType();
                    if (typeList.indexOf(orderType) < 0) {
                        typeList.add(orderType);
                    }
                    if (StringUtils.isNotEmpty(entity.getResult())) {
                        // Right keys are numbered by how many right items exist so far, so keys
                        // run 0, 1, 2… on each side whatever the entries' positions.
                        String key = StringUtils.getIndexKeyByType(rightDatas.size(), entity.getOrderType());
                        Log.i(TAG, "setDataJson: " + key);
                        rightDatas.add(key);
                        //添加答案
                        resultList.add(StringUtils.getIndexKeyByType(StringUtils.parseInt(entity.getResult()), answerType) + "," + key);
                        if (orderType == 1) {
                            addTextView("r,txt," + key, entity.getIntroduce(), llRightGroup, onRightClickListener);
                            // The longest text over both sides is kept to size all cards
                            // afterwards.
                            if (entity.getIntroduce().length() > content.length()) {
                                content = entity.getIntroduce();
                            }
                        } else {
                            addImageView("r,img," + key, entity.getLink(), llRightGroup, onRightClickListener);
                        }
                    } else {
                        answerType = entity.getOrderType();
                        String key = StringUtils.getIndexKeyByType(leftDatas.size(), entity.getOrderType());
                        leftDatas.add(key);
                        if (orderType == 1) {
                            addTextView("l,txt," + key, entity.getIntroduce(), llLeftGroup, onLeftClickListener);
                            if (entity.getIntroduce().length() > content.length()) {
                                content = entity.getIntroduce();
                            }
                        } else {
                            addImageView("l,img," + key, entity.getLink(), llLeftGroup, onLeftClickListener);
                        }

                    }
                }
            }
            // clvView receives the keys of both columns and the expected pairs, and it later
            // answers isChoosed, isRight and getAnswerStr from them.
            clvView.setLeftDatas(leftDatas);
            clvView.setRightDatas(rightDatas);
            clvView.setResultDatas(resultList);

            // If no text item has content, the cards keep their wrap_content size.
            if (StringUtils.isNotEmpty(content)) {
                int max_height2 = getWidthMax(content);
                //如果包含图片并且高度不足图片的高度则获取图片的高度
                if (typeList.indexOf(2) >= 0 && max_height2 < max_height) {
                   max_height2 = max_height;
                }
                // Every card background, on both sides, is set to 130 dip wide and to the measured
                // height.
                LayoutParams params_temp = new LayoutParams(DisplayUtil.dipToPx(getContext(), 130), max_height2);
                for (View vv : itemViews) {
                    vv.setLayoutParams(params_temp);
                }
            }
        }
    }

    public boolean isLineOver() {
        // True only while answering is open, clvView reports at least one answer and the left
        // column has items.
        if (isCanLine && clvView.getAnswerSize() > 0 && llLeftGroup.getChildCount() > 0) {
            return true;
        }
        return false;
    }

    private void addImageView(String tag, String image, LinearLayout linearLayout, OnClickListener clickListener) {
        View itemTxt = LayoutInflater.from(mContext).inflate(R.layout.layout_item_image, null);
        TextView tvTitle = (TextView) itemTxt.findViewById(R.id.tv_left_title);
        // The index label shown on the card is the key, the third comma-separated field of the
        // tag.
        tvTitle.setText(tag.split(",")[2]);//设置索引
        itemTxt.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        linearLayout.addView(itemTxt);
        ImageView ivImage = (ImageView) itemTxt.findViewById(R.id.iv_choose_image);//设置图片
        // The image is loaded with the application context, centre-cropped and given a
        // GlideRoundTransform with radius 40.
        Glide.with(MakeLearnApplication.getAppContext()).load(image).centerCrop().transform(new GlideRoundTransform(mContext, 40)).into(ivImage);
        //设置背景
        View vBg = itemTxt.findViewById(R.id.rl_image);
        itemViews.add(vBg);
        View rlView = itemTxt.findViewById(R.id.rl_select_state);
        rlView.setOnClickListener(clickListener);
        rlView.setTag(tag);
        selectViews.add(rlView);
    }

    private void addTextView(String tag, String txt, LinearLayout linearLayout, OnClickListener clickListener) {
        View itemTxt = LayoutInflater.from(mContext).inflate(R.layout.layout_item_textview, null);
        TextView tvTitle = (TextView) itemTxt.findViewById(R.id.tv_left_title);
        tvTitle.setText(tag.split(",")[2]);//设置索引
        TextView tvTxt = (TextView) itemTxt.findViewById(R.id.tv_title);
        tvTxt.setText(txt);//设置文字
        // The paint of the first text item is kept; later items do not replace it.
        if (paint == null) {
            paint = tvTxt.getPaint();
        }
        itemTxt.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        linearLayout.addView(itemTxt);
        //设置背景
        View vBg = itemTxt.findViewById(R.id.rl_image);
        itemViews.add(vBg);
        View rlView = itemTxt.findViewById(R.id.rl_select_state);
        rlView.setOnClickListener(clickListener);
        rlView.setTag(tag);
        selectViews.add(rlView);

    }

    private View.OnClickListener onLeftClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Index 0 marks the left slot of arr and index 1 the right slot.
            updateTag(v, v.getTag().toString(), 0);
        }
    };
    private View.OnClickListener onRightClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            updateTag(v, v.getTag().toString(), 1);
        }
    };

    /**
     * 当前选中的左、右选项的tag（方向,图or文,key）
     */
    String[] arr = {"", ""};

    private void updateTag(View view, String tag, int index) {
        if (isCanLine) {
            String key_tag = tag.split(",")[2];//索引
            // Tapping an item that already has a line removes that line, resets the item's
            // background and clears its side's pending selection.
            if (clvView.isChoosed(key_tag, tag.split(",")[0])) {
                //取消线
                clvView.clearLine(key_tag, tag.split(",")[0]);
                view.setBackgroundResource(R.drawable.shape_choose_txt_bg_transalte);
                arr[index] = "";
            } else {
                //选择线，更新背景色，判断是否有两个选项。进行连线，并且初始化状态
                view.setBackgroundResource(R.drawable.shape_choose_img_bg_select);
                // A second tap on the same side overwrites the pending tag; setTextBackGround then
                // resets the card that was replaced.
                arr[index] = tag;//记录当前选中的位置
                setLine();
            }
            // Recolouring runs after both branches, because drawing or clearing a line also
            // changes the state of the partner card.
            setTextBackGround();
            handlerBtnState();
        }
    }

    /**
     * 按钮状态更新
     */
    private void handlerBtnState() {
        //判断设置
        EventBusBean eventBusBean = new EventBusBean(10030);
        if (isLineOver()) {
            eventBusBean.setMessage("1");
            EventBus.getDefault().post(eventBusBean);
        } else {
            eventBusBean.setMessage("0");
            EventBus.getDefault().post(eventBusBean);
        }
    }

    /**
     * 判断是否可以设置选线
     */
    private void setLine() {
        // A line is drawn only when both sides have a pending tag; both are cleared afterwards, so
        // the next tap starts a new pair.
        if (StringUtils.isNotEmpty(arr[0]) & StringUtils.isNotEmpty(arr[1])) {
            clvView.setLine(arr[0].split(",")[2], arr[1].split(",")[2]);
            arr[0] = "";
            arr[1] = "";
        }
    }

    /**
     * Created in onSumitClick; it collects the tags of cards judged wrong during grading.
     */
    private List<String> wrongKeys;

    /**
     * 设置文本背景
     */
    private void setTextBackGround() {
        for (View view : selectViews) {
            String point = view.getTag().toString();
            String key = point.split(",")[2];
            // While answering, each card is connected, pending or default, checked in that order.
            if (isCanLine) {
                //可以进行选择
                if (clvView.isChoosed(key, point.split(",")[0])) {
                    //已设置连线
                    view.setBackgroundResource(R.drawable.shape_choose_img_bg_down);
                } else if (point.equals(arr[0]) || point.equals(arr[1])) {
                    //正在选择
                    view.setBackgroundResource(R.drawable.shape_choose_img_bg_select);
                } else {
                    //默认
                    view.setBackgroundResource(R.drawable.shape_choose_txt_bg_transalte);
                }
            } else {
                // After submission a connected card is right or wrong by clvView.isRight, and an
                // unconnected card always counts as wrong, so wrong left and right cards both land
                // in wrongKeys.
                if (clvView.isChoosed(key, point.split(",")[0])) {
                    //已设置连线，判断正确与否
                    if (clvView.isRight(key, point.split(",")[0])) {
                        //正确

                        view.setBackgroundResource(R.drawable.shape_choose_img_bg_right);
                    } else {
                        //错误
                        view.setBackgroundResource(R.drawable.shape_choose_img_bg_wrong);
                        wrongKeys.add(point);
                    }
                } else {
                    //未选连线--错误
                    view.setBackgroundResource(R.drawable.shape_choose_img_bg_wrong);
                    wrongKeys.add(point);
                }

            }
        }
    }

    @Override
    public int onSumitClick() {
        if (isLineOver()) {
            // Clearing isCanLine before setTextBackGround makes it take the grading branch, and
            // wrongKeys must exist before that call because grading adds to it.
            isCanLine = false;
            wrongKeys = new ArrayList<>();
            //判断是否正确
            setTextBackGround();
            Log.i(TAG, "onSumitClick: " + clvView.getAnswerStr());
            // The answer counts as correct only if no card on either side was marked wrong.
            qavAnswer.setAnswerResult(wrongKeys.size() == 0, clvView.getAnswerStr(), lessonTasklJson.getData().getId());
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < resultList.size(); i++) {
                // Each expected pair "leftKey,rightKey" is shown as "leftKey-rightKey ; ", with a
                // separator after the last pair too.
                builder.append(resultList.get(i).replace(",", "-") + " ; ");
            }
            //设置解析
            if (lessonTasklJson.getData() != null && "1".equals(lessonTasklJson.getData().getResolution())) {
                qavAnswer.setData(builder.toString(), lessonTasklJson.getData().getResolutionContent());
            } else {
                qavAnswer.setData(builder.toString(), "");
            }
        }
        // Returns 1 once submitted, otherwise 0.
        return isCanLine ? 0 : 1;
    }

    @Override
    public void onDestory() {
        // Only title views are passed the onDestory call.
        if (llTitles != null && llTitles.getChildCount() > 0) {
            for (int i = 0; i < llTitles.getChildCount(); i++) {
                QuestionTitleView view = (QuestionTitleView) llTitles.getChildAt(i);
                view.onDestory();
            }
        }
    }

    /**
     * 测量文字选项所需的高度
     */
    public int getWidthMax(String content) {

        // A throwaway text item is inflated and filled with the longest content, so its measured
        // height matches a real card.
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_item_textview, null);
        TextView textView = (TextView) view.findViewById(R.id.tv_title);
        Log.i(TAG, "getWidthMax: " + content);
        textView.setText(content);

        // The height reported by Utils.setSImageviewHeght for the filled item, plus 40 dip,
        // becomes the card height.
        int maxWipth = Utils.setSImageviewHeght(view) + DisplayUtil.dipToPx(getContext(), 40);
        Log.i(TAG, "getWidthMaxSSS: " + maxWipth);
        return maxWipth;

    }


}
