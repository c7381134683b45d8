/*
 * Shows the about-us screen: onCreate inflates the layout, reads the version name passed in the
 * launching intent, then initView wires the shared title bar and fills the version label. The back
 * icon is the only view whose click does something: it closes the screen.
 */
package com.dralatec.makelearn.activity.common;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralatec.makelearn.R;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mBack;
    private TextView mTitle;
    private ImageView miv_rightImage;
    private TextView mEdition;
    private String mVersionName;
    private ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_set_up_about_we);
        //获取传过来的版本
        mVersionName = getIntent().getStringExtra("VERSION_NAME");
        initView();
    }

    private void initView() {
        mBack = getView(R.id.iv_back);
        mBack.setOnClickListener(this);
        mTitle = getView(R.id.tv_action_title);
        mTitle.setText(getResources().getString(R.string.mine_about_we));
        miv_rightImage = getView(R.id.iv_right_icon);
        // The shared title bar's right icon has no role on this screen, so it is removed from
        // layout rather than just hidden.
        miv_rightImage.setVisibility(View.GONE);
        //版本信息
        mEdition = getView(R.id.app_edition_number);
        imageView=getView(R.id.imageView);
        imageView.setOnClickListener(this);
        //设置版本
        mEdition.setText("版本号："+mVersionName);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
            default:break;
        }
    }
}
