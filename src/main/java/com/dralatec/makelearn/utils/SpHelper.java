package com.dralatec.makelearn.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 字符串配置存取
 */
public class SpHelper {

    private static final String SP_NAME = "sp_helper";
    private SharedPreferences mSp;

    public SpHelper(Context context) {
        mSp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return mSp.getString(key, "");
    }

    public void putString(String key, String value) {
        mSp.edit().putString(key, value).apply();
    }
}
