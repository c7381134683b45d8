/*
 * Asks the UPDATE_VERSION endpoint whether a newer app release exists and returns it as a
 * NewVersionEntity. getNewVersion creates a VersionUpdateTask and runs it. buildRequest reads the
 * installed versionName from the package manager and sends it with os=android. parse unwraps the
 * VersionJson envelope and copies its force-update flag onto the result.
 */
package com.dralatec.makelearn.model.net;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.google.gson.Gson;
import com.dralatec.makelearn.MakeLearnApplication;
import com.dralatec.makelearn.model.bean.NewVersionEntity;
import com.dralatec.makelearn.model.bean.VersionJson;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

public class VersionUpdateNet {

    private static final String TAG = "VersionUpdateNet";
    public void getNewVersion(TaskCallback<NewVersionEntity> mTaskCallback) {
        Log.i(TAG, "getNewVersion: =======");
        VersionUpdateTask task = new VersionUpdateTask(MakeLearnApplication.getAppContext(), mTaskCallback);
        task.execute();

    }

    private class VersionUpdateTask extends BaseNetworkTask<NewVersionEntity>{


        public VersionUpdateTask(Context context, TaskCallback<NewVersionEntity> mTaskCallback) {
            super(context);
            setCallback(mTaskCallback);
            Log.i(TAG, "---MineHomeTask===");
        }

        @Override
        public Class<NewVersionEntity> getType(){
            return NewVersionEntity.class;
        }

        @Override
        public NetworkRequest buildRequest() {

            String versionCode = "";
            try {
                // The value sent as version is the package's versionName, not its numeric version
                // code. If the package lookup fails, the request is still built, but without a
                // version value.
                versionCode = String.valueOf(mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            // This call uses getSuffixURL and adds its own '?' to start the query, unlike the
            // token-based requests that append parameters straight to getURL.
            return getRequestBuilder().setUrl(MakeLearnApi.UPDATE_VERSION.getSuffixURL() + "?os=android&version="+versionCode).setMethod(MakeLearnApi.UPDATE_VERSION.getMethod()).build();
        }

        @Override
        public NewVersionEntity parse(NetworkResponse response, String responseString) throws ParseException {
            Log.i(TAG, "parse: ========"+responseString);
            NewVersionEntity courseJson;
            VersionJson baseJson;
            Gson gson;

            gson = new Gson();
            baseJson = gson.fromJson(responseString, VersionJson.class);
            if (baseJson == null || baseJson.getCode() != 0){
                throw new ParseException(baseJson == null ? "UnKown" : baseJson.getMessage());
            }
            // The data element is mapped to NewVersionEntity, but the force-update flag sits on
            // the envelope, so it is copied in separately below.
            courseJson = gson.fromJson(baseJson.getData(), NewVersionEntity.class);
            Log.i(TAG, "parsAAAAe: "+(courseJson.getInfo()));
            courseJson.setVersionUpDate(baseJson.getIsForceUpdate());
            return courseJson;
        }
    }
}
