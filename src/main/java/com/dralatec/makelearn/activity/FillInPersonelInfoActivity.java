/*
 * Collects a new user's nickname, grade and email and sends them to ChangePersonelInfoPresenter,
 * which reports back through changePerInfoSuccess or changePerInfoFail. The head image is picked
 * through the inherited showImageSelectPopup. A local IMG_CHANGED broadcast makes UserInfoReceiver
 * redraw it from the URL held by UserHelper. Picking a grade sends just the grade at once, while
 * the study button sends all four fields and copies name, grade and mail into UserHelper. A
 * success opens HomeActivity only while justUploadImg is false.
 */
package com.dralatec.makelearn.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dralatec.makelearn.R;
import com.dralatec.makelearn.adapter.ArrayOptionsAdapter;
import com.dralatec.makelearn.bridge.ChangePersonelInfoView;
import com.dralatec.makelearn.model.UserHelper;
import com.dralatec.makelearn.model.bean.BaseJson;
import com.dralatec.makelearn.model.net.UploadTask;
import com.dralatec.makelearn.popup.OptionsPopupWindow;
import com.dralatec.makelearn.presenter.ChangePersonelInfoPresenter;
import com.dralatec.makelearn.utils.ImageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Describe  完善个人信息
 */
public class FillInPersonelInfoActivity extends UploadActivity implements View.OnClickListener, ChangePersonelInfoView,
		UploadTask.UploadListener{

	private static final String TAG = FillInPersonelInfoActivity.class.getSimpleName();
	
	private ImageView mHeadIv;
	private EditText mNameEt;
	private EditText mEmailEt;
	private TextView mGradeTv;
	private LinearLayout mChoseClassLl;
	private TextView mTitleRightTv;
	private Button mStudyBtn;
	private PopupWindow popWnd;
	private OptionsPopupWindow popupWindow;
	private String mTargetStr;
	private ArrayOptionsAdapter arrayAdapter;
	private String imgType;
	private ChangePersonelInfoPresenter mChangePersonelInfoPresenter;

	private Map<String, String> personelInfoMap;

	private UserInfoReceiver userInfoReceiver;
	private LocalBroadcastManager manager;
	/**
	 * Grade sent to the server; starts at 7, otherwise holds the index picked in the grade list, 0
	 * for the first entry up to 6 for the last.
	 */
	private int mGradeNum = 7;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.i(TAG, "onCreate: ==========");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fill_in_personel_info);
		initView();
		initData();

		// Registered after setContentView and initView, so mHeadIv is already bound when an
		// IMG_CHANGED broadcast reaches showImg.
		manager = LocalBroadcastManager.getInstance(this);
		userInfoReceiver = new UserInfoReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("IMG_CHANGED"); // 头像变更接收器
		manager.registerReceiver(userInfoReceiver, intentFilter);
	}

	private void initView(){
		mTitleRightTv = (TextView) getView(R.id.tv_top_right);
		mHeadIv       = (ImageView) getView(R.id.iv_head_img);
		mChoseClassLl = (LinearLayout) getView(R.id.ll_choose_grade);
		mNameEt       = (EditText) getView(R.id.et_person_name);
		mGradeTv      = (TextView) getView(R.id.tv_grade);
		mEmailEt      = (EditText) getView(R.id.et_email);
		mStudyBtn     = (Button) getView(R.id.btn_study);
		
		mTitleRightTv.setOnClickListener(this);
		mHeadIv.setOnClickListener(this);
		mChoseClassLl.setOnClickListener(this);
		mStudyBtn.setOnClickListener(this);
	}
	
	private void initData(){
		personelInfoMap= new HashMap<>();
		mChangePersonelInfoPresenter = new ChangePersonelInfoPresenter(this);
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.iv_head_img:
			imgType = "head";
			showImageSelectPopup(view,imgType);
			break;
		case R.id.tv_top_right:
			Intent intent = new Intent(FillInPersonelInfoActivity.this, HomeActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.ll_choose_grade:
			showGradePopupWindow(view);
			break;
		case R.id.btn_study:
			// The map is shared with the grade picker, so it is cleared first to drop a grade-only
			// entry left from earlier; img is whatever head URL UserHelper holds at the moment of
			// the click.
			personelInfoMap.clear();
			personelInfoMap.put("nick", mNameEt.getText().toString());
			personelInfoMap.put("grade", ""+mGradeNum);
			personelInfoMap.put("mail", mEmailEt.getText().toString());
			personelInfoMap.put("img",UserHelper.getInstance().getHeadImgUrl());
			mChangePersonelInfoPresenter.changePersonelInfo(personelInfoMap);
			// Cleared after the request is issued so the success callback sees false and moves on
			// to HomeActivity; the UserHelper copies below are written without waiting for the
			// server result.
			setJustUploadImg(false);
			UserHelper.getInstance().setName(mNameEt.getText().toString());
			UserHelper.getInstance().setGrade(""+mGradeNum);
			UserHelper.getInstance().setMail(mEmailEt.getText().toString());
			break;
		}
	}

	private void showGradePopupWindow(View view) {
		Log.i(TAG, "showGradePopupWindow: ");
		final List<String> gradeList = new ArrayList<>();
		gradeList.add("幼升小");
		gradeList.add("一年级");
		gradeList.add("二年级");
		gradeList.add("三年级");
		gradeList.add("四年级");
		gradeList.add("五年级");
		gradeList.add("六年级");
		popupWindow = new OptionsPopupWindow(this);
		arrayAdapter = new ArrayOptionsAdapter(this, gradeList,0);
		popupWindow.setAdapter(arrayAdapter);
		popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		popupWindow.setOnOptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(View v, int option1, int option2, int option3) {
				// option1 is the row index: picking 二年级 gives option1 2, so the label shows
				// gradeList.get(2) and the grade sent is the string 2.
				mTargetStr = gradeList.get(option1);
				mGradeNum = option1;
				Log.i(TAG, "onOptionsSelect: position===="+option1);
				// Sends only the grade key, right on selection, through the same presenter and
				// success handler as the full submit.
				personelInfoMap.clear();
				personelInfoMap.put("grade", ""+option1);
				mChangePersonelInfoPresenter.changePersonelInfo(personelInfoMap);
				mGradeTv.setText(gradeList.get(option1));
			}
		});
	}

	@Override
	public Context getContext() {
		return null;
	}

	@Override
	public void changePerInfoSuccess(final BaseJson basejson) {
		Log.i(TAG, "changePerInfoSuccess: ===========");
		Log.i(TAG, "changePerInfoSuccess: just========="+justUploadImg);
		// justUploadImg is inherited; while it is true, a success keeps the user on this screen.
		if (!justUploadImg){
			startActivity(new Intent(FillInPersonelInfoActivity.this, HomeActivity.class));
			finish();
		}
	}

	@Override
	public void changePerInfoFail() {
		Log.i(TAG, "changePerInfoFail: ============");
		Toast.makeText(FillInPersonelInfoActivity.this, "提交用户信息失败，请重试", Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.i(TAG, "onPause: ===========");
	}

	@Override
	protected void onResume() {
		Log.i(TAG, "onResume: ==========");
		super.onResume();
		// Runs again on every resume, so personelInfoMap and the presenter are replaced by fresh
		// instances each time the screen comes back.
		initData();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Log.i(TAG, "onRestart: ============");
	}

	@Override
	protected void onDestroy() {
		Log.i(TAG, "onDestroy: ========");
		super.onDestroy();
		// Undoes the registration made in onCreate so the local broadcast manager no longer holds
		// this activity's receiver.
		if (manager != null && userInfoReceiver != null) {
			manager.unregisterReceiver(userInfoReceiver);
		}
		userInfoReceiver = null;
	}

	public void showImg(){
		Log.i(TAG, "showImg==========="+UserHelper.getInstance().getHeadImgUrl());
		// An empty URL means no head image is known yet, so the view keeps its current drawable;
		// otherwise def is passed along as the default drawable for the round image.
		if (UserHelper.getInstance().getHeadImgUrl().length()!= 0){
			Log.i(TAG, "initData: =====url===="+UserHelper.getInstance().getHeadImgUrl());
			Drawable def = getResources().getDrawable(R.mipmap.person__fill_head_show);
			ImageUtil.setImageDrawableRoundByUrl(UserHelper.getInstance().getHeadImgUrl(), def, mHeadIv);
		}

	}

	/**
	 * Ignores the intent contents; any IMG_CHANGED broadcast simply triggers showImg, which reads
	 * the URL from UserHelper.
	 */
	private class UserInfoReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.i(TAG, "onReceive: ===========");
			showImg();
		}
	}
}
