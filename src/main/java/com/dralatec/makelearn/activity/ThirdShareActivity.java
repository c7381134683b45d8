/*
 * Opens a share dialog for a lesson, course, book or recording without showing any layout of its
 * own. onCreate reads the share parameters from the intent, builds the target URL and picks an
 * image, title and text, then registers the WeChat API and calls startShare. startShare maps the
 * requested platform to a SHARE_MEDIA value and launches the share SDK with umShareListener. Each
 * share result shows a toast and closes the screen. When the "shareUnlock" extra is non-empty, the
 * code also asks ShareUnLockPresenter to unlock mId and, on stop, posts an EventBus event.
 */
package com.dralatec.makelearn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.dralatec.makelearn.EventBus.EventBusBean;
import com.dralatec.makelearn.R;
import com.dralatec.makelearn.activity.common.BaseActivity;
import com.dralatec.makelearn.bridge.ShareUnLockView;
import com.dralatec.makelearn.model.UserHelper;
import com.dralatec.makelearn.model.bean.BaseJson;
import com.dralatec.makelearn.model.net.MakeLearnApi;
import com.dralatec.makelearn.presenter.ShareUnLockPresenter;
import com.dralatec.makelearn.utils.Utils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import org.greenrobot.eventbus.EventBus;

public class ThirdShareActivity extends BaseActivity {

    private String lessonName;
    private String lessonAbstract;
    private String targetUrl;
    private String mPlat;
    private String courseName;
    private String infoTitle;
    private String infoContent;
    private String img = "";
    private String courseIntroduce;
    private String mVoiceUrl = "";
    private String mIdType;
    private int mId;
    //微信 app_id
    public static final String APP_ID_WEXIN = "YOUR_WECHAT_APP_ID";
    private static final String TAG = ThirdShareActivity.class.getSimpleName();
    private IWXAPI wxApi;
    /**
     * A non-empty value marks this share as an unlock share; this switches on the unlock request
     * and the stop event.
     */
    private String isShareLock = "";
/**
     * 分享参数类型
     * <p/>
     * mIdType 为当前的type， 传递过来的有periodId 课程  lessonId 期 bookId 书
     */
    public static final String ID_TYPE_PERIOD = "periodId";
    public static final String ID_TYPE_LESSON = "lessonId";
    public static final String ID_TYPE_BOOK = "bookId";
    /**
     * Intent key whose value, one of the three ID_TYPE_ constants, becomes the query parameter
     * name for mId in targetUrl.
     */
    public static final String ID_TYPE = "ID_TYPE";
    private String platStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate: ===========");
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mPlat = intent.getStringExtra("PLAT");
        lessonName = intent.getStringExtra("LESSON_NAME");
        lessonAbstract = intent.getStringExtra("LESSON_ABSTRACT");
        courseName = intent.getStringExtra("COURSE_NAME");
        courseIntroduce = intent.getStringExtra("COURSE_INTRODUCE");
        mVoiceUrl = intent.getStringExtra("VOICE_URL");
        mIdType =  intent.getStringExtra("ID_TYPE");
        // Defaults to -1 when the "id" extra is absent.
        mId = intent.getIntExtra("id",-1);
        isShareLock = getIntent().getStringExtra("shareUnlock");
        Log.i(TAG, "onCreateSSSSSS:       mPlat="+mPlat+"     lessonName="+lessonName+"     lessonAbstract="+lessonAbstract+"     courseName="+courseName
                +"     courseIntroduce="+courseIntroduce+"     mVoiceUrl="+mVoiceUrl+"     mIdType="+mIdType+"     mId="+mId);

