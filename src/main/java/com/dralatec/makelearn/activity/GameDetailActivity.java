/*
 * Shows a game page by setting the layout, handing its WebView to WebActivity.initWeb for the
 * shared settings, and then loading the "url" extra.
 */
package com.dralatec.makelearn.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.dralatec.makelearn.R;
import com.dralatec.makelearn.activity.common.WebActivity;

/**
 * 游戏页面，在WebView中打开GameActivity传来的游戏地址（extra "url"）
 */
public class GameDetailActivity extends WebActivity {

    private WebView mGameWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_detail);
        mGameWebView = getView(R.id.game_web_view);
        initWeb(mGameWebView);
        loadUrl(getIntent().getStringExtra("url"));
    }
}
