/*
 * Shows the signed-in user's profile (avatar, email, nickname, grade) and lets each field be
 * changed. GetPersonelInfoPresenter loads the profile and reports back through MineOnselfSuccess
 * or MineOnselfFall. The grade is changed on this screen through a bottom options popup and
 * ChangePersonelInfoPresenter, which answers through changePerInfoSuccess or changePerInfoFail.
 * Name and email are edited in PersonelEmailActivity, started for a result; onActivityResult then
 * reloads the profile and stores the returned value in UserHelper. A local "IMG_CHANGED" broadcast
 * reruns initData, so the profile is fetched again after the avatar changes, and initView must run
 * before initData because initData uses the head image view.
 */
package com.dralatec.makelearn.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dralatec.makelearn.EventBus.EventBusBean;
import com.dralatec.makelearn.R;
import com.dralatec.makelearn.adapter.ArrayOptionsAdapter;
import com.dralatec.makelearn.bridge.ChangePersonelInfoView;
import com.dralatec.makelearn.bridge.MineOneselfView;
import com.dralatec.makelearn.constant.Constants;
import com.dralatec.makelearn.model.UserHelper;
import com.dralatec.makelearn.model.bean.BaseJson;
import com.dralatec.makelearn.model.bean.PersonelInfo;
import com.dralatec.makelearn.popup.OptionsPopupWindow;
import com.dralatec.makelearn.presenter.ChangePersonelInfoPresenter;
import com.dralatec.makelearn.presenter.GetPersonelInfoPresenter;
import com.dralatec.makelearn.utils.ImageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

// 个人资料
public class PersonelInfoActivity extends UploadActivity implements View.OnClickListener, MineOneselfView, ChangePersonelInfoView {

    private static final String TAG = "PersonelInfoActivity";
    private LinearLayout mAlterGradeLl;
    private LinearLayout mAlterEmailLl, mAlterHead, mAlterNameLl;
    private ImageView mBackIv, mRightIv;
    public ImageView iv_oneself_head;
    private TextView mTitleTv;
    private TextView mEmailTv, mNameTv, mGradeTv;
    private GetPersonelInfoPresenter mMaterialPresenter;
    /**
     * Held until the server confirms the change; changePerInfoSuccess copies it into the grade
     * label.
     */
    private String mTargetStr;//年级 暂存数据
    private int mGradePosition;//年级选项 选中的position
    /**
     * Index of the chosen grade, saved to UserHelper only after a successful change.
     */
    private int mGradeNum;
    private ArrayOptionsAdapter arrayAdapter;
    private OptionsPopupWindow popupWindow;
    /**
     * Sent as the "type" extra so PersonelEmailActivity knows which field it is editing.
     */
    public static final int TYPE_EMAIL = 7;
    public static final int TYPE_NAME = 8;
    /**
     * Reused request body for grade changes; it is cleared before each request, so only the
     * "grade" key is sent.
     */
    private Map<String, String> personelInfoMap;
    /**
     * Starts as an empty PersonelInfo so the name and email clicks have an object to read before
     * the profile arrives; MineOnselfSuccess replaces it.
     */
    private PersonelInfo info;
    private ChangePersonelInfoPresenter mChangePersonelInfoPresenter;
    /**
     * Request codes for startActivityForResult; onActivityResult matches on them to pick the email
     * or name branch.
     */
    public static final int RESULT_ALTER_EMAIL = 3;
    public static final int RESULT_ALTER_NAME = 6;

