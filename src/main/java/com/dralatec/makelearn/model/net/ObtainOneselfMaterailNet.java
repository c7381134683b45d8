/*
 * Fetches the signed-in user's personal information. The only parameter is the token, which
 * MineOneselfTask appends to the GET_ONESELF_INFO URL, and parse unwraps the BaseJson envelope
 * into a PersonelInfo. The envelope is broadcast through EventBusUtil before its code is checked.
 * A null envelope or a non-zero code throws ParseException, so the callback only gets an object
 * for code 0.
 */
package com.dralatec.makelearn.model.net;

import android.content.Context;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.dralatec.makelearn.EventBus.EventBusUtil;
import com.dralatec.makelearn.MakeLearnApplication;
import com.dralatec.makelearn.model.UserHelper;
import com.dralatec.makelearn.model.bean.BaseJson;
import com.dralatec.makelearn.model.bean.PersonelInfo;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

public class ObtainOneselfMaterailNet {

    private static final String TAG = ObtainOneselfMaterailNet.class.getSimpleName();
    public ObtainOneselfMaterailNet() {
    }

    /**
     * Produces just "token=<token>", with no '?', no page and no encoding, e.g. "token=abc".
     */
    private String buildParam() {
        StringBuilder sb = new StringBuilder();
        sb.append("token=").append(UserHelper.getInstance().getToken());
        return sb.toString();
    }

    public void loadMineOneself(TaskCallback<PersonelInfo> callback){

        MineOneselfTask mineOneselfTask = new MineOneselfTask(MakeLearnApplication.getAppContext(), callback);
        // Must run before execute, because buildRequest appends params to the URL; without it the
        // URL would end in "null".
        mineOneselfTask.setParams(buildParam());
        mineOneselfTask.execute();
    }



     class  MineOneselfTask extends BaseNetworkTask<PersonelInfo>{

        private String params;
         public MineOneselfTask(Context context, TaskCallback<PersonelInfo> callback) {
             super(context);
             setCallback(callback);
         }

         public void setParams(String param){
             this.params = param;
         }
         MakeLearnApi getMakeLearnApi() {
             return MakeLearnApi.GET_ONESELF_INFO;
         }

         @Override
         public Class<PersonelInfo> getType() {
             return null;
         }

         @Override
         public NetworkRequest buildRequest() {
             Log.i(TAG, "++++++++=========获取数据buildRequest"+getMakeLearnApi().getURL());
             return getRequestBuilder()
                     .setUrl(getMakeLearnApi().getURL() + params)
                     .setMethod(getMakeLearnApi().getMethod())
                     .build();
         }

         @Override
         public PersonelInfo parse(NetworkResponse response, String parsed) throws ParseException {
             // parsed is dereferenced here before any check, so this method expects non-null
             // response text.
             Log.i(TAG, "parse: jie解析数据"+parsed.toString() );
             PersonelInfo personelInfo;
             // A fresh Gson is created on each call rather than reusing the inherited mGson.
             Gson gson = new Gson();
             BaseJson basejson = gson.fromJson(parsed.toString(), BaseJson.class);
            EventBusUtil.sendEventBroadCast(basejson);
             // Failure text is the server message, or "unknown" when the envelope is null.
             if (basejson==null || basejson.getCode()!= 0){
                 throw  new ParseException(basejson==null? "unknown":basejson.getMessage());
             }
             Log.i(TAG, "parse:这儿不是获取数据 " );
             JsonElement data = basejson.getData();
             // The data is turned back into a string and parsed again; for a non-generic class,
             // the TypeToken type equals PersonelInfo.class.
             personelInfo =gson.fromJson(data.toString(),new TypeToken<PersonelInfo>() {
             }.getType());
             return personelInfo;
         }
     }
}
