/*
 * Builds one fill-in-the-blank item and checks it. setData joins the answer pieces into one
 * string. It puts a marker character where each type-2 piece is a blank and keeps that piece's
 * text as the expected answer. It then walks the string character by character, measuring text
 * width to split it into horizontal rows in llChilds, with a fixed-width EditText at each marker.
 * Blanks and expected answers are added in the same order, so verificationAnswer checks the i-th
 * EditText against the i-th answer. getResultStr and getWrongResult format the expected and typed
 * answers after the item number.
 */
package com.dralatec.makelearn.activity.lessonwidget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dralatec.makelearn.R;
import com.dralatec.makelearn.model.bean.LessonAnswerEmptyEntity;
import com.dralatec.makelearn.utils.DisplayUtil;
import com.dralatec.makelearn.utils.ListUtil;
import com.dralatec.makelearn.utils.StringUtils;
import com.dralatec.makelearn.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class QuestionEditTextView extends RelativeLayout {

    private static final String TAG = "QuestionEditTextView";
    /**
     * Marks a blank inside the joined text; setData places an EditText wherever it meets this
     * character.
     */
    private static final String SPACEKEY = "\u22b0";

    TextView tvNum;

    LinearLayout llChilds;

    private Context mContext;

    /**
     * Attached to each EditText when it is created, so a new watcher only reaches inputs built
     * after it is set.
     */
    private TextWatcher textWatcher;

    //控件之间的间距
    private int gapWidth;

    //当前index位置是不是空格变化
    private int spaceIndex = 0;

    //空格对于EditText问题
    private boolean resize = true;

    public QuestionEditTextView(Context context) {
        super(context);
        init(context, null);
    }
    public QuestionEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public void setTextWatcher(TextWatcher textWatcher) {
        this.textWatcher = textWatcher;
    }

    public QuestionEditTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }
    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.layout_item_fillempty_text, null);
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
        tvNum = (TextView) view.findViewById(R.id.tv_left_title);
        llChilds = (LinearLayout) view.findViewById(R.id.ll_childs);
        addView(view);
    }
    // 正确答案
    private List<String> resultList;
    // EditText
    private List<EditText> editTextList;

    //返回正确的结果数据
    public String getResultStr(){
        // Gives e.g. "3. x , y" for item number 3 with expected answers x and y; with no blanks
        // only "3. " is left.
        StringBuilder buffer = new StringBuilder();
        buffer.append(tvNum.getText().toString()+". ");
        if (ListUtil.isNotEmpty(resultList)){
            for(int i = 0; i<resultList.size(); i++){
                buffer.append(resultList.get(i));
                if (i<resultList.size()-1){
                    buffer.append(" , ");
                }
            }
        }
        return buffer.toString();
    }

    //返回错误的结果数据
    public String getWrongResult(){
        // Skips empty inputs and adds ", " after each non-empty one that is not last, so inputs
        // "a", "", "b" under item 3 give "3. a, b"; if every input is empty the result is "" with
        // no number.
        String value = "";
        if (ListUtil.isNotEmpty(editTextList)){
            for (int i =0; i< editTextList.size(); i++){
                String str = editTextList.get(i).getText().toString();
                if (!str.equals("")){
                    value+= str;
                    if (i<editTextList.size()-1){
                        value += (", ");
                    }
                }
            }
        }
        if (!value.equals("")){
            value = tvNum.getText().toString()+". "+value;
        }
        return value;
    }

    //设定数据
    public void setData(String num, List<LessonAnswerEmptyEntity> answerEntityList, TextWatcher wacther) {
        // Rebuilds the answer and input lists, but adds rows to llChilds without removing earlier
        // ones.
        Log.i(TAG, "setDataSSSS: "+answerEntityList);
        this.textWatcher = wacther;
        this.tvNum.setText(num);
        editTextList = new ArrayList<>();
        resultList = new ArrayList<>();
        int leftWidth = 0;
        TextView spaceTextView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.layout_question_fillempty_textview, null);
        Paint paint = spaceTextView.getPaint();
        //屏幕
        int startWidth = 0;
        int screenWidth = DisplayUtil.getScreenWidth(mContext);
        Log.i(TAG, "setDat1: "+screenWidth);
        // Each row may fill the screen width less 400 px, and each blank takes 400 px including
        // its margins. On a 1080 px screen a row holds 680 px, so 300 px of text plus a blank
        // (700) pushes the blank to a new row.
        int scrorllerwidth = 400;
        screenWidth = screenWidth - scrorllerwidth;
        Log.i(TAG, "setDat2: "+screenWidth);
        int editWidth = 400;
        Log.i(TAG, "setDat3editWidth: "+editWidth);
        int wrapImageWidth = 0;
        gapWidth = 20;
        Log.i(TAG, "setDat3gapWidth: "+gapWidth);
        int starIndex = 0;
        //拼装成的字符换数据
        String allStrData = "";
        resize = true;
        LinearLayout linearLayout = null;

        Rect bounds = new Rect();//文本尺寸
        for (int i = 0; i < answerEntityList.size(); i++){
            LessonAnswerEmptyEntity entity = answerEntityList.get(i);
            // Pieces that are null or have empty text are dropped, so a blank with an empty answer
            // gets no EditText and no entry in resultList.
            if (entity != null&& StringUtils.isNotEmpty(entity.getIntroduce())){
                //是空格字符
                if (entity.getType()==2){
                    allStrData = allStrData + SPACEKEY;
                    resultList.add(entity.getIntroduce());
                }else {
                    allStrData = allStrData+entity.getIntroduce();
                }
            }
        }

        //计算每个分隔首地址和结束地址
        if(StringUtils.isNotEmpty(allStrData)){
            // starIndex is where the text measured for the current row begins, and startWidth is
            // where text not yet placed in a TextView begins. wrapImageWidth is the width of
            // blanks already on the row, and leftWidth is the measured text from starIndex to i
            // plus those blanks.
            for (int i=0; i<allStrData.length(); i++){
                if (starIndex >= allStrData.length()){
                    starIndex = allStrData.length()-1;
                    startWidth = starIndex;
                }
                if (resize && spaceIndex < resultList.size()) {
                    spaceIndex++;
                    resize = false;
                }
                String str = "";
                str +=allStrData.charAt(i);
                paint.getTextBounds(str, 0, str.length(), bounds);
                // A fresh TextView is filled only to measure the pending text; it is never added
                // to the layout.
                TextView textView = getTextView();
                String lastStr = allStrData.substring(starIndex, i);
                textView.setText(lastStr);
                leftWidth = Utils.setSImageview(textView) + wrapImageWidth;
                Log.i(TAG, "setDataXXXX: "+leftWidth+"\n"+str);
                //是空格如果换行添加，否则
                if (SPACEKEY.equals(str)){
                    // At a blank, the pending text is placed first. If text plus one more blank
                    // would pass the row budget, the text stays on the old row, the blank opens a
                    // new row and measuring restarts after the marker. Otherwise text and blank
                    // share the row, and only the start of unplaced text moves on.
                    if (linearLayout == null){
                        linearLayout = getLinearLayoutView();
                    }
                    if (leftWidth+editWidth>screenWidth){
                        String endStr = allStrData.substring(startWidth, i);
                        addTextView(endStr,linearLayout);
                        starIndex = i + 1;
                        startWidth = starIndex;
                        linearLayout = getLinearLayoutView();
                        addEditTextView(editWidth,linearLayout);
                        wrapImageWidth = editWidth;
                    }else {
                        String endStr = allStrData.substring(startWidth, i);
                        addTextView(endStr,linearLayout);
                        addEditTextView(editWidth,linearLayout);
                        wrapImageWidth += editWidth;
                        startWidth = i + 1;
                    }
                }else {

                    Log.e("data", "i:==="+i + "  lastIndex :  =="+ starIndex+"str: -----"+allStrData.substring(starIndex,i+1));
                    // Ordinary text is placed once the measured width reaches the budget or the
                    // last character is reached; clearing linearLayout makes the next piece open a
                    // new row.
                    if (leftWidth >= screenWidth || i == allStrData.length()-1) {
                        if (linearLayout == null){
                            linearLayout = getLinearLayoutView();
                        }
                        String lateStr = allStrData.substring(startWidth, i+1);
                        addTextView(lateStr,linearLayout);
                        linearLayout = null;
                        starIndex = i + 1;
                        startWidth = starIndex;
                        wrapImageWidth = 0;
                    }
                }
            }

        }

    }

    //验证答案
    public int verificationAnswer(){
        // Compares each trimmed input exactly, case included, with the expected answer at the same
        // index, marks it right or wrong and disables it. Returns the number of wrong blanks: 0
        // when all match or when there are none.
        List<String> in = new ArrayList<>();
        int ws = 0;
        for (int i =0; i<editTextList.size(); i++){
            String editStr = editTextList.get(i).getText().toString().trim();
            if (editStr.equals(resultList.get(i))){
                editTextList.get(i).setBackgroundResource(R.mipmap.img_edit_up);
                editTextList.get(i).setTextColor(Color.parseColor("#333333"));
                editTextList.get(i).setEnabled(false);
            }else {
                editTextList.get(i).setBackgroundResource(R.mipmap.img_edit_wrong);
                editTextList.get(i).setTextColor(Color.WHITE);
                editTextList.get(i).setEnabled(false);
                ws ++;
            }
        }
        return ws;
    }

    public boolean isFillEmpty(){
        // True when no input holds anything but whitespace, and also when there are no blanks; it
        // stops at the first filled input.
        List<String> in = new ArrayList<>();
        boolean is = true;
        for (int i =0; i<editTextList.size(); i++){
            String editStr = editTextList.get(i).getText().toString().trim();
            if(StringUtils.isNotEmpty(editStr)){
                is = false;
                break;
            }
        }
        return is;
    }
    /**
     * Text pieces are kept to one line, with half the gap as the left and right margin.
     */
    private void addTextView(String endStr, LinearLayout linearLayout) {
        TextView textView = getTextView();
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(gapWidth/2,0,gapWidth/2,0);
        textView.setLayoutParams(layoutParams);
        textView.setMaxLines(1);
        textView.setText(endStr);
        linearLayout.addView(textView);
    }

    private void addEditTextView(int editWidth, LinearLayout linearLayout) {
        // The input is editWidth minus the gap wide, 380 px for the default 400. It has half the
        // gap on each side, so it takes editWidth in the row; its height is 42 dp.
        EditText editText = getEditTextView();
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(editWidth-gapWidth,
                        DisplayUtil.dipToPx(mContext,42));
        layoutParams.setMargins(gapWidth/2,gapWidth/3,gapWidth/2,gapWidth/3);
        editText.setLayoutParams(layoutParams);
        linearLayout.addView(editText);
        editTextList.add(editText);
        resize = true;
    }

    private LinearLayout getLinearLayoutView() {
        // New rows are appended to llChilds at once, so rows appear in the order setData creates
        // them.
        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams linearLayoutParam =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(linearLayoutParam);
        llChilds.addView(linearLayout);
        return linearLayout;
    }

    private TextView getTextView() {
        TextView spaceTextView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.layout_question_fillempty_textview, null);
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        spaceTextView.setLayoutParams(layoutParams);
        return spaceTextView;
    }

    private EditText getEditTextView() {
        // Each input gets the current textWatcher, which setData sets before building any input.
        EditText editText = (EditText) LayoutInflater.from(mContext).inflate(R.layout.layout_question_fillempty_edittext, null);
        editText.addTextChangedListener(textWatcher);
        return editText;
    }
}
