/*
 * Loads the list of articles shown in the home banner. get builds the token query string through
 * getParams, hands it to a BannerTask and starts it. parse reads the BaseJson envelope and pulls
 * the articleList array out of its data object into InformationEntity items. This parse step sends
 * no event-bus broadcast.
 */
package com.dralatec.makelearn.model.net;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.google.gson.reflect.TypeToken;
import com.dralatec.makelearn.MakeLearnApplication;
import com.dralatec.makelearn.model.UserHelper;
import com.dralatec.makelearn.model.bean.BaseJson;
import com.dralatec.makelearn.model.bean.InformationEntity;
import com.dralatec.makelearn.utils.Utils;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

import java.util.List;

public class HomeBannerNet {
    private static final String TAG = "HomeBannerNet";
    public void get(TaskCallback<List<InformationEntity>> callback){
        BannerTask task = new BannerTask(MakeLearnApplication.getAppContext(),getParams(),callback);
        task.execute();
    }

    private class BannerTask extends BaseNetworkTask<List<InformationEntity>>{
        /**
         * The query string is fixed when the task is built, from the token current at the call to
         * get.
         */
        String params;
        public BannerTask(Context context, String params,
                          TaskCallback<List<InformationEntity>> callback) {
            super(context);
            this.params = params;
            setCallback(callback);

        }

        @Override
        public Class<List<InformationEntity>> getType() {
            return null;
        }

        @Override
        public NetworkRequest buildRequest() {
            return getRequestBuilder()
                    .setMethod(MakeLearnApi.HOME_BANNER.getMethod())
                    .setUrl(MakeLearnApi.HOME_BANNER.getURL()+params).build();
        }

        @Override
        public List<InformationEntity> parse(NetworkResponse response, String parsed) throws ParseException {
            BaseJson baseJson = mGson.fromJson(parsed,BaseJson.class);
            if (baseJson == null || baseJson.getCode()!=0){
                throw new ParseException(baseJson==null?"UnKnown":baseJson.getMessage());
            }
          // data must be a JSON object holding articleList. Only that member is serialised and
          // parsed, with a TypeToken giving the list's element type.
          List<InformationEntity> list =  mGson.fromJson(baseJson.getData().getAsJsonObject()
                  .get("articleList").toString(),new TypeToken<List<InformationEntity>>(){}.getType());
            return list;
        }
    }
    public String getParams(){
        StringBuilder sb = new StringBuilder();
        // The token is URL-encoded through Utils.URLEconer before it is appended.
        sb.append("token=").append(Utils.URLEconer(UserHelper.getInstance().getToken()));
        return sb.toString();
    }
}
