/*
 * Shows the launch screen, checks for a newer app version, and then either offers an APK download
 * or moves on to login routing. getNewVersion reads the installed package info and asks
 * VersionUpdatePresenter for the latest version; the presenter answers through
 * getNewVersionSuccess or getNewVersionFail. Each path can reach whetherFirstLogin, which updates
 * the "isFirstIn" preference and then calls attemptLogin to open the next screen. mStartTime, set
 * in initData, lets attemptLogin keep the splash visible for at least DELAY_TIME.
 */
package com.dralatec.makelearn.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;

import com.dralatec.makelearn.MakeLearnApplication;
import com.dralatec.makelearn.R;
import com.dralatec.makelearn.bridge.VersionUpdateView;
import com.dralatec.makelearn.dialog.CustomDialog;
import com.dralatec.makelearn.model.UserHelper;
import com.dralatec.makelearn.model.bean.NewVersionEntity;
import com.dralatec.makelearn.presenter.VersionUpdatePresenter;
import com.dralatec.makelearn.utils.SPUtils;
import com.prirotor.app.engine.log.Logger;

public class SplashActivity extends BaseActivity implements VersionUpdateView {
    private static final String TAG = "SplashActivity";
    /**
     * Minimum time in milliseconds the splash stays up, counted from mStartTime; at 0 the login
     * routing is always posted with no delay.
     */
    private static final long DELAY_TIME = 0;

    /**
     * Together with DOWNLOAD_FILE_NAME, the download target is makelearn/upgrade.apk in the public
     * external storage directory.
     */
    private static final String DOWNLOAD_SUB_PATH = "makelearn";
    private static final String DOWNLOAD_FILE_NAME = "upgrade.apk";

