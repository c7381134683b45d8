/*
 * Caches the views of a RecyclerView row by id and offers setters that each return the holder, so
 * binding code can chain calls such as setText(...).setVisible(...). Every setter goes through
 * getView, which searches the row only when the cache has no view for that id. The two image
 * helpers load remote URLs with Glide in the row's context and round the corners with
 * GlideRoundTransform.
 */
package com.dralatec.makelearn.utils.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.dralatec.makelearn.R;
import com.dralatec.makelearn.activity.lessonwidget.GlideRoundTransform;

/**
 * 通用 ViewHolder：按 id 缓存条目里的控件，并提供常用的设置方法。
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    // 圆角图片的圆角半径（dp）
    private static final int ROUND_RADIUS = 5;

    /**
     * Keyed by view id; SparseArray maps int keys without boxing them.
     */
    private final SparseArray<View> mViews = new SparseArray<>();
    /**
     * Taken from itemView so Glide requests use the row's own context.
     */
    private final Context mContext;

    public BaseViewHolder(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
    }

    /**
     * 按 id 取条目里的控件（缓存后复用）
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        // A failed lookup stores null, so the next call for that id searches the row again.
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // Unchecked cast: asking for the wrong type, such as an ImageView id as a TextView, throws
        // ClassCastException where the caller assigns the result.
        return (T) view;
    }

    public BaseViewHolder setText(int viewId, String text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    public BaseViewHolder setTextColor(int viewId, int textColor) {
        TextView tv = getView(viewId);
        tv.setTextColor(textColor);
        return this;
    }

    public BaseViewHolder setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    public BaseViewHolder setBackgroundRes(int viewId, int backgroundRes) {
        View view = getView(viewId);
        view.setBackgroundResource(backgroundRes);
        return this;
    }

    /**
     * 显示 / 隐藏（GONE，不占位）
     */
    public BaseViewHolder setVisible(int viewId, boolean visible) {
        View view = getView(viewId);
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * 显示 / 隐藏（INVISIBLE，仍占位）
     */
    public BaseViewHolder setVisibleIn(int viewId, boolean visible) {
        View view = getView(viewId);
        view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    public BaseViewHolder setChecked(int viewId, boolean checked) {
        // Works for any Checkable view, such as a CheckBox.
        Checkable view = getView(viewId);
        view.setChecked(checked);
        return this;
    }

    public BaseViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = getView(viewId);
        view.setOnClickListener(listener);
        return this;
    }

    /**
     * 加载网络图片并切圆角；CENTER_CROP / FIT_XY 先按控件尺寸居中裁剪再切圆角，
     * 其他缩放方式按 ImageView 自身的 scaleType 显示。
     */
    public BaseViewHolder GlideImageYuan(int viewId, String url, ImageView.ScaleType scaleType) {
        ImageView view = getView(viewId);
        view.setScaleType(scaleType);
        // crossFade fades the loaded image in over whatever the view showed before.
        DrawableRequestBuilder<String> builder = Glide.with(mContext).load(url).crossFade();
        if (scaleType == ImageView.ScaleType.CENTER_CROP || scaleType == ImageView.ScaleType.FIT_XY) {
            builder = builder.transform(new GlideRoundTransform(mContext, ROUND_RADIUS));
        }
        builder.into(view);
        return this;
    }

    /**
     * 听写条目的圆角图片，加载中显示听写课程的占位图
     */
    public BaseViewHolder GlideImageYuanForListen(int viewId, String url) {
        ImageView view = getView(viewId);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // CENTER_CROP is forced so the round transform and the view crop the same way; the
        // placeholder shows while the image loads.
        Glide.with(mContext).load(url).crossFade()
                .placeholder(R.mipmap.placeholder_listen_course)
                .transform(new GlideRoundTransform(mContext, ROUND_RADIUS))
                .into(view);
        return this;
    }
}
