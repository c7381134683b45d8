/*
 * Uploads a voice score for a unit, together with a recording URL and the spoken text, and reports
 * the server's BaseJson reply. saveVoiceScore fills a SaveVoiceScoreTask with the values and the
 * callback before executing it. The request puts the token and every value into URL-encoded query
 * parameters, and parse broadcasts the decoded reply on the app event bus before it checks the
 * code.
 */
package com.dralatec.makelearn.model.net;

import android.content.Context;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.google.gson.Gson;
import com.dralatec.makelearn.EventBus.EventBusUtil;
import com.dralatec.makelearn.MakeLearnApplication;
import com.dralatec.makelearn.model.UserHelper;
import com.dralatec.makelearn.model.bean.BaseJson;
import com.dralatec.makelearn.utils.Utils;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

public class SaveVoiceScoreNet {
	
	private static final String TAG=SaveVoiceScoreNet.class.getSimpleName();

	public void saveVoiceScore(int score, String url,int unitId ,String text,TaskCallback<BaseJson> callback){
		SaveVoiceScoreTask saveVoiceScoreTask = new SaveVoiceScoreTask(MakeLearnApplication.getAppContext());
		saveVoiceScoreTask.setParams(score,url,unitId,text);
		saveVoiceScoreTask.setCallback(callback);
		saveVoiceScoreTask.execute();
	}
	
	private class SaveVoiceScoreTask extends BaseNetworkTask<BaseJson>{

		/**
		 * These package-visible fields are set by setParams; score and unitId are ints and are
		 * turned into strings before encoding.
		 */
		int score;
		String url;
		int unitId;
		String text;
		public SaveVoiceScoreTask(Context context) {
			super(context);
		}

		public void setParams(int score, String url, int unitId,String text) {
			this.score=score;
			this.url=url;
			this.unitId=unitId;
			this.text=text;
			Log.i(TAG, "---score==="+score);
		}

		@Override
		public Class<BaseJson> getType() {
			return BaseJson.class;
		}

		@Override
		public NetworkRequest buildRequest() {
			// The logged URL masks the token as *** and shows the other values unencoded, so it
			// differs from the URL actually requested.
			Log.i(TAG, "buildRequest: "+MakeLearnApi.SAVE_VOICE_SCORE.getURL()+"token=***"+"&score="+score+"&unitId="+unitId+"&text="+text+"&url="+url);
			return getRequestBuilder()
			.setUrl(MakeLearnApi.SAVE_VOICE_SCORE.getURL() + "token="
                    + Utils.URLEconer(UserHelper.getInstance().getToken())+"&score="+Utils.URLEconer(""+score)+"&unitId="+Utils.URLEconer(""+unitId)+"&text="+Utils.URLEconer(text)+"&url="+Utils.URLEconer(url))
			.setMethod(MakeLearnApi.SAVE_VOICE_SCORE.getMethod())
			.build();
		}

		@Override
		public BaseJson parse(NetworkResponse rawResponse,
                              String parsedString) throws ParseException {
			Log.i(TAG, "---parse==="+parsedString);
			Gson gson = new Gson();
			BaseJson json = gson.fromJson(parsedString, BaseJson.class);
            // The event is sent before the code check, so it goes out for failed replies as well
            // as for code 0.
            EventBusUtil.sendEventBroadCast(json);
			if(json==null||json.getCode()!=0){
				throw new ParseException(json==null?"unknown":json.getMessage());
			}
			return json;
		}
	}

}
