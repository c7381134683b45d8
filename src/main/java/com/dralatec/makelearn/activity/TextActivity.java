/*
 * Shows a titled text page in a WebView. When a non-empty "id" extra is given, the page is loaded
 * from the server's free-text endpoint; otherwise the "content" extra is rendered directly as
 * HTML. The back arrow closes the screen.
 */
package com.dralatec.makelearn.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralatec.makelearn.R;
import com.dralatec.makelearn.activity.common.WebActivity;
import com.dralatec.makelearn.model.UserHelper;
import com.dralatec.makelearn.model.net.MakeLearnApi;
import com.dralatec.makelearn.utils.Utils;

public class TextActivity extends WebActivity {

    private ImageView mIvRight;
    private TextView mTvTitle;
    /**
     * This field hides the WebView field of the same name inherited from WebActivity; the code
     * here uses this one.
     */
    private WebView mWebView;
    private static final String TAG = "TextActivity";
    private String url = "/appFreeText";
    private String id;
    private ImageView mIvBack;
    private String content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        mIvRight = (ImageView) getView(R.id.iv_right_icon);
        mTvTitle = (TextView) getView(R.id.tv_action_title);
        mWebView = (WebView) getView(R.id.web_view);
        mIvBack = (ImageView) getView(R.id.iv_back);
        mIvRight.setVisibility(View.INVISIBLE);
        mTvTitle.setText(getIntent().getStringExtra("title"));
        id = getIntent().getStringExtra("id");
        content = getIntent().getStringExtra("content");

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        initWeb(mWebView);
        // A null or empty id falls back to the HTML content. For example, id "7" loads domain +
        // "/appFreeText?id=7&token=" + token + "&" + header info.
        if (id != null && !id.equals("")) {
            loadUrl(MakeLearnApi.getDomain()  + url + "?id=" + id + "&token=" + UserHelper.getInstance().getToken() + "&" + Utils.getHeaderInfo());
        } else {
            showHtmlInWebview(content);
        }

    }



}
