/*
 * Resets a forgotten password by phone. The verify-code link asks RegVerCodPresenter for an SMS
 * code of type password and starts a 60-second countdown. The finish button sends the parsed phone
 * number, code and new password to ResetPwdPresenter. Each of the four input fields has a
 * TextWatcher that calls changeBtnColor after every edit to restyle the finish button. Presenter
 * results come back through the four view callbacks, which show a toast, and a successful reset
 * also closes the screen.
 */
package com.dralatec.makelearn.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dralatec.makelearn.R;
import com.dralatec.makelearn.bridge.RegVerCodView;
import com.dralatec.makelearn.bridge.ResetPwdView;
import com.dralatec.makelearn.presenter.RegVerCodPresenter;
import com.dralatec.makelearn.presenter.ResetPwdPresenter;
import com.dralatec.makelearn.utils.InputVerifyUtil;

/**
 * @Describe 找回密码
 */
public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener,RegVerCodView,ResetPwdView {
	private static final String TAG = "ForgetPwdActivity";
	private ImageView mBackIv;
	private TextView  mTitleTv;
	private ImageView mTitleRightIv;
	private EditText  mMobileEt;
	private EditText  mPwdEt;
	private EditText  mRepeatPwdEt;
	private TextView  mVerCodeTv;
	private Button mFinishBtn;
	private InputVerifyUtil inputVerifyUtil;
	private EditText  mVerCodeEt;
	
	/**
	 * Phone number kept as a long after parsing; input is checked for 11 characters first, and
	 * trimmed text that is not a number gets the same message.
	 */
	private long number;//手机号
	//验证码 倒计时时间对象
	private TimeCount timeCount;
	
	private RegVerCodPresenter regVerCodPresenter; //获取验证码
	private ResetPwdPresenter resetPwdPresenter;   //重置密码
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.i(TAG, "onCreate: ==========");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_password);
		initView();
		initData();
	}
	
	private void initView(){
		mBackIv      = (ImageView) getView(R.id.iv_back);
		mTitleTv     = (TextView) getView(R.id.tv_action_title);
		mTitleRightIv= (ImageView) getView(R.id.iv_right_icon);
		
		mMobileEt    = (EditText) getView(R.id.et_phone_num);
		mMobileEt.addTextChangedListener(mobileWatcher);
		mVerCodeEt   = (EditText) getView(R.id.et_verify_code);
		mVerCodeEt.addTextChangedListener(vertifyWatcher);
		mPwdEt       = (EditText) getView(R.id.et_pwd);
		mPwdEt.addTextChangedListener(pwdWatcher);
		mRepeatPwdEt = (EditText) getView(R.id.et_repeat_pwd);
		mRepeatPwdEt.addTextChangedListener(repeatPwdWatcher);
		mVerCodeTv   = (TextView) getView(R.id.tv_verify_code);
		mFinishBtn   = (Button) getView(R.id.btn_finish);
		
		mBackIv.setOnClickListener(this);
		mTitleTv.setText("找回密码");
		mTitleRightIv.setVisibility(View.GONE);
		mVerCodeTv.setOnClickListener(this);
		mFinishBtn.setOnClickListener(this);
	}
	/**
	 * The four watchers are identical apart from the field they are attached to; only
	 * afterTextChanged does any work.
	 */
	TextWatcher mobileWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
		}
		@Override
		public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
		}
		@Override
		public void afterTextChanged(Editable editable) {
			changeBtnColor();
		}
	};
	TextWatcher vertifyWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
		}
		@Override
		public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
		}
		@Override
		public void afterTextChanged(Editable editable) {
			changeBtnColor();
		}
	};
	TextWatcher pwdWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
		}
		@Override
		public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
		}
		@Override
		public void afterTextChanged(Editable editable) {
			changeBtnColor();
		}
	};
	TextWatcher repeatPwdWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
		}
		@Override
		public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
		}
		@Override
		public void afterTextChanged(Editable editable) {
			changeBtnColor();
		}
	};
	/*
	*判断按钮颜色
	 */
	public void changeBtnColor(){
		// Highlights the button when the phone has exactly 11 characters, a code is entered, and
		// both passwords have at least 6 characters and match; for example 11 digits, code 1234
		// and two copies of abc123 qualify. If the lengths pass but the passwords differ, neither
		// branch runs a restyle, so the button keeps the look it had.
		if (mMobileEt.length() == 11 && mVerCodeEt.length() != 0 && mPwdEt.length() >= 6 && mRepeatPwdEt.length() >= 6){
			String pwd = mPwdEt.getText().toString();
			String repeatPwd = mRepeatPwdEt.getText().toString();
			if (pwd.equals(repeatPwd)){
				Log.i(TAG, "LoginActivity: ======button变色密码=======");
				mFinishBtn.setBackgroundResource(R.mipmap.all_btn_bg);
				int textChangeColor = mFinishBtn.getResources().getColor(R.color.white);
				mFinishBtn.setTextColor(textChangeColor);
			}
		}else{
			mFinishBtn.setBackgroundResource(R.mipmap.login_btn_bg);
			int textColor = mFinishBtn.getResources().getColor(R.color.light_gray);
			mFinishBtn.setTextColor(textColor);
		}
	}
	
	private void initData(){
		// 60000 ms in total with 1000 ms ticks gives the one-minute resend lock drawn by
		// TimeCount.
		timeCount = new TimeCount(60000, 1000);//构造CountDownTimer对象
		regVerCodPresenter = new RegVerCodPresenter(this);
		resetPwdPresenter  = new ResetPwdPresenter(this);
		inputVerifyUtil    = new InputVerifyUtil(this);
	}
	
	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.tv_verify_code://获取验证码 
			// Parsing is a second check after the length test: 11 characters that are not all
			// digits throw NumberFormatException, and break leaves the switch before the timer
			// starts or a request is sent.
			if(inputVerifyUtil.verifyLength(mMobileEt,11, "请输入正确手机号")){
				try {
					number = Long.parseLong(mMobileEt.getText().toString().trim());
				} catch (NumberFormatException e) {
					showShortToast("请输入正确手机号");
					break;
				}
				// The countdown starts before the request goes out, so the link is locked while
				// the request is pending; the presenter gets the untrimmed text, not the parsed
				// number.
				timeCount.start();
				Log.i(TAG, "onClick: num=========="+number);
				String type = "password";
				regVerCodPresenter.getRegVerCod(mMobileEt.getText().toString(),type);
			}
			break;
		case R.id.iv_back:
			finish();
			break;
		case R.id.btn_finish://完成重置密码操作
			// The && chain stops at the first failing check, so later checks do not run once one
			// fails.
			if (inputVerifyUtil.verifyLength(mMobileEt,11, "请输入正确手机号")
					&& inputVerifyUtil.verifyNotNull(mVerCodeEt, "请输入短信验证码")
					&& inputVerifyUtil.verifyNotNull(mPwdEt, "请输入新密码")
					&& inputVerifyUtil.verifyNotNull(mRepeatPwdEt, "请确认新密码")
					&& inputVerifyUtil.verifyEquals(mPwdEt, mRepeatPwdEt, "确认密码错误，请重新输入")){
				try {
					number = Long.parseLong(mMobileEt.getText().toString().trim());
				} catch (NumberFormatException e) {
					showShortToast("请输入正确手机号");
					break;
				}
				String verify = mVerCodeEt.getText().toString();
				String newPwd = mPwdEt.getText().toString();
				// The reset sends the phone as the parsed long, unlike the code request, which
				// passes the text.
				resetPwdPresenter.resetPwd(number,verify,newPwd);

				Log.i(TAG, "onClick: ------点击完成-----");
			}
			break;
		}
	}
	
	class TimeCount extends CountDownTimer{
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture,countDownInterval);//参数依次为总时长,和计时的时间间隔 
		}
		@Override
		public void onFinish() {//计时完毕时触发
			mVerCodeTv.setText("重新获取");
			mVerCodeTv.setClickable(true);
		}
		@Override
		public void onTick(long millisUntilFinished) {//计时过程显示
			mVerCodeTv.setClickable(false);
			// Shows whole seconds left, rounded down by integer division: 42900 ms remaining
			// displays as (42).
			mVerCodeTv.setText("重获验证码 ("+millisUntilFinished /1000 +")");
		}
	}

	@Override
	public void getRegVerCodSuccess(String code) {
		Log.i(TAG, "getRegVerCodSuccess: ========"+code);
		Toast.makeText(ForgetPwdActivity.this, "短信已发送，请查收", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void getRegVerCodFail(String message) {
		Log.i(TAG, "getRegVerCodFail: ========"+message);
		// Calling start and then cancel stops any running countdown. Calling onFinish directly
		// restores the 重新获取 label and makes the link clickable, so the user can ask again at once.
		timeCount.start();
		timeCount.cancel();
		timeCount.onFinish();
		Toast.makeText(ForgetPwdActivity.this, "短信发送失败", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void resetPwdSuccess() {
		Log.i(TAG, "resetPwdSuccess: ======");
		Toast.makeText(ForgetPwdActivity.this, "密码重置成功，请重新登录", Toast.LENGTH_SHORT).show();
		// Closes only this screen, returning to the previous activity in the back stack.
		finish();
	}

	@Override
	public void resetPwdFail(String message) {
		Log.i(TAG, "resetPwdFail: ========");
		Toast.makeText(ForgetPwdActivity.this, "密码重置失败，请重试", Toast.LENGTH_SHORT).show();
	}
}
