/*
 * Runs a change-password screen with three fields: old password, new password and a repeat of the
 * new one. Each field's watcher calls changeBtnColor, which restyles the finish button as the
 * input becomes acceptable. A finish click runs bringDicide, which validates the trimmed text and
 * passes the old and new passwords to ChangePasswordPresenter. The presenter reports back through
 * changeSuccess or changeFails, which show a toast, and a zero result code also closes the screen.
 * initView must run before initData, because initData attaches click listeners to views that
 * initView looks up.
 */
package com.dralatec.makelearn.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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

public class ModifyPasswordActivity extends BaseActivity implements View.OnClickListener, ChangePasswordView {

    private ImageView ivBack;
    private EditText etPwd;
    private EditText etRepeatPwd;
    private Button btnFinish;
    private ChangePasswordPresenter passwordPresenter;
    private TextView mTitle;
    private static final String TAG = "ModifyPasswordActivity";
    private EditText mEtUsedPassword;
    private ImageView ivRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        Log.i(TAG, "onCreate: ==============");
        initView();
        initData();
    }

    private void initView() {
        mTitle = getView(R.id.tv_action_title);
        mTitle.setText(R.string.alter_password);
        ivRight = getView(R.id.iv_right_icon);
        ivRight.setVisibility(View.GONE);
        ivBack = getView(R.id.iv_back);
        // The old-password field is found under the et_phone_num layout id.
        mEtUsedPassword = getView(R.id.et_phone_num);
        mEtUsedPassword.addTextChangedListener(mobileWatcher);
        etPwd = getView(R.id.et_pwd);
        etPwd.addTextChangedListener(vertifyWatcher);
        etRepeatPwd = getView(R.id.et_repeat_pwd);
        etRepeatPwd.addTextChangedListener(repeatPwdWatcher);

        btnFinish = getView(R.id.btn_finish);
    }

    /**
     * 旧密码输入框
     */
    TextWatcher mobileWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // 判断是否不满6位
            changeBtnColor();
        }
    };
    /**
     * 新密码输入框
     */
    TextWatcher vertifyWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            changeBtnColor();
        }
    };

    /**
     * 重复密码输入框
     */
    TextWatcher repeatPwdWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            changeBtnColor();
        }
    };


    private void initData() {
        btnFinish.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        passwordPresenter = new ChangePasswordPresenter(this);
    }

    public void changeBtnColor() {
        // Lengths here count untrimmed characters, while bringDicide trims before checking. So a
        // field holding six characters that include spaces can restyle the button yet still fail
        // validation on submit.
        if (mEtUsedPassword.length() >= 6 && etPwd.length() >= 6 && etRepeatPwd.length() >= 6) {
            String pwd = etPwd.getText().toString();
            String repeatPwd = etRepeatPwd.getText().toString();
            // When all three fields are long enough but the two new passwords differ, neither
            // branch runs, so the button keeps whatever style it last had.
            if (pwd.equals(repeatPwd)) {
                Log.i(TAG, "LoginActivity: ======button变色密码=======");
                btnFinish.setBackgroundResource(R.mipmap.all_btn_bg);
                int textChangeColor = btnFinish.getResources().getColor(R.color.white);
                btnFinish.setTextColor(textChangeColor);
            }
        } else {
            btnFinish.setBackgroundResource(R.mipmap.login_btn_bg);
            int textColor = btnFinish.getResources().getColor(R.color.light_gray);
            btnFinish.setTextColor(textColor);
        }
    }

    @Override
    public void onClick(View view) {
        // Back closes the screen without sending anything. Finish runs the validation chain, which
        // sends a request only if every check passes.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_finish:
                limitImportPassword();
                // 请求修改密码
                bringDicide();
                break;
        }
    }

    private void limitImportPassword() {
    }

    private void bringDicide() {
        String mObtainEtPassword = mEtUsedPassword.getText().toString().trim();
        String etObtainPassword = etPwd.getText().toString().trim();
        String etObtainRePwd = etRepeatPwd.getText().toString().trim();
        // Each value is trimmed before this test, so a field containing only spaces counts as
        // empty and gets the not-empty toast.
        if (mObtainEtPassword.equals("") || etObtainPassword.equals("") || etObtainRePwd.equals("")) {
            showShortToast(getString(R.string.password_not_null));
        } else {

            // 两次输入密码小于6位
            if (mObtainEtPassword.length() >= 6 && etObtainPassword.length() >= 6 && etObtainRePwd.length() >= 6) {

                // Checks run in a fixed order: empty, then length, then mismatch, then
                // same-as-old. For example, old "abc123", new "xyz789", repeat "xyz788" passes the
                // length check but stops here with the mismatch toast.
                if (!TextUtils.equals(etObtainPassword, etObtainRePwd)) {
                    showShortToast(getString(R.string.password_not_equal));
                } else {
                    // A new password equal to the old one is rejected before the presenter is
                    // called. For example, old "abc123" and new "abc123" show this toast and
                    // return.
                    if (mObtainEtPassword.equals(etObtainPassword)) {

                        showShortToast(getString(R.string.new_Password_not_used_password));
                        return;
                    }
                    // Only the old and new values are sent. The repeat field is used solely for
                    // the equality check above.
                    passwordPresenter.ChangePasswordInfo(mObtainEtPassword, etObtainPassword);
                    Log.i(TAG, "bringDicide: ");
                }
            } else {
                showShortToast(getString(R.string.password_not_down_six));
            }

        }
    }

    @Override
    public Context getContext() {
        return null;
    }

    /*
     * 返回值状态 成功 失败
     *
     * */
    @Override
    public void changeSuccess(BaseJson baseJson) {
        Log.i(TAG, "changeSuccess: 请求成功");
        // A code of 0 shows the success toast and closes the screen. A negative code shows the
        // failure toast and keeps the screen open. A positive code shows nothing.
        if (baseJson.getCode() == 0) {
            showLongToast(getString(R.string.request_success));
            finish();
        }
        if (baseJson.getCode() < 0) {
            showLongToast(getString(R.string.request_Fails));
        }
    }

    @Override
    public void changeFails() {
        // This path is taken when the presenter reports failure rather than a result code. It only
        // shows a toast, and the entered text stays in place for another try.
        Log.i(TAG, "网络错误");
        showLongToast(getString(R.string.enter_fails));
    }
}
