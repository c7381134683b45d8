// Stand-in for the Umeng Push SDK <= 2.x (not served by any registry): the push client. No push
// server is reached; it keeps the message handler the app registers.
// Test hook (only a test's own call uses it): deliverNotificationMessage(UMessage) gives a message
// to that handler on the main thread, as an arriving push would.
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.message.entity.UMessage;

public class PushAgent {
    private static final String TAG = "PushAgent";
    private static PushAgent sInstance;

    private final Context mContext;
    private UmengMessageHandler mMessageHandler = new UmengMessageHandler();

    private PushAgent(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PushAgent(context);
        }
        return sInstance;
    }

    /** Counts an app start for the push statistics; there is no server to count it here. */
    public void onAppStart() {
        Log.i(TAG, "onAppStart");
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        mMessageHandler = handler;
    }

    /** Test hook: hands msg to the registered handler on the main thread. */
    public void deliverNotificationMessage(final UMessage msg) {
        final UmengMessageHandler handler = mMessageHandler;
        if (handler == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            handler.dealWithNotificationMessage(mContext, msg);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    handler.dealWithNotificationMessage(mContext, msg);
                }
            });
        }
    }
}
