/*
 * Base screen for the app's activities. onCreate locks portrait, tints the status bar, reports app
 * start to the push agent, adds the activity to ActivityTracker, subscribes to EventBus, registers
 * a download-complete receiver and installs a push notification handler; onDestroy undoes the
 * EventBus and receiver registrations. Account events arriving over EventBus or as push
 * notifications end in one of two dialogs that lead back to LoginActivity. Subclasses use the
 * protected helpers for view lookup, filtered toasts, a reused progress dialog and a confirm
 * dialog that reports back through a DialogView, while the static fields hold version and share
 * data common to all screens.
 */
package com.dralatec.makelearn.activity.common;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dralatec.makelearn.EventBus.EventBusBean;
import com.dralatec.makelearn.R;
import com.dralatec.makelearn.activity.DownLoadReceiver;
import com.dralatec.makelearn.activity.HomeActivity;
import com.dralatec.makelearn.bridge.DialogView;
import com.dralatec.makelearn.dialog.NewProgressDialog;
import com.dralatec.makelearn.model.UserHelper;
import com.dralatec.makelearn.utils.ACache;
import com.dralatec.makelearn.utils.Utils;
import com.dralatec.makelearn.view.SystemBarTintManager;
import com.prirotor.app.engine.ActivityTracker;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BaseActivity extends FragmentActivity {

    // 更新版本号
    public static String VersionName = "";
    // 更新版本信息
    public static String VersionInfo = "";
    // 下载地址
    public static String VersionUrl = "";
    // ---推荐注册内部字段
    public static String sShareName, sShareImg, sShareIntroduce;
    /**
     * Two separate code groups whose values overlap (1 appears in both), so a value only has
     * meaning together with the group its caller uses.
     */
    public static final int CHOOSE_PHONE = 1;
    public static final int CHOOSE_EMAIL = 2;
    public static final int SEND_VERIFY_CODE_MESSAGE = 1;
    public static final int SEND_VERIFY_CODE_VOICE = 2;
    public static final int SEND_VERIFY_CODE_EMAIL = 3;
    private static final String TAG = "BaseActivity";
    /**
     * Confirm dialog built by toCerdialog; kept so that a new request can cancel the old one
     * first.
     */
    private Dialog dialog;

    /**
     * Obtained once when the activity object is constructed, before onCreate runs.
     */
    public ACache mCache = ACache.get();
    /**
     * Created lazily by showProgressDialog and then reused for the life of the activity.
     */
    private NewProgressDialog mNewProgressDialog;
    private DialogView mDialogView;
    /**
     * Registered in initBroat and unregistered in onDestroy when it is non-null.
     */
    private DownLoadReceiver userInfoReceiver;
    /**
     * Exit dialog reused across showExitDialog calls and cancelled in onDestroy so it does not
     * outlive the activity's window.
     */
    private AlertDialog alertDialog;
    protected RelativeLayout mNoNetworkRl;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // setImmersionType runs before initSystemBar, so on API 19 and later the translucent flag
        // and tint are applied first, and on API 21 and later initSystemBar then sets the status
        // bar colour to transparent.
        setImmersionType();
        PushAgent.getInstance(this).onAppStart();
        ActivityTracker.onCreate(this);
        // Each instance registers itself, so every live screen receives each posted EventBusBean;
        // onDestroy must unregister it or the bus keeps a reference to the finished activity.
        EventBus.getDefault().register(this);
        initBroat();
        initSystemBar();
        initUmengMessage();
    }
    /**
     * 修改StatusBar背景色
     */
    private void initSystemBar() {
        // Build.VERSION_CODES.KITKAT < SDK < Build.VERSION_CODES.LOLLIPOP，设置透明状态栏
        if (Build.VERSION.SDK_INT >= 21) {
            // Android从5.0开始，已经支持了对StatusBar的colors进行控制，所以可以直接设置状态栏背景色，不需要加一个View条了
            View decorView = getWindow().getDecorView();
            // Lays content out behind the status bar with stable insets, so the transparent colour
            // set next shows the content underneath.
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= 19) {
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelled before super.onDestroy so the dialog's window is not left attached to a
        // destroyed activity.
        if (alertDialog != null) {
            alertDialog.cancel();
            alertDialog=null;
        }
        EventBus.getDefault().unregister(this);
        if (userInfoReceiver!=null){
            unregisterReceiver(userInfoReceiver);
        }
        if(mNewProgressDialog!=null){
            mNewProgressDialog=null;
        }
        super.onDestroy();
    }

    @Subscribe
    public void onEventMainThread(final EventBusBean busBean) {
        // Because every registered screen gets the event, a 10000 code finishes all of them at
        // once and a 555 or 886 code opens a dialog on each.
        switch (busBean.getCode()) {
            case 555://账户冻结回掉
                Log.i(TAG, "---EVENT_ACCOUNT_IS_FREEZE===");
                // The token is cleared here at once, and again when the user taps the dialog's
                // exit button.
                UserHelper.getInstance().setToken("");
                dismissProgressDialog();
                showLoginOutDialog(this);
                break;
            case 886://其他设备登录
                // The message is a millisecond timestamp string; it is stored on
                // HomeActivity.IS_LOGOUT and turned into the tip text on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        HomeActivity.IS_LOGOUT = busBean.getMessage();
                        showExitDialog(getLogoutTip(HomeActivity.IS_LOGOUT));
                    }
                });
                break;
            case 10000://关闭页面
                finish();
                break;
            case 10027://进度条取消
                dismissProgressDialog();
                break;
            default:
                break;
        }
    }

    /**
     * 被迫下线提示语
     * @param timeMillis
     * @return
     */
    public static String getLogoutTip(String timeMillis) {
        // Builds the tip by placing the login time, formatted as yyyy-MM-dd HH:mm in the device's
        // default time zone, between two fixed phrases; a null or non-numeric timeMillis makes
        // Long.parseLong throw NumberFormatException.
        String value="您的账号已于";
        Date curDate = new Date(Long.parseLong(timeMillis));
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String str = formatter.format(curDate);
        value=value+str;
        value=value+"在其他设备登录。如不是本人操作，则您的密码已经泄漏，请尽快登录修改密码，或联系客服400-000-0000冻结账号。";
        return value;
    }


    public boolean isVip() {
        // Only a member value of exactly 1 counts as VIP; 0 or any other value does not.
        return UserHelper.getInstance().getMember() == 1;
    }


    /**
     * The cast is unchecked, so asking for the wrong view type surfaces as a ClassCastException
     * where the result is assigned, not here; an id missing from the layout yields null.
     */
    protected <E extends View> E getView(int id) {
        return (E) findViewById(id);
    }

    protected <E extends View> E getView(View view, int id) {
        return (E) view.findViewById(id);
    }

    protected void showLongToast(int messageId) {
        showLongToast(getString(messageId));
    }

    protected void showLongToast(String message) {
        // Messages without any Chinese character are only logged and replaced by a short
        // network-error toast; Chinese messages are shown as given, for the long duration.
        if (!Utils.isContainChinese(message)) {
            Log.i(TAG, "showLongToast: " + message);
            Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        }
    }

    protected void showShortToast(int messageId) {
        showShortToast(getString(messageId));
    }

    protected void showShortToast(String message) {
        // Same filter as showLongToast: the given text is shown only when it contains Chinese,
        // otherwise the fixed network-error text is shown.
        if (!Utils.isContainChinese(message)) {
            Log.i(TAG, "showLongToast: " + message);
            Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    protected void showProgressDialog(int titleId, int messageId) {
        showProgressDialog(getString(titleId), getString(messageId));
    }

    protected void showProgressDialog(String title, String message) {
        if (mNewProgressDialog == null) {
            mNewProgressDialog = new NewProgressDialog(this);
        }
        if (mNewProgressDialog.isShowing()) {
            mNewProgressDialog.dismiss();
        } else {
            mNewProgressDialog.show();
        }
    }

    protected void dismissProgressDialog() {
        // Does nothing when no progress dialog was ever created or it is already hidden, so event
        // handlers can call it unconditionally.
        if (mNewProgressDialog != null && mNewProgressDialog.isShowing()) {
            mNewProgressDialog.dismiss();
        }
    }


    /**
     * 退出登录弹窗
     */
    public void showExitDialog(String message) {
        // The dialog is reused, so a second call before onDestroy puts the new message on the same
        // dialog instead of stacking another one.
        if (alertDialog == null) {
            alertDialog = new AlertDialog.Builder(this).create();
        }
        alertDialog.setCancelable(false);
        alertDialog.show();
        Window window = alertDialog.getWindow();
        // The custom layout is set on the window after show(), and the message and buttons are
        // then looked up from that window.
        window.setContentView(R.layout.alert_dialog);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        TextView tipTv = (TextView) window.findViewById(R.id.dialog_message_tv);
        tipTv.setText(message);
        window.findViewById(R.id.yes_to_buy_tv)
                .setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Finishes every tracked activity before starting LoginActivity,
                                // leaving the login screen as the only one open.
                                ActivityTracker.finishAll();
                                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                startActivity(intent);
                                alertDialog.dismiss();
                            }
                        });
        window.findViewById(R.id.no_to_buy_tv)
                .setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Declining also finishes every tracked activity, but opens no
                                // login screen.
                                ActivityTracker.finishAll();
                            }
                        });
    }

    public void showLoginOutDialog(final Activity context) {
        // A fresh dialog is built on each call, on the given activity rather than on this one.
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setPositiveButton(R.string.exit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Clears the token, opens login, finishes the passed activity, then closes
                        // the dialog, in that order.
                        UserHelper.getInstance().setToken("");
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                        context.finish();
                        dialog.dismiss();
                    }
                }).create();
        // Not cancelable, so the back key cannot close it; the exit button is the only way out.
        dialog.setCancelable(false);
        dialog.setMessage(context.getString(R.string.login_out_title));
        dialog.show();
    }


    //设置沉浸式模式 透明导航 透明状态栏
    protected void setImmersionType() {
        // Below API 19 the window is left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 透明状态栏
            setTranslucentStatus(true);
            // 沉浸状态栏
            setSystemBasrColor();
        }
    }

    //沉浸状态栏
    protected void setSystemBasrColor() {
        // Tints the status and navigation bars with main_back_qian; it runs after
        // setTranslucentStatus, so the tint shows through the translucent bar.
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        // 显示状态栏
        tintManager.setStatusBarTintEnabled(true);
        // 显示导航栏
        tintManager.setNavigationBarTintEnabled(true);
        // 状态栏背景色
        tintManager.setTintResource(R.color.main_back_qian);
    }

    //透明状态栏
    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // With on true, this bit is ORed into the current flags; with on false, the flags are
        // ANDed with its complement, clearing only this bit and leaving every other flag
        // unchanged.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        // The window applies the changed flags when the attributes are set back here.
        win.setAttributes(winParams);
    }

    /**
     * 判断有没有网络
     *
     * @param context
     * @return
     */
    public boolean isAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // No active network (null) counts as unavailable.
        return info != null && info.isAvailable();
    }

    /**
     * 网络什么类型
     *
     * @param context
     * @return
     */
    public static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        // Returns null when no network is active, so callers must check for it, as isAvailable
        // does.
        return cm.getActiveNetworkInfo();
    }

    /**
     * 初始化广播接受者
     */
    private void initBroat() {
        // Listens only for DownloadManager's download-complete broadcast, which DownLoadReceiver
        // handles.
        userInfoReceiver = new DownLoadReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        registerReceiver(userInfoReceiver, intentFilter);//注册广播
    }

    public void setDialog(DialogView mDialogView, String string, int position) {
        // The callback is stored on the activity, so a later setDialog call replaces it for any
        // dialog still open.
        this.mDialogView = mDialogView;
        toCerdialog(string, position);
    }

    private void toCerdialog(String string, final int position) {
        // Any confirm dialog still showing is cancelled, so at most one exists at a time.
        if (dialog != null) {
            dialog.cancel();
            dialog = null;
        }
        dialog = new Dialog(BaseActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setContentView(R.layout.dialog_clear_data);
        dialog.show();

        TextView tvtitle = (TextView) dialog.findViewById(R.id.tv_title);
        tvtitle.setText(string);
        Button btnquxiao = (Button) dialog.findViewById(R.id.btn_dismiss);
        btnquxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button btnOk = (Button) dialog.findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the confirmation to the stored DialogView with the position given to
                // setDialog, then closes; the cancel button only closes.
                mDialogView.dialogSuccess(v, position);
                dialog.dismiss();
            }
        });
    }

    /**
     * 初始化推送
     */
    private void initUmengMessage() {
        PushAgent mPush = PushAgent.getInstance(this);
        mPush.setMessageHandler(new UmengMessageHandler() {
            @Override
            public void dealWithNotificationMessage(Context context, UMessage uMessage) {
                Log.i(TAG, "dealWithNotificationMessage: " + uMessage.text);
                //账号相关的通知弹出退出登录提示
                if (uMessage.text.contains("您的账")) {
                    showExitDialog(uMessage.text);
                }
                super.dealWithNotificationMessage(context, uMessage);
            }
        });
    }
}
