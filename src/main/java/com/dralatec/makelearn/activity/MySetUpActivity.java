/*
 * Holds the settings screen, whose rows open other screens, clear cached data, log the user out,
 * or download and install a newer app version. On creation it registers a download-complete
 * receiver and asks SplashPresenter for the newest version; the reply stores the download URL and
 * an update flag. If the flag allows it, tapping the update row confirms, enqueues the file with
 * DownloadManager, and shows a progress dialog. A ContentObserver turns the download's row changes
 * into handler messages that refresh the dialog's text. When the completion broadcast carries the
 * same id and the user has not cancelled, the file's package name and signatures are checked
 * before it goes to the system installer.
 */
package com.dralatec.makelearn.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.liulishuo.filedownloader.FileDownloader;
import com.dralatec.makelearn.MakeLearnApplication;
import com.dralatec.makelearn.R;
import com.dralatec.makelearn.activity.common.AboutUsActivity;
import com.dralatec.makelearn.activity.common.BaseActivity;
import com.dralatec.makelearn.activity.common.FirstLoginActivity;
import com.dralatec.makelearn.activity.common.IdeaFeedbackActivity;
import com.dralatec.makelearn.activity.common.ModifyPasswordActivity;
import com.dralatec.makelearn.bridge.DialogView;
import com.dralatec.makelearn.bridge.LoginOutView;
import com.dralatec.makelearn.bridge.SplashView;
import com.dralatec.makelearn.dialog.CustomDialog;
import com.dralatec.makelearn.model.UserHelper;
import com.dralatec.makelearn.model.bean.BaseJson;
import com.dralatec.makelearn.model.bean.NewVersionEntity;
import com.dralatec.makelearn.model.net.MakeLearnApi;
import com.dralatec.makelearn.presenter.LoginOutPresenter;
import com.dralatec.makelearn.presenter.SplashPresenter;
import com.dralatec.makelearn.utils.DataCleanUtil;
import com.dralatec.makelearn.utils.FileSizeUtil;
import com.dralatec.makelearn.utils.Utils;
import com.dralatec.makelearn.utils.download.TasksManager;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Map;

/**
 * Acts as its own click listener for every row and as the view for three presenters or callbacks:
 * version lookup, dialog results and logout.
 */
public class MySetUpActivity extends BaseActivity implements View.OnClickListener, SplashView, DialogView, LoginOutView {

    private static final String TAG = MySetUpActivity.class.getSimpleName();
    private LinearLayout mLlAlterPwd;
    private ImageView mIvBack;
    private TextView tv_title;
    private ImageView iv_rightImage;
    private LinearLayout mLlAboutWe;
    private LinearLayout mLlEditionRenew;
    private LinearLayout mLlIdeaFeedback;
    private LinearLayout mLlUseHelp;
    private LinearLayout mLlClearRam;
    private Button mLogoutBtn;
    private TextView mVersionUpdataTv;

    private TextView mTipTv;

    private PackageManager manager;
    /**
     * Filled once in initData from this app's own package; its versionName is passed to the about
     * screen.
     */
    private PackageInfo info;
    private SplashPresenter splashPresenter;
    private String mUrl;
    private int mNewVersionCode;

    /**
     * Update flag taken from the version reply; it stays empty until that reply arrives, so the
     * update row does nothing before then.
     */
    private String mDownLoadStatue = "";

    private DownloadManager mDownloadManager;
    /**
     * 0 while a download may finish normally, 1 once the user pressed cancel in the progress
     * dialog; the completion receiver ignores a finished download while it is 1.
     */
    private int mCancleDownload;
    /**
     * Id returned by DownloadManager.enqueue; both the observer and the receiver match events
     * against it.
     */
    private long mDownloadId;
    private CustomDialog.Builder builder;
    private Dialog mDownloadDialog;
    private TextView mDownloadDialogMessageCancelTv;
    private UMShareAPI mShareAPI;
    private LoginOutPresenter mOutPresenter;
    private TextView mWhichServerTv;