    private long mStartTime;
    private PackageManager manager;
    private Dialog mDownloadDialog;
    private PackageInfo info;
    private VersionUpdatePresenter mPresenter;
    private NewVersionEntity newVersion;
    private DownloadManager mDownloadManager;
    /**
     * Id returned by DownloadManager.enqueue; it is only stored here.
     */
    private long mDownloadId;
    private SPUtils spUtils;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate: =========");
        super.onCreate(savedInstanceState);
        // Stays null until getNewVersion reads the package info; getNewVersionSuccess reads
        // info.versionCode from it.
        info = null;
        manager = this.getPackageManager();
        initData();
    }


    private void initData() {
        manager = this.getPackageManager();
        spUtils = new SPUtils();
        // An instance started with FLAG_ACTIVITY_BROUGHT_TO_FRONT finishes at once, with no layout
        // and no version check.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        } else {
            // Recorded before the layout and the network check, so the time they take counts
            // toward DELAY_TIME.
            mStartTime = System.currentTimeMillis();

            setContentView(R.layout.activity_splash);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            getNewVersion();
        }
    }

    public void getNewVersion() {
        Log.i(TAG, "getNewVersion: ======");
        try {
            // Flags 0 request only the basic package info, which is enough for versionCode.
            info = manager.getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The presenter holds this activity as its view and reports back through
        // getNewVersionSuccess or getNewVersionFail.
        mPresenter = new VersionUpdatePresenter(this);
        mPresenter.getNewVersion();
    }

    private void whetherFirstLogin() {

        Log.i(TAG, "whetherFirstLogin: ====" + SPUtils.get(MakeLearnApplication.getAppContext(), "isFirstIn", ""));

        // Missing or unknown values become "First", and "First" or "NotFirst" become "NotFirst".
        // For example, first launch stores "First", and the second launch turns it into
        // "NotFirst".
        if ("First".equals(SPUtils.get(MakeLearnApplication.getAppContext(), "isFirstIn", "")) || "NotFirst".equals(SPUtils.get(MakeLearnApplication.getAppContext(), "isFirstIn", ""))) {
            SPUtils.put(MakeLearnApplication.getAppContext(), "isFirstIn", "NotFirst");
            Log.i(TAG, "whetherFirstLogin: ====" + SPUtils.get(MakeLearnApplication.getAppContext(), "isFirstIn", ""));

        } else {
            SPUtils.put(MakeLearnApplication.getAppContext(), "isFirstIn", "First");
            Log.i(TAG, "whetherFirstLogin: ====" + SPUtils.get(MakeLearnApplication.getAppContext(), "isFirstIn", ""));
        }
        // Routing runs on both branches, after the flag has been written.
        attemptLogin();
    }

    private void attemptLogin() {
        // Remaining wait is DELAY_TIME minus the time elapsed. With DELAY_TIME 0 and 350 ms
        // elapsed this gives -350, which is clamped to 0; with a value of 2000 the wait would be
        // 1650 ms.
        long diff = DELAY_TIME - (System.currentTimeMillis() - mStartTime);
        if (diff < 0) {
            diff = 0;
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // An empty token sends the user to FirstLoginActivity. Because the check is
                // "".equals, a null token is not equal and leads to HomeActivity.
                if ("".equals(UserHelper.getInstance().getToken())) {
                    Intent intent = new Intent(SplashActivity.this, FirstLoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
                    startActivity(intent);
                }
                // Finishing the splash keeps it out of the back stack behind the next screen.
                finish();
            }
        }, diff);
    }


    @Override
    public void getNewVersionSuccess(NewVersionEntity data) {
        Log.i(TAG, "getNewVersionSuccess: =======");
        Log.i(TAG, "getNewVersionSuccess: local version code======" + info.versionCode);
        // The received data is kept so the download button can use its URL.
        newVersion = data;
        // The comparison uses a local entity whose version code is fixed at "1", not the received
        // data. With an installed versionCode of 1 or more, the first branch runs and login
        // routing follows; only a versionCode of 0 or less reaches popupDownloadDialog.
        NewVersionEntity newVersionCode = new NewVersionEntity();
        newVersionCode.setVersionCode("1");
        if (newVersionCode != null) {
            if (Integer.parseInt(newVersionCode.getVersionCode()) <= info.versionCode) {
                whetherFirstLogin();
            } else if (Integer.parseInt(newVersionCode.getVersionCode()) > info.versionCode) {
                popupDownloadDialog();
            }
        }

    }

    @Override
    public void getNewVersionFail(String msg) {
        Log.i(TAG, "getNewVersionFail: =======" + msg);
        whetherFirstLogin();
    }


    private void popupDownloadDialog() {

        // The dialog cannot be cancelled, so the user must pick a button. Confirm dismisses it,
        // enqueues the download and shows the upgrade dialog; cancel continues to login routing.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("发现新版本").setMessage("是否下载").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                startDownload(newVersion.getUrl());
                showDownloadDialog();

            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                whetherFirstLogin();
            }
        });
        Dialog downloadDialog = builder.create();
        downloadDialog.setCancelable(false);
        downloadDialog.show();
    }

    private void startDownload(String url) {
        Logger.d(TAG, "Download url : " + url);
        mDownloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        // Set filter wifi and g networks
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
                | DownloadManager.Request.NETWORK_MOBILE);
        // Roaming is excluded, so the download waits while the device is roaming.
        request.setAllowedOverRoaming(false);
        // Set mime type
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        // The MIME type comes from the URL's file extension; getMimeTypeFromExtension returns null
        // when the extension is unknown.
        String mimeString = mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
        request.setMimeType(mimeString);
        // Show notification
        request.setShowRunningNotification(true);
        request.setVisibleInDownloadsUi(true);
        // Set the local destination for the downloaded file to a path.
        request.setDestinationInExternalPublicDir(DOWNLOAD_SUB_PATH,
                DOWNLOAD_FILE_NAME);

        // Start download
        request.setTitle("");
        // enqueue returns at once, and the file is fetched by the system download service while
        // this activity stays open.
        mDownloadId = mDownloadManager.enqueue(request);
    }

    private void showDownloadDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage(getString(R.string.app_upgrade_tips));
        builder.setNegativeButton(getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    // Cancelling starts a new SplashActivity, which runs the version check again;
                    // this instance is not finished here.
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(SplashActivity.this, SplashActivity.class);
                        startActivity(intent);
                    }
                });

        mDownloadDialog = builder.create();
        mDownloadDialog.show();
    }

}
