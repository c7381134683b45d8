/*
 * Spreads its text out by putting a tab between each pair of characters. The text first passes
 * through an optional prefix step that colors everything after the prefix. The view can also draw
 * a line along its bottom edge. Because setText is overridden, this also applies to text set while
 * the super constructor runs.
 */
package com.dralatec.makelearn.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.prirotor.scaleview.ScaleCalculator;
import com.prirotor.scaleview.ScaleTextView;

/**
 * 竖向的TextView，在TextView前面加上前缀 学科："数学"
 */

public class VerticalTextView extends ScaleTextView {
    private String mPrefixStr;
    private boolean mIsShowBottomLine = false;

    public VerticalTextView(Context context) {
        super(context);
    }

    public VerticalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {

        // 每个字符之间插入制表符
        if (text == null) text = "";
        // Null text is turned into "" above, so the loop below always receives a value.
        CharSequence charS= convertCharSequence(text);
        String textT="";
        for(int i=0;i<(""+charS).length();i++)
        {
            // Example: "abc" becomes "a\tb\tc", with no tab after the last character; empty text
            // stays empty.
            if(i!=(""+charS).length()-1) {
                textT += charS.charAt(i) + "\t";
            }else{
                textT += charS.charAt(i);
            }
        }
        super.setText(textT, type);
    }

    private CharSequence convertCharSequence(CharSequence text) {
        // 空内容不作处理，直接返回
        if (TextUtils.isEmpty(mPrefixStr)) {
            return text;
        }

        // The text after the prefix gets the color span, and the prefix keeps the default text
        // color.
        String str = mPrefixStr + text;
        SpannableStringBuilder builder = new SpannableStringBuilder(str);

        // 设置前缀之后内容的颜色
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#8e8e8e")), mPrefixStr.length(), str.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 这里的builder是一SpannableStringBuiler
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
        paint.setColor(Color.parseColor("#e8e8e8"));
        // The line sits 2 pixels above the bottom edge and its stroke is one scaled unit of
        // height.
        canvas.drawLine(0, getMeasuredHeight() - 2, getMeasuredWidth(), getMeasuredHeight() - 2, paint);
    }
}
