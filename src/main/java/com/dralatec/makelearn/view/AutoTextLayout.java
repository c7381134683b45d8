/*
 * Lays out clickable text labels from left to right, wraps to a new row when the next label would
 * not fit the measured width, and lets the user select several of them. setStrings builds one
 * ScaleTextView per TextEntity and appends the entities in the same order, so child i matches
 * mTextEntities index i. onMeasure and both selection getters rely on that match. onMeasure sizes
 * each label from its name length and onLayout places the labels row by row. onClick keeps the
 * first label exclusive, so it is never left selected together with another label.
 */
package com.dralatec.makelearn.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dralatec.makelearn.R;
import com.prirotor.scaleview.ScaleCalculator;
import com.prirotor.scaleview.ScaleTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动换行的文字标签布局
 */
public class AutoTextLayout extends ViewGroup implements View.OnClickListener {
    //行间距
    private int mRowDividerHeight = 10;
    //列间距
    private int mColumnDividerWidth = 10;

    //最小宽度，在绘制的时候会进行调整
    private int mMinWidth = 153;

    private int mTextSize = 24;


    /**
     * Applied to a label whenever it is selected. changeTextColor switches between this colour and
     * mNormalTextColor after each change.
     */
    private int mSelectedTextColor = Color.parseColor("#02a6f6");
    private int mNormalTextColor = Color.parseColor("#666666");

