/*
 * Shows a list of text entities as tappable labels that wrap into rows, with one label selected at
 * a time. setStrings creates one ScaleTextView per entity, appends it as a child and keeps the
 * entities in a list whose indexes match the child order. onMeasure gives each child a fixed size:
 * a third of the screen width, widened for long names, and a scaled height. onLayout places the
 * children left to right and wraps when the next one does not fit. onClick keeps a single
 * selection and recolors the labels, and the two selection getters map selected child indexes back
 * to entities.
 */
package com.dralatec.makelearn.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dralatec.makelearn.R;
import com.prirotor.scaleview.ScaleCalculator;
import com.prirotor.scaleview.ScaleTextView;

import java.util.ArrayList;
import java.util.List;

public class AutoTextLayoutSearchOne extends ViewGroup implements View.OnClickListener{
    //行间距
    private int mRowDividerHeight = 14;
    //列间距
    private int mColumnDividerWidth = 13;
    //最小宽度
    private int mMinWidth = 216;
    //文字大小
    private int mTextSize = 24;

    /**
     * Entities in the same order as the children; every lookup uses the child index, so count and
     * order must stay aligned.
     */
    private List<TextEntity> mTextEntities;
    /**
     * Screen width in pixels, kept as text and parsed back to an int in each width calculation.
     */
    private String totalWidth;
    private DisplayMetrics metrics;

    private int mSelectedTextColor = Color.parseColor("#02a6f6");
    private int mNormalTextColor = Color.parseColor("#666666");

