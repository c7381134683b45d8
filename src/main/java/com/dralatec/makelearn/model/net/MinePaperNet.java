/*
 * Fetches the detail of one of the user's papers. The paper id and the token become a
 * path-plus-query suffix that is appended to the endpoint's suffix URL, and parse unwraps the
 * BaseJson envelope into a MyMaterialDetailInfo. The envelope is broadcast through EventBusUtil
 * before its code is checked. A failed response yields an empty object rather than an exception.
 */
package com.dralatec.makelearn.model.net;

import android.content.Context;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.google.gson.reflect.TypeToken;
import com.dralatec.makelearn.EventBus.EventBusUtil;
import com.dralatec.makelearn.MakeLearnApplication;
import com.dralatec.makelearn.model.UserHelper;
import com.dralatec.makelearn.model.bean.BaseJson;
import com.dralatec.makelearn.model.bean.MyMaterialDetailInfo;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

/**
 * 我的试卷NET
 */
public class MinePaperNet {

    private static final String TAG = "MinePaperNet";


    /**
     * 获取我的试卷信息信息
     *
     * @param pid      试卷的ID
     * @param callback 回调处理的类
     */
    public void getMinePaperNet(String pid, TaskCallback<MyMaterialDetailInfo> callback) {
        MinePaperTask task = new MinePaperTask(MakeLearnApplication.getAppContext(), callback);
        task.setParams(buildParams(pid));
        task.execute();
    }

    /**
     * Puts the id before the query, e.g. pid "15" and token "abc" give "15?token=abc"; nothing is
     * added between the suffix URL and the id, and neither value is encoded.
     */
    public String buildParams(String pid) {
        StringBuilder sb = new StringBuilder();
        sb.append("?");
        sb.append("token=").append(UserHelper.getInstance().getToken());
        return pid + sb.toString();
    }

    class MinePaperTask extends BaseNetworkTask<MyMaterialDetailInfo> {

        String params = null;

        public MinePaperTask(Context context, TaskCallback<MyMaterialDetailInfo> callback) {
            super(context);
            setCallback(callback);
        }

        /**
         * Must be called before execute, since buildRequest concatenates params into the URL.
         */
        public void setParams(String params) {
            this.params = params;
        }

        @Override
        public Class<MyMaterialDetailInfo> getType() {
            return null;
        }

        @Override
        public NetworkRequest buildRequest() {
            return getRequestBuilder().setMethod(MakeLearnApi.GET_MINE_MATERAIL_DETAIL.getMethod())
                    .setUrl(MakeLearnApi.GET_MINE_MATERAIL_DETAIL.getSuffixURL() + params)
                    .build();
        }

        @Override
        public MyMaterialDetailInfo parse(NetworkResponse response, String parsed) throws ParseException {
            // Starts as an empty instance, so a null envelope or a non-zero code still returns a
            // non-null object and the log line below can print it.
            MyMaterialDetailInfo myMaterialDetailInfo = new MyMaterialDetailInfo();
            BaseJson baseJson = mGson.fromJson(parsed, BaseJson.class);
            // Called before the null check, so the broadcast can receive null.
            EventBusUtil.sendEventBroadCast(baseJson);
            if (baseJson != null && baseJson.getCode() == 0) {
                // The data is turned back into a string and parsed again with a TypeToken into the
                // detail type.
                myMaterialDetailInfo = mGson.fromJson(baseJson.getData().toString(), new TypeToken<MyMaterialDetailInfo>() {
                }.getType());
            }

            Log.i(TAG, "parse: " + myMaterialDetailInfo.toString());

            return myMaterialDetailInfo;
        }
    }
}
