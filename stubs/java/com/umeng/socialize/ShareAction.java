// Stand-in for the Umeng U-Share SDK 5.x-6.1 (not served by any registry): a share to one platform
// (the pre-6.2 builder with withTitle/withTargetUrl). No platform app is contacted; share() posts
// the answer to the main thread through the UMShareListener set with setCallback. Without a
// platform nothing is shared and nothing answers. A share answers "cancelled": a completed share
// unlocks lessons on the server, so only a test's own call may make one complete.
// Test hook (only a test's own call uses it): setTestAnswer(int) with UMShareAPI.ANSWER_* makes
// later shares succeed, fail or cancel.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {
    private static final String TAG = "ShareAction";
    private static int sTestAnswer = UMShareAPI.ANSWER_CANCEL;

    private final Activity mActivity;
    private SHARE_MEDIA mPlatform;
    private UMShareListener mListener;
    private String mTitle;
    private String mText;
    private UMImage mMedia;
    private String mTargetUrl;

    public ShareAction(Activity activity) {
        mActivity = activity;
    }

    /** Test hook: how later shares answer (UMShareAPI.ANSWER_*). */
    public static void setTestAnswer(int answer) {
        sTestAnswer = answer;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mListener = listener;
        return this;
    }

    public ShareAction withTitle(String title) {
        mTitle = title;
        return this;
    }

    public ShareAction withText(String text) {
        mText = text;
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        mMedia = media;
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        mTargetUrl = targetUrl;
        return this;
    }

    public void share() {
        // Title, text, media and URL reach only this log line; the real SDK hands them to the
        // platform app as the shared content.
        Log.i(TAG, "share: " + mPlatform + " title=" + mTitle + " text=" + mText + " media=" + mMedia
                + " url=" + mTargetUrl);
        if (mPlatform == null || mListener == null) {
            return;
        }
        final SHARE_MEDIA platform = mPlatform;
        final UMShareListener listener = mListener;
        final int kind = sTestAnswer;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                switch (kind) {
                    case UMShareAPI.ANSWER_ERROR:
                        listener.onError(platform, new Throwable("share failed"));
                        break;
                    case UMShareAPI.ANSWER_CANCEL:
                        listener.onCancel(platform);
                        break;
                    default:
                        listener.onResult(platform);
                        break;
                }
            }
        });
    }
}
