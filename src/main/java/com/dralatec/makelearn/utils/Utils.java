package com.dralatec.makelearn.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralatec.makelearn.MakeLearnApplication;
import com.dralatec.makelearn.model.UserHelper;
import com.dralatec.makelearn.model.bean.BaseJson;
import com.dralatec.makelearn.model.net.LoginNet;
import com.prirotor.app.engine.net.TaskCallback;
import com.umeng.message.UmengRegistrar;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.regex.Pattern;

/**
 * 通用工具：网络状态、用户信息、尺寸测量、格式化等
 */
public class Utils {

    private static final String TAG = "Utils";

    /**
     * 是否有可用网络
     */
    public static boolean isMobileConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 当前网络类型：1 WiFi，0 移动网络，-1 无网络，2 其他
     */
    public static int isWifiConnected() {
        ConnectivityManager cm = (ConnectivityManager) MakeLearnApplication.getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return -1;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return 0;
        }
        return 2;
    }

    /**
     * URL编码查询参数值
     */
    public static String URLEconer(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * 上传地址所带的客户端信息：os=android&version=版本名
     */
    public static String getHeaderInfo() {
        Context context = MakeLearnApplication.getAppContext();
        String version = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = String.valueOf(packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "os=android&version=" + URLEconer(version);
    }

    /**
     * 上传友盟设备token到服务器
     */
    public static void upDataDevicetoken() {
        String deviceToken = UmengRegistrar.getRegistrationId(MakeLearnApplication.getAppContext());
        Log.i(TAG, "upDataDevicetoken: " + deviceToken);
        if (TextUtils.isEmpty(deviceToken)) {
            return;
        }
        UserHelper.getInstance().setDeviceToken(deviceToken);
        new LoginNet().saveUmengDeviceToken(deviceToken, new TaskCallback<BaseJson>() {
            @Override
            public void onSuccess(BaseJson result) {
                Log.i(TAG, "saveUmengDeviceToken: success");
            }

            @Override
            public void onError(Exception e) {
                Log.i(TAG, "saveUmengDeviceToken: " + e.getMessage());
            }
        });
    }

    /**
     * 退出登录时清除本地账户信息（保留手机号以便再次登录）
     */
    public static void clearUserInfo() {
        UserHelper userHelper = UserHelper.getInstance();
        userHelper.setToken("");
        userHelper.setUid(-1);
        userHelper.setName("");
        userHelper.setHeadImgUrl("");
        userHelper.setGrade("");
        userHelper.setMail("");
        userHelper.setOpenid("");
        userHelper.setInvitationCode("");
        userHelper.setMember(-1);
        userHelper.setPassword("");
        userHelper.setSign("");
        userHelper.setVipLine("");
        userHelper.setFreeMember("");
    }

    /**
     * 当前用户是否为推荐人（推荐开关与推荐状态均为"1"）
     */
    public static boolean isRecommendPeople() {
        return "1".equals(ACache.get().getAsString("PERSON_RECOMMEND_FLAG"))
                && "1".equals(ACache.get().getAsString("PERSON_RECOMMEND_STATUE"));
    }

    public static boolean isContainChinese(String str) {
        return str != null && Pattern.compile("[\u4e00-\u9fa5]").matcher(str).find();
    }

    public static boolean containsString(String str, String sub) {
        return str != null && sub != null && str.contains(sub);
    }

    /**
     * 保留两位小数，如 12.5 → "12.50"
     */
    public static String getDecimal(float value) {
        return new DecimalFormat("0.00").format(value);
    }

    /**
     * 秒数转为"分:秒"，如 75 → "01:15"
     */
    public static String TimeInto(int seconds) {
        int minute = seconds / 60;
        int second = seconds % 60;
        return (minute < 10 ? "0" : "") + minute + ":" + (second < 10 ? "0" : "") + second;
    }

    public static int getScreenWight(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 测量控件内容的实际宽度
     */
    public static int getWidth(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredWidth();
    }

    /**
     * 测量文字所需的宽度
     */
    public static int setSImageview(TextView textView) {
        return getWidth(textView);
    }

    /**
     * 测量控件所需的高度
     */
    public static int setSImageviewHeght(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }

    /**
     * 输入框获得焦点且有内容时显示删除图标，失去焦点时隐藏
     */
    public static void setImageAndEdit(final EditText editText, final ImageView imageView) {
        imageView.setVisibility(editText.hasFocus() && editText.length() > 0 ? View.VISIBLE : View.GONE);
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                imageView.setVisibility(hasFocus && editText.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * 用浏览器打开网页
     */
    public static void toWeb(Activity activity, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            Log.e(TAG, "toWeb: " + url, e);
        }
    }
}
