/*
 * Runs the course purchase steps against the server, one private task per step: create an order,
 * record the chosen payment way, fetch an Alipay or WeChat payment key, and report the payment
 * result. Each public method creates its task on the application context, stores its arguments and
 * callback in it, and executes it. Each task's buildRequest then turns the stored fields into a
 * URL. Every parse broadcasts the BaseJson envelope through EventBusUtil before deciding whether
 * the call succeeded. The later steps take an order id, oid, and place it in their URL path.
 */
package com.dralatec.makelearn.model.net;

import android.content.Context;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.dralatec.makelearn.EventBus.EventBusUtil;
import com.dralatec.makelearn.MakeLearnApplication;
import com.dralatec.makelearn.model.UserHelper;
import com.dralatec.makelearn.model.bean.BaseJson;
import com.dralatec.makelearn.model.bean.NewBuildOrderResultJson;
import com.dralatec.makelearn.model.bean.PayAliKeyJson;
import com.dralatec.makelearn.model.bean.PayWeiXinKeyJson;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

/**
 * Description: 购买课程
 */
public class BuyCourseNet {
    private static final String TAG = BuyCourseNet.class.getSimpleName();

    /**
     * id is sent as targetId, and type and price go into the POST body built by NewBuildOrderTask.
     */
    public void newBuildOrder(long id, int type,float price, TaskCallback<NewBuildOrderResultJson> callback) {
        NewBuildOrderTask task = new NewBuildOrderTask(MakeLearnApplication.getAppContext());
        task.setParams(id, type,price);
        task.setCallback(callback);
        task.execute();

    }

    /**
     * ptype is stored as the task's payWay field and sent under that name.
     */
    public void savePayWay(int ptype, long oid, TaskCallback<BaseJson> callback) {
        SavePayWayTask task = new SavePayWayTask(MakeLearnApplication.getAppContext());
        task.setCallback(callback);
        task.setParams(ptype, oid);
        task.execute();
    }

    public void getAliPayKey(long oid, TaskCallback<PayAliKeyJson> callback) {
        GetAliPayKeyTask task = new GetAliPayKeyTask(MakeLearnApplication.getAppContext());
        task.setCallback(callback);
        task.setOid(oid);
        task.execute();
    }

    /**
     * The log text describes the point after the payment way has been saved. The method itself
     * only sends the key request and does not check that.
     */
    public void getWeiXinPayKey(long oid, TaskCallback<PayWeiXinKeyJson> callback) {
        Log.i(TAG, "---保存支付方式成功，调起微信支付===");
        GetWeiXinPayKeyTask task = new GetWeiXinPayKeyTask(MakeLearnApplication.getAppContext());
        task.setCallback(callback);
        task.setOid(oid);
        task.execute();
    }

    public void savePayResult(int result, long oid, TaskCallback<BaseJson> callback) {
        SavePayResultTask task = new SavePayResultTask(MakeLearnApplication.getAppContext());
        task.setCallback(callback);
        task.setParams(result, oid);
        task.execute();
    }

    /**
     * Fields stay 0 until setParams runs, so executing the task without setParams would report
     * result 0 for oid 0.
     */
    private class SavePayResultTask extends BaseNetworkTask<BaseJson> {
        int result = 0;
        long oid = 0;

        public SavePayResultTask(Context context) {
            super(context);
        }

        public void setParams(int result, long oid) {
            this.result = result;
            this.oid = oid;
            Log.i("测试", result + "-" + oid);
        }

        @Override
        public Class<BaseJson> getType() {
            return BaseJson.class;
        }

        @Override
        public NetworkRequest buildRequest() {
            // For example, result 1 and oid 88 give SAVE_PAY_RESULT's suffix URL followed by
            // "88?token=<token>&result=1".
            return getRequestBuilder()
                    .setUrl(new StringBuilder(MakeLearnApi.SAVE_PAY_RESULT.getSuffixURL()).append(oid)
                            .append("?token=").append(UserHelper.getInstance().getToken()).append("&result=").append(result).toString())
                    .setMethod(MakeLearnApi.SAVE_PAY_RESULT.getMethod())
                    .build();
        }

