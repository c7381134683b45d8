/*
 * Shows a help or message detail page in a WebView, chosen by the TYPE extra of the starting
 * intent. It builds a URL from the domain, the helpId extra, header info and the URL-encoded user
 * token, and loads it through WebActivity's loadUrl. It registers a JavaScript bridge whose
 * showMessage shows a toast. Leaving by the back icon or the back key posts an EventBusBean with
 * code 10001 and then finishes.
 */
package com.dralatec.makelearn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralatec.makelearn.EventBus.EventBusBean;
import com.dralatec.makelearn.R;
import com.dralatec.makelearn.activity.common.WebActivity;
import com.dralatec.makelearn.model.UserHelper;
import com.dralatec.makelearn.model.net.MakeLearnApi;
import com.dralatec.makelearn.presenter.MyNewsPresenter;
import com.dralatec.makelearn.utils.Utils;
import com.dralatec.makelearn.web.AndroidJsBridge;

import org.greenrobot.eventbus.EventBus;

public class UseIntraductionDetailActivity extends WebActivity implements View.OnClickListener {

    private static final String TAG = UseIntraductionDetailActivity.class.getSimpleName();
    private Intent it;
    private TextView mTvTitle;
    private ImageView mIvBack;
    private ImageView mIvRight;
    private MyNewsPresenter mPresenter;
    private String mUrl;
    private WebView mWebView;
    /**
     * Stays -1 when the intent has no helpId extra, and this value goes into the page URL
     * unchanged.
     */
    private int helpId=-1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intraduction_detail);
        initView();
        initData();
    }

    private void initData() {
        Log.i(TAG, "initData: ");
        it = getIntent();
        mIvBack.setOnClickListener(this);
        mIvRight.setVisibility(View.GONE);
        initWeb(mWebView);
        // The WebView is set up by initWeb and the bridge is added before chooseParentFile loads
        // any page.
        addJsMethod(new ExtendJsOb());
        chooseParentFile();
    }

    private void chooseParentFile() {
        mTvTitle.setMaxEms(8);//限制使用字符串宽度个数实现缩略效果
        mTvTitle.setSingleLine(true);
        mTvTitle.setEllipsize(TextUtils.TruncateAt.END);

        helpId=it.getIntExtra("helpId",-1);
        Log.i(TAG, "---helpId==="+helpId);

        // TYPE 2 opens /messageDetail titled by TITLE, and TYPE 1 (TYPE_HELP from
        // UseIntroductionActivity) opens /helpDetail titled by helpTitle; any other value loads
        // nothing.
        if (it.getIntExtra("TYPE", -1) == 2) {
            mTvTitle.setText(it.getStringExtra("TITLE"));

            // The token is passed through Utils.URLEconer before being placed in the query, after
            // the header info parameters.
            mUrl = MakeLearnApi.getDomain() + "/messageDetail?id="+helpId+"&" + Utils.getHeaderInfo() + "&token=" + Utils.URLEconer(UserHelper.getInstance().getToken());
            loadUrl(mUrl);
        }
        if (it.getIntExtra("TYPE", -1) == 1) {
            mTvTitle.setText(it.getStringExtra("helpTitle"));

            mUrl = MakeLearnApi.getDomain() + "/helpDetail?id="+helpId+"&" + Utils.getHeaderInfo() + "&token=" + Utils.URLEconer(UserHelper.getInstance().getToken());
            Log.i(TAG, "---mUrl==="+mUrl);
            loadUrl(mUrl);
        }
    }


    @Override
    public void showHtmlInWebview(String html) {//展示html调用这方法
        WebSettings settings = mWebView.getSettings();
        settings.setSupportZoom(true);
        // Enlarges text to 250 percent for HTML that is handed over directly rather than loaded
        // from a URL.
        settings.setTextZoom(250);
        Log.i(TAG, "showHtmlInWebview: "+html);
        mWebView.loadDataWithBaseURL("",html, "text/html", "UTF-8", "");
    }

    private void initView() {
        mIvBack = ((ImageView) getView(R.id.iv_back));
        mTvTitle = ((TextView) getView(R.id.tv_action_title));
        mIvRight = ((ImageView) getView(R.id.iv_right_icon));
        mWebView = ((WebView) getView(R.id.help_detail_web_view));
        // The loading dialog is shown before any page load is started in initData.
        showProgressDialog("", "正在加载，请稍候");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBack();
                break;
        }
    }

    private void onBack() {
        // Both back paths call this method, so a subscriber always receives event 10001 when this
        // page is left.
        EventBus.getDefault().post(new EventBusBean(10001));
        finish();
    }

    private class ExtendJsOb extends AndroidJsBridge {

        @JavascriptInterface
        public void showMessage(String message) {
            showShortToast(message);
        }
    }

    @Override
    public void onBackPressed() {
        onBack();
    }
}
