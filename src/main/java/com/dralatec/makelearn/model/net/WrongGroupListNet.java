/*
 * Loads the wrong-word groups of one subject, together with two note ids that apply to the whole
 * set. AllGroup builds a path-and-query string and runs a WrongGroupListTask, which calls the
 * WRONG_GROUP_LIST suffix URL. parse works in three steps: it checks the envelope's code, decodes
 * its data into a GroupListStatue, and then decodes that object's dictation note list into
 * WrongSubjectGroups. The group-level ids are then copied onto the first element.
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
import com.dralatec.makelearn.model.bean.GroupListStatue;
import com.dralatec.makelearn.model.bean.WrongSubjectGroups;
import com.dralatec.makelearn.utils.Utils;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

import java.util.ArrayList;
import java.util.List;

public class WrongGroupListNet {

    private static final String TAG = WrongGroupListNet.class.getSimpleName() ;

    public void AllGroup(String tid, TaskCallback<List<WrongSubjectGroups>> callback){
        WrongGroupListTask task = new WrongGroupListTask(MakeLearnApplication.getAppContext(),
                buildParams(tid),callback) ;

        task.execute();
    }

    private String buildParams(String tid){
        StringBuilder params = new StringBuilder() ;
        // The subject id is the path segment, and the page size is fixed at 1000: tid "5" with
        // token "abc" gives "5?token=abc&size=1000".
        params.append(tid).append("?token=").append(Utils.URLEconer(UserHelper.getInstance().getToken()))
                .append("&size=").append(Utils.URLEconer("1000")) ;
        return params.toString() ;
    }

    private class WrongGroupListTask extends BaseNetworkTask<List<WrongSubjectGroups>>{

        String params ;
        public WrongGroupListTask(Context context, String params, TaskCallback<List<WrongSubjectGroups>> callback) {
            super(context);
            this.setCallback(callback);
            this.params = params ;
        }

        @Override
        public Class<List<WrongSubjectGroups>> getType() {
            return null;
        }

        @Override
        public NetworkRequest buildRequest() {
            return getRequestBuilder()
                    .setMethod(MakeLearnApi.WRONG_GROUP_LIST.getMethod())
                    .setUrl(MakeLearnApi.WRONG_GROUP_LIST.getSuffixURL() + params).build() ;
        }

        @Override
        public List<WrongSubjectGroups> parse(NetworkResponse networkResponse, String data) throws ParseException {
            Log.i(TAG, "parse: " + data);
            BaseJson json = mGson.fromJson(data, BaseJson.class) ;

            // Sent before the code check, so failed and empty replies are broadcast as well.
            EventBusUtil.sendEventBroadCast(json);
            if(json == null || json.getCode() != 0){
                throw new ParseException(json == null ? "unknown" : json.getMessage());
            }

            // Data holds an object rather than a list, so it is decoded twice: first into
            // GroupListStatue, then its dictation note list into the generic list through a
            // TypeToken.
            GroupListStatue groupListStatue = mGson.fromJson(json.getData(),GroupListStatue.class) ;
            List<WrongSubjectGroups> list = mGson.fromJson(groupListStatue.getDictationNoteList(),
                    new TypeToken<List<WrongSubjectGroups>>(){}.getType()) ;
            // A missing dictation list becomes an empty list, so the isEmpty test below never
            // meets null.
            if(list == null){
                list = new ArrayList<WrongSubjectGroups>() ;
            }

            //传递LastNoteId 和defaultid
            if(!list.isEmpty()){
                // The returned list has no slot for set-wide values, so the last and default note
                // ids are stored on element 0 only. Callers must read them from the first group,
                // and when no groups come back these ids are not delivered at all.
                list.get(0).setLastNoteId(groupListStatue.getLastNoteId());
                list.get(0).setDefaultNoteId(groupListStatue.getDefaultNoteId());
            }

            // This list is never null when returned; a subject without groups yields an
            // empty list.
            return list ;
        }


    }
}
