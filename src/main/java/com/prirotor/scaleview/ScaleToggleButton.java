/*
 * ToggleButton whose text sizes pass through ScaleCalculator.scaleTextSize before reaching the
 * base class. The one-argument setter treats the given size as pixels rather than the platform's
 * default sp unit.
 */
package com.prirotor.scaleview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ToggleButton;

/**
 * 自适应缩放的toggleButton
 *
 */
public class ScaleToggleButton extends ToggleButton {

    public ScaleToggleButton(Context context) {
        super(context);
    }

    public ScaleToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScaleToggleButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setTextSize(float size) {
        setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, size);
    }

    /**
     * Both setters end here, so every size set through these methods is scaled exactly once.
     */
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, ScaleCalculator
                .getInstance().scaleTextSize(size));
    }

}
