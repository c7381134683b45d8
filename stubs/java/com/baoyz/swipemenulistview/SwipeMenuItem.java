// Replacement for SwipeMenuListView 1.3.0 (not served by any registry): one button of a swipe
// menu: its background, title, title size (sp) and colour, and width (px).
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class SwipeMenuItem {
    private final Context mContext;
    private Drawable mBackground;
    private String mTitle;
    private int mTitleSize;
    private int mTitleColor;
    private int mWidth;

    public SwipeMenuItem(Context context) {
        mContext = context;
    }

    public void setBackground(Drawable background) {
        mBackground = background;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setTitleSize(int titleSize) {
        mTitleSize = titleSize;
    }

    public void setTitleColor(int titleColor) {
        mTitleColor = titleColor;
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    Drawable getBackground() {
        return mBackground;
    }

    String getTitle() {
        return mTitle;
    }

    int getTitleSize() {
        return mTitleSize;
    }

    int getTitleColor() {
        return mTitleColor;
    }

    int getWidth() {
        return mWidth;
    }
}
