// Stand-in for the Alipay SDK PayTask (not served by any registry): pays an order. No payment is
// made: pay() answers "not paid, cancelled by the user" (resultStatus 6001) in the SDK's result
// string form resultStatus={..};memo={..};result={..}.
// Test hook (only a test's own call uses it): setTestResult(String) sets the string later pay()
// calls return; null restores the unpaid answer.
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

public class PayTask {
    private static final String TAG = "PayTask";
    private static final String UNPAID = "resultStatus={6001};memo={用户中途取消};result={}";
    private static volatile String sTestResult;

    private final Activity mActivity;

    public PayTask(Activity activity) {
        mActivity = activity;
    }

    /** Test hook: the result string later pay() calls return; null means unpaid. */
    public static void setTestResult(String result) {
        sTestResult = result;
    }

    /** Blocks like the SDK (the app calls it off the main thread) and returns the result string. */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        Log.i(TAG, "pay: " + orderInfo);
        // The SDK runs a real payment; this stub only returns the test string or the unpaid
        // answer.
        String result = sTestResult;
        return result != null ? result : UNPAID;
    }
}
