package com.dralatec.makelearn.activity;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.dralatec.makelearn.R;
import com.dralatec.makelearn.view.SystemBarTintManager;
import com.prirotor.app.engine.ActivityTracker;
import com.umeng.message.PushAgent;

/** 
 * @Describe 所有activity的父类
 */
public class BaseActivity extends FragmentActivity {
		
	private ProgressDialog mProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before any content view exists, so subclasses cannot override it by calling
		// setContentView first.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //强制为竖屏
		setImmersionType();
        PushAgent.getInstance(this).onAppStart();
        ActivityTracker.onCreate(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * findViewByID, 不用每次都做强类型转换
	 * @param id id资源id
	 * @return E extends View
	 */
	@SuppressWarnings("unchecked")
	protected <E extends View> E getView(int id) {
		// The cast is unchecked: asking for the wrong view type fails with ClassCastException at
		// the call site, and a missing id gives null.
		return (E) findViewById(id);
	}
	
	/**
	 * 显示长 toast
	 * @param resId 文本string.xml文件资源id, 例: R.string.app_name
	 */
	protected void showLongToast(int resId) {
		showLongToast(getString(resId));
	}

	/**
	 * 显示长 toast
	 * @param msg 文本内容
	 */
	protected void showLongToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}
	
	/**
	 * 显示短 toast
	 * @param resId 文本string.xml文件资源id, 例: R.string.app_name
	 */
	protected void showShortToast(int resId) {
		showShortToast(getString(resId));
	}

	/**
	 * 显示短 toast
	 * @param msg 文本内容
	 */
	protected void showShortToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * 显示进度加载框
	 * @param title   进度框标题Id, 可为 R.string.app_name
	 * @param message 加载提示
	 */
	protected void showProgressDialog(int title, int message){
		showProgressDialog(getString(title), getString(message));
	}
	

	/**
	 * 显示进度加载框
	 * @param title   进度框标题
	 * @param message 加载提示
	 */
	protected void showProgressDialog(String title, String message){
		// One dialog per activity is reused; repeated calls only change its title and message.
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER); //旋转图标, 圆形的ProgressBar
		}
		// Null title or message is shown as empty text.
		title   = title == null ? "" : title;
		message = message == null ? "" : message;
		mProgressDialog.setTitle(title);
		mProgressDialog.setMessage(message);
		mProgressDialog.show();
	}
	

	/**
	 * 关闭进度加载框
	 */
	protected void dismissProgressDialog(){
		// Safe to call when no dialog was ever shown.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}
	
	/**
	 * 设置沉浸式状态栏
	 */
	protected void setImmersionType(){
		// Translucent status bars exist only from API 19, so older devices keep the default bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
			setSystemBasrColor();
		}
	}

	/**
	 *  设置系统栏的颜色
	 */
	protected void setSystemBasrColor() {
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		// Enable status bar tint
		tintManager.setStatusBarTintEnabled(true);
		// Enable navigation bar tint
		tintManager.setNavigationBarTintEnabled(true);
		// Set a tint resource.
		tintManager.setTintResource(R.color.system_bar);
	}

	@TargetApi(19)
	protected void setTranslucentStatus(boolean on) {
		 Window win = getWindow();
		 WindowManager.LayoutParams winParams = win.getAttributes();
		 final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		 if (on) {
			 winParams.flags |= bits;
		 } else {
			 // Clears only the translucent-status bit and leaves other window flags as they were.
			 winParams.flags &= ~bits;
		 }
		 win.setAttributes(winParams);
	 }
	
	/**
	 * 初始状态回到首页
	 */
	protected void goBackHome(){
		// The current screen is finished before home starts, so back from home does not return
		// here.
		finish();
		Intent intent = new Intent(this, HomeActivity.class);
		startActivity(intent);
	}

}
