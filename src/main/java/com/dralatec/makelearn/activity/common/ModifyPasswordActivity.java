/*
 * Lets a user change their password. The finish button reads the old, new and repeated passwords
 * and checks them in order. Only when every check passes are the old and new passwords handed to
 * ChangePasswordPresenter. The presenter answers through changeSuccess, which closes the screen on
 * code 0, or through changeFails.
 */
package com.dralatec.makelearn.activity.common;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralatec.makelearn.R;
import com.dralatec.makelearn.bridge.ChangePasswordView;
import com.dralatec.makelearn.model.bean.BaseJson;
import com.dralatec.makelearn.presenter.ChangePasswordPresenter;

public class ModifyPasswordActivity extends BaseActivity implements View.OnClickListener,ChangePasswordView{
    private static final String TAG = "ModifyPasswordActivity";
    private Button btnFinish;
    private EditText etPwd,etRepeatPwd;
    private TextView mTitle;
    private ImageView ivRight,ivBack;
    private ChangePasswordPresenter passwordPresenter;
    /**
     * The old password is read from the view whose layout id is et_phone_num.
     */
    private EditText mEtUsedPassword;//获取修改密码输入的旧密码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        Log.i(TAG, "onCreate: ==============");
        initView();
        initData();
    }

    private void initView() {
        mTitle = (TextView) getView(R.id.tv_action_title);
        mTitle.setText(R.string.alter_password);

        ivRight = (ImageView) getView(R.id.iv_right_icon);
        ivRight.setVisibility(View.GONE);

        ivBack  = (ImageView) getView(R.id.iv_back);

        mEtUsedPassword = (EditText) getView(R.id.et_phone_num);
        etPwd = (EditText) getView(R.id.et_pwd);
         etRepeatPwd = (EditText) getView(R.id.et_repeat_pwd);
        btnFinish = (Button) getView(R.id.btn_finish);
    }

    private void initData(){
        btnFinish.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        // The presenter receives this activity as its ChangePasswordView, so its replies come back
        // to changeSuccess or changeFails.
        passwordPresenter = new ChangePasswordPresenter(this);
    }

    @Override
    public void onClick(View view){
        switch(view.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_finish:
                limitImportPassword();
                bringDicide();
                break;
            default:
            break;
        }
    }

    private void limitImportPassword(){
    }

    /**
     * The checks stop at the first failure: any field empty, any field shorter than 6 after
     * trimming, new and repeat different, then new equal to old. For example, old "abc123" with
     * new and repeat "abc1234" passes every check and is sent trimmed.
     */
    private void bringDicide(){
        String mObtainEtPassword = mEtUsedPassword.getText().toString().trim();//旧密码
        String  etObtainPassword = etPwd.getText().toString().trim();//获取新密码
        String etObtainRePwd = etRepeatPwd.getText().toString().trim();//获取重复密码
        if(mObtainEtPassword.equals("")||etObtainPassword.equals("")||etObtainRePwd.equals("")){
            showShortToast(getString(R.string.password_not_null));
        }else if (mObtainEtPassword.length()<6||etObtainPassword.length()<6||etObtainRePwd.length()<6){
            showShortToast(getString(R.string.password_not_down_six));
        }else if (!TextUtils.equals(etObtainPassword,etObtainRePwd)){
           showShortToast(getString(R.string.password_not_equal));
        }else if (mObtainEtPassword.equals(etObtainPassword)){
           showShortToast(getString(R.string.new_Password_not_used_password));
        }else {
            passwordPresenter.ChangePasswordInfo(mObtainEtPassword,etObtainPassword);
            Log.i(TAG, "bringDicide: change password requested");


        }

    }

    @Override
    public Context getContext(){
        return null;
    }

    /**
     * Code 0 shows a success toast and closes the screen. A negative code shows a failure toast. A
     * positive code shows nothing and leaves the screen open.
     */
    @Override
    public void changeSuccess(BaseJson baseJson){
        Log.i(TAG, "changeSuccess: 请求成功");
        if (baseJson.getCode() == 0){
            showLongToast(getString(R.string.request_success));
            finish();
        }
        if (baseJson.getCode() < 0){
            showLongToast(getString(R.string.request_Fails));
        }
    }

    @Override
    public void changeFails(){
        Log.i(TAG, "网络错误.");
        showLongToast(getString(R.string.enter_fails));
    }
}
