/*
 * A single-choice version of the wrapping label layout. setStrings adds one ScaleTextView per
 * TextEntity and appends the entities in the same order, so child i matches mTextEntities index i,
 * and onMeasure and both getters depend on that. onMeasure sizes the labels, onLayout places them
 * in rows against the measured width, and onClick leaves only the clicked label selected. After
 * setStrings the first label of that call starts selected.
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
 * 自动换行的文字标签布局，单选
 */
public class AutoTextLayoutOne extends ViewGroup implements View.OnClickListener {
    //行间距
    private int mRowDividerHeight = 10;
    //列间距
    private int mColumnDividerWidth = 20;

    //最小宽度，在绘制的时候会进行调整
    private int mMinWidth = 153;

    private int mTextSize = 24;


    private int mSelectedTextColor = Color.parseColor("#02a6f6");
    private int mNormalTextColor = Color.parseColor("#666666");

    public AutoTextLayoutOne(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoTextLayoutOne(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AutoTextLayoutOne(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default measurement sets this group's size from the parent's specs. The loop below
        // only measures the children.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mTextEntities != null) {
            for (int i = 0; i < getChildCount(); i++) {
                final View child = getChildAt(i);
                ViewGroup.LayoutParams lp = child.getLayoutParams();
                final String str = mTextEntities.get(i).name;
                //  调整高度
                int childHeight = 61;
                // Only the height goes through ScaleCalculator here.
                childHeight = ScaleCalculator.getInstance().scaleHeight(childHeight);
                // The width spec is the fixed value 160. It is passed straight to measure and is
                // not built from widthMeasureSpec or from the name length.
                final int childWidthMeasureSpec = 160;
                // A positive height makes getChildMeasureSpec return an exact spec, so every label
                // is measured at the scaled 61 height.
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
            // The gap of 20 between labels is added unscaled. isNeed adds the same unscaled value,
            // so placement and the wrap test agree.
            int cToLeft = cUsedWidth + mColumnDividerWidth;
            if (i == 0) {
                cToLeft = getPaddingLeft();
            }
            // Example with zero padding, a measured width of 500 and labels 150 wide: label 0 sits
            // at 0..150. Label 1 tests 20 + 150 + 150 = 320 and sits at 170..320. Label 2 tests 20
            // + 320 + 150 = 490 ≤ 500 and sits at 340..490. Label 3 tests 20 + 490 + 150 = 660 >
            // 500, so it starts a new row.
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
        // Uses the measured width, so the result only means something after onMeasure.
        return mColumnDividerWidth + usedWidth + needLayoutWidth + getPaddingRight() + getPaddingLeft() > getMeasuredWidth();
    }

    /**
     * 获取选中的所有文字
     */
    public List<TextEntity> getSelectedText() {
        // Returns null while setStrings has never stored a list. Otherwise it returns a new list
        // of the entities for the selected labels, in child order.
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
        // A null or empty list adds no labels and leaves the stored entities unchanged.
        if (textEntities == null || textEntities.size() == 0) return;
        int i = 0;
        for (TextEntity textEntity : textEntities) {
            String str = textEntity.name;
            TextView textView = generateTextView();
            textView.setText(str);
            // i restarts at zero on each call, so every call adds one preselected label. After
            // several calls, more than one label can be selected until the next click.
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
            // The width is replaced below by 153 for names of up to four characters and by 24 more
            // for each extra character, e.g. 5 characters give 177.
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
        mTextEntities = textEntities;
        invalidate();
    }

    @Override
    public void onClick(View v) {
        // Finds the clicked label's index, selects that label and deselects every other child.
        // Clicking the label that is already selected leaves it selected. The casts rely on each
        // child being a TextView, as setStrings creates them.
        for (int i = 0; i < getChildCount(); i++) {
            if (v == getChildAt(i)) {
                TextView textView = (TextView) getChildAt(i);
                textView.setSelected(true);
                changeTextColor(textView);
                for (int j = 0; j < getChildCount(); j++) {
                    if (i == j) {
                        continue;
                    } else {
                        textView = (TextView) getChildAt(j);
                        textView.setSelected(false);
                        changeTextColor(textView);
                    }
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
     * Returns an empty list rather than null when there are no labels. Entities are looked up by
     * child index.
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
     * Label data: name is shown and read directly by the enclosing layout, and value travels with
     * the entity to callers of the getters.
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
