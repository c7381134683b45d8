package com.dralatec.makelearn;

import android.app.Application;
import android.content.Context;

import com.liulishuo.filedownloader.FileDownloader;
import com.prirotor.app.engine.net.NetworkEngine;

import java.io.File;

/**
 * 应用入口：保存全局Context，初始化网络队列（支持上传）和下载器，并确定本地文件目录。
 */
public class MakeLearnApplication extends Application {

    private static Context sContext;

    /**
     * 应用本地文件根目录，以"/"结尾（录音等文件放在其下）
     */
    public static String MAKE_LEARN_PATH = "";

    @Override
    public void onCreate() {
        super.onCreate();
        // The context is stored first, because ACache, SPUtils and every *Net class read it.
        sContext = getApplicationContext();
        // The path is set inside onCreate, so it is filled in before any activity of this process
        // can read it.
        initPath();
        // Volley queue with the multipart stack, so UploadTask requests can be submitted.
        NetworkEngine.getInstance().initialize(sContext, true);
        // FileDownloader must be set up before TasksManager calls getImpl().
        FileDownloader.setup(sContext);
    }

    public static Context getAppContext() {
        return sContext;
    }

    /**
     * 应用专属外部目录，不可用时退回内部files目录
     */
    private void initPath() {
        File root = getExternalFilesDir(null);
        if (root == null) {
            root = getFilesDir();
        }
        // The trailing "/" lets callers append a file name directly, for example MAKE_LEARN_PATH +
        // "a.mp3".
        MAKE_LEARN_PATH = root.getAbsolutePath() + "/";
        // The result is ignored: false also comes back when the directory already exists.
        new File(MAKE_LEARN_PATH).mkdirs();
    }
}