        @Override
        public BaseJson parse(NetworkResponse response, String data) throws ParseException {
            Log.i(TAG, "parse: ============" + data);
            Gson gson = new Gson();
            BaseJson json = gson.fromJson(data, BaseJson.class);
            //　发送event，重复登录
            EventBusUtil.sendEventBroadCast(json);
            // The server's message becomes the callback's error text. "unknown" is used only when
            // the body gave no envelope.
            if (json == null || json.getCode() != 0) {
                throw new ParseException(json == null ? "unknown" : json.getMessage());
            }
            return json;
        }
    }

    /**
     * Fetches the WeChat payment parameters for an order. Its URL is the suffix URL followed
     * directly by oid, with no query string.
     */
    private class GetWeiXinPayKeyTask extends BaseNetworkTask<PayWeiXinKeyJson> {
        private long oid;

        public GetWeiXinPayKeyTask(Context context) {
            super(context);
        }

        public void setOid(long oid) {
            this.oid = oid;
        }

        @Override
        public Class<PayWeiXinKeyJson> getType() {
            return PayWeiXinKeyJson.class;
        }

        @Override
        public NetworkRequest buildRequest() {
            return getRequestBuilder()
                    .setUrl(MakeLearnApi.GET_WEIXIN_PAY_KEY.getSuffixURL() + oid)
                    .setMethod(MakeLearnApi.GET_WEIXIN_PAY_KEY.getMethod())
                    .build();
        }

        @Override
        public PayWeiXinKeyJson parse(NetworkResponse response, String data) throws ParseException {
            Gson gson = new Gson();
            BaseJson baseJson = gson.fromJson(data, BaseJson.class);

            // 重新登录
            EventBusUtil.sendEventBroadCast(baseJson);
            if (baseJson == null || baseJson.getCode() != 0) {
                throw new ParseException(baseJson == null ? "unknown" : baseJson.getMessage());
            } else {
                // The envelope's data element is mapped onto PayWeiXinKeyJson. Gson returns null
                // for a null JsonElement, so a missing data element reaches the callback as a null
                // success.
                JsonElement dataWeiXin = baseJson.getData();
                PayWeiXinKeyJson json = gson.fromJson(dataWeiXin, PayWeiXinKeyJson.class);
                return json;
            }
        }
    }

    /**
     * Fetches the Alipay payment parameters for an order. Its URL is the suffix URL, then oid,
     * then the token query, e.g. "88?token=<token>".
     */
    private class GetAliPayKeyTask extends BaseNetworkTask<PayAliKeyJson> {
        private long oid;

        public GetAliPayKeyTask(Context context) {
            super(context);
        }

        public void setOid(long oid) {
            this.oid = oid;
        }

        @Override
        public Class<PayAliKeyJson> getType() {
            return PayAliKeyJson.class;
        }

        @Override
        public NetworkRequest buildRequest() {
            return getRequestBuilder()
                    .setUrl(new StringBuilder(MakeLearnApi.GET_ALI_PAY_KEY.getSuffixURL()).append(oid).append("?token=").append(UserHelper.getInstance().getToken()).toString())
                    .setMethod(MakeLearnApi.GET_ALI_PAY_KEY.getMethod()).build();
        }

        @Override
        public PayAliKeyJson parse(NetworkResponse response, String data) throws ParseException {
            Gson gson = new Gson();
            BaseJson baseJson = gson.fromJson(data, BaseJson.class);

            // 重新登录
            EventBusUtil.sendEventBroadCast(baseJson);
            if (baseJson == null || baseJson.getCode() != 0) {
                throw new ParseException(baseJson == null ? "unknown" : baseJson.getMessage());
            } else {
                // As in GetWeiXinPayKeyTask, a missing data element gives a null result rather
                // than an exception.
                JsonElement aliData = baseJson.getData();
                PayAliKeyJson json = gson.fromJson(aliData, PayAliKeyJson.class);
                return json;
            }
        }
    }

