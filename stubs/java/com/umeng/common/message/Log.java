// Stand-in for the Umeng Push SDK <= 2.x (not served by any registry): its log helper, handed on
// to android.util.Log.
package com.umeng.common.message;

public class Log {

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