    private PopupWindow popWnd;
    private LocalBroadcastManager manager;
    private UserInfoReceiver userInfoReceiver;
    private String name;
    private String email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "oncreat=====");
        setContentView(R.layout.activity_oneself_materail);
        initView();
        initData();
    }

    private void initData() {
        Log.i(TAG, "initData=====");
        personelInfoMap = new HashMap<>();
        mMaterialPresenter = new GetPersonelInfoPresenter(this);
        mMaterialPresenter.getObtainOneselfResult();
        mChangePersonelInfoPresenter = new ChangePersonelInfoPresenter(this);

        //注册广播，更新系统头像
        manager = LocalBroadcastManager.getInstance(this);
        // initData also runs from the receiver, so the old receiver is unregistered first and only
        // one stays registered for "IMG_CHANGED".
        if (userInfoReceiver != null) {
            manager.unregisterReceiver(userInfoReceiver);
        }
        userInfoReceiver = new UserInfoReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("IMG_CHANGED");
        manager.registerReceiver(userInfoReceiver, intentFilter);
        iv_oneself_head.setOnClickListener(this);
    }

    private void initView() {
        Log.i(TAG, "initView: intent=====" + getIntent().toString());
        mBackIv = (ImageView) getView(R.id.iv_back);
        mTitleTv = (TextView) getView(R.id.tv_action_title);
        mTitleTv.setText("个人资料");
        mRightIv = (ImageView) getView(R.id.iv_right_icon);
        mRightIv.setVisibility(View.GONE);
        mAlterGradeLl = (LinearLayout) getView(R.id.mGradeLl);
        mAlterEmailLl = (LinearLayout) getView(R.id.mEmailLl);
        mAlterHead = (LinearLayout) getView(R.id.mHeadImgLl);
        mAlterNameLl = (LinearLayout) getView(R.id.mNameLl);
        mGradeTv = (TextView) getView(R.id.tv_mine_materail_grade);
        iv_oneself_head = (ImageView) getView(R.id.iv_mine_materail_head_first);
        mEmailTv = (TextView) getView(R.id.tv_mine_materail_email);
        mNameTv = (TextView) getView(R.id.tv_mine_materail_name);
        mTitleTv.setOnClickListener(this);
        mAlterNameLl.setOnClickListener(this);
        iv_oneself_head.setOnClickListener(this);
        mBackIv.setOnClickListener(this);
        mAlterHead.setOnClickListener(this);
        mAlterEmailLl.setOnClickListener(this);
        mAlterGradeLl.setOnClickListener(this);
        // Placeholder until the first profile load completes.
        info = new PersonelInfo();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.mHeadImgLl:
                // The avatar row and the avatar image itself both open the same picker with the
                // tag "head".
                showImageSelectPopup(view, "head");
                break;
            case R.id.iv_mine_materail_head_first:
                showImageSelectPopup(view, "head");
                break;
            case R.id.mNameLl://姓名
                Intent intent1 = new Intent(this, PersonelEmailActivity.class);
                intent1.putExtra("type", TYPE_NAME);
                // Passes the nickname from the last loaded profile; RESULT_ALTER_NAME (6) routes
                // the result to the name branch of onActivityResult.
                intent1.putExtra("Nick", info.getNick());
                startActivityForResult(intent1, RESULT_ALTER_NAME);
                break;
            case R.id.mGradeLl://年级
                showGradePopupWindow(view);
                break;
            case R.id.mEmailLl:
                Log.i(TAG, "onClick: ");
                Intent intentEmail = new Intent(this, PersonelEmailActivity.class);
                intentEmail.putExtra("type", TYPE_EMAIL);
                intentEmail.putExtra("Email", info.getMail());
                startActivityForResult(intentEmail, RESULT_ALTER_EMAIL);
                break;
        }
    }

    /**
     * 选择年级数
     */
    private void showGradePopupWindow(View view) {
        // A grade's position in this list is the value sent to the server, e.g. choosing "三年级"
        // gives options1 = 3 and sends "grade"="3"; the positions run from 0 to 6.
        final List<String> gradeList = new ArrayList<>();
        gradeList.add("幼升小");
        gradeList.add("一年级");
        gradeList.add("二年级");
        gradeList.add("三年级");
        gradeList.add("四年级");
        gradeList.add("五年级");
        gradeList.add("六年级");
        popupWindow = new OptionsPopupWindow(this);
        arrayAdapter = new ArrayOptionsAdapter(this, gradeList, 0);
        popupWindow.setAdapter(arrayAdapter);
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        popupWindow.setOnOptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(View view, int options1, int options2, int options3) {
                // Only the first option column is used; options2 and options3 are ignored.
                mTargetStr = gradeList.get(options1);
                mGradeNum = options1;
                Log.i(TAG, "onOptionsSelect: position====" + options1);
                personelInfoMap.clear();
                personelInfoMap.put("grade", options1 + "");
                // The label is not changed here; it waits for changePerInfoSuccess, which reads
                // mTargetStr and mGradeNum.
                mChangePersonelInfoPresenter.changePersonelInfo(personelInfoMap);
            }
        });
    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public void changePerInfoSuccess(BaseJson basejson) {
        // A code of 0 counts as success: the label, the grade stored in UserHelper and an EventBus
        // event 10003 for other subscribers are all updated. Any other code, or a null body, only
        // shows the "网络错误" toast and leaves the label unchanged.
        if (basejson != null && basejson.getCode() == 0) {
            mGradeTv.setText(mTargetStr);
            UserHelper.getInstance().setGrade(mGradeNum + "");
            EventBus.getDefault().post(new EventBusBean(10003));
        } else {
            showShortToast("网络错误");
        }

    }

    @Override
    public void changePerInfoFail(Exception e) {
        Log.i(TAG, "changePerInfoFail: ==========");
        Toast.makeText(PersonelInfoActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void MineOnselfSuccess(PersonelInfo personelInfos) {
        Log.i(TAG, "MineOnselfSuccess: " + personelInfos.toString());
        // getImg only decides whether to load an avatar; the image itself is loaded from the URL
        // stored in UserHelper.
        if (personelInfos.getImg() != null && !personelInfos.getImg().isEmpty()) {
            getResources().getDrawable(R.mipmap.mine_top_head);
            ImageUtil.glideLoaderCricle(this, UserHelper.getInstance().getHeadImgUrl(), iv_oneself_head);
        }
        if (personelInfos.getMail() != null && !personelInfos.getMail().isEmpty()) {
            mEmailTv.setText(personelInfos.getMail());
        }
        if (personelInfos.getGrade() != null && !personelInfos.getGrade().isEmpty()) {
            Log.i(TAG, "MineOnselfSuccess: grade======" + personelInfos.getGrade());
            // Grade 7 is shown as "未设置", one past the highest popup position (6); any other value
            // indexes Constants.GRADE_NAMES, so "2" shows GRADE_NAMES[2].
            if (Integer.parseInt(personelInfos.getGrade()) == 7) {
                mGradeTv.setText("未设置");
            } else {
                mGradeTv.setText(Constants.GRADE_NAMES[Integer.parseInt(personelInfos.getGrade())]);
            }
        }
        if (personelInfos.getNick() != null && !personelInfos.getNick().isEmpty()) {
            mNameTv.setText(personelInfos.getNick());
        }
        // Kept so later name and email clicks pass the loaded values to the editor.
        info = personelInfos;
    }

    @Override
    public void showMineInfoBackground(String background) {

    }

    @Override
    public void MineOnselfFall(String msg) {
        // A message of "7" also opens the logout dialog; the failure toast is shown either way.
        if (msg.equals("7")) {
            showLoginOutDialog(this);
        }
        Log.i(TAG, "MineOnselfFall: =======");
        Toast.makeText(this, "获取个人信息失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The profile is reloaded whatever the result code is. If no data comes back (the editor
        // was left with back), the stored value stays.
        if (requestCode == RESULT_ALTER_EMAIL) {
            mMaterialPresenter.getObtainOneselfResult();
            String email = data == null ? UserHelper.getInstance().getMail() : data.getStringExtra("alter_email");
            UserHelper.getInstance().setMail(email);

        } else if (requestCode == RESULT_ALTER_NAME) {
            mMaterialPresenter.getObtainOneselfResult();
            // Same pattern as the email branch, reading the "alter_name" extra.
            String name = data == null ? UserHelper.getInstance().getName() : data.getStringExtra("alter_name");
            UserHelper.getInstance().setName(name);
        }
    }

    /**
     * Each broadcast reruns initData, which builds new presenters and a new map, fetches the
     * profile and re-registers this receiver.
     */
    private class UserInfoReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(TAG, "onReceive: ===========");
            initData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (userInfoReceiver != null) {
            manager.unregisterReceiver(userInfoReceiver);
            // Cleared so the receiver is not unregistered a second time.
            userInfoReceiver = null;
        }
    }

}
