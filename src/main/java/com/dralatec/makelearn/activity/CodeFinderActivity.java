/*
 * Shows the quiz-code screen: after the activity_code_finder layout is set, init puts the
 * code_title string into the shared title bar and hides its right-side icon.
 */
package com.dralatec.makelearn.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralatec.makelearn.R;
import com.dralatec.makelearn.activity.common.BaseActivity;

/**
 * <p>
 * className:测验码获取页面
 */
public class CodeFinderActivity extends BaseActivity {

    private static final String TAG = "CodeFinderActivity";
    private TextView mTitle;
    private ImageView mImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate: ++++++++++++++++++++");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code_finder);

        // init must come after setContentView, because the title and icon views it looks up exist
        // only once that layout is inflated.
        init();
    }

    private void init() {

        // 标题
        mTitle = (TextView) getView(R.id.tv_action_title);
        mTitle.setText(R.string.code_title);
        // 菜单
        mImage = (ImageView) getView(R.id.iv_right_icon);
        // GONE rather than INVISIBLE, so the icon also gives up its space in the title bar.
        mImage.setVisibility(View.GONE);
    }


}
