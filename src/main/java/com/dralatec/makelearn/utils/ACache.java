package com.dralatec.makelearn.utils;

import android.util.Log;

import com.dralatec.makelearn.MakeLearnApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 简单的键值文件缓存，存放在应用缓存目录ACache下，每个键一个文件（值须可序列化）。
 */
public class ACache {

    private static final String TAG = "ACache";
    private static ACache sInstance;

    private final File mCacheDir;

    private ACache(File cacheDir) {
        mCacheDir = cacheDir;
        if (!mCacheDir.exists()) {
            mCacheDir.mkdirs();
        }
    }

    public static synchronized ACache get() {
        File dir = new File(MakeLearnApplication.getAppContext().getCacheDir(), "ACache");
        // a new application (another or a cleared cache folder) gets its own cache
        if (sInstance == null || !sInstance.mCacheDir.equals(dir) || !dir.isDirectory()) {
            sInstance = new ACache(dir);
        }
        return sInstance;
    }

    private File getFile(String key) {
        return new File(mCacheDir, String.valueOf(key.hashCode()));
    }

    /**
     * 保存数据；value 为 null 时删除该键
     */
    public synchronized void put(String key, Object value) {
        File file = getFile(key);
        if (value == null) {
            file.delete();
            return;
        }
        ObjectOutputStream oos = null;
        try {
            oos = new ObjectOutputStream(new FileOutputStream(file));
            oos.writeObject((Serializable) value);
        } catch (Exception e) {
            Log.e(TAG, "put: " + key, e);
        } finally {
            if (oos != null) {
                try {
                    oos.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * 读取数据，不存在或读取失败返回 null
     */
    public synchronized Object getAsObject(String key) {
        File file = getFile(key);
        if (!file.exists()) {
            return null;
        }
        ObjectInputStream ois = null;
        try {
            ois = new ObjectInputStream(new FileInputStream(file));
            return ois.readObject();
        } catch (Exception e) {
            Log.e(TAG, "getAsObject: " + key, e);
            return null;
        } finally {
            if (ois != null) {
                try {
                    ois.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    public String getAsString(String key) {
        Object value = getAsObject(key);
        return value == null ? null : value.toString();
    }
}
