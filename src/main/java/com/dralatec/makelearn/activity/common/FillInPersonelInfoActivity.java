/*
 * Collects a new user's nickname, grade, email and head image and saves them through
 * ChangePersonelInfoPresenter, which answers through the ChangePersonelInfoView callbacks
 * implemented here. On create, the views are wired and the presenter is asked for the current
 * info; getMainInfoSuccess then shows the stored grade. Picking a grade in the popup saves only
 * the grade at once. The study button saves every field, and because it clears the upload-only
 * flag, a success callback opens HomeActivity and finishes. A local "IMG_CHANGED" broadcast,
 * registered in onCreate and unregistered in onDestroy, reloads the head image from UserHelper.
 */
package com.dralatec.makelearn.activity.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dralatec.makelearn.R;
import com.dralatec.makelearn.activity.HomeActivity;
import com.dralatec.makelearn.activity.UploadActivity;
import com.dralatec.makelearn.adapter.ArrayOptionsAdapter;
import com.dralatec.makelearn.bridge.ChangePersonelInfoView;
import com.dralatec.makelearn.model.UserHelper;
import com.dralatec.makelearn.model.bean.BaseJson;
import com.dralatec.makelearn.model.bean.PersonelInfo;
import com.dralatec.makelearn.model.net.UploadTask;
import com.dralatec.makelearn.popup.OptionsPopupWindow;
import com.dralatec.makelearn.presenter.ChangePersonelInfoPresenter;
import com.dralatec.makelearn.utils.ImageUtil;
import com.dralatec.makelearn.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 填写个人信息页面
 */

public class FillInPersonelInfoActivity extends UploadActivity implements View.OnClickListener, ChangePersonelInfoView, UploadTask.UploadListener {
    private static final String TAG = FillInPersonelInfoActivity.class.getSimpleName();

    private ImageView mBack;
    private ImageView mHeadIv;
    private EditText mNameEt, mEmailEt;
    private TextView mGradeTv, mTitleRightTv;
    private Button mStudyBtn;
    private ImageView mDeleteText;
    /**
     * Index into gradeList that is sent as the "grade" string; it is replaced by
     * getMainInfoSuccess or by a popup pick.
     */
    private int mGradeNum = 7;
    private String imgType;
    private LocalBroadcastManager manager;
    private UserInfoReceiver userInfoReceiver;


    private LinearLayout mChoseClassLl;
    private OptionsPopupWindow popupWindow;
    /**
     * Static, so it is shared by every instance; position i in the popup and grade value i refer
     * to the same entry.
     */
    private static final List<String> gradeList = new ArrayList<>();
    private ArrayOptionsAdapter arrayAdapter;
    private ChangePersonelInfoPresenter mChangePersonelInfoPresenter;
    /**
     * Reused for every request and cleared before each fill, so a grade-only request does not
     * carry fields from an earlier one.
     */
    private Map<String, String> personelInfoMap;
    private String mEmail;
    private LinearLayout mEmailEditLl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate: ==========");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fill_in_personel_info);
        initView();
        initData();
        // The receiver is registered after initView, so mHeadIv already exists when a broadcast
        // calls showImg.
        manager = LocalBroadcastManager.getInstance(this);

