/*
 * Base activity that shares WebView setup among web pages. initWeb stores the view and applies the
 * settings, and the other helpers act on that stored view, so they must be called after initWeb.
 * Links stay inside the same WebView. The page-finished callback closes any progress dialog a
 * subclass opened, and the view is destroyed with the activity.
 */
package com.dralatec.makelearn.activity.common;

import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dralatec.makelearn.web.AndroidJsBridge;

/**
 * 网页页面的基类
 * 子类 setContentView 之后调用 initWeb(WebView)，再用 addJsMethod / loadUrl / showHtmlInWebview
 */
public class WebActivity extends BaseActivity {

    // 页面js调用android方法时使用的对象名
    private static final String JS_NAME = "android";

    protected WebView mWebView;

    /**
     * 配置WebView的相关属性
     *
     * @param webView
     */
    protected void initWeb(WebView webView) {
        // Stored so that addJsMethod, loadUrl, showHtmlInWebview and onDestroy can use it. Calling
        // those before initWeb finds the field still null.
        this.mWebView = webView;
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);//与JS交互
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);//将图片调整到适合webview的大小
        webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        webSettings.setDefaultTextEncodingName("UTF-8");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 链接都在当前WebView中打开
                view.loadUrl(url);
                // Returning true tells WebView that the app handled the URL, so no external
                // browser opens, and the loadUrl above keeps the page in this view.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // 子类加载前打开的进度条在页面加载完后关闭
                dismissProgressDialog();
            }
        });
        webView.setWebChromeClient(new WebChromeClient());
    }

    /**
     * 添加页面可调用的js方法
     */
    protected void addJsMethod(AndroidJsBridge jsBridge) {
        // Pages reach the bridge object under the global name given by JS_NAME.
        mWebView.addJavascriptInterface(jsBridge, JS_NAME);
    }

    protected void loadUrl(String url) {
        mWebView.loadUrl(url);
    }

    /**
     * 展示html内容
     */
    public void showHtmlInWebview(String html) {
        // The html string is rendered directly from memory as UTF-8 text/html, with no network
        // request for the page itself.
        mWebView.loadDataWithBaseURL("", html, "text/html", "UTF-8", "");
    }

    @Override
    protected void onDestroy() {
        // 销毁WebView，页面中的声音等随页面关闭而停止
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
}
