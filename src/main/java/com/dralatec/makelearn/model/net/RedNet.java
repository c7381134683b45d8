/*
 * Asks the server whether the current user has a red-dot marker and hands the answer to the
 * caller's callback. getRedTask creates a RedTask on the application context; the task builds a
 * request that carries the stored user token, and its parse method unwraps the data field of a
 * BaseJson envelope into an IsRed.
 */
package com.dralatec.makelearn.model.net;

import android.content.Context;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.dralatec.makelearn.MakeLearnApplication;
import com.dralatec.makelearn.model.UserHelper;
import com.dralatec.makelearn.model.bean.BaseJson;
import com.dralatec.makelearn.model.bean.IsRed;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

public class RedNet {

	private static final String TAG = "RedNet";

	/**
	 * Takes no arguments because the token is read from UserHelper when buildRequest runs, and the
	 * request starts as soon as the task is executed.
	 */
	public void getRedTask(TaskCallback<IsRed> callback){

		RedTask redTast = new RedTask(MakeLearnApplication.getAppContext(),callback);
		redTast.execute();
	}
	/**
	 * 
	 * 判断是否含有小红点
	 *
	 */
	class RedTask extends BaseNetworkTask<IsRed>{

        public RedTask(Context context, TaskCallback<IsRed> callback) {
			super(context);
			setCallback(callback);
		}

		@Override
		public Class<IsRed> getType() {
			return null;
		}

		@Override
		public NetworkRequest buildRequest() {
			// token=xxxxxxxxxx

			return getRequestBuilder()
					.setUrl(MakeLearnApi.GET_RED.getURL() + "token="
							+ UserHelper.getInstance().getToken())
					.setMethod(MakeLearnApi.GET_RED.getMethod()).build();
		}

		@Override
		public IsRed parse(NetworkResponse rawResponse, String parsedString)
				throws ParseException {
			Log.i(TAG, "parse小红点: " + parsedString);
			BaseJson baseJson = mGson.fromJson(parsedString, BaseJson.class);
			// A null envelope or any nonzero code ends the task with a ParseException, carrying
			// the server message or a fixed fallback text when nothing parsed.
			if(baseJson == null || baseJson.getCode() !=0){
				throw new ParseException(baseJson == null ? "UnKwoun" : baseJson.getMessage());
			}
			// Only the data field is decoded as IsRed, using the base task's shared mGson.
			IsRed isRed = mGson.fromJson(baseJson.getData(), IsRed.class);
			return isRed;
		}


		
	}

}