    public AutoTextLayoutSearchOne(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoTextLayoutSearchOne(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AutoTextLayoutSearchOne(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent call sets this group's own measured size; the loop below only measures
        // children, whose measured sizes onLayout reads.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        metrics = new DisplayMetrics();
        metrics = getResources().getDisplayMetrics();
        totalWidth = "" + metrics.widthPixels;

        if (mTextEntities != null) {
            for (int i = 0; i < this.getChildCount(); i++) {
                View child = this.getChildAt(i);
                LayoutParams layoutParams = child.getLayoutParams();
                //get text according to i of view
                String str = mTextEntities.get(i).name;
                //根据文字长度设置不同宽度
                int width;
                //根据屏幕分辨率适配大小：三列平分屏幕宽度
                Integer tempWidth = (Integer.parseInt(totalWidth)
                        - ScaleCalculator.getInstance().scaleWidth(44)
                        - ScaleCalculator.getInstance().scaleWidth(mColumnDividerWidth) * 2) / 3;
                // Example: with a 1080-pixel screen and scale factors of 1, tempWidth is (1080 -
                // 44 - 26) / 3 = 336. A 7-character name gets 336 + 2 * 24 = 384, and names of up
                // to 5 characters get 336.
                if (str.length() <= 5) {
                    width = tempWidth;
                } else {
                    width = tempWidth + (str.length() - 5) * 24;
                }
                //根据屏幕分辨率适配高度
                int height = 70;
                height = ScaleCalculator.getInstance().scaleHeight(height);
                // Width and height are non-negative fixed sizes, so getChildMeasureSpec returns
                // EXACTLY specs for them whatever the parent mode, and the child's own
                // LayoutParams width does not take part.
                final int childWidthMeasureSpec = getChildMeasureSpec(widthMeasureSpec,
                        getPaddingLeft() + getPaddingRight(), width);
                final int childHeightMeasureSpec = getChildMeasureSpec(heightMeasureSpec, 0,
                        height);

                child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        //记录已使用的宽度和上到下的高度
        int usedWidth = 0;
        int curToTop = getPaddingTop();

        for (int i = 0; i < this.getChildCount(); i++) {
            View child = this.getChildAt(i);
            // usedWidth is the right edge of the previous child, so each label starts one divider
            // to its right; the first label starts at the left padding.
            int left = usedWidth + mColumnDividerWidth;
            if (i == 0) {
                left = getPaddingLeft();
            }
            // Example with width 1080, no padding and 336-wide children: the second child checks
            // 13+336+336=685 and stays at left 349, the third checks 13+685+336=1034 and stays,
            // and the fourth exceeds 1080 and wraps to a new row.
            boolean need = isNeed(usedWidth, child.getMeasuredWidth());
            if(need){
                left = getPaddingLeft();
                //进行换行：上到下距离为当前的上到下高度+子view的高度+行距
                curToTop += child.getMeasuredHeight() + ScaleCalculator.getInstance().scaleTextSize(mRowDividerHeight);
            }
            // Each row advance uses the current child's height; onMeasure gives every child the
            // same scaled height, so rows are evenly spaced.
            child.layout(left, curToTop, left + child.getMeasuredWidth(), curToTop
                    + child.getMeasuredHeight());
            //此处添加了子view的宽度影响到下一个view的left;
            usedWidth = left + child.getMeasuredWidth();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    private TextView generateTextView() {
        TextView textView = new ScaleTextView(this.getContext());
        return textView;
    }

    //isNeed只用来判断增加当前宽度后是否换行
    private boolean isNeed(int usedWidth,int needWidth){
        // Wraps when the previous right edge, one divider, the new width and both paddings
        // together exceed the group's measured width.
        return mColumnDividerWidth + usedWidth + needWidth + getPaddingRight() + getPaddingLeft() > getMeasuredWidth();
    }

    /**
     * 文字列表
     *
     */
    public static class TextEntity {
        /**
         * Shown as the label text and used by onMeasure for its width rule.
         */
        private String name;
        /**
         * Carried alongside the name and returned by the selection getters; nothing in this view
         * reads it.
         */
        private int value;

        public TextEntity(String name, int value) {
            this.name = name;
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }

    /**
     * 得到选择项的文字内容
     *
     * @return
     */
    public List<TextEntity> getSelectedText() {
        // Returns null until setStrings has stored entities; otherwise each selected child index
        // maps to the entity at the same index.
        if (mTextEntities == null) {
            return null;
        }
        List<TextEntity> entityList = new ArrayList<>();
        for (int i = 0; i < this.getChildCount(); i++) {
            View child = this.getChildAt(i);
            if (child.isSelected()) {
                entityList.add(mTextEntities.get(i));
            }
        }
        return entityList;
    }

    /**
     * 设置要显示的文字
     *
     * @param textEntities
     */
    public void setStrings(List<TextEntity> textEntities) {

        // Refreshes the screen width before the width formula below reads it.
        metrics = new DisplayMetrics();
        metrics = getResources().getDisplayMetrics();
        totalWidth = "" + metrics.widthPixels;

        // Null or empty input adds nothing and leaves the existing entities as they are.
        if (textEntities == null || textEntities.size() == 0) {
            return;
        }
        int index = 0;
        for (TextEntity entity : textEntities) {
            String str = entity.name;
            TextView textView = this.generateTextView();
            textView.setText(str);
            //第一项默认选中
            if (index == 0) {
                // index counts only this call's entities, so each call selects its own first
                // label, and after two calls two labels stay selected until a click resets them.
                textView.setTextColor(mSelectedTextColor);
                textView.setSelected(true);
            } else {
                textView.setTextColor(mNormalTextColor);
            }
            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundResource(R.drawable.grade_content_bg);
            textView.setTextSize(mTextSize);
            textView.setSingleLine();

            LayoutParams params = textView.getLayoutParams();
            //自适应宽度
            int width;
            //根据屏幕分辨率适配大小：三列平分屏幕宽度
            Integer tempWidth = (Integer.parseInt(totalWidth)
                    - ScaleCalculator.getInstance().scaleWidth(44)
                    - ScaleCalculator.getInstance().scaleWidth(mColumnDividerWidth) * 2) / 3;
            if (params == null) {
                // A newly created TextView normally has no LayoutParams yet, so it gets
                // MarginLayoutParams with the third-of-screen width and the scaled height.
                params = new MarginLayoutParams(tempWidth, ScaleCalculator.getInstance().scaleHeight(70));

            }
            //超过四个字时每字另加宽24px
            if (str.length() <= 4) {
                params.width = tempWidth;
            } else {
                params.width = tempWidth + (str.length() - 4) * 24;
            }

            // onMeasure works out its own width from the name, with a five-character threshold,
            // and measures with that width, so this params width does not set the final size.
            textView.setLayoutParams(params);
            //此处设置点击事件
            textView.setClickable(true);
            // The group handles every click, so onClick can find the tapped label among the
            // children by identity.
            textView.setOnClickListener(this);
            this.addView(textView);
            index++;
        }
        // The new labels were added after the existing ones, so appending to a copy of the old
        // entities keeps entity indexes aligned with the children.
        if (mTextEntities != null) {
            List<TextEntity> allEntities = new ArrayList<>(mTextEntities);
            allEntities.addAll(textEntities);
            textEntities = allEntities;
        }
        // A first list is kept by reference, so later changes to it by the caller shift the index
        // mapping.
        mTextEntities = textEntities;
        this.invalidate();
    }

    @Override
    public void onClick(View v) {
        // Every child is cast to TextView, which holds for the children setStrings creates; the
        // tapped view is matched by reference.
        for (int i = 0; i < this.getChildCount(); i++) {
            if (v == this.getChildAt(i)) {
                TextView textView = (TextView) this.getChildAt(i);
                textView.setSelected(true);
                // The color is chosen from isSelected, so setSelected has to come first.
                changeTextColor(textView);
                //单选：取消其他项的选中状态
                for (int j = 0; j < this.getChildCount(); j++) {
                    if (i != j) {
                        TextView textView1 = (TextView) this.getChildAt(j);
                        textView1.setSelected(false);
                        changeTextColor(textView1);
                    }
                }
            }
        }
    }

    /**
     * 更改text的颜色
     *
     * @param textView
     */
    private void changeTextColor(TextView textView){
        textView.setTextColor(
                textView.isSelected() ? mSelectedTextColor:mNormalTextColor
        );
    }

    /**
     * 得到选中的文字项
     * @return
     */
    public List<TextEntity> getSelectedTextEntity() {
        // Unlike getSelectedText this never returns null; with no children it returns an empty
        // list.
        List<TextEntity> selectedEntities = new ArrayList<>();

        int count = getChildCount();
        View child = null;
        for (int i = 0; i < count; i++) {
            child = getChildAt(i);
            if (child.isSelected()) {
                selectedEntities.add(mTextEntities.get(i));
            }
        }

        return selectedEntities;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Hands the group to ScaleCalculator once its XML children are inflated, before any
        // measure pass.
        ScaleCalculator.getInstance().scaleViewGroup(this);
    }

}
