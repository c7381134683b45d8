/*
 * Listens for the download-complete broadcast and, only for that action, calls
 * DownLoadSaUtils.install with the application context; any other action is just logged.
 */
package com.dralatec.makelearn.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dralatec.makelearn.MakeLearnApplication;
import com.dralatec.makelearn.utils.DownLoadSaUtils;

public class DownLoadReceiver extends BroadcastReceiver {

    private static final String TAG = "DownLoadReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(TAG, "onReceiveSSSSS: "+intent.getAction());
        if (intent.getAction().equals("android.intent.action.DOWNLOAD_COMPLETE")) {
            Log.i(TAG, "onReceiveSSSSSSS: ");
            DownLoadSaUtils.install(MakeLearnApplication.getAppContext());
        }
    }
}
