// Stand-in for the Umeng U-Share SDK 5.x-6.1 (not served by any registry): its log helper, handed
// on to android.util.Log.
package com.umeng.socialize.utils;

public class Log {

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }
}