        infoTitle = intent.getStringExtra("INFO_TITLE");
        infoContent = intent.getStringExtra("INFO_CONTENT");
        img = intent.getStringExtra("IMG");
        String mRecommendStatue = mCache.getAsString("PERSON_RECOMMEND_STATUE");
        String statue;
        // The recommend flag is checked first, so a flag of "0" gives status "0" whatever the
        // recommend status. Otherwise a status of "1" gives "1", and anything else gives "2".
        if (mCache.getAsString("PERSON_RECOMMEND_FLAG").equals("0")){
            statue = "0";
        }else if (mRecommendStatue.equals("1")){
            statue = "1";
        }else {
            statue = "2";
        }
        Log.i(TAG, "onCreate:AAA "+UserHelper.getInstance().getUid());
        // For example, ID_TYPE "lessonId" with id 5 gives server +
        // "/experienceTaskShareShow?nick=" + the name passed through Utils.URLEconer +
        // "&lessonId=5&referrer=" + uid + "&status=" + status.
        targetUrl = MakeLearnApi.userWhichServer() +"/experienceTaskShareShow?nick="+Utils.URLEconer(UserHelper.getInstance().getName())+"&"+mIdType+"="+ mId+"&referrer="+UserHelper.getInstance().getUid()+"&status="+statue;

        // A non-empty IMG extra means an information share: the remote image is used, and
        // INFO_TITLE and INFO_CONTENT replace the lesson title and abstract.
        if (!TextUtils.isEmpty(img)){
            image = new UMImage(this, img);
            lessonName = infoTitle;
            lessonAbstract = infoContent;
        }else {
            image = new UMImage(this, R.mipmap.share_logo_3x);
            // If either lesson text is missing, both are replaced with fixed defaults, and the
            // link points to the generic /share page that carries only the referrer.
            if (lessonName==null||lessonAbstract==null){
                lessonName = "\u56de\u5bb6\u5b66\u4e60\u53f7\u53ec\u4ee4";
                lessonAbstract = "\u628a\u8bfe\u5802\u5e26\u56de\u5bb6\uff0c\u505a\u5b69\u5b50\u7684\u4e13\u5c5e\u6559\u5e08\uff01";
                targetUrl = MakeLearnApi.userWhichServer()+"/share?referrer="+UserHelper.getInstance().getUid();
            }
        }

        //微信的appid 注册

        wxApi = WXAPIFactory.createWXAPI(getApplicationContext(), APP_ID_WEXIN);
        // Registration happens before startShare so that the WeChat SDK is ready when a share is
        // launched.
        wxApi.registerApp(APP_ID_WEXIN);

