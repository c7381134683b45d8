/*
 * Entry screen for a signed-out user, with two buttons that start LoginActivity or RegistActivity
 * while this activity stays underneath in the back stack. While it is alive it publishes itself
 * through the static firstLoginActivity so those pages can close it. It clears that reference when
 * it is destroyed.
 */
package com.dralatec.makelearn.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dralatec.makelearn.R;

/**
 * 未登录用户的入口：选择登录或注册
 */
public class FirstLoginActivity extends BaseActivity implements View.OnClickListener {

    // 登录、注册成功后由那两个页面关闭
    public static FirstLoginActivity firstLoginActivity;

    private Button mLoginBtn;
    private Button mRegistBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_login);
        firstLoginActivity = this;
        initView();
    }

    private void initView() {
        mLoginBtn = getView(R.id.btn_first_login);
        mRegistBtn = getView(R.id.btn_first_regist);
        mLoginBtn.setOnClickListener(this);
        mRegistBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_first_login:
                startActivity(new Intent(this, LoginActivity.class));
                break;
            case R.id.btn_first_regist:
                startActivity(new Intent(this, RegistActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The field is cleared only when it still points at this instance, so a newer
        // FirstLoginActivity that replaced it is not wiped out when an older one is destroyed.
        if (firstLoginActivity == this) {
            firstLoginActivity = null;
        }
        super.onDestroy();
    }
}