    private CompleteReceiver receiver;
    /**
     * Null until the first download starts; onDestroy and startDownload unregister it only when it
     * is set.
     */
    private DownloadObserver mDownloadObserver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_set_up);
        initView();
        initData();
        initDownloadDialog();
    }

    private void initData() {
        mShareAPI = UMShareAPI.get(MakeLearnApplication.getAppContext());
        receiver = new CompleteReceiver();
        /**register download success broadcast**/
        registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

        // The presenters hold this activity as their view, so replies come back through
        // getNewVersionSuccess, getNewVersionFail, loginOutSuccess and loginOutFail.
        splashPresenter = new SplashPresenter(this);
        mOutPresenter = new LoginOutPresenter(this);
        splashPresenter.getNewVersion();
        manager = getPackageManager();
        try {
            info = manager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Log.i(TAG, "---info.versionName===" + info.versionName);
        Log.i(TAG, "---info.versionCode===" + info.versionCode);

    }

    private void initView() {

        mLlAlterPwd = (LinearLayout) getView(R.id.ll_mine_set_up_alter_secret);
        mIvBack = (ImageView) getView(R.id.iv_back);

        tv_title = (TextView) getView(R.id.tv_action_title);
        tv_title.setText(getResources().getString(R.string.mine_set_up_title));
        iv_rightImage = (ImageView) getView(R.id.iv_right_icon);
        iv_rightImage.setVisibility(View.GONE);

        mLlAboutWe = (LinearLayout) getView(R.id.ll_mine_set_up_about_we);
        mLlEditionRenew = (LinearLayout) getView(R.id.ll_mine_set_up_edition_renew);
        mLlIdeaFeedback = (LinearLayout) getView(R.id.ll_mine_set_up_idea_feedback);
        mLlUseHelp = (LinearLayout) getView(R.id.ll_mine_set_up_use_help);
        mLogoutBtn = (Button) getView(R.id.btn_logout);
        mVersionUpdataTv = (TextView) getView(R.id.mine_set_up_tv_edition_renew);

        mTipTv = (TextView) getView(R.id.my_set_tip);

        mLlClearRam = (LinearLayout) getView(R.id.ll_clear_ram);
        mWhichServerTv = (TextView) getView(R.id.which_server_tv);

        // Server 0 and 1 get a visible label; any other value leaves the label as the layout
        // defines it.
        switch (MakeLearnApi.getWhichServer()) {
            case 0:
                mWhichServerTv.setText("dev环境");
                break;
            case 1:
                mWhichServerTv.setText("test环境");
                break;
            default:
                break;
        }

        SpannableString string = new SpannableString("手机号无法手动修改，需拨打人工服务 400-000-0000，由客服协助您进行修改绑定");

        //创建需要的颜色样式
        ForegroundColorSpan span0 = new ForegroundColorSpan(Color.parseColor("#999999"));
        ForegroundColorSpan span1 = new ForegroundColorSpan(Color.parseColor("#03a9f4"));

        /**
         * 构建一个Span对象设置给指定的文字进行改变样式
         *
         * what:设置的颜色样式
         * start:设置的开始位置
         * end:设置结束位置
         * flag:结束时的一些操作
         */

        string.setSpan(span0, 0, string.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Indices 18 to 30, end exclusive, cover the twelve characters of the phone number after
        // the space at index 17, so only the number is drawn in blue over the grey of the whole
        // text.
        string.setSpan(span1, 18, 30, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        mTipTv.setText(string);

        mLlAlterPwd.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        mLlUseHelp.setOnClickListener(this);
        mLlIdeaFeedback.setOnClickListener(this);
        mLlEditionRenew.setOnClickListener(this);
        mLlAboutWe.setOnClickListener(this);
        mLogoutBtn.setOnClickListener(this);
        mTipTv.setOnClickListener(this);
        mLlClearRam.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver was registered unconditionally in initData, so it is always unregistered
        // here.
        unregisterReceiver(receiver);
        if (mDownloadObserver != null) {
            getContentResolver().unregisterContentObserver(mDownloadObserver);
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_mine_set_up_alter_secret:
                Intent intentPwd = new Intent(this, ModifyPasswordActivity.class);
                startActivity(intentPwd);
                break;
            case R.id.ll_mine_set_up_about_we:
                Intent intentPwd1 = new Intent(this, AboutUsActivity.class);
                intentPwd1.putExtra("VERSION_NAME", info.versionName);
                startActivity(intentPwd1);
                break;
            case R.id.ll_mine_set_up_use_help:
                Intent intentPwd2 = new Intent(this, UseIntroductionActivity.class);
                startActivity(intentPwd2);
                break;
            case R.id.ll_mine_set_up_idea_feedback:
                Intent intentPwd3 = new Intent(this, IdeaFeedbackActivity.class);
                startActivity(intentPwd3);
                break;
            case R.id.ll_clear_ram:
                setDialog(this, "确定清除缓存吗？", 1);
                break;
            case R.id.ll_mine_set_up_edition_renew:
                // Only flag values "1" and "2" offer a download; any other value, including the
                // empty string before the reply arrives, ignores the tap.
                if (mDownLoadStatue.equals("1") || mDownLoadStatue.equals("2")) {
                    popupDownloadDialog();
                }
                break;

            case R.id.my_set_tip:
                // ACTION_DIAL only opens the dialer with the number filled in; the user still has
                // to place the call.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000")));
                break;

            case R.id.btn_logout:
                goOutDialog();

                break;
            default:
                break;
        }

    }

    private void goOutDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);    //隐藏标题栏
        dialog.setContentView(R.layout.dialog_exit);
        //将dialog的背景设置为透明
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
        //为按钮绑定点击事件监听器
        Button yesBtn = (Button) dialog.findViewById(R.id.btn_exitId);
        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logout order: tell the server, wipe local user data, close the home screen,
                // revoke the three social logins, reset the member level, then open the
                // first-login screen after finishing this one.
                mOutPresenter.getOut();
                Utils.clearUserInfo();
                // HomeActivity.homeActivity is a static reference to the home screen; finishing it
                // keeps the user from returning to it after logout.
                HomeActivity.homeActivity.finish();
                deleteOauth(SHARE_MEDIA.QQ);
                deleteOauth(SHARE_MEDIA.SINA);
                deleteOauth(SHARE_MEDIA.WEIXIN);
                UserHelper.getInstance().setMember(0);
                Intent intent = new Intent(MySetUpActivity.this, FirstLoginActivity.class);
                MySetUpActivity.this.finish();
                HomeActivity.homeActivity.finish();
                startActivity(intent);
            }
        });
        Button noBtn = (Button) dialog.findViewById(R.id.btn_cancleId);
        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.getWindow().setGravity(Gravity.CENTER);

    }

    public void deleteOauth(SHARE_MEDIA platform) {

        // Each platform's revocation reports back on its own; the callbacks only log, so a failure
        // does not stop the logout.
        mShareAPI.deleteOauth(this, platform, new UMAuthListener() {
            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                Log.i(TAG, "onComplete: 取消sso授权成功=======" + share_media.toString());
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                Log.i(TAG, "onError: 取消sso授权失败=======" + share_media.toString());

            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                Log.i(TAG, "onError: 中断取消sso授权=======" + share_media.toString());

            }

        });
    }

    @Override
    public void getNewVersionSuccess(NewVersionEntity data) {
        // The URL is kept for startDownload; the flag string decides both the label below and
        // whether the update row responds.
        mUrl = data.getUrl();
        Log.i(TAG, "getNewVersionSuccess: " + mNewVersionCode);
        mDownLoadStatue = data.getVersionUpDate();
        Log.i(TAG, "getNewVersionSuccess: " + info.versionCode);

        // A value of 0 means no update; any other number changes the row's label to announce a new
        // version.
        if (Integer.parseInt(data.getVersionUpDate()) != 0) {
            mVersionUpdataTv.setText("有新版本可以更新");
        }

    }


    @Override
    public void getNewVersionFail(String message) {
        Log.i(TAG, "---getNewVersionFail===" + message);
    }

    @Override
    public void eduCloudLoginSuccess(String token, int uid) {
    }

    @Override
    public void eduCloudLoginFail(String message) {
    }


    /**
     * Made non-cancelable, so the dialog closes only through one of its two buttons.
     */
    private void popupDownloadDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MySetUpActivity.this);
        Dialog dialog;
        builder.setTitle("发现新版本")
                .setMessage("是否下载")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        startDownload(mUrl);
                        // The progress dialog is shown after the download is queued, and the
                        // cancel flag is reset so the completion receiver will act on this new
                        // download.
                        mDownloadDialog.show();
                        mCancleDownload = 0;
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();

    }


    /**
     * DownloadManager使用
     */
    public void startDownload(String url) {
        Log.i(TAG, "Download url : " + url);
        // request
        mDownloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        Uri resource = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(resource);
        // Both Wi-Fi and mobile data are allowed, but roaming is not, so a roaming device waits
        // until it leaves roaming.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE
                | DownloadManager.Request.NETWORK_WIFI);
        request.setAllowedOverRoaming(false);
        // set file type
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        String mimeString = mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap
                .getFileExtensionFromUrl(url));
        request.setMimeType(mimeString);
        request.setShowRunningNotification(true);
        request.setVisibleInDownloadsUi(true);

        // The target file is always the same name, so each new download writes to the same
        // location that openFile and isSignedLikeThisApp read. The app's own external files
        // folder: a custom public folder ("makelearn") is refused from target SDK 29 on.
        File oldApk = new File(getExternalFilesDir(null), "upgrade.apk");
        // Removing an earlier file keeps the fixed name free for this download, so the later reads
        // find the new file.
        if (oldApk.exists()) {
            oldApk.delete();
        }
        request.setDestinationInExternalFilesDir(this, null, "upgrade.apk");
        request.setTitle("最新版回家学习");

        // start download
        mDownloadId = mDownloadManager.enqueue(request);
        // One observer is kept per screen; the one from an earlier download is unregistered
        // before the new one is registered.
        if (mDownloadObserver != null) {
            getContentResolver().unregisterContentObserver(mDownloadObserver);
        }
        // The observer gets the UI handler and the new id, so its callbacks post progress for this
        // download only.
        mDownloadObserver = new DownloadObserver(handler, this, mDownloadId);
        getContentResolver().registerContentObserver(Uri.parse(
                "content://downloads/"), true, mDownloadObserver);
    }

    /**
     * Built on the activity's thread, so the observer's callbacks and the messages they send are
     * handled where the dialog can be updated.
     */
    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            // arg1 and arg2 are byte counts; dividing twice by 1024 gives megabytes, e.g. 5242880
            // bytes becomes 5.0.
            float mDownloadSoFar = msg.arg1 / 1024f / 1024f;
            float mDownloadAll = msg.arg2 / 1024f / 1024f;
            // The pattern has no digit before the point, so 5.0 prints as "5.00" and 0.5 as ".50".
            DecimalFormat decimalFormat = new DecimalFormat(".00");
            // Progress is drawn only while the dialog is open; messages arriving after cancel or
            // dismissal change nothing.
            if (mDownloadDialog.isShowing()) {
                mDownloadDialogMessageCancelTv = (TextView) mDownloadDialog.findViewById(R.id.tv_dialog_message);
                mDownloadDialogMessageCancelTv.setText("已下载" + decimalFormat.format(mDownloadSoFar) + "M，共" +
                        decimalFormat.format(mDownloadAll)
                        + "M");
            }

        }
    };


    /**
     * Called on any change under the downloads content Uri and its descendants; each call re-reads
     * the current counts of one download id.
     */
    public class DownloadObserver extends ContentObserver {

        private long downid;
        private Handler handler;
        private Context context;

        public DownloadObserver(Handler handler, Context context, long downid) {
            super(handler);
            this.handler = handler;
            this.downid = downid;
            this.context = context;
        }

        @Override
        public void onChange(boolean selfChange) {

            super.onChange(selfChange);
            // Filtering by the stored id means other downloads' changes produce no rows and no
            // messages.
            DownloadManager.Query query = new DownloadManager.Query().setFilterById(downid);

            DownloadManager downloadManager = (DownloadManager) context.getSystemService(DOWNLOAD_SERVICE);
            Cursor cursor = downloadManager.query(query);
            // The id filter gives at most one row; each row becomes one message with its counts.
            while (cursor.moveToNext()) {
                int mDownload_so_far = cursor.getInt(cursor.getColumnIndexOrThrow("bytes_so_far"));
                int mDownload_all = cursor.getInt(cursor.getColumnIndexOrThrow("total_size"));
                // A negative byte count is sent as 0, so the dialog never shows negative progress.
                if (mDownload_so_far < 0) {
                    mDownload_so_far = 0;
                }
                Message message = Message.obtain();
                message.arg1 = mDownload_so_far;
                message.arg2 = mDownload_all;
                // The id rides along as message.obj; the handler above reads only arg1 and arg2.
                message.obj = downid;
                handler.sendMessage(message);
            }
            cursor.close();
        }
    }

    /**
     * 初始化dialog
     */
    public void initDownloadDialog() {
        // Resetting the flag here makes a completion count as normal until the user cancels.
        mCancleDownload = 0;
        builder = new CustomDialog.Builder(this);
        builder.setMessage(getString(R.string.app_upgrade_tips));
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // This button appears only in the progress dialog, which is shown after
                // startDownload has set mDownloadManager and mDownloadId. remove stops the
                // download and deletes its file, and the flag then blocks the receiver from
                // installing it.
                mDownloadManager.remove(mDownloadId);
                dialog.dismiss();
                mCancleDownload = 1;
            }
        });
        mDownloadDialog = builder.create();
    }

    /**
     * 广播接受者，接受下载状态
     */
    public class CompleteReceiver extends BroadcastReceiver {

        /**
         * 接受下载完成后的intent
         */
        public void onReceive(Context context, Intent intent) {
            //获取下载的id
            long completeDownLoadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            // The broadcast fires for any download in the system; -1 stands for a missing id and
            // never equals a real one, and a cancelled download is skipped.
            if (mDownloadId == completeDownLoadId && mCancleDownload == 0) {
                Log.i(TAG, "下载完成");
                mDownloadDialog.dismiss();
                openFile(completeDownLoadId);
                // User data is cleared after the installer has been started with the new package.
                Utils.clearUserInfo();
            }
        }

    }

    /**
     * 打开文件
     */
    private void openFile(long downId) {

        // This path must stay in step with the folder and name "upgrade.apk" given in
        // startDownload.
        File upgradeApk = new File(getExternalFilesDir(null), "upgrade.apk");
        // A file whose package name or signatures differ from this app's is not offered for
        // installation; the method just logs and returns.
        if (!isSignedLikeThisApp(upgradeApk)) {
            Log.i(TAG, "---upgrade apk package or signature mismatch===" + upgradeApk.getAbsolutePath());
            return;
        }

        // Before API 23 the DownloadManager content Uri goes to the installer; from 23 on the file
        // that startDownload wrote is handed on through the app's FileProvider.
        if (Build.VERSION.SDK_INT < 23) {
            Intent updateApk = new Intent(Intent.ACTION_VIEW);
            // On these older versions the installer reads the downloaded file through the Uri
            // DownloadManager gives for this id.
            Uri downloadFileUri = mDownloadManager.getUriForDownloadedFile(downId);
            updateApk.setDataAndType(downloadFileUri, "application/vnd.android.package-archive");
            updateApk.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(updateApk);
        } else {
            File file = upgradeApk;
            Log.i(TAG, "---file===" + file.getAbsolutePath());
            // The overload taking a File wraps the path in a FileProvider Uri, which the newer
            // versions need to share it with the installer.
            openFile(
                    file
                    , this);

        }
    }

    /**
     * 校验安装包的包名和签名与当前应用一致
     */
    private boolean isSignedLikeThisApp(File apk) {
        PackageManager pm = getPackageManager();
        // Reads the package name and signatures straight from the archive; null means the file is
        // missing or not a readable package.
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares the two signature arrays pairwise by position, so the counts
            // must match and each entry must be equal in the same order.
            return installed.signatures != null && Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 用按MIME类型构建的intent打开文件
     */
    public void openFile(File file, Context context) {

        Intent intent = new Intent();
        // A new-task flag is added because the given context need not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        String type = getMIMEType(file);

        // The read grant lets the receiving app open the content Uri, which it could not read
        // otherwise.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The authority is the package name plus ".fileprovider"; the file must sit inside a
        // folder that provider is set up to share, or getUriForFile throws.
        intent.setDataAndType(
                FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file),
                type);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getMIMEType(File file) {

        String type = "";
        String fName = file.getName();
        // Takes the text after the last dot and lowercases it, so "upgrade.apk" gives "apk"; a
        // name without a dot gives the whole name, since lastIndexOf returns -1 and the start
        // becomes 0.
        String end = fName.substring(fName.lastIndexOf(".") + 1, fName.length()).toLowerCase();

        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        // Returns null when the extension is unknown to the platform map.
        type = mimeTypeMap.getMimeTypeFromExtension(
                end);
        return type;
    }

    @Override
    public void dialogSuccess(View view, int position) {

        // Clears Glide's memory cache, removes the download tasks and pauses the file downloader
        // before the photo cache is deleted, so nothing writes to the cache during cleanup.
        showProgressDialog("", "正在清理...");
        Glide.get(MakeLearnApplication.getAppContext()).clearMemory();
        TasksManager.getImpl().clearAll();
        FileDownloader.getImpl().pauseAll();
        TasksManager.getImpl().onDestroy();
        FileSizeUtil.clearPhotoCache();
        Handler mHandler = new Handler(getMainLooper());
        // After 500 ms the cache size is read again on the main thread, and that step closes the
        // progress dialog; the success toast shows at once, before this runs.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setTvClearNum();
            }
        }, 500);
        showShortToast("清除成功");

    }

    private void setTvClearNum() {
        try {
            String size = DataCleanUtil.getCacheToSize(MakeLearnApplication.getAppContext());

            Double mCacheSize = 0.0;

            // Sizes in MB are turned into KB, e.g. "12.5MB" becomes 12800.0; otherwise the unit
            // text is removed and the number is taken as it is.
            if (Utils.containsString(size, "MB")) {
                mCacheSize = Double.valueOf(Double.parseDouble(size.replace("MB", "")) * 1024);
            } else {
                mCacheSize = Double.valueOf(Double.parseDouble(size.replace("KB", "").replace
                        ("Byte", "")));
            }

            // Inside the try, the progress dialog is closed only when the parse before it
            // succeeds.
            dismissProgressDialog();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void loginOutSuccess(BaseJson t) {
        // Runs only when the server confirms logout; local data was already cleared when the
        // confirm button was pressed.
        showShortToast("退出成功");
    }

    @Override
    public void loginOutFail(String message) {
        showShortToast(message);
    }
}
