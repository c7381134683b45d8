package com.dralatec.makelearn.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片加载（Glide 3）与压缩、圆角处理
 */
public class ImageUtil {

    private static final String TAG = "ImageUtil";

    /**
     * 压缩后图片的最大字节数
     */
    private static final int MAX_IMAGE_BYTES = 500 * 1024;

    public static void glideSimple(ImageView imageView, String url, Context context) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * 加载资源图片的静态帧（gif 不播放）
     */
    public static void glideSimple(ImageView imageView, int resId) {
        Glide.with(imageView.getContext()).load(resId).asBitmap().into(imageView);
    }

    public static void glideSimpleCenterFx(ImageView imageView, String url) {
        Glide.with(imageView.getContext()).load(url).fitCenter().into(imageView);
    }

    /**
     * 播放资源gif
     */
    public static void getLoadGif(ImageView imageView, int resId) {
        Glide.with(imageView.getContext()).load(resId).asGif()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
    }

    public static void getLoadGig(ImageView imageView, int resId) {
        getLoadGif(imageView, resId);
    }

    /**
     * 圆形头像
     */
    public static void glideLoaderCricle(FragmentActivity activity, String url, ImageView imageView) {
        Glide.with(activity).load(url).transform(new GlideCircleTransform(activity)).into(imageView);
    }

    /**
     * 圆形头像，加载中与失败时显示 def
     */
    public static void setImageDrawableRoundByUrl(String url, Drawable def, ImageView imageView) {
        Context context = imageView.getContext();
        Glide.with(context).load(url).placeholder(def).error(def)
                .transform(new GlideCircleTransform(context)).into(imageView);
    }

    /**
     * 右侧两个角为圆角的图片
     */
    public static Bitmap getRoundedCornerBitmapRight(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float radius = 4 * Resources.getSystem().getDisplayMetrics().density;
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Rect rect = new Rect(0, 0, width, height);
        canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
        // The left half is filled square again, so only the right corners stay rounded.
        canvas.drawRect(0, 0, width / 2f, height, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /**
     * 按尺寸采样解码，使图片不超过 maxWidth x maxHeight（横竖方向自动匹配）
     */
    public static Bitmap compressImageSize(String path, int maxWidth, int maxHeight, Bitmap.Config config) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int longSide = Math.max(options.outWidth, options.outHeight);
        int shortSide = Math.min(options.outWidth, options.outHeight);
        int maxLong = Math.max(maxWidth, maxHeight);
        int maxShort = Math.min(maxWidth, maxHeight);
        int sampleSize = 1;
        while (longSide / (sampleSize * 2) >= maxLong || shortSide / (sampleSize * 2) >= maxShort) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        options.inPreferredConfig = config;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 降低JPEG质量直到不超过500K，写入缓存目录，失败返回 null
     */
    public static File compressImageQuality(Context context, Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        while (baos.size() > MAX_IMAGE_BYTES && quality > 10) {
            quality -= 10;
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        File file = new File(dir, "upload_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            fos.write(baos.toByteArray());
            fos.flush();
            return file;
        } catch (Exception e) {
            Log.e(TAG, "compressImageQuality: ", e);
            return null;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * 居中裁成正方形后画成圆形
     */
    private static class GlideCircleTransform extends BitmapTransformation {

        GlideCircleTransform(Context context) {
            super(context);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
            int x = (toTransform.getWidth() - size) / 2;
            int y = (toTransform.getHeight() - size) / 2;
            Bitmap squared = Bitmap.createBitmap(toTransform, x, y, size, size);
            Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            paint.setShader(new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            float r = size / 2f;
            canvas.drawCircle(r, r, r, paint);
            return result;
        }

        @Override
        public String getId() {
            return "com.dralatec.makelearn.utils.ImageUtil.GlideCircleTransform";
        }
    }
}
