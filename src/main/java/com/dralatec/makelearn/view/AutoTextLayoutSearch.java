/*
 * A wrapping label layout whose labels are sized to fill three columns across the screen width,
 * with multi-select where the first label excludes all the others. setStrings and onMeasure both
 * read the display width, subtract a scaled 44 and two scaled column gaps, and split the remainder
 * in three. Labels with longer names grow past that width. setStrings appends one ScaleTextView
 * per TextEntity in order, so child i matches mTextEntities index i. onLayout wraps the labels
 * into rows against the measured width, and the getters map selected children back to their
 * entities.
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

/**
 * 自动换行的文字标签布局，按屏幕宽度三等分计算标签宽度
 */
public class AutoTextLayoutSearch extends ViewGroup implements View.OnClickListener {
    //行间距
    private int mRowDividerHeight = 14;
    //列间距
    private int mColumnDividerWidth = 13;

    //最小宽度，在绘制的时候会进行调整
    private int mMinWidth = 216;

    private int mTextSize = 24;

    /**
     * Refreshed from the resources' display metrics in onMeasure and in setStrings before each
     * use.
     */
    private DisplayMetrics metrics;
    /**
     * The screen width in pixels, kept as text. Each use turns it back into a number with
     * Integer.parseInt.
     */
    private String totalWidth;

    private int mSelectedTextColor = Color.parseColor("#02a6f6");
    private int mNormalTextColor = Color.parseColor("#666666");

    public AutoTextLayoutSearch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoTextLayoutSearch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AutoTextLayoutSearch(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The new DisplayMetrics is replaced at once by the resources' own instance, and only
        // widthPixels is read from it.
        metrics = new DisplayMetrics();
        metrics = getResources().getDisplayMetrics();
        totalWidth = "" + metrics.widthPixels;
        if (mTextEntities != null) {
            for (int i = 0; i < getChildCount(); i++) {
                final View child = getChildAt(i);
                ViewGroup.LayoutParams lp = child.getLayoutParams();
                final String str = mTextEntities.get(i).name;
                // Three-column width: (screen width - scaleWidth(44) - 2 * scaleWidth(13)) / 3,
                // using integer division. At scale 1 on a 1080-pixel screen this gives (1080 - 44
                // - 26) / 3 = 336, with the remainder of 1010 / 3 dropped.
                Integer temptemp = (Integer.parseInt(totalWidth) - ScaleCalculator.getInstance().scaleWidth(44) - ScaleCalculator.getInstance().scaleWidth(mColumnDividerWidth) * 2) / 3;
                int childWidth = 70;
                // Names longer than five characters widen by 24 unscaled pixels per extra
                // character, so on that screen 7 characters give 336 + 48 = 384.
                if (str.length() <= 5)
                    childWidth = temptemp;
                else
                    childWidth = temptemp + 24 * (str.length() - 5);

                int childHeight = 70;
                childHeight = ScaleCalculator.getInstance().scaleHeight(childHeight);
                // A positive child size yields an exact spec, so each label is measured at exactly
                // childWidth by the scaled 70 height, whatever the parent's mode. The column size
                // comes from the display width, not from widthMeasureSpec.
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
            // The gap placed between labels is the raw mColumnDividerWidth, and isNeed adds the
            // same raw value.
            int cToLeft = cUsedWidth + mColumnDividerWidth;
            if (i == 0) {
                cToLeft = getPaddingLeft();
            }
            // Example with zero padding, a measured width of 1080 and labels 336 wide: label 0
            // sits at 0..336 and label 1 at 349..685. Label 2 tests 13 + 685 + 336 = 1034 ≤ 1080
            // and sits at 698..1034. Label 3 tests 13 + 1034 + 336 = 1383 > 1080, so it starts a
            // new row, giving three labels per row.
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
        // The display width is read before the empty check, so it is refreshed even when the call
        // adds nothing.
        metrics = new DisplayMetrics();
        metrics = getResources().getDisplayMetrics();
        totalWidth = "" + metrics.widthPixels;
        if (textEntities == null || textEntities.size() == 0) return;
        int i = 0;
        for (TextEntity textEntity : textEntities) {
            String str = textEntity.name;
            TextView textView = generateTextView();
            textView.setText(str);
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
            ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
            // The same three-column width as in onMeasure, recomputed for each entity.
            Integer temptemp = (Integer.parseInt(totalWidth) - ScaleCalculator.getInstance().scaleWidth(44) - ScaleCalculator.getInstance().scaleWidth(mColumnDividerWidth) * 2) / 3;

            if (layoutParams == null) {
                // New params get the column width and the scaled 70 height. The width is then
                // replaced below, adding 24 per character past four, so 6 characters give temptemp
                // + 48.
                layoutParams = new MarginLayoutParams(temptemp, ScaleCalculator.getInstance().scaleHeight(70));
            }
            int minWidth;
            if (str.length() <= 4)
                minWidth = temptemp;
            else
                minWidth = temptemp + 24 * (str.length() - 4);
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
        // The label toggles first, so the checks below see its new state. Selecting label 0 clears
        // all the others, and selecting any other label clears label 0.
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
     * Label data: name is shown and used for sizing by the enclosing layout, and value travels
     * with the entity to callers of the getters.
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
