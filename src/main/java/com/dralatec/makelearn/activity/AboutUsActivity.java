/*
 * Shows the about-us screen: after the inherited BaseActivity setup, it inflates the layout and
 * fills the shared title bar with the about title. It hides the bar's right icon and wires the
 * back arrow to close the screen.
 */
package com.dralatec.makelearn.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralatec.makelearn.R;

/**
 * @Describe 关于我们界面
 */
public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mBack;
    private TextView mTitle;
    private TextView mEdition;
    private ImageView miv_rightImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_set_up_about_we);
        initView();
    }

    private void initView() {
        mBack = (ImageView) getView(R.id.iv_back);
        mBack.setOnClickListener(this);
        mTitle = (TextView) getView(R.id.tv_action_title);
        mTitle.setText(getResources().getString(R.string.mine_about_we));
        miv_rightImage = (ImageView) getView(R.id.iv_right_icon);
        // GONE rather than INVISIBLE, so the hidden icon takes no room in the title bar.
        miv_rightImage.setVisibility(View.GONE);

        mEdition = (TextView) getView(R.id.app_edition_number);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
