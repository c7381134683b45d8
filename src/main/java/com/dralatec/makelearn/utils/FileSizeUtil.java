/*
 * Reports storage paths and free or total space, formats numbers with thousands grouping, chooses
 * where downloaded videos and images go, and clears those folders. A secondary volume is found
 * through the second entry of the app's external cache directories. The cached
 * "DOWNLOAD_PHOTO_STATUE" flag, together with that entry, decides between the card path and a
 * public folder under external storage. clearPhotoCache measures and then empties the same two
 * places, so both paths must stay in step with getDownLoadUri.
 */
package com.dralatec.makelearn.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.dralatec.makelearn.MakeLearnApplication;

import java.io.File;
import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * 显示文件大小
 */

public class FileSizeUtil {
    private static final String TAG = "FileSizeUtil";
    public final static String VADIO_FOLDER = "app/apk/vadio";

    /**
     * 获得机身内存路径
     */
    public static String getInnerSDCardPath() {
        // Returns the path of Environment.getDataDirectory(), the device's internal data
        // partition, not the app's own folder.
        return Environment.getDataDirectory().getPath();
    }

    /**
     * 获取外置内存卡路径
     */
    public static String getExtSDCardPath() {
        return getOutSDCardPath();
    }

    /**
     * 判断外置内存卡是否存在
     */
    public static boolean OutCardIs() {
        Log.i(TAG, "OutCardIs: " + (getOutSDCardPath() == null));
        // True means there is no secondary volume path, null or empty; false means a card path was
        // found.
        return getOutSDCardPath() == null || getOutSDCardPath().equals("");
    }

    /**
     * 第一检验模式: 获取所有外存储设备信息，第二个为外存储卡
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static String getOutSDCardPath() {
        String outPath = null;
        // Index 0 of getExternalCacheDirs is primary storage and later entries are secondary
        // volumes; an entry can be null while its volume is unavailable, which is why both the
        // length and the null are checked.
        File[] files = MakeLearnApplication.getAppContext().getExternalCacheDirs();
        if (files.length >= 2) {
            if (files[1] != null) {
                outPath = files[1].getAbsolutePath();
            }
        }
        return outPath;
    }

    /**
     * path指定路径的剩余空间大小
     *
     * 路径一般为内置SD卡：Environment.getExternalStorageDirectory().getAbsolutePath()，
     * 或外置SD卡：File[] files
     * MakeLearnApplication.getAppContext().getExternalCacheDirs()多个SD卡的路径
     */
    public static float getAvailSpace(String path) {
        StatFs statFs = new StatFs(path);
        // 获取block的SIZE
        long blockSize, blockCount;
        // From API 18 the long getters avoid int overflow on large volumes; older releases only
        // have the int versions.
        if (Build.VERSION.SDK_INT >= 18) {
            blockSize = statFs.getBlockSizeLong();
            // 可使用的Block的数量
            blockCount = statFs.getAvailableBlocksLong();
        } else {
            blockSize = statFs.getBlockSize();
            // 可使用的Block的数量
            blockCount = statFs.getAvailableBlocks();
        }

        // Free space is block size times available blocks; for example, 4096-byte blocks times
        // 1000 free blocks gives 4,096,000, returned as a float.
        return blockSize * blockCount;
    }

    /**
     * path指定路径的总大小
     *
     * 路径一般为内置SD卡：Environment.getExternalStorageDirectory().getAbsolutePath()，
     * 或外置SD卡：File[] files
     * MakeLearnApplication.getAppContext().getExternalCacheDirs()多个SD卡的路径
     */
    //获得SD卡总大小
    public static float getTotalSpace(String path) {
        Log.i(TAG, "getTotalSpace: " + path);
        StatFs statFs = new StatFs(path);
        // 获取block的SIZE
        long blockSize, totalBlocks;
        if (Build.VERSION.SDK_INT >= 18) {
            blockSize = statFs.getBlockSizeLong();
            // 总共的Block的数量
            totalBlocks = statFs.getBlockCountLong();
        } else {
            blockSize = statFs.getBlockSize();
            // 总共的Block的数量
            totalBlocks = statFs.getBlockCount();
        }
        // Total size is found the same way, using the total block count instead of the available
        // one.
        long t = totalBlocks * blockSize;
        Log.i(TAG, "getTotalSpace: " + t);
        return t;
    }

    //数字转千分位形式，保留一位小数
    public static String parseMoneySS(String money) {
        // A null or non-numeric string throws here, because Double.valueOf does no checking first.
        Double value = Double.valueOf(money);
        BigDecimal bds = new BigDecimal(value);
        // The pattern groups digits in threes and keeps one decimal with half-even rounding, so
        // "1234567.89" becomes "1,234,567.9"; the separators follow the default locale.
        DecimalFormat df = new DecimalFormat(",###,##0.0");
        String str = df.format(bds);
        return str;
    }

    /**
     * 判断视频和图片存储路径
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static String getDownLoadUri(Context context,String s){
        Log.i(TAG, "getDownLoadUri: " + s);
        File TenVadioFolder;
        String vadioPath;
        // A missing flag, or a card that is no longer there, falls back to phone storage, as the
        // download settings page does without a card.
        File[] files = context.getExternalCacheDirs();
        // The card branch is taken only when the stored flag is exactly Boolean.FALSE and a second
        // cache entry exists. Only a path string is built; no folder is created.
        if (!Boolean.FALSE.equals(ACache.get().getAsObject("DOWNLOAD_PHOTO_STATUE"))
                || files.length < 2 || files[1] == null){
            TenVadioFolder = Environment.getExternalStoragePublicDirectory(VADIO_FOLDER);
            vadioPath = TenVadioFolder.getAbsolutePath() + "/" + s;
        } else {
            vadioPath = files[1].getAbsolutePath() + "/" + s;
        }
        Log.i(TAG, "getDownLoadUri: " + vadioPath);
        return vadioPath;
    }

    /**
     * 清除手机内所有图片大小
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static float clearPhotoCache() {
        //在删除前，让其获取手机图片内存大小并显示出来
        // 获取外部文件
        float size = 0;
        // Each location is measured before it is deleted, so the returned total is the space those
        // folders held before cleaning.
        String strPhoto = Environment.getExternalStoragePublicDirectory(VADIO_FOLDER).getAbsolutePath();
        File dirPhoto = new File(strPhoto);
        if (dirPhoto.exists()) {
            size += DataCleanUtil.getFolderSize(dirPhoto);
            //删除指定目录下所有文件，不会删除该目录
            DataCleanUtil.deleteFileCache(dirPhoto);
        }


        // 获取外置存储卡缓存目录
        File[] files = MakeLearnApplication.getAppContext().getExternalCacheDirs();
        // The card folder is handled only when a second cache entry exists and is present on disk.
        if (files.length >= 2) {
            if (files[1] != null && files[1].exists()){
                size += DataCleanUtil.getFolderSize(files[1]);
                DataCleanUtil.deleteFileCache(files[1]);
            }
        }

        return size;
    }
}
