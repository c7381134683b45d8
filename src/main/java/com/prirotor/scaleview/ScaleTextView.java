package com.prirotor.scaleview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * 自适应缩放的TextView
 *
 */
public class ScaleTextView extends TextView {

    public ScaleTextView(Context context) {
        super(context);
    }

    public ScaleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScaleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * A size with no unit is treated as design pixels, then scaled like any other size.
     */
    @Override
    public void setTextSize(float size) {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    /**
     * Scales on every call whatever the unit, so passing getTextSize() back in scales the size
     * again; the result is rounded to whole pixels.
     */
    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, ScaleCalculator
                .getInstance().scaleTextSize(size));
    }

}
