/*
 * Edits one profile field, the email or the nickname, chosen by the type extra (7 or 8). The
 * matching input row is shown and prefilled from the intent. The accomplish label validates the
 * text and sends a single-entry map to ChangePersonelInfoPresenter. On success,
 * changePerInfoSuccess hands the new value back to the caller through setResult and finishes. A
 * TextWatcher on both inputs keeps two length counters up to date.
 */
package com.dralatec.makelearn.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dralatec.makelearn.MakeLearnApplication;
import com.dralatec.makelearn.R;
import com.dralatec.makelearn.activity.common.BaseActivity;
import com.dralatec.makelearn.bridge.ChangePersonelInfoView;
import com.dralatec.makelearn.model.bean.BaseJson;
import com.dralatec.makelearn.model.bean.PersonelInfo;
import com.dralatec.makelearn.presenter.ChangePersonelInfoPresenter;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PersonelEmailActivity extends BaseActivity implements View.OnClickListener, ChangePersonelInfoView, TextWatcher {

    private RelativeLayout mRlName;

    private RelativeLayout mRlEmail;
    private static final String TAG = PersonelEmailActivity.class.getSimpleName();
    private ImageView mIvBack;
    private TextView mTvAccomplish;

    public EditText mEtEmail;
    public EditText mEtName;

    private ChangePersonelInfoPresenter mPresenter;
    /**
     * Request body for the presenter. It is reused across taps and cleared before each put, so it
     * holds only mail or only nick.
     */
    private Map<String, String> personelInfoMap;
    /**
     * 7 edits the email and 8 the nickname. Any other value, including the -1 default, leaves both
     * rows at their layout visibility and makes the accomplish label do nothing.
     */
    private int type;
    private TextView mTvNumNick;
    private TextView mTvNum;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate: ");
        setContentView(R.layout.activity_mine_oneself_materail_email);

        initView();
        initData();
        // initBundle writes to views, so it must follow initView.
        initBundle();

    }

    private void initBundle() {
        Log.i(TAG, "initBundle: ");
        Intent intent = getIntent();
        type = intent.getIntExtra("type", -1);
        if (type == 7) {
            // 邮箱
            mRlName.setVisibility(View.GONE);
            mRlEmail.setVisibility(View.VISIBLE);
            mEtEmail.setText(intent.getStringExtra("Email"));
            // Puts the cursor at the end of the prefilled text.
            mEtEmail.setSelection(mEtEmail.length());
        }
        if (type == 8) {
            // 昵称
            mRlName.setVisibility(View.VISIBLE);
            mRlEmail.setVisibility(View.GONE);
            mEtName.setText(intent.getStringExtra("Nick"));
            mEtName.setSelection(mEtName.length());
        }

    }

    /**
     * Rejects a nickname containing any character from the ASCII and full-width punctuation set in
     * regEx, and shows a toast itself. find() looks for one such character anywhere in the text.
     * For example "Tom!" fails on '!', while "Tom_1" passes because underscore, letters and digits
     * are not in the set.
     */
    private boolean limitImportName() {
        String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(mEtName.getText().toString());
        if (m.find()){
            showShortToast(getString(R.string.not_use_teshu));
            return false;
        }
        return true;
    }

    private boolean limitImportEmail() {

        String regex = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(mEtEmail.getText().toString());
        return matcher.matches();
    }

    private void initView() {
        mTvNumNick = (TextView) getView(R.id.et_mine_materail_Num_name_size);
        mTvNum = (TextView) getView(R.id.et_mine_materail_Num_size);
        mIvBack = (ImageView) getView(R.id.mine_materail_email_back);
        mTvAccomplish = (TextView) getView(R.id.tv_mine_materail_accomplish);
        mEtEmail = (EditText) getView(R.id.et_mine_materail_email);
        mEtName = (EditText) getView(R.id.et_mine_materail_name);
        mRlName = (RelativeLayout) getView(R.id.rl_alter_name);
        mRlEmail = (RelativeLayout) getView(R.id.rl_alter_email);


        mIvBack.setOnClickListener(this);
        mTvAccomplish.setOnClickListener(this);
        mPresenter = new ChangePersonelInfoPresenter(this);
        // One listener serves both fields, and onTextChanged refreshes both counters whichever
        // field changed.
        mEtEmail.addTextChangedListener(this);
        mEtName.addTextChangedListener(this);
    }

    private void initData() {
        personelInfoMap = new HashMap<>();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mine_materail_email_back:
                finish();
                break;

            case R.id.tv_mine_materail_accomplish:
                if (type == 7) {
                    // 邮箱

                    Log.i(TAG, "onClick: xxxxxxxxxxxxxxxxxxxxxx");
                    if (limitImportEmail()) {
                        personelInfoMap.clear();
                        personelInfoMap.put("mail", mEtEmail.getText().toString());
                        mPresenter.changePersonelInfo(personelInfoMap);
                    } else {
                        showShortToast(getString(R.string.not_email_style));
                    }

                }
                if (type == 8) {
                    // An empty nickname is caught here before the character check. The email
                    // branch needs no separate empty check, since an empty string fails the
                    // pattern.
                    if (mEtName.getText().toString().length() == 0) {
                        // 如果输入框为空
                        showShortToast(getString(R.string.nick_not_nil));
                    } else {
                        if (limitImportName()) {
                            // 如果输入框的值不为空且不含特殊字符
                            personelInfoMap.clear();
                            personelInfoMap.put("nick", mEtName.getText().toString());
                            Log.i(TAG, "onClick: ===nick===");
                            mPresenter.changePersonelInfo(personelInfoMap);
                        }
                    }

                }
                break;

        }
    }

    @Override
    public Context getContext() {
        return MakeLearnApplication.getAppContext();
    }

    @Override
    public void changePerInfoSuccess(BaseJson basejson) {
        // A negative code counts as failure even though the request returned. The screen stays
        // open with the entered text.
        if (basejson.getCode() < 0) {
            // 接口返回错误码
            showLongToast(getString(R.string.change_fail));
            return;
        }
        if (type == 7) {

            showLongToast(getString(R.string.email_clange_success));
            Intent intent = new Intent();
            // The caller receives the text as it stands in the field, under alter_email here or
            // alter_name below, with RESULT_OK.
            intent.putExtra("alter_email", mEtEmail.getText().toString());
            setResult(RESULT_OK, intent);
            finish();

        }
        if (type == 8) {

            showLongToast(getString(R.string.name_change_success));
            Intent intent = new Intent();
            intent.putExtra("alter_name", mEtName.getText().toString());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void changePerInfoFail(Exception error) {
        // Shows the exception message as it is and keeps the screen open for another try.
        showShortToast(error.getMessage());
        Log.i(TAG, "changePerInfoFail: ===========");
    }


    @Override
    public void getMainInfoSuccess(PersonelInfo personelInfos) {

    }

    @Override
    public void getMainInfoFail(Exception e) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {


        String test = mEtEmail.getText().toString();
        // The counters display length against 30 for the email and 10 for the nickname. For
        // example a 7-character email shows "7/30".
        mTvNum.setText(test.length() + "/30");

        String test2 = mEtName.getText().toString();
        mTvNumNick.setText(test2.length() + "/10");
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
