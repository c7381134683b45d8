/*
 * Activates a membership card: the user enters a card number and password, and tapping the use
 * button passes both strings to UseVipCardPresenter. On success the screen marks the user as a
 * member in UserHelper, sends an EventBus event with code 666 and closes. On failure it shows the
 * exception message as a toast.
 */
package com.dralatec.makelearn.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralatec.makelearn.EventBus.EventBusUtil;
import com.dralatec.makelearn.R;
import com.dralatec.makelearn.activity.common.BaseActivity;
import com.dralatec.makelearn.bridge.UseVipCardView;
import com.dralatec.makelearn.model.UserHelper;
import com.dralatec.makelearn.presenter.UseVipCardPresenter;

/**
 * 使用会员卡界面
 */
public class UseVipCardActivity extends BaseActivity implements UseVipCardView,View.OnClickListener {

    private static final String TAG = UseVipCardActivity.class.getSimpleName();
    private ImageView mbackIv;//返回
    // title_bar
    private ImageView mTitleIv;
    private TextView mTitleTv;
    /**
     * 会员卡号
     */
    private EditText mNumberEt;
    /**
     * 会员卡密码
     */
    private EditText mPwdEt;
    /**
     * 立即使用
     */
    private TextView mNowToUseTv;
    /**
     * Created in initData and given this view before any click can reach onClick, since both setup
     * steps run in onCreate.
     */
    private UseVipCardPresenter useVipCardPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_use_vip_card);
        initView();
        initData();
    }

    private void initView() {
        mTitleTv = (TextView) findViewById(R.id.tv_action_title);
        mTitleIv = (ImageView) findViewById(R.id.iv_right_icon);
        mbackIv = (ImageView) findViewById(R.id.iv_back);
        mNowToUseTv= (TextView) findViewById(R.id.now_to_verify_vip_card_tv);
        mNumberEt = (EditText) getView(R.id.use_vip_card_number_et);
        mPwdEt= (EditText) getView(R.id.use_vip_card_pwd_et);

        mTitleIv.setVisibility(View.GONE);
        mTitleTv.setText(R.string.activation_vip);

        mbackIv.setOnClickListener(this);
        // Only the back icon and the use button get click handling; the right icon is hidden.
        mNowToUseTv.setOnClickListener(this);
    }

    private void initData() {
        useVipCardPresenter = new UseVipCardPresenter();
        useVipCardPresenter.setUseVipCardView(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.now_to_verify_vip_card_tv:
                // The field texts are passed exactly as typed, with no trimming or empty check in
                // this class.
                useVipCardPresenter.verifyVipCard(mNumberEt.getText().toString(),mPwdEt.getText().toString());
                break;
        }
    }

    @Override
    public void verifyVipCardSuccess(String s) {
        showShortToast("您已享有会员服务");
        // Membership is recorded locally as 1 before the 666 event is sent, so listeners already
        // see the new state.
        UserHelper.getInstance().setMember(1);
        EventBusUtil.setEventParamsAndSend(666,"","");
        finish();
    }

    @Override
    public void verifyVipCardFail(Exception e) {
        // Shows the presenter's exception message as a short toast and keeps the screen open for
        // another try.
        showShortToast(e.getMessage());
    }
}
