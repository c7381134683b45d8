/*
 * Prepends a prefix, read from an XML attribute, to whatever text is set. A tab goes after the
 * prefix's first character and the prefix gets its own color. The view can also draw a line along
 * its bottom edge. Only the two-argument constructor reads the attributes; the others leave the
 * prefix unset, so text passes through unchanged and no line is drawn.
 */
package com.dralatec.makelearn.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dralatec.makelearn.R;
import com.prirotor.scaleview.ScaleCalculator;
import com.prirotor.scaleview.ScaleTextView;

/**
 * 自定义TextView，在TextView前面加上前缀 学科："数学"
 */
public class PrefixTextView extends ScaleTextView {

    /**
     * Read from styled attribute index 0; when it is null or empty, text is shown unchanged.
     */
    private String mPrefixStr;
    private boolean mIsShowBottomLine = false;

    public PrefixTextView(Context context) {
        super(context);
    }

    public PrefixTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PrefixTextView);
        // 索引0为前缀文字，索引1为是否显示底线
        this.mPrefixStr = typedArray.getString(0);
        this.mIsShowBottomLine = typedArray.getBoolean(1, false);
        // The super constructor already set the XML text while mPrefixStr was still null, so
        // setting the text again applies the prefix now that the attribute has been read.
        setText(getText());

        typedArray.recycle();
    }

    public PrefixTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // Every text passes through the conversion, so callers should pass the bare value; passing
        // getText() back would add the prefix a second time.
        super.setText(convertCharSequence(text), type);
    }

    private CharSequence convertCharSequence(CharSequence text) {
        // 空内容不作处理，直接返回
        if (TextUtils.isEmpty(mPrefixStr)) {
            return text;
        }

        // Example: prefix "ab:" becomes "a\tb:", so the text "x" turns into "a\tb:x", and the
        // color span covers the first four characters.
        String mPresfixT = "";
        for (int i = 0; i < mPrefixStr.length(); i++) {
            if (i == 0) {
                mPresfixT += mPrefixStr.charAt(i) + "\t";
            } else {
                mPresfixT += mPrefixStr.charAt(i);
            }
        }

        String str = mPresfixT + text;
        SpannableStringBuilder builder = new SpannableStringBuilder(str);

        // 设置前缀颜色
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, mPresfixT.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mIsShowBottomLine) {
            drawBottomLine(canvas);
        }
    }

    private void drawBottomLine(Canvas canvas) {
        Paint paint = new Paint();
        paint.setStrokeWidth(ScaleCalculator.getInstance().scaleHeight(1));
        paint.setColor(Color.parseColor("#333333"));
        // The line sits 2 pixels above the bottom edge and its stroke is one scaled unit of
        // height.
        canvas.drawLine(0, getMeasuredHeight() - 2, getMeasuredWidth(), getMeasuredHeight() - 2, paint);
    }

}
