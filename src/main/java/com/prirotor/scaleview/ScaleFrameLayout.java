/*
 * A FrameLayout that, once inflated from XML, scales itself and all of its children to the current
 * display through the shared ScaleCalculator.
 */
package com.prirotor.scaleview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 自适应缩放的FrameLayout：加载完布局后按设计稿尺寸缩放自身和子View
 *
 */
public class ScaleFrameLayout extends FrameLayout {

    public ScaleFrameLayout(Context context) {
        super(context);
    }

    public ScaleFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScaleFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // By this point every child from the XML has been added, so the whole subtree is scaled in
        // one pass.
        ScaleCalculator.getInstance().scaleViewGroup(this);
    }
}
