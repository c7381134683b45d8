/*
 * Image view that clips its drawing to a rounded rectangle covering the whole view, so the image
 * appears with rounded corners. The corner radius is kept in dp, taken from a styled attribute or
 * from setCornerSize, and converted to pixels on each draw before the clip is applied and the
 * normal image drawing runs inside it.
 */
package com.dralatec.makelearn.view.RoundAngleImageView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dralatec.makelearn.MakeLearnApplication;
import com.dralatec.makelearn.R;
import com.dralatec.pickerview.DensityUtil;

/**
 * 圆角的ImageView
 */
public class FourAngleImageViews extends ImageView {
    private int cornerSize;

    public FourAngleImageViews(Context context) {
        this(context, null);
    }

    public FourAngleImageViews(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FourAngleImageViews(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FourAngleImageViews, defStyle, 0);
        // Index 0 of the styleable array is read as the corner radius in dp; without the attribute
        // the radius is 5.
        cornerSize = a.getInt(0, 5);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Path path = new Path();
        int w = this.getWidth();
        int h = this.getHeight();
        /**
         * xRadius 指的是在X轴上的角度 yRadius 指的是在Y轴上面的角度
         */
        path.addRoundRect(new RectF(0, 0, w, h), DensityUtil.dip2px(MakeLearnApplication.getAppContext(), cornerSize), DensityUtil.dip2px(MakeLearnApplication.getAppContext(), cornerSize), Path.Direction.CW);
        // The clip has to be set before super.onDraw so that image pixels outside the rounded
        // rectangle are never painted.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }

    /**
     * Takes effect on the next draw only, because the view is not invalidated here.
     */
    public void setCornerSize(int cornerSize) {
        this.cornerSize = cornerSize;
    }

}
