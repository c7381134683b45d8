/*
 * Draws one small dot per real banner and fills the dot of the current page, listening to a
 * ViewPager for page changes. setCurrent applies the count it sees when called, so calling
 * setBaseCount later does not recompute the current dot until the next page change. Measuring
 * sizes the view to fit the dots plus padding, and drawing centres the row of dots in the width
 * the parent grants.
 */
package com.dralatec.makelearn.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 轮播图下方的小圆点指示器。ViewPager 使用循环适配器（页数远大于真实数量），
 * 所以当前圆点 = 当前页 % baseCount，baseCount 是真实的轮播图数量。
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint paintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintPage = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float radius;
    private float gap;
    private int baseCount;
    private int currentPage;
    private ViewPager mViewPager;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = context.getResources().getDisplayMetrics().density;
        // 3 dp radius and 6 dp gap in pixels; at density 2 these are 6 px and 12 px.
        radius = 3 * density;
        gap = 6 * density;
        paintFill.setStyle(Paint.Style.FILL);
        paintFill.setColor(Color.WHITE);
        paintPage.setStyle(Paint.Style.FILL);
        // Dots that are not current are white with alpha 0x88, about half opacity.
        paintPage.setColor(0x88FFFFFF);
    }

    /**
     * 真实的页数（轮播图数量）
     */
    public void setBaseCount(int baseCount) {
        this.baseCount = baseCount;
        requestLayout();
        invalidate();
    }

    public void setViewPager(ViewPager viewPager) {
        if (mViewPager == viewPager) {
            // 同一个 ViewPager 重新设置适配器时只刷新位置，监听不重复添加
            setCurrent(viewPager.getCurrentItem());
            return;
        }
        if (mViewPager != null) {
            // Detaching from the previous pager stops it from moving this indicator.
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = viewPager;
        mViewPager.addOnPageChangeListener(this);
        setCurrent(mViewPager.getCurrentItem());
    }

    private void setCurrent(int position) {
        // Wraps looping positions onto real dots; for example, baseCount 4 and page 1002 give dot
        // 2. With no count set yet, every page maps to dot 0.
        currentPage = baseCount > 0 ? position % baseCount : 0;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = Math.max(baseCount, 0);
        // Width is padding plus count diameters plus count-1 gaps plus 1 px. For example, 3 dots
        // at density 2 need 3*12 + 2*12 + 1 = 61 px before padding.
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius + Math.max(count - 1, 0) * gap + 1);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 1);
        // resolveSize keeps the wanted size for unspecified specs, caps it for AT_MOST, and uses
        // the given size for EXACTLY.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (baseCount <= 0) {
            return;
        }
        float totalWidth = baseCount * 2 * radius + (baseCount - 1) * gap;
        float available = getWidth() - getPaddingLeft() - getPaddingRight();
        // Centres the dots horizontally; if the view is narrower than the row, left is negative
        // and the outer dots are clipped.
        float left = getPaddingLeft() + (available - totalWidth) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < baseCount; i++) {
            // Each dot is one diameter plus one gap to the right of the previous one.
            float cx = left + radius + i * (2 * radius + gap);
            canvas.drawCircle(cx, cy, radius, i == currentPage ? paintFill : paintPage);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        setCurrent(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
