// Stand-in for the Umeng U-Share SDK 5.x-6.1 (not served by any registry): third-party sign-in
// (doOauthVerify / getPlatformInfo) and sign-out (deleteOauth). No platform app is contacted; the
// answer is posted to the main thread through the caller's UMAuthListener, as the SDK does after
// the platform app returns. A sign-in answers with the keys the app reads for that platform:
// WeChat nickname/headimgurl/unionid, Sina userName/profile_image_url/access_token,
// QQ screen_name/profile_image_url/openid.
// Test hooks (only a test's own call uses them): setTestAnswer(int) makes the answers complete,
// fail or cancel; setTestAuthData(Map) replaces the sign-in data.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    private static final String TAG = "UMShareAPI";

    /** Answer kinds for the test hooks here and in ShareAction. */
    public static final int ANSWER_COMPLETE = 0;
    public static final int ANSWER_ERROR = 1;
    public static final int ANSWER_CANCEL = 2;

    /** Action codes handed to UMAuthListener (the app only logs them). */
    public static final int ACTION_AUTHORIZE = 0;
    public static final int ACTION_DELETE = 1;
    public static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI sInstance;
    private static int sTestAnswer = ANSWER_COMPLETE;
    private static Map<String, String> sTestAuthData;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private UMShareAPI(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) {
            sInstance = new UMShareAPI(context);
        }
        return sInstance;
    }

    /** Test hook: how later sign-in/profile/sign-out requests answer (ANSWER_*). */
    public static void setTestAnswer(int answer) {
        sTestAnswer = answer;
    }

    /** Test hook: the data map a later sign-in answers with; null restores the default data. */
    public static void setTestAuthData(Map<String, String> data) {
        sTestAuthData = data;
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        // The activity is ignored here, while the real SDK starts the platform app from it for the
        // sign-in.
        answer(platform, ACTION_AUTHORIZE, listener, userData(platform));
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, ACTION_GET_PROFILE, listener, userData(platform));
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, ACTION_DELETE, listener, new HashMap<String, String>());
    }

    /** Results come back from a platform app; no platform app is started here, so none are awaited. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        android.util.Log.i(TAG, "onActivityResult: " + requestCode + " " + resultCode);
    }

    private void answer(final SHARE_MEDIA platform, final int action, final UMAuthListener listener,
                        final Map<String, String> data) {
        if (listener == null) {
            return;
        }
        final int kind = sTestAnswer;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                switch (kind) {
                    case ANSWER_ERROR:
                        listener.onError(platform, action, new Throwable("authorization failed"));
                        break;
                    case ANSWER_CANCEL:
                        listener.onCancel(platform, action);
                        break;
                    default:
                        listener.onComplete(platform, action, data);
                        break;
                }
            }
        });
    }

    private Map<String, String> userData(SHARE_MEDIA platform) {
        if (sTestAuthData != null) {
            return new HashMap<String, String>(sTestAuthData);
        }
        Map<String, String> data = new HashMap<String, String>();
        if (platform == null) {
            return data;
        }
        String id = "standin_" + platform.toString().toLowerCase();
        switch (platform) {
            case WEIXIN:
            case WEIXIN_CIRCLE:
                data.put("nickname", "WeChat user");
                data.put("headimgurl", "");
                data.put("openid", id + "_openid");
                data.put("unionid", id + "_unionid");
                break;
            case SINA:
                data.put("userName", "Weibo user");
                data.put("profile_image_url", "");
                data.put("uid", id + "_uid");
                data.put("access_token", id + "_access_token");
                break;
            case QQ:
                data.put("screen_name", "QQ user");
                data.put("profile_image_url", "");
                data.put("openid", id + "_openid");
                data.put("access_token", id + "_access_token");
                break;
        }
        return data;
    }
}
