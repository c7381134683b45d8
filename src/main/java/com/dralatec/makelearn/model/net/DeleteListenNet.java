/*
 * Sends a batch of record ids to the DELETE_LISTEN endpoint and delivers the server's BaseJson
 * reply. getDeleteListen builds the whole query string up front with buildParams. The task then
 * only joins it to the URL and picks the request method from isDelete.
 */
package com.dralatec.makelearn.model.net;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.dralatec.makelearn.EventBus.EventBusUtil;
import com.dralatec.makelearn.MakeLearnApplication;
import com.dralatec.makelearn.model.UserHelper;
import com.dralatec.makelearn.model.bean.BaseJson;
import com.dralatec.makelearn.utils.Utils;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

public class DeleteListenNet {
    private static final String TAG = "DeleteListenNet";
    public void getDeleteListen(Integer[] data,boolean isDelete,TaskCallback<BaseJson> c){
        DeleteLestenNet net = new DeleteLestenNet(MakeLearnApplication.getAppContext(),isDelete,
                buildParams(data),c);
        net.execute();
    }

    /**
     * Builds token=<encoded token> followed by one ids= pair per element, in array order. For
     * example, {3, 7} gives token=...&ids=3&ids=7. An empty array leaves only the token, and a
     * null element is written as null.
     */
    private String buildParams(Integer[] data) {
        StringBuilder sb = new StringBuilder();
        sb.append("token=").append(Utils.URLEconer(UserHelper.getInstance().getToken()));
        for (int i = 0;i<data.length;i++){
            sb.append("&ids=").append(data[i]);
        }
        return sb.toString();
    }

    private class DeleteLestenNet extends BaseNetworkTask<BaseJson>{

        boolean isDelete;
        String params;

        public DeleteLestenNet(Context context, boolean isDelete, String params,
                               TaskCallback<BaseJson> c) {
            super(context);
            setCallback(c);
            this.isDelete = isDelete;
            this.params = params;
        }

        @Override
        public Class<BaseJson> getType() {
            return null;
        }

        @Override
        public NetworkRequest buildRequest() {
            // isDelete chooses between method codes 1 and 3 rather than using the endpoint's own
            // getMethod.
            return getRequestBuilder()
                    .setUrl(MakeLearnApi.DELETE_LISTEN.getURL()+params)
                    .setMethod(isDelete ? 1 : 3)
                    .build();
        }

        @Override
        public BaseJson parse(NetworkResponse response, String parsed) throws ParseException {
            BaseJson base = mGson.fromJson(parsed,BaseJson.class);
            // The broadcast comes before the code check, so error replies reach listeners too.
            EventBusUtil.sendEventBroadCast(base);
            if (base == null || base.getCode() != 0){
                throw new ParseException(base==null?"unknown":base.getMessage());
            }
            return base;
        }
    }
}
