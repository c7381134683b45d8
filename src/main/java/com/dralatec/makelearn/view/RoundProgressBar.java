/*
 * Draws a ring as the track and a clockwise arc for progress, sized to the smaller of the padded
 * width and height. setProgress clamps the value and requests a redraw with postInvalidate, so it
 * can be called off the UI thread. onDraw then reads the latest value.
 */
package com.dralatec.makelearn.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度条：底环 + 进度弧，进度 0~100。
 */
public class RoundProgressBar extends View {

    private static final int MAX = 100;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused on every draw so that onDraw allocates nothing.
     */
    private final RectF oval = new RectF();
    // 底环颜色
    private int cricleColor = Color.parseColor("#FFE2BF");
    // 进度弧颜色
    private int cricleProgressColor = Color.parseColor("#FF9F2E");
    private float roundWidth;
    private int progress;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        // Stroke width of 6 dp in pixels, used for both the ring and the arc.
        roundWidth = 6 * density;
    }

    public void setCricleColor(int cricleColor) {
        this.cricleColor = cricleColor;
        postInvalidate();
    }

    /**
     * Out-of-range values are clamped; for example, 130 becomes 100 and -5 becomes 0.
     */
    public synchronized void setProgress(int progress) {
        if (progress < 0) {
            progress = 0;
        }
        if (progress > MAX) {
            progress = MAX;
        }
        this.progress = progress;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        float centerX = getPaddingLeft() + width / 2f;
        float centerY = getPaddingTop() + height / 2f;
        // Inset by half the stroke so the whole ring fits inside the view. For example, 100x80 px
        // of content with a 12 px stroke gives a radius of 34.
        float radius = Math.min(width, height) / 2f - roundWidth / 2f;
        // A view too small for the stroke draws nothing.
        if (radius <= 0) {
            return;
        }

        // 底环
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(roundWidth);
        paint.setColor(cricleColor);
        canvas.drawCircle(centerX, centerY, radius, paint);

        // 进度弧，从 12 点方向顺时针
        oval.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        paint.setColor(cricleProgressColor);
        paint.setStrokeCap(Paint.Cap.ROUND);
        if (progress > 0) {
            // The sweep is 360 degrees scaled by progress out of 100; for example, progress 25
            // sweeps 90 degrees.
            canvas.drawArc(oval, -90, 360f * progress / MAX, false, paint);
        }
    }
}
