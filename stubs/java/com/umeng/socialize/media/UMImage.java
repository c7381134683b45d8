// Stand-in for the Umeng U-Share SDK 5.x-6.1 (not served by any registry): the picture attached
// to a share, given as a URL or as a drawable resource.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final String mUrl;
    private final int mResId;

    public UMImage(Context context, String url) {
        mUrl = url;
        mResId = 0;
    }

    public UMImage(Context context, int resId) {
        mUrl = null;
        mResId = resId;
    }

    @Override
    public String toString() {
        return mUrl != null ? "UMImage[url=" + mUrl + "]" : "UMImage[res=" + mResId + "]";
    }
}
