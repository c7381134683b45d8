/*
 * Shows an information article in a WebView loaded from the API domain, using the id passed in the
 * INFORMATION_ID extra. Page script calls the bridge's shareInfo to hand over the title, summary
 * and image URL. prepareShare later puts these into an intent for InformationDetailShareActivity,
 * together with the id and a platform code picked in the share popup. The share icon toggles that
 * popup: it is created on the first tap and set back to null whenever it is dismissed, so the next
 * tap builds a new one. The script can also call showLogoutDialog, which posts event 886 with the
 * given time through EventBusUtil.
 */
package com.dralatec.makelearn.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dralatec.makelearn.EventBus.EventBusUtil;
import com.dralatec.makelearn.R;
import com.dralatec.makelearn.activity.common.WebActivity;
import com.dralatec.makelearn.bridge.InformationDetailView;
import com.dralatec.makelearn.model.bean.InformationBannerDetailJson;
import com.dralatec.makelearn.model.net.MakeLearnApi;
import com.dralatec.makelearn.popup.PopShare;
import com.dralatec.makelearn.presenter.InformationDetailPresenter;
import com.dralatec.makelearn.web.AndroidJsBridge;

/**
 * 资讯详情页面
 */
public class InformationDetailActivity extends WebActivity implements View.OnClickListener, InformationDetailView {
    private static final String TAG = InformationDetailActivity.class.getSimpleName();
    /**
     * Stays at the -1 default when the extra is absent, and the URL is then built with id=-1.
     */
    private int informationId;
    // 标题
    private TextView mTitleTv;
    // 返回
    private ImageView mBackIv;
    // 分享
    private ImageView mShareIv;
    // popupShare
    private PopShare popupShare;
    // webview 背景
    private LinearLayout mInformationbg;

    private WebView mInformationWebView;
    private InformationBannerDetailJson bannerEntity;
    /**
     * These share fields are set only when the page calls shareInfo; until then prepareShare puts
     * null extras into the share intent.
     */
    private String mInformationSummary;
    private String mInformationtitle;
    private String img;

    // InformationDetailPresenter
    private InformationDetailPresenter mInformationDetailPresenter;
    private String mInformationUrl;  // url

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information_detail);
        showProgressDialog("", "正在加载，请稍后");
        // getData must run before initData because the page URL is built from informationId.
        getData();
        initView();
        initData();
    }

    public void getData() {
        Intent intent = getIntent();
        if (intent != null) {
            informationId = intent.getIntExtra("INFORMATION_ID", -1);
            Log.i(TAG, "informationId===" + informationId);
        }
    }

    private void initView() {
        mTitleTv = getView(R.id.tv_action_title);
        mTitleTv.setText("资讯详情");
        mShareIv = (ImageView) findViewById(R.id.iv_right_icon);
        // Clearing the background resource leaves only the share image on the icon.
        mShareIv.setBackgroundResource(0);
        mShareIv.setImageResource(R.mipmap.share_bg);
        mBackIv = getView(R.id.iv_back);
        mInformationbg = getView(R.id.information_bg);
        mInformationWebView = getView(R.id.information_webview);
        // Listener
        mShareIv.setOnClickListener(this);
        mBackIv.setOnClickListener(this);
    }

    private void initData() {
        mInformationDetailPresenter = new InformationDetailPresenter();
        mInformationDetailPresenter.setInformationDetailView(this);
        // 加载web页面
        initWeb(mInformationWebView);
        // 添加js方法
        addJsMethod(new InformationExtendJsOb());
        // webview的url地址
        mInformationUrl = MakeLearnApi.getDomain() + "/appInformation?id=" + informationId;
        // The WebView is set up and the bridge object added before the URL is loaded.
        loadUrl(mInformationUrl);
    }


    /**
     * 按钮响应事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_right_icon:
                // The back icon, not the tapped share icon, is passed as the popup's anchor.
                showSharePopup(mBackIv);
                break;
            default:
                break;
        }
    }

    /**
     * 创建分享popupWindow
     *
     * @param v
     */
    private void showSharePopup(View v) {
        // A null popup means none is open, so this tap creates and shows one; otherwise the tap
        // closes the open one.
        if (popupShare == null) {
            popupShare = new PopShare(InformationDetailActivity.this, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (view.getId()) {
                        case R.id.btn_cancel:
                            popupShare.dismiss();
                            // Clearing the reference after every dismiss keeps the null check in
                            // showSharePopup in step with whether a popup is open.
                            popupShare = null;
                            break;
                        case R.id.view_bg:
                            popupShare.dismiss();
                            popupShare = null;
                            break;
                        case R.id.rl_weixin:
                            prepareShare(view, "wechat");
                            break;
                        case R.id.rl_friend:
                            prepareShare(view, "circle");
                            break;
                        case R.id.rl_qq:
                            prepareShare(view, "qq");
                            break;
                        case R.id.rl_weibo:
                            prepareShare(view, "sina");
                            break;
                        default:
                            break;
                    }
                }
            });
            //设置好出现的位置
            popupShare.showAtLocation(mBackIv, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
            popupShare.showAsDropDown(v);
        } else {
            popupShare.dismiss();
            popupShare = null;
        }
    }


    /**
     * 分享实现咯
     */
    private void prepareShare(View v, String plat) {
        Intent intent = new Intent();
        // Maps the popup choice to the PLAT extra, for example "circle" becomes "FRIENDS". All
        // four callers pass one of the listed keys, so the default branch is never reached here.
        switch (plat) {
            case "wechat":
                intent.putExtra("PLAT", "WECHAT");
                break;
            case "circle":
                intent.putExtra("PLAT", "FRIENDS");
                break;
            case "sina":
                intent.putExtra("PLAT", "BLOG");
                break;
            case "qq":
                intent.putExtra("PLAT", "QQ");
                break;
            default:
                break;
        }

        intent.putExtra("INFORMATION_ID", informationId);
        intent.putExtra("INFO_TITLE", mInformationtitle);
        intent.putExtra("INFO_CONTENT", mInformationSummary);
        intent.putExtra("IMG", img);
        // Started from the tapped view's context, which belongs to the popup's content.
        intent.setClass(v.getContext(), InformationDetailShareActivity.class);
        v.getContext().startActivity(intent);
        // The popup is closed and cleared after launching the share screen, just as on cancel.
        popupShare.dismiss();
        popupShare = null;
    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public void getInformationDetailSuccess(InformationBannerDetailJson entity) {

    }

    @Override
    public void getInformationDetailFail() {
        Toast.makeText(this, "网络请求失败了，请重试", Toast.LENGTH_SHORT).show();
    }

    private class InformationExtendJsOb extends AndroidJsBridge {
        @JavascriptInterface
        public void shareInfo(String title, String summary, String imgUrl) {
            mInformationtitle = title;
            mInformationSummary = summary;
            Log.i(TAG, "mInformationSummary 333444" + mInformationSummary);
            img = imgUrl;
        }

        @JavascriptInterface
        public void showLogoutDialog(String time) {
            // 被顶下线
            EventBusUtil.setEventParamsAndSend(886, time, "");
        }
    }
}