        //分享方式
        startShare();
    }


    private void startShare() {
        Log.i(TAG, "startShare: ============");
        // PAY and LINK reach share, but share has no mapping for them, so platForm keeps its
        // earlier value, null at first.
        switch (mPlat) {
            case "WECHAT":
                //好友
                share("WECHAT");
                break;
            case "FRIENDS":
                //朋友圈
                share("FRIENDS");
                break;
            case "BLOG":
                share("BLOG");
                break;
            case "QQ":
                share("QQ");
                break;
            case "PAY":
                share("PAY");
                break;
            case "LINK":
                share("LINK");
                break;
        }

    }

    /**
     * Null or whitespace-only text is replaced with a fixed default; any other text is returned
     * unchanged. It is applied to both the title and the text.
     */
    private String verifyDes(String des) {
        //微信必须要有一个 description
        Log.i(TAG, "verifyDes: des========="+des);
        if (des==null||des.trim().length()==0) {
            des = "\u56de\u5bb6\u5b66\u4e60";
        }else {
            Log.i(TAG, "share: length = 0===========");
        }
        Log.i(TAG, "share: des========="+des);
        return des;
    }

    private void share(String plat) {
        Log.i(TAG, "share: ==============");
        switch (plat) {
            case "WECHAT":
                platForm = SHARE_MEDIA.WEIXIN;
                break;
            case "FRIENDS":
                platForm = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;

            case "BLOG":
                platForm = SHARE_MEDIA.SINA;
                break;
            case "QQ":
                platForm = SHARE_MEDIA.QQ;
                break;
        }

        //获取口语跟读录音后

        if (mVoiceUrl != null && !mVoiceUrl.isEmpty()) {
            Log.i(TAG, "---mVoiceUrl===" + mVoiceUrl);
            targetUrl = mVoiceUrl;
        }
        // The share is launched only when a lesson title is set.
        if (lessonName != "" && lessonName != null) {
            Log.i(TAG, "shareQQQ: " + lessonName);
            Log.i(TAG, "shareQQQ: " + image);
            Log.i(TAG, "shareQQQ: " + verifyDes(lessonAbstract));
            Log.i(TAG, "shareQQQ: " + targetUrl);
            Log.i(TAG, "shareQQQ: " + platForm);
            new ShareAction(this)
                    .setPlatform(platForm)
                    .setCallback(umShareListener)
                    .withTitle(verifyDes(lessonName))
                    .withMedia(image)
                    .withText(verifyDes(lessonAbstract))
                    .withTargetUrl(targetUrl)
                    .share();
            mVoiceUrl = "";
            if (platForm!=null){

                // For QQ unlock shares, the unlock request is sent as soon as the share is
                // launched. onResult sends it again if a success result comes back.
                if (platForm.equals(SHARE_MEDIA.QQ)){
                    if ( isShareLock!=null && !isShareLock.equals("")) {
                        ShareUnLockPresenter mSharUnLockPresenter = new ShareUnLockPresenter(mUnLockView);
                        mSharUnLockPresenter.get(mId+"");
                    }
                }
            }
        }

    }

    /**
     * Set in onCreate before startShare, either from the IMG source or from the bundled logo.
     */
    UMImage image;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "QWEonActivityResult: =============");
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results to the share SDK so it can finish the platform's flow and call
        // umShareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Holds the platform last chosen in share; it is null until a supported platform is chosen.
     */
    SHARE_MEDIA platForm = null;

    /**
     * Every outcome, whether success, error or cancel, shows a toast naming the platform and then
     * closes the screen. Only success sends the unlock request.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            if (isShareLock != null && !isShareLock.equals("")){
                ShareUnLockPresenter shareUnLockPresenter = new ShareUnLockPresenter(mUnLockView);
                shareUnLockPresenter.get(mId+"");
            }

            Log.i(TAG, "onResult: ====================");
            Log.d("plat", "platform" + platform);
            convertPlat(platform);
            Toast.makeText(ThirdShareActivity.this, platStr + " \u5206\u4eab\u6210\u529f\u5566", Toast.LENGTH_SHORT).show();
            finish();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Log.i(TAG, "onError: ===============");
            convertPlat(platform);
            Toast.makeText(ThirdShareActivity.this, platStr + " \u5206\u4eab\u5931\u8d25\u5566", Toast.LENGTH_SHORT).show();
            finish();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Log.i(TAG, "onCancel: ==============");
            convertPlat(platform);
            Toast.makeText(ThirdShareActivity.this, platStr + " \u5206\u4eab\u53d6\u6d88\u4e86", Toast.LENGTH_SHORT).show();
            finish();
        }

        // Covers four platforms; any other platform leaves platStr unchanged, which is null the
        // first time.
        private void convertPlat(SHARE_MEDIA platform) {
            if (platform.equals(SHARE_MEDIA.WEIXIN)) {
                platStr = "\u5fae\u4fe1";
            } else if (platform.equals(SHARE_MEDIA.SINA)) {
                platStr = "\u65b0\u6d6a\u5fae\u535a";
            } else if (platform.equals(SHARE_MEDIA.QQ)) {
                platStr = "QQ";
            } else if (platform.equals(SHARE_MEDIA.WEIXIN_CIRCLE)) {
                platStr = "\u5fae\u4fe1\u670b\u53cb\u5708";
            }
        }


    };
    //解锁统一方法
    ShareUnLockView mUnLockView = new ShareUnLockView() {
        // Both unlock callbacks only log the result, and the screen's flow does not wait for them.
        @Override
        public void ShareUnLockSuccess(BaseJson baseJson) {
            Log.i(TAG, "ShareUnLockSuccess: "+baseJson);

        }

        @Override
        public void ShareUnLockFail(String message) {
            Log.i(TAG, "ShareUnLockFail: "+message);
        }
    };
    @Override
    protected void onStop() {
        super.onStop();
        Log.i(TAG, "onStop: ========");
        // For unlock shares, event 10043 is posted each time the screen stops.
        if (isShareLock!=null && !isShareLock.equals("")){
            EventBusBean busBean = new EventBusBean(10043);
            EventBus.getDefault().post(busBean);
        }
        // The screen closes whenever it stops, for example when the share target app comes to the
        // front.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
