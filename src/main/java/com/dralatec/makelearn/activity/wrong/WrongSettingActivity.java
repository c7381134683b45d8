/*
 * Loads a subject's wrong-word settings through WrongPresenter, shows them, and saves the whole
 * setting back on every change. Edits arrive three ways: the count chosen in SelectTextNumActivity
 * and the default group chosen in EditGroupActivity come back as EventBus codes in
 * onEventMainThread, and the checkbox listener is attached in settingInfoSuccess. Every path needs
 * mSetting, so nothing can be edited until the first load succeeds.
 */
package com.dralatec.makelearn.activity.wrong;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralatec.makelearn.EventBus.EventBusBean;
import com.dralatec.makelearn.R;
import com.dralatec.makelearn.activity.common.BaseActivity;
import com.dralatec.makelearn.bridge.WrongSettingInfoView;
import com.dralatec.makelearn.bridge.WrongSettingView;
import com.dralatec.makelearn.model.bean.BaseJson;
import com.dralatec.makelearn.model.bean.WrongSetting;
import com.dralatec.makelearn.presenter.WrongPresenter;

/**
 * 错词本设置：每次复测词汇个数（SelectTextNumActivity 选择，回传 EventBus 10015），
 * 默认分组（EditGroupActivity 默认分组模式，回传 EventBus 10020），
 * 添加错词时是否每次选择分组（defaultNoteStatus "2" 每次选择，"1" 直接加入默认分组）
 */
public class WrongSettingActivity extends BaseActivity implements View.OnClickListener, WrongSettingInfoView, WrongSettingView {

    private static final String TAG = WrongSettingActivity.class.getSimpleName();
    private ImageView mIvBack;
    private TextView mTvTitle;
    private LinearLayout mLlTextNum;
    private TextView mTvTextNum;
    private LinearLayout mLlDefaultGroup;
    private CheckBox mCbChooseGroup;
    private WrongPresenter mWrongPresenter;
    private WrongSetting mSetting;
    /**
     * Subject from the "SUBJECT_ID" extra, -1 when absent. It is sent to the presenter as a
     * string, so 3 becomes "3".
     */
    private int mSubjectId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wrong_setting);
        initView();
        initData();
    }

    private void initView() {
        mIvBack = getView(R.id.iv_back);
        mTvTitle = getView(R.id.tv_action_title);
        mLlTextNum = getView(R.id.ll_wrong_text_num);
        mTvTextNum = getView(R.id.tv_wrong_text_num);
        mLlDefaultGroup = getView(R.id.ll_default_group);
        mCbChooseGroup = getView(R.id.cb_choose_group);
        mTvTitle.setText("设置");
        mIvBack.setOnClickListener(this);
        mLlTextNum.setOnClickListener(this);
        mLlDefaultGroup.setOnClickListener(this);
    }

    private void initData() {
        mSubjectId = getIntent().getIntExtra("SUBJECT_ID", -1);
        mWrongPresenter = new WrongPresenter();
        mWrongPresenter.setSettingInfoView(this);
        mWrongPresenter.setSettingView(this);
        // The load is asynchronous. Until settingInfoSuccess runs, mSetting is null and the click
        // and event handlers do nothing.
        mWrongPresenter.getSettingInfo(mSubjectId + "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_wrong_text_num:
                // 设置信息读取到之后才能修改
                if (mSetting != null) {
                    Intent intent = new Intent(this, SelectTextNumActivity.class);
                    // Passes the shown text, which has the count unit after the number, rather
                    // than the bare count.
                    intent.putExtra("NUM", mTvTextNum.getText().toString());
                    startActivity(intent);
                }
                break;
            case R.id.ll_default_group:
                if (mSetting != null) {
                    Intent intent = new Intent(this, EditGroupActivity.class);
                    intent.putExtra("SUBJECT_ID", mSubjectId);
                    // DEFAULT_GROUP puts EditGroupActivity in default-group mode, and its choice
                    // returns here as code 10020.
                    intent.putExtra("TYPE", EditGroupActivity.DEFAULT_GROUP);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    private void saveSetting() {
        // All three fields are sent each time, so a change to one also resends the current values
        // of the other two.
        mWrongPresenter.setSettting(mSubjectId + "", mSetting.getRecheckNum(),
                mSetting.getDefaultNoteStatus(), mSetting.getDefaultNoteId());
    }

    @Override
    public void onEventMainThread(EventBusBean busBean) {
        super.onEventMainThread(busBean);
        switch (busBean.getCode()) {
            case 10015:
                // 选择了每次复测词汇个数，message 为个数
                if (mSetting != null) {
                    // The count is stored as the event's message string, exactly as the picker
                    // sent it.
                    mSetting.setRecheckNum(busBean.getMessage());
                    mTvTextNum.setText(mSetting.getRecheckNum() + "个");
                    saveSetting();
                }
                break;
            case 10020:
                // 选择了默认分组，message 为分组 id
                if (mSetting != null) {
                    mSetting.setDefaultNoteId(busBean.getMessage());
                    saveSetting();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void settingInfoSuccess(WrongSetting wrongSetting) {
        mSetting = wrongSetting;
        mTvTextNum.setText(wrongSetting.getRecheckNum() + "个");
        // Checked means status "2", choose a group every time. Any other value, including null,
        // shows the box unchecked.
        mCbChooseGroup.setChecked("2".equals(wrongSetting.getDefaultNoteStatus()));
        // The listener is attached after setChecked so the initial state does not trigger a save.
        // Each successful load replaces the previous listener.
        mCbChooseGroup.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mSetting.setDefaultNoteStatus(isChecked ? "2" : "1");
                saveSetting();
            }
        });
    }

    @Override
    public void settingInfoFail(String msg) {
        // On a load failure mSetting stays null, so the rows and the events stay inert.
        showShortToast(msg);
    }

    @Override
    public void settingSuccess(BaseJson baseJson) {
        showShortToast("设置成功");
    }

    @Override
    public void settingFail(String msg) {
        showShortToast(msg);
    }
}
