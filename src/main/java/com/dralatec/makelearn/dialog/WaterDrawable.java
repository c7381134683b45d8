/*
 * Draws an animated loading badge: a grey circle, a blue wave fill laid over it that rises step by
 * step, and a white two-part pencil shape on top. The first draw posts mRunnable to a Handler.
 * Each run raises the water level and the alpha, invalidates the drawable, and posts itself again
 * after 70 ms while isLoading is true. setLoading(false) removes the pending run, and
 * setLoading(true) only re-arms isFirst so the next draw restarts the loop. All geometry uses a
 * fixed 180-pixel square and ignores the drawable's bounds.
 */
package com.dralatec.makelearn.dialog;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.Log;

import com.dralatec.makelearn.MakeLearnApplication;
import com.dralatec.makelearn.R;

public class WaterDrawable extends Drawable{
    private static final String TAG = "WaterDrawable";
    /**
     * Circle diameter in pixels, and the base from which every pencil coordinate is derived.
     */
    private int mCricleHeight=180;
    /**
     * Shared alpha for the circle and pencil paints; the animation raises it from 125.
     */
    private int Alpha = 125;
    /**
     * How far the water line has risen; it grows by 20 each tick.
     */
    private int mMultNum = 0;
    private int mWaterHeight = 180;
    private int mWaterWidth = 180;

    private Path criclePath;
    private Path mWaterPath;
    private Path pencilTopPath;
    private Path pencilBottomPath;
    private Paint mPaint;
    private Paint bluePaint;
    private Paint pencilTopPaint;
    private Paint pencilBottomPaint;

    private Boolean isFirst=true;
    private Handler mLoophandler;

    public WaterDrawable() {
        mPaint =new Paint();
        mPaint.setColor(MakeLearnApplication.getAppContext().getResources().getColor(R.color.gray_qian));
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);

