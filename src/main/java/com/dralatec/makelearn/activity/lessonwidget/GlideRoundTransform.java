/*
 * Glide bitmap transformation that first center-crops the source to the requested size, then draws
 * it through a shader into a rounded-rectangle bitmap. Bitmaps are taken from Glide's BitmapPool,
 * and each intermediate is returned to the pool once it is no longer needed. The cache id includes
 * the radius, so different radii are cached separately.
 */
package com.dralatec.makelearn.activity.lessonwidget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

/**
 * Glide 圆角变换（先按目标尺寸居中裁剪，再切圆角），radius 单位为 dp。
 * Glide 3 里 transform() 会替换之前的 centerCrop()，所以裁剪在这里一并完成。
 */
public class GlideRoundTransform extends BitmapTransformation {

    private final float radius;

    public GlideRoundTransform(Context context, int dp) {
        super(context);
        // Converted from dp to pixels once, using the system density. For example, 5 dp at density
        // 3.0 gives a 15 px corner radius.
        this.radius = Resources.getSystem().getDisplayMetrics().density * dp;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap toReuse = pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        Bitmap cropped = TransformationUtils.centerCrop(toReuse, toTransform, outWidth, outHeight);
        // centerCrop may draw into the pooled bitmap or allocate its own. If it did not use
        // toReuse, that bitmap goes back to the pool, or is recycled if the pool refuses it.
        if (toReuse != null && toReuse != cropped && !pool.put(toReuse)) {
            toReuse.recycle();
        }
        Bitmap result = roundCrop(pool, cropped);
        // 中间结果不再使用，放回缓存池
        if (cropped != toTransform && cropped != result && !pool.put(cropped)) {
            cropped.recycle();
        }
        return result;
    }

    private Bitmap roundCrop(BitmapPool pool, Bitmap source) {
        if (source == null) {
            return null;
        }
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // The rectangle matches the source size exactly, so the shader only fills the rounded
        // shape with source pixels, with no tiling.
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }

    @Override
    public String getId() {
        // Glide keys its cache on this id, so the pixel radius is appended. Radii that round to
        // the same integer, such as 14.8 and 15.2, share an id.
        return getClass().getName() + Math.round(radius);
    }
}
