package com.dralatec.makelearn.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.dralatec.makelearn.activity.common.SplashActivity;

import java.io.File;
import java.util.Arrays;

/**
 * 升级包下载完成后调起安装
 */
public class DownLoadSaUtils {

    private static final String TAG = "DownLoadSaUtils";

    /**
     * Opens the installer for upgrade.apk in the app's external files folder, where
     * MySetUpActivity and BaseFragment download it. The broadcast comes for every system
     * download, so nothing happens unless that file exists and, as in MySetUpActivity, carries
     * this app's package name and signatures.
     */
    public static void install(Context context) {
        File apk = new File(context.getExternalFilesDir(null), SplashActivity.DOWNLOAD_FILE_NAME);
        if (!apk.exists() || !isSignedLikeThisApp(context, apk)) {
            Log.i(TAG, "install: no upgrade apk of this app at " + apk.getAbsolutePath());
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk),
                "application/vnd.android.package-archive");
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Log.e(TAG, "install: ", e);
        }
    }

    private static boolean isSignedLikeThisApp(Context context, File apk) {
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !context.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return installed.signatures != null && Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
