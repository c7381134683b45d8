package com.dralatec.makelearn.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存大小统计与清理
 */
public class DataCleanUtil {

    /**
     * 删除文件；若是目录则删除其下所有文件，目录本身保留
     */
    public static void deleteFileCache(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFileCache(child);
                    child.delete();
                }
            }
        } else {
            file.delete();
        }
    }

    /**
     * Size of the folders FileSizeUtil.clearPhotoCache empties (downloads on the phone and on the
     * SD card), formatted as "xByte", "x.xxKB" or "x.xxMB".
     */
    public static String getCacheToSize(Context context) {
        long size = getFolderSize(Environment.getExternalStoragePublicDirectory(FileSizeUtil.VADIO_FOLDER));
        File[] files = context.getExternalCacheDirs();
        if (files.length >= 2 && files[1] != null) {
            size += getFolderSize(files[1]);
        }
        return getFormatSize(size);
    }

    static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private static String getFormatSize(double size) {
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return (long) size + "Byte";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            return new BigDecimal(kiloByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        return new BigDecimal(megaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
    }
}
