/*
 * Base layout for lesson task panels. It flips a panel back with a Y-axis rotation, shows or hides
 * a step hint TextView in response to EventBus codes, and configures a WebView for HTML content.
 * Only the one-argument constructor registers with EventBus, and onDetachedFromWindow unregisters.
 * setTvAnim must be called before any 10039 or 10040 event arrives, and subclasses call initWeb
 * before showHtmlInWebview.
 */
package com.dralatec.makelearn.activity.lessonwidget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dralatec.makelearn.EventBus.EventBusBean;
import com.dralatec.makelearn.R;
import com.prirotor.app.engine.log.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TaskBaseRelativelayout extends RelativeLayout {
    private static final String TAG = "TaskBaseRelativelayout";
    private TextView mTvAnim;
    public Handler mHander;
    private Context mContext;
    /**
     * Step order: 1 never gets the hint, 2 gets the clickable hint, and any other value gets the
     * grey non-clickable one.
     */
    private int sort;
    /**
     * Only the exact string "yes" makes backinitAnnimation post event 10038.
     */
    private String taskOver = "";
    protected WebView mWebView;

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setTaskOver(String taskOver) {
        this.taskOver = taskOver;
    }

    public TaskBaseRelativelayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTvAnim(TextView tvAnim) {
        mTvAnim = tvAnim;
    }

    public TaskBaseRelativelayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TaskBaseRelativelayout(Context context) {
        super(context);
        // Only this constructor stores the context and registers for events; the two XML
        // constructors do neither.
        this.mContext = context;
        EventBus.getDefault().register(this);
    }

    public void backinitAnnimation(final TextView tv) {
        // Rotates from 180° to 360° over 300 ms. Hiding the label at 150 ms lands at the halfway
        // point, which is 270° under the default symmetric interpolator, when the panel is
        // edge-on.
        ObjectAnimator oa = ObjectAnimator.ofFloat(this, "rotationY", 180f, 360f);
        oa.setDuration(300);
        oa.start();
        // A new Handler replaces any earlier one, so onAttachedToWindow can only cancel the latest
        // pending hide.
        mHander = new Handler();
        mHander.postDelayed(new Runnable() {
            @Override
            public void run() {
                tv.setVisibility(View.GONE);
            }
        }, 150);
        if (taskOver.equals("yes")) {
            EventBus.getDefault().post(new EventBusBean(10038));
        }
    }

    public void backWritestyle(TextView tv) {
        tv.setBackgroundResource(R.drawable.back_write_gray);
        tv.setText("点击展开下一步");
        tv.setClickable(true);
        tv.setTextColor(getResources().getColor(R.color.course_tv_blue));
    }

    public void backGrayStyle(TextView tv) {
        tv.setBackgroundResource(R.drawable.back_gray_gray);
        tv.setText("请先查阅上一条");
        tv.setClickable(false);
        tv.setTextColor(getResources().getColor(R.color.gray_808080));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 检测分发过来的eventBus
     */
    @Subscribe
    public void onEventMainThread(EventBusBean busBean) {
        // With no threadMode given, EventBus calls this on the posting thread; since it changes
        // views, posts should come from the main thread. Code 10039 flips back a visible hint, and
        // 10040 reveals a hidden one unless sort is 1.
        switch (busBean.getCode()) {
            case 10039: {
                if (mTvAnim.getVisibility() == View.VISIBLE) {
                    backinitAnnimation(mTvAnim);
                }
            }
            break;
            case 10040: {
                if (mTvAnim.getVisibility() == View.GONE && (sort != 1)) {
                    mTvAnim.setVisibility(View.VISIBLE);
                    if (sort == 2) {
                        backWritestyle(mTvAnim);
                    } else {
                        backGrayStyle(mTvAnim);
                    }


                }
            }
            break;
        }

    }

    @Override
    protected void onAttachedToWindow() {
        // Pending delayed hides are dropped on reattach, before the superclass handles the attach.
        if (mHander != null) {
            mHander.removeCallbacksAndMessages(null);
            mHander = null;
        }
        super.onAttachedToWindow();
    }

    /**
     * 配置WebView的相关属性,直接继承，需要调用initWeb()这个方法
     *
     * @param webview
     */
    protected void initWeb(WebView webview) {
        // Kept for showHtmlInWebview, which uses mWebView without a null check.
        this.mWebView = webview;
        WebSettings webSettings = webview.getSettings();
        webSettings.setUseWideViewPort(true);//将图片调整到适合webview的大小
        webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        webSettings.setJavaScriptEnabled(true);//与JS交互
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setSupportZoom(true);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Every link is loaded in this same WebView rather than handed to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

            }

            @Override
            public void onPageFinished(WebView view, String url) {

            }
        });//重写方法
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

            }

            @Override
            public void onConsoleMessage(String message, int lineNumber, String sourceID) {
                // Logs page console output with its line and source. The ConsoleMessage overload
                // below returns true to mark the message as handled.
                Logger.d(TAG, message + " -- From line "
                        + lineNumber + " of "
                        + sourceID);
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage cm) {
                Logger.d(TAG, cm.message() + " -- From line "
                        + cm.lineNumber() + " of "
                        + cm.sourceId());
                return true;
            }
        });
    }


    public void showHtmlInWebview(String text) {
        WebSettings settings = mWebView.getSettings();
        settings.setSupportZoom(true);          //支持缩放
        // Text is drawn at 280 percent of its normal size.
        settings.setTextZoom(280);
        mWebView.loadDataWithBaseURL("", text, "text/html", "UTF-8", "");
    }
}
