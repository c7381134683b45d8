/*
 * Launched with extras that describe an information article, this activity shares it without
 * showing any screen of its own. onCreate reads the platform key, title, summary, image and id,
 * then builds the target link from MakeLearnApi's domain. It also registers the WeChat API, picks
 * the share image and calls startShare at once. share maps the key to a SHARE_MEDIA value and
 * hands title, text, image and link to a Umeng ShareAction. umShareListener reports the outcome in
 * a toast and finishes, onActivityResult forwards results to UMShareAPI, and onStop finishes the
 * activity once it is no longer visible.
 */
package com.dralatec.makelearn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.dralatec.makelearn.R;
import com.dralatec.makelearn.activity.common.BaseActivity;
import com.dralatec.makelearn.model.net.MakeLearnApi;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.Log;

public class InformationDetailShareActivity extends BaseActivity {

    private static final String TAG = InformationDetailShareActivity.class.getSimpleName();
    private String mPlat;
    private String mInformationTitle = "";
    private String mInformationSummary = "";
    private String mInformationImg = "";
    /**
     * Holds -1 when the INFORMATION_ID extra is absent, and that value still goes into the link.
     */
    private int mInformationId;

    private static final String APP_ID = "YOUR_WECHAT_APP_ID";

    private IWXAPI wxApi;
    private String targetUrl;

    UMImage image;
    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);


        Intent intent = getIntent();
        mPlat = intent.getStringExtra("PLAT");
        mInformationTitle = intent.getStringExtra("INFO_TITLE");
        mInformationSummary = intent.getStringExtra("INFO_CONTENT");
        mInformationImg = intent.getStringExtra("IMG");
        mInformationId = intent.getIntExtra("INFORMATION_ID", -1);

        // For id 42 the link is the API domain followed by "/appInformation?id=42".
        targetUrl = MakeLearnApi.getDomain() + "/appInformation?id=" + mInformationId;

        wxApi = WXAPIFactory.createWXAPI(getApplicationContext(), APP_ID);
        wxApi.registerApp(APP_ID);

        // A non-empty IMG extra is passed to UMImage as a remote image; a null or empty one falls
        // back to the bundled share logo.
        if (mInformationImg != null && !mInformationImg.isEmpty()) {
            image = new UMImage(this, mInformationImg);
        } else {
            image = new UMImage(this, R.mipmap.share_logo_3x);
        }

        startShare();

    }



    /**
     * Only the six listed keys reach share; any other key skips sharing and no listener callback
     * runs.
     */
    private void startShare() {
        switch (mPlat) {
            case "WECHAT": // 分享到微信
                share("WECHAT");
                break;
            case "FRIENDS": // 分享到微信朋友圈
                share("FRIENDS");
                break;
            case "BLOG": // 分享到新浪微博
                share("BLOG");
                break;
            case "QQ": // 分享到QQ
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
     * Label written by convertPlat and read by the toast right after it; a platform convertPlat
     * does not list leaves the previous value in place.
     */
    private String platStr;
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            convertPlat(platform); //平台转换方法
            Toast.makeText(InformationDetailShareActivity.this,  platStr+ " 分享成功啦", Toast.LENGTH_SHORT).show();
            InformationDetailShareActivity.this.finish();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            convertPlat(platform); //平台转换方法
            Toast.makeText(InformationDetailShareActivity.this, platStr + " 分享失败啦", Toast.LENGTH_SHORT).show();
            InformationDetailShareActivity.this.finish();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            convertPlat(platform); //平台转换方法
            Toast.makeText(InformationDetailShareActivity.this, platStr + " 分享取消啦", Toast.LENGTH_SHORT).show();
            InformationDetailShareActivity.this.finish();
        }

        // Maps the four SHARE_MEDIA values that share can select to display names.
        private void convertPlat(SHARE_MEDIA platform) {
            if (platform.equals(SHARE_MEDIA.WEIXIN)) {
                platStr = "微信";
            } else if (platform.equals(SHARE_MEDIA.SINA)) {
                platStr = "新浪微博";
            } else if (platform.equals(SHARE_MEDIA.QQ)) {
                platStr = "QQ";
            } else if (platform.equals(SHARE_MEDIA.WEIXIN_CIRCLE)) {
                platStr = "微信朋友圈";
            }
        }


    };
    /**
     * Replaces null, empty or whitespace-only text with a fixed default; for example "   " becomes
     * the default, while " a " is returned untrimmed.
     */
    private String verifyDes(String des) {
        if (des == null || des.trim().length()==0) {
            des = "回家学习";
        }
        Log.i(TAG, "share: des=========" + des);
        return des;
    }


    /**
     * The parameter shadows the mPlat field; startShare passes the same key, so both hold the same
     * value.
     */
    private void share(String mPlat) {
        SHARE_MEDIA platForm = null;
        switch (mPlat) {
            case "WECHAT": // 分享到微信

                platForm = SHARE_MEDIA.WEIXIN ;
                break;
            case "FRIENDS": // 分享到微信朋友圈
                platForm = SHARE_MEDIA.WEIXIN_CIRCLE ;
                break;
            case "BLOG": // 分享到新浪微博
                platForm = SHARE_MEDIA.SINA ;
                break;
            case "QQ": // 分享到QQ
                platForm = SHARE_MEDIA.QQ ;
                break;
        }

        // The fixed slogan is used only when all three extras are exactly empty strings. A missing
        // extra is null, not empty, so it goes to the else branch, where verifyDes supplies the
        // default for a null title or summary.
        if ("".equals(mInformationTitle) && "".equals(mInformationSummary) && "".equals(mInformationImg)) {
            new ShareAction(this).setPlatform(platForm)
                    .setCallback(umShareListener)
                    .withTitle("回家学习号召令").withText("把课堂带回家，做孩子的专属教师！").withMedia(image).withTargetUrl(targetUrl)
                    .share();
        } else {
            new ShareAction(this)
                    .setPlatform(platForm)//传入平台
                    .setCallback(umShareListener)//回调监听器
                    .withTitle(verifyDes(mInformationTitle)).withText(verifyDes(mInformationSummary)).withMedia(image).withTargetUrl(targetUrl)
                    .share();
        }
    }


    /**
     * Forwarding lets the Umeng SDK read the result returned by a platform's own screen and report
     * it to umShareListener.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Keeps this screen-less step from staying behind on the back stack once another screen covers
     * it.
     */
    @Override
    protected void onStop() {
        super.onStop();
        finish();
    }
}
