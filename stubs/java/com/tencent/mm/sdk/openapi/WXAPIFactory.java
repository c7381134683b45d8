// Stand-in for the WeChat SDK, old com.tencent.mm.sdk package (not served by any registry): makes
// the IWXAPI client. No WeChat app is contacted. A PayReq is answered "not paid, cancelled"
// (errCode -2) the way WeChat answers: by starting the app's <package>.wxapi.WXPayEntryActivity,
// whose IWXAPI.handleIntent(getIntent(), handler) then hands a PayResp to handler.onResp. If the
// app declares no such activity, sendReq returns false and nothing answers. Other requests are not
// sent (false).
// Test hook (only a test's own call uses it): setTestPayErrCode(int) sets the errCode later pay
// answers carry (0 paid, -1 failed, -2 cancelled).
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {
    private static final String TAG = "WXAPIFactory";
    private static final String EXTRA_COMMAND_TYPE = "standin_wxapi_command_type";
    private static final String EXTRA_ERR_CODE = "standin_wxapi_err_code";
    private static final String EXTRA_PREPAY_ID = "standin_wxapi_prepay_id";

    private static volatile int sTestPayErrCode = BaseResp.ErrCode.ERR_USER_CANCEL;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new StandInWXAPI(context, appId);
    }

    /** Test hook: the errCode later pay answers carry; the default is -2 (cancelled, unpaid). */
    public static void setTestPayErrCode(int errCode) {
        sTestPayErrCode = errCode;
    }

    private static class StandInWXAPI implements IWXAPI {
        private final Context mContext;
        private String mAppId;

        StandInWXAPI(Context context, String appId) {
            mContext = context;
            mAppId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            mAppId = appId;
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (!(req instanceof PayReq)) {
                Log.i(TAG, "sendReq: not sent, " + req);
                return false;
            }
            PayReq payReq = (PayReq) req;
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(mContext.getPackageName(),
                    mContext.getPackageName() + ".wxapi.WXPayEntryActivity"));
            intent.putExtra(EXTRA_COMMAND_TYPE, ConstantsAPI.COMMAND_PAY_BY_WX);
            intent.putExtra(EXTRA_ERR_CODE, sTestPayErrCode);
            intent.putExtra(EXTRA_PREPAY_ID, payReq.prepayId);
            if (!(mContext instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            Log.i(TAG, "sendReq: pay " + payReq.prepayId + " for app " + mAppId);
            try {
                mContext.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Log.w(TAG, "sendReq: the app declares no wxapi.WXPayEntryActivity; no answer");
                return false;
            }
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            // This only recognises intents made by this stub's sendReq, unlike the SDK, which
            // reads the extras WeChat itself sets.
            if (intent == null || handler == null
                    || intent.getIntExtra(EXTRA_COMMAND_TYPE, 0) != ConstantsAPI.COMMAND_PAY_BY_WX) {
                return false;
            }
            PayResp resp = new PayResp();
            resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
            resp.prepayId = intent.getStringExtra(EXTRA_PREPAY_ID);
            handler.onResp(resp);
            return true;
        }
    }
}