    /**
     * Records which payment way was chosen for an order. Both fields default to 0 until setParams
     * runs.
     */
    private class SavePayWayTask extends BaseNetworkTask<BaseJson> {

        int payWay = 0;
        long oid = 0;

        public SavePayWayTask(Context context) {
            super(context);
        }

        public void setParams(int payWay, long oid) {

            this.payWay = payWay;
            this.oid = oid;
        }

        @Override
        public Class<BaseJson> getType() {
            return BaseJson.class;
        }

        @Override
        public NetworkRequest buildRequest() {
            // For example, payWay 2 and oid 88 give SAVE_HOW_TO_PAY's suffix URL followed by
            // "88?token=<token>&payWay=2".
            return getRequestBuilder()
                    .setUrl(new StringBuilder(MakeLearnApi.SAVE_HOW_TO_PAY.getSuffixURL()).append(oid).append("?token=").append(UserHelper.getInstance().getToken()).append("&payWay=").append(payWay).toString())
                    .setMethod(MakeLearnApi.SAVE_HOW_TO_PAY.getMethod())
                    .build();
        }

        @Override
        public BaseJson parse(NetworkResponse response, String data) throws ParseException {
            Gson gson = new Gson();
            BaseJson baseJson = gson.fromJson(data, BaseJson.class);

            // 重新登录
            EventBusUtil.sendEventBroadCast(baseJson);
            if (baseJson == null || baseJson.getCode() != 0) {
                throw new ParseException(baseJson == null ? "unknown" : baseJson.getMessage());
            } else {
                // The whole envelope is the result, so callers read only its code and message.
                return baseJson;
            }
        }
    }

    /**
     * Creates the order. The token travels in the URL query, while targetId, type and price travel
     * in the POST body.
     */
    private class NewBuildOrderTask extends BaseNetworkTask<NewBuildOrderResultJson> {
        private long targetId;
        private int type;
        private float price;


        public NewBuildOrderTask(Context context) {
            super(context);
        }

        public void setParams(long targetId, int type,float price) {
            this.targetId = targetId;
            this.type = type;
            this.price = price;
        }

        @Override
        public Class<NewBuildOrderResultJson> getType() {
            return NewBuildOrderResultJson.class;
        }

        @Override
        public NetworkRequest buildRequest() {
            // For example, targetId 7, type 1 and price 9.9f give the body
            // "&targetId=7&type=1&price=9.9". Float concatenation uses Float.toString, so 10f is
            // sent as "10.0".
            return getRequestBuilder()
                    .setUrl(MakeLearnApi.NEW_BUILD_ORDER.getURL() + "token=" + UserHelper.getInstance().getToken())
                    .setMethod(MakeLearnApi.NEW_BUILD_ORDER.getMethod())
                    .setPostBody("&targetId=" + targetId + "&type=" + type + "&price=" + price)
                    .build();
        }

        @Override
        public NewBuildOrderResultJson parse(NetworkResponse response, String data) throws ParseException {
            Gson gson = new Gson();
            BaseJson baseJson = gson.fromJson(data, BaseJson.class);

            // 重新登录
            EventBusUtil.sendEventBroadCast(baseJson);
            Log.i(TAG, "build order: =========" + data);
            // Unlike the other tasks here, success depends on whether data converts to a non-null
            // object, not on the code field. A non-zero code that still carries a data object
            // passes.
            NewBuildOrderResultJson json = baseJson == null ? null
                    : gson.fromJson(baseJson.getData(), NewBuildOrderResultJson.class);
            // The server's message is used when an envelope arrived without data. "unknow" is used
            // when there was no envelope at all.
            if (json == null) {
                throw new ParseException(baseJson == null ? "unknow" : baseJson.getMessage());
            }
            return json;
        }
    }

}