        userInfoReceiver = new UserInfoReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("IMG_CHANGED");
        manager.registerReceiver(userInfoReceiver, intentFilter);

    }

    @Override
    protected void setSystemBasrColor() {
    }

    private void initView() {
        mEmail = getIntent().getStringExtra("EMAIL");
        mTitleRightTv = (TextView) getView(R.id.tv_top_right);
        mHeadIv = (ImageView) getView(R.id.iv_head_img);
        mChoseClassLl = (LinearLayout) getView(R.id.ll_choose_grade);
        mNameEt = (EditText) getView(R.id.et_person_name);
        mGradeTv = (TextView) getView(R.id.tv_grade);
        mEmailEt = (EditText) getView(R.id.et_email);
        mStudyBtn = (Button) getView(R.id.btn_study);
        mEmailEditLl = (LinearLayout) getView(R.id.fill_in_person_info_ll);
        mBack = (ImageView) getView(R.id.iv_back);
        mDeleteText = (ImageView) getView(R.id.iv_delete_photo);
        mDeleteText.setOnClickListener(this);
        mTitleRightTv.setOnClickListener(this);
        mHeadIv.setOnClickListener(this);
        mChoseClassLl.setOnClickListener(this);
        mStudyBtn.setOnClickListener(this);
        mBack.setOnClickListener(this);
        setAddChangeLisener();
        // An email passed in the intent is prefilled and its row hidden, so it cannot be edited
        // but is still sent from mEmailEt.
        if (!TextUtils.isEmpty(mEmail)) {
            mEmailEt.setText(mEmail);
            mEmailEditLl.setVisibility(View.GONE);
        }
    }

    private void initData() {

        Utils.setImageAndEdit(mNameEt, mDeleteText);
        // Cleared first because the list is static and initData runs again in onResume; without
        // this the seven labels would pile up on each resume.
        gradeList.clear();
        gradeList.add("幼升小");
        gradeList.add("一年级");
        gradeList.add("二年级");
        gradeList.add("三年级");
        gradeList.add("四年级");
        gradeList.add("五年级");
        gradeList.add("六年级");

        personelInfoMap = new HashMap<>();
        mChangePersonelInfoPresenter = new ChangePersonelInfoPresenter(this);
        // The result arrives later in getMainInfoSuccess or getMainInfoFail.
        mChangePersonelInfoPresenter.getMainInfo();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_delete_photo:
                mNameEt.setText("");
                break;
            case R.id.tv_top_right:
                // Leaves for the home screen with "type" set to "register" without saving
                // anything.
                startActivity(new Intent(this, HomeActivity.class).putExtra("type", "register"));
                finish();
                break;
            case R.id.iv_head_img:
                imgType = "head";
                showImageSelectPopup(v, imgType);
                break;
            case R.id.ll_choose_grade:
                showGradePopupWindow(v);
                break;
            case R.id.btn_study:
                // Email is optional: an empty field skips the check, and any non-empty text must
                // match limitImportEmail.
                if (!mEmailEt.getText().toString().isEmpty() && !limitImportEmail()) {
                    showShortToast("请输入正确的邮箱地址");
                    return;  //如果不是正确邮箱格式，返回
                }
                personelInfoMap.clear();
                personelInfoMap.put("nick", mNameEt.getText().toString());
                personelInfoMap.put("grade", mGradeNum + "");
                personelInfoMap.put("mail", mEmailEt.getText().toString());
                personelInfoMap.put("img", UserHelper.getInstance().getHeadImgUrl());
                mChangePersonelInfoPresenter.changePersonelInfo(personelInfoMap);//请求信息
                // changePerInfoSuccess reads this flag; false makes a successful save open
                // HomeActivity and finish this screen.
                setJustUploadImg(false);//不是只上传图片，请求成功后跳转首页并结束当前activity

                // UserHelper is updated locally right away, whatever the request's outcome.
                UserHelper.getInstance().setName(mNameEt.getText().toString());
                UserHelper.getInstance().setGrade(mGradeNum + "");
                UserHelper.getInstance().setMail(mEmailEt.getText().toString());
                break;
            default:
                break;
        }
    }

    /**
     * 判断邮箱是否 符合规则
     *
     * @return 真假
     */
    private boolean limitImportEmail() {
        String emailRegex = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
        Pattern pattern = Pattern.compile(emailRegex);
        Matcher matcher = pattern.matcher(mEmailEt.getText().toString());
        return matcher.matches();
    }

    private void showGradePopupWindow(View v) {
        Log.i(TAG, "showGradePopupWindow: ");
        // A new popup and adapter are built on every tap, each backed by the shared gradeList.
        popupWindow = new OptionsPopupWindow(this);
        arrayAdapter = new ArrayOptionsAdapter(this, gradeList, 0);
        popupWindow.setAdapter(arrayAdapter);
        popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        popupWindow.setOnOptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(View view, int position, int option2, int option3) {
                // The selected position is both the stored grade and the index of the label shown,
                // so position 2 sends "2" and shows gradeList.get(2).
                mGradeNum = position;
                Log.i(TAG, "onOptionsSelect: position====" + position);
                personelInfoMap.clear();
                personelInfoMap.put("grade", position + "");
                // Saves only the grade right away; success still reaches changePerInfoSuccess,
                // which navigates only when the upload-only flag is false.
                mChangePersonelInfoPresenter.changePersonelInfo(personelInfoMap);
                mGradeTv.setText(gradeList.get(position));
            }
        });
    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public void changePerInfoSuccess(BaseJson basejson) {
        Log.i(TAG, "changePerInfoSuccess: ===========");
        Log.i(TAG, "changePerInfoSuccess: just========="+justUploadImg);
        // When only an image was uploaded, a success leaves the user on this screen.
        if(!justUploadImg){
            startActivity(new Intent(this, HomeActivity.class).putExtra("type", "register"));
            finish();
        }

    }

    @Override
    public void changePerInfoFail(Exception e) {
        Log.i(TAG, "changePerInfoFail: ============");
        // Failures are shown only as a toast with the exception's message.
        Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void getMainInfoSuccess(PersonelInfo personelInfo) {
        // The grade string must be a number that indexes gradeList; "3" selects the fourth label,
        // and non-numeric text makes parseInt throw NumberFormatException.
        mGradeNum = Integer.parseInt(personelInfo.getGrade());
        mGradeTv.setText(gradeList.get(mGradeNum));
    }

    @Override
    public void getMainInfoFail(Exception e) {
    }

    @Override
    protected void onResume() {
        Log.i(TAG, "onResume: ==========");
        super.onResume();
        // initData runs again on each resume, refilling gradeList, creating a new presenter and
        // map, and fetching the info again.
        initData();
    }

    @Override
    protected void onDestroy() {
        Log.i(TAG, "onDestroy: ========");
        super.onDestroy();
        // Unregisters only what onCreate registered, then drops the reference.
        if (manager != null && userInfoReceiver != null) {
            manager.unregisterReceiver(userInfoReceiver);
        }
        userInfoReceiver = null;
    }

    //广播接收者，用来显示图片
    private class UserInfoReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(TAG, "onReceive: ===========");
            // The broadcast carries no data; showImg reads the current URL from UserHelper.
            showImg();
        }
    }

    public void showImg() {
        Log.i(TAG, "showImg==========="+UserHelper.getInstance().getHeadImgUrl());

        // An empty URL skips loading and keeps whatever image is already shown.
        if (UserHelper.getInstance().getHeadImgUrl().length() != 0) {
            Log.i(TAG, "initData: =====url====" + UserHelper.getInstance().getHeadImgUrl());
            ImageUtil.glideLoaderCricle(FillInPersonelInfoActivity.this, UserHelper.getInstance().getHeadImgUrl(), mHeadIv);
        }
    }

    /**
     * 设置EditText 监听是否输入了文字
     */
    private void setAddChangeLisener() {
        mNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear icon appears only while the name has text; tapping it empties the
                // field, which hides the icon again.
                String name = mNameEt.getText().toString();
                if (name.length() > 0) {
                    mDeleteText.setVisibility(View.VISIBLE);
                } else {
                    mDeleteText.setVisibility(View.GONE);
                }
            }
        });
    }
}
