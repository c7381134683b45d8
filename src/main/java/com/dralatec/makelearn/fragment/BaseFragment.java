package com.dralatec.makelearn.fragment;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.dralatec.makelearn.EventBus.EventBusBean;
import com.dralatec.makelearn.MakeLearnApplication;
import com.dralatec.makelearn.activity.HomeActivity;
import com.dralatec.makelearn.activity.common.BaseActivity;
import com.dralatec.makelearn.activity.common.SplashActivity;
import com.dralatec.makelearn.dialog.NewProgressDialog;
import com.dralatec.makelearn.model.bean.NewVersionEntity;
import com.dralatec.makelearn.utils.Utils;

import org.greenrobot.eventbus.Subscribe;

/**
 * Base of the app's fragments, with the same helpers as activity.common.BaseActivity: toasts,
 * the progress dialog, getView, the network check, the forced-logout dialog and the version
 * update prompt. Subclasses that want events register themselves with EventBus (in onCreate);
 * this class does not register, so they are not registered twice.
 */
public class BaseFragment extends Fragment {

    private static final String TAG = "BaseFragment";

    /**
     * 本次启动是否还要提示版本更新；提示一次后置 false，退出首页时（HomeActivity）重新置 true
     */
    public static boolean isUpdate = true;
    /**
     * 本次启动是否还要检查未完成的下载任务（HomeFragment），规则同上
     */
    public static boolean isDownLoad = true;

    private NewProgressDialog mNewProgressDialog;

    /**
     * With no threadMode, EventBus calls this on the posting thread, whatever the method name
     * says.
     */
    @Subscribe
    public void onEventMainThread(EventBusBean busBean) {
        // Code 10027 cancels this fragment's progress dialog. 555/886/10000 are handled by the
        // hosting BaseActivity, and other codes are left to the subclasses.
        switch (busBean.getCode()) {
            case 10027://进度条取消
                dismissProgressDialog();
                break;
            default:
                break;
        }
    }

    /**
     * The cast is unchecked, so asking for the wrong view type throws ClassCastException at the
     * caller's assignment, not here.
     */
    protected <E extends View> E getView(View view, int id) {
        return (E) view.findViewById(id);
    }

    protected void showShortToast(String message) {
        // As in BaseActivity, text without any Chinese character is treated as a raw error and
        // replaced by "网络异常".
        if (!Utils.isContainChinese(message)) {
            Log.i(TAG, "showShortToast: " + message);
            Toast.makeText(MakeLearnApplication.getAppContext(), "网络异常", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(MakeLearnApplication.getAppContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    protected void showProgressDialog(String title, String message) {
        // One progress dialog is created lazily and reused; as in BaseActivity each call toggles it.
        if (mNewProgressDialog == null) {
            mNewProgressDialog = new NewProgressDialog(getActivity());
        }
        if (mNewProgressDialog.isShowing()) {
            mNewProgressDialog.dismiss();
        } else {
            mNewProgressDialog.show();
        }
    }

    protected void dismissProgressDialog() {
        if (mNewProgressDialog != null && mNewProgressDialog.isShowing()) {
            mNewProgressDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed before the reference is dropped, so a showing dialog is closed.
        // The null makes a later showProgressDialog build a new one.
        dismissProgressDialog();
        mNewProgressDialog = null;
        super.onDestroy();
    }

    /**
     * 判断有没有网络
     */
    public boolean isAvailable(Context context) {
        // A null NetworkInfo, meaning no active network, counts as unavailable.
        NetworkInfo info = BaseActivity.getActiveNetworkInfo(context);
        return info != null && info.isAvailable();
    }

    /**
     * 被迫下线提示：只有收到过"其他设备登录"（HomeActivity.IS_LOGOUT 记下了登录时间）时才弹出，
     * 请求失败的回调都会调用这里，普通的网络错误不弹。弹窗由所在的 BaseActivity 显示（共用一个弹窗）。
     */
    public void showExitDialog(FragmentActivity activity) {
        // When the host is not a BaseActivity, nothing is shown.
        if (TextUtils.isEmpty(HomeActivity.IS_LOGOUT) || !(activity instanceof BaseActivity)) {
            return;
        }
        ((BaseActivity) activity).showExitDialog(BaseActivity.getLogoutTip(HomeActivity.IS_LOGOUT));
    }

    /**
     * 版本更新提示：每次启动只提示一次，versionUpDate 不为 0 表示有新版本（同 MySetUpActivity），
     * 确定后用 DownloadManager 下载到应用外部文件目录的 upgrade.apk，下载完成由 BaseActivity 注册的
     * DownLoadReceiver 调起安装。
     */
    public void setUpdateInfo(final NewVersionEntity data) {
        // isUpdate is static, so one prompt per launch is shared by all fragments.
        if (!isUpdate) {
            return;
        }
        // The flag is cleared before the version and activity checks. A launch with no new
        // version, or a detached fragment, does not prompt again.
        isUpdate = false;
        // versionUpDate must be a decimal integer string. Otherwise parseInt throws
        // NumberFormatException, after isUpdate is already false.
        if (Integer.parseInt(data.getVersionUpDate()) == 0 || getActivity() == null) {
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle("发现新版本")
                .setMessage(TextUtils.isEmpty(data.getInfo()) ? "是否下载" : data.getInfo())
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        startDownload(data.getUrl());
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        // Only the two buttons close the prompt.
        dialog.setCancelable(false);
        dialog.show();
    }

    private void startDownload(String url) {
        Log.i(TAG, "Download url : " + url);
        DownloadManager downloadManager = (DownloadManager) MakeLearnApplication.getAppContext()
                .getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // The download runs on mobile data or Wi-Fi, but not while roaming.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE
                | DownloadManager.Request.NETWORK_WIFI);
        request.setAllowedOverRoaming(false);
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        // The MIME type comes from the URL's file extension. For example, .apk maps to
        // application/vnd.android.package-archive.
        request.setMimeType(mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url)));
        // The notification stays visible after the download completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setVisibleInDownloadsUi(true);
        // The same file that DownLoadSaUtils.install opens when the download completes.
        request.setDestinationInExternalFilesDir(getActivity(), null, SplashActivity.DOWNLOAD_FILE_NAME);
        request.setTitle("最新版回家学习");
        downloadManager.enqueue(request);
        // The text contains Chinese, so showShortToast shows it as is.
        showShortToast("正在下载新版本");
    }
}