        bluePaint = new Paint();
        bluePaint.setColor(MakeLearnApplication.getAppContext().getResources().getColor(R.color.main_back_qian));
        bluePaint.setStyle(Paint.Style.FILL);
        bluePaint.setAntiAlias(true);
        // SRC_ATOP paints only where the destination already has pixels, which the circle drawn
        // just before provides, so the wave stays inside the circle.
        Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);
        bluePaint.setXfermode(xfermode);
        bluePaint.setStrokeWidth(5);


        pencilTopPaint = new Paint();
        pencilTopPaint.setColor(Color.WHITE);
        pencilTopPaint.setStyle(Paint.Style.FILL);
        Xfermode pencilTopXfermode = new PorterDuffXfermode(PorterDuff.Mode.ADD);
        pencilTopPaint.setXfermode(pencilTopXfermode);
        pencilTopPaint.setAntiAlias(true);

        pencilBottomPaint = new Paint();
        pencilBottomPaint.setColor(Color.WHITE);
        pencilBottomPaint.setStyle(Paint.Style.FILL);
        Xfermode pencilBottomXfermode = new PorterDuffXfermode(PorterDuff.Mode.ADD);
        pencilBottomPaint.setXfermode(pencilBottomXfermode);
        pencilBottomPaint.setAntiAlias(true);



        criclePath = new Path();
        pencilTopPath = new Path();
        pencilBottomPath = new Path();



        // A no-argument Handler binds to the Looper of the constructing thread, so the animation
        // ticks run on that thread.
        mLoophandler = new Handler();
    }


    @Override
    public void draw(@NonNull Canvas canvas) {
        Log.i(TAG, "drawSSSS: "+ Alpha);
        mPaint.setAlpha(Alpha);
        pencilBottomPaint.setAlpha(Alpha);
        pencilTopPaint.setAlpha(Alpha);

        criclePath.reset();
        // With the default 180, the circle is centred at (90, 90) with radius 90.
        criclePath.addCircle(mCricleHeight/2,mCricleHeight/2,mCricleHeight/2, Path.Direction.CCW);
        criclePath.close();
        canvas.drawPath(criclePath,mPaint);



        // The wave baseline sits at half of mWaterHeight: at mMultNum 0 it is y 90, the middle of
        // the circle, and at mMultNum 180 it reaches y 0, the top. The control points at one third
        // and two thirds of the height give one crest and one trough.
        mWaterHeight = mCricleHeight - mMultNum;
        mWaterPath = new Path();
        mWaterPath.moveTo(0, mWaterHeight/2);
        mWaterPath.quadTo(mWaterWidth/4, mWaterHeight/3, mWaterWidth/2, mWaterHeight/2);
        mWaterPath.quadTo(mWaterWidth*3/4, mWaterHeight/3*2, mWaterWidth, mWaterHeight/2);
        // The bottom edge reuses mWaterWidth as its y, closing the fill along the bottom of the
        // 180 square.
        mWaterPath.lineTo(mWaterWidth, mWaterWidth);
        mWaterPath.lineTo(0, mWaterWidth);
        mWaterPath.close();

        canvas.drawPath(mWaterPath,bluePaint);

        pencilTopPath.reset();
        // Integer division happens before multiplication, e.g. 180/9*2 = 40 and 180/16*7 = 11*7 =
        // 77.
        pencilTopPath.moveTo(mCricleHeight/2,mCricleHeight/9*2);
        pencilTopPath.lineTo(mCricleHeight/6*4,mCricleHeight/16*7);
        pencilTopPath.quadTo(mCricleHeight/12*7,mCricleHeight/32*13,mCricleHeight/2,mCricleHeight/16*7);
        pencilTopPath.quadTo(mCricleHeight/12*5,mCricleHeight/32*13,mCricleHeight/6*2,mCricleHeight/16*7);
        pencilTopPath.close();
        canvas.drawPath(pencilTopPath,pencilTopPaint);

        pencilBottomPath.reset();
        pencilBottomPath.moveTo(mCricleHeight/6*2,mCricleHeight/16*8);
        pencilBottomPath.quadTo(mCricleHeight/12*5, mCricleHeight/32*15,mCricleHeight/2,mCricleHeight/2);
        pencilBottomPath.quadTo(mCricleHeight/12*7,mCricleHeight/32*15, mCricleHeight/6*4, mCricleHeight/2);
        pencilBottomPath.lineTo(mCricleHeight/3*2,mCricleHeight/4*3);
        pencilBottomPath.quadTo(mCricleHeight/12*7,mCricleHeight/32*23, mCricleHeight/2,mCricleHeight/16*12);
        pencilBottomPath.quadTo(mCricleHeight/12*5,mCricleHeight/32*23, mCricleHeight/6*2,mCricleHeight/16*12);
        pencilBottomPath.close();
        canvas.drawPath(pencilBottomPath,pencilBottomPaint);

        // isFirst keeps the loop to a single chain; otherwise every invalidation would post
        // another runnable and speed up the animation.
        if (isFirst){
            mLoophandler.postDelayed(mRunnable, 100);
            isFirst=false;
        }

    }

    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            //水位逐步上升，透明度随之提高；超过圆高后重置。
            if (mMultNum<=mCricleHeight){
                // Trace: mMultNum 20 gives alpha 136, and 180 still passes the check and becomes
                // 200 with alpha 236; the next tick resets to 0 and 125.
                mMultNum+=20;
                Alpha = (int) (125f + 100f*((float)mMultNum/mCricleHeight));
            }else {
                mMultNum = 0;
                Alpha =125;
            }


            // Once loading is off, no repost happens, so the chain stops after this tick.
            if (isLoading) {
                invalidateSelf();
                Log.i(TAG, "drawSSSS: 重新绘制");
                mLoophandler.postDelayed(mRunnable, 70);
            }
        }
    };
    @Override
    public void setAlpha(int i) {
        // Only the circle paint is affected, and draw overwrites its alpha with the animated value
        // on the next frame.
        mPaint.setAlpha(i);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSPARENT;
    }

    private boolean isLoading=true;
    public boolean isLoading() {
        return isLoading;
    }

    /**
     * Turning loading on does not post anything by itself; the loop resumes at the next draw
     * because isFirst is reset. Turning it off drops any pending tick.
     */
    public void setLoading(boolean loading) {
        isLoading = loading;
        if (loading){
            isFirst=true;
        }else {
            mLoophandler.removeCallbacks(mRunnable);
        }

    }
}