    public AutoTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoTextLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AutoTextLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default measurement sets this group's own size from the parent's specs. The loop
        // below only measures the children, so the number of rows does not change the group's
        // height.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mTextEntities != null) {
            for (int i = 0; i < getChildCount(); i++) {
                final View child = getChildAt(i);
                ViewGroup.LayoutParams lp = child.getLayoutParams();
                final String str = mTextEntities.get(i).name;
                // Width grows by 24 for each character past five: a 7-character name gives 153 +
                // 24 * 2 = 201 before scaling, and any name of five or fewer characters gets 153.
                // The layout params width set in setStrings is not read here.
                int childWidth = 61;
                if (str.length() <= 5)
                    childWidth = 153;
                else
                    childWidth = 153 + 24 * (str.length() - 5);
                //  调整高度、宽度
                childWidth = ScaleCalculator.getInstance().scaleWidth(childWidth);
                int childHeight = 61;
                childHeight = ScaleCalculator.getInstance().scaleHeight(childHeight);
                // A positive child size makes getChildMeasureSpec return an exact spec of that
                // size, so each label is measured at exactly the scaled width and height above,
                // whatever the parent's mode.
                final int childWidthMeasureSpec = ViewGroup.getChildMeasureSpec(widthMeasureSpec,
                        getPaddingLeft() + getPaddingRight(),
                        childWidth);
                final int childHeightMeasureSpec = ViewGroup.getChildMeasureSpec(heightMeasureSpec,
                        0, childHeight);
                child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        //当前已经使用的宽度
        int cUsedWidth = 0;
        //当前已经使用的高度
        int cUsedHeight = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            // cUsedWidth is the right edge of the previous label, so the next label starts one
            // scaled column gap after it. The first label starts at the left padding.
            int cToLeft = cUsedWidth + ScaleCalculator.getInstance().scaleWidth(mColumnDividerWidth);
            if (i == 0) {
                cToLeft = getPaddingLeft();
            }
            // Example with zero padding, scale 1, a measured width of 600 and labels 200 wide:
            // label 0 sits at 0..200. Label 1 tests 10 + 200 + 200 = 410, fits, and sits at
            // 210..410. Label 2 tests 10 + 410 + 200 = 620 > 600, so it moves to the left edge of
            // a new row.
            boolean isNeedChangeLine = isNeed(cUsedWidth, child.getMeasuredWidth());
            if (isNeedChangeLine) {
                //如果需要换行那么子元素需要从左开始布局
                cToLeft = getPaddingLeft();
                //当前使用的高度需要加上文字的高度和行间距
                cUsedHeight += child.getMeasuredHeight() + ScaleCalculator.getInstance().scaleTextSize(mRowDividerHeight);
            }
            //布局
            child.layout(cToLeft, cUsedHeight, cToLeft + child.getMeasuredWidth(), cUsedHeight + child.getMeasuredHeight());
            //布局完成，当前使用的宽度
            cUsedWidth = cToLeft + child.getMeasuredWidth();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    private TextView generateTextView() {
        TextView textView = new ScaleTextView(getContext());
        return textView;
    }


    /**
     * 是否需要换行
     *
     * @param usedWidth       已经消费的宽度
     * @param needLayoutWidth 需要进行布局的View宽度
     * @return true  需要换行
     * false 不需要
     */
    private boolean isNeed(int usedWidth, int needLayoutWidth) {
        // Uses this view's measured width, so the result only means something after onMeasure. The
        // gap added here is the unscaled mColumnDividerWidth.
        return mColumnDividerWidth + usedWidth + needLayoutWidth + getPaddingRight() + getPaddingLeft() > getMeasuredWidth();
    }

    /**
     * 获取选中的所有文字
     */
    public List<TextEntity> getSelectedText() {
        // Returns null while setStrings has never stored a list. Otherwise it returns a new,
        // possibly empty, list of the entities whose labels are selected, in child order.
        List<TextEntity> selectedTexts = null;
        if (mTextEntities == null) {
            selectedTexts = null;
        } else {
            selectedTexts = new ArrayList<>();
            for (int i = 0; i < getChildCount(); i++) {
                View v = getChildAt(i);
                if (v.isSelected()) {
                    selectedTexts.add(mTextEntities.get(i));
                }
            }
        }
        return selectedTexts;
    }

    private List<TextEntity> mTextEntities;

    public void setStrings(List<TextEntity> textEntities) {
        // A null or empty list changes nothing: no labels are added and the stored entities stay
        // as they are.
        if (textEntities == null || textEntities.size() == 0) return;
        int i = 0;
        for (TextEntity textEntity : textEntities) {
            String str = textEntity.name;
            TextView textView = generateTextView();
            textView.setText(str);
            // i restarts at zero on each call, so the first entity of every call starts selected.
            if (i == 0) {
                textView.setTextColor(mSelectedTextColor);
                textView.setSelected(true);
            } else {
                textView.setTextColor(mNormalTextColor);
            }
            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundResource(R.drawable.grade_content_bg);
            //系统记录的是dp，而不是逻辑像素
            textView.setTextSize(mTextSize);
            textView.setSingleLine();
            // When the new label has no layout params, params of mMinWidth by 61 are created. In
            // either case the width is then replaced by 153 plus 24 per character past four, e.g.
            // 6 characters give 201.
            ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
            if (layoutParams == null) {
                int minWidth = mMinWidth;
                layoutParams = new MarginLayoutParams(minWidth, 61);
            }
            int minWidth;
            if (str.length() <= 4)
                minWidth = 153;
            else
                minWidth = 153 + 24 * (str.length() - 4);
            layoutParams.width = minWidth;
            textView.setLayoutParams(layoutParams);
            textView.setClickable(true);
            textView.setOnClickListener(this);
            addView(textView);
            i++;
        }
        // Later calls append to a copy of the stored list, which keeps entity order equal to child
        // order.
        if (mTextEntities != null) {
            List<TextEntity> allEntities = new ArrayList<>(mTextEntities);
            allEntities.addAll(textEntities);
            textEntities = allEntities;
        }
        // A first list is kept by reference, so the caller should not change it after this call.
        mTextEntities = textEntities;
        invalidate();
    }

    @Override
    public void onClick(View v) {
        // The label toggles first, so the checks below see its new state. Deselecting only clears
        // that label, which means every label can end up unselected.
        v.setSelected(!v.isSelected());
        changeTextColor((TextView) v);

        //如果选中的是不是第一个，且被选中状态，那么除了第一个不选中状态，其余的还是不受影响
        if (v != getChildAt(0)) {
            if (v.isSelected()) {
                TextView textView = (TextView) getChildAt(0);
                textView.setSelected(false);
                changeTextColor(textView);
            }
        }

        //如果选中了第一个
        if (v == getChildAt(0)) {
            if (v.isSelected()) {
                //其余的为不被选中状态
                for (int i = 1; i < getChildCount(); i++) {
                    TextView textView = (TextView) getChildAt(i);
                    textView.setSelected(false);
                    changeTextColor(textView);
                }
            }
        }
    }

    private void changeTextColor(TextView textView) {
        if (textView.isSelected()) {
            textView.setTextColor(mSelectedTextColor);
        } else {
            textView.setTextColor(mNormalTextColor);
        }
    }

    /**
     * Unlike getSelectedText, this returns an empty list rather than null when there are no
     * labels. It still looks up mTextEntities by child index.
     */
    public List<TextEntity> getSelectedTextEntity() {
        List<TextEntity> selectedTextEntities = new ArrayList<>();
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.isSelected()) {
                selectedTextEntities.add(mTextEntities.get(i));
            }
        }
        return selectedTextEntities;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ScaleCalculator.getInstance().scaleViewGroup(this);
    }

    /**
     * Label data: name is the text shown and drives the width calculation, and the enclosing
     * layout reads it directly. value travels with the entity to callers of the selection getters.
     */
    public static class TextEntity {
        private String name;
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
}
