/*
 * Requests verification codes for sign-up through three channels: a text code, a voice call and an
 * email. Each public method creates its own task on the application context, stores the
 * destination and type, attaches the callback and executes it. The text-code and email tasks put
 * their parameters in the URL query, while the voice task sends them as a POST body. The two code
 * tasks check a BaseJson envelope first and then decode the full response as VerifyCodeJson; the
 * email task returns the envelope itself.
 */
package com.dralatec.makelearn.model.net;

import android.content.Context;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.google.gson.Gson;
import com.dralatec.makelearn.MakeLearnApplication;
import com.dralatec.makelearn.model.bean.BaseJson;
import com.dralatec.makelearn.model.bean.VerifyCodeJson;
import com.dralatec.makelearn.utils.Utils;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class RegistVerCodeNet {
	private static final String TAG="RegistVerCodeNet";

	/**
	 * The callback goes in through the task constructor here, while the voice and email entry
	 * points call setCallback.
	 */
	public void getRegVerCode(String strMobile,String strType,TaskCallback<VerifyCodeJson> callback){
		GetRegistVerCodeTask task = new GetRegistVerCodeTask(MakeLearnApplication.getAppContext(),callback);
		task.setParams(strMobile, strType);
		task.execute();
	}

	/**
	 * 语音播报验证吗
	 *
	 * @param strMobile
	 * @param strType
	 * @param callback
	 */
	public void sendVoiceCode(String strMobile,String strType,TaskCallback<VerifyCodeJson>callback){
		SendVoiceCodeTask task = new SendVoiceCodeTask(MakeLearnApplication.getAppContext());
		task.setParms(strMobile,strType);
		task.setCallback(callback);
		task.execute();
	}

	/**
	 *  发送邮箱验证码
	 * @param email
	 * @param type
	 * @param callback
	 */
	public void sendEmailCode(String email,String type,TaskCallback<BaseJson>callback){
		SendEmailCodeTask registVerEmailTask = new SendEmailCodeTask(MakeLearnApplication.getAppContext());
		registVerEmailTask.setParams(email, type);
		registVerEmailTask.setCallback(callback);
		registVerEmailTask.execute();
	}

	private class SendEmailCodeTask extends BaseNetworkTask<BaseJson>{

		private String email,type;
		public SendEmailCodeTask(Context context) {
			super(context);
		}

		public void setParams(String email, String type) {
			this.email = email;
			this.type = type;
		}

		@Override
		public Class<BaseJson> getType() {
			return BaseJson.class;
		}
		@Override
		public NetworkRequest buildRequest() {
			// Both values pass through Utils.URLEconer and are appended to the endpoint URL as the
			// mail and type query parameters.
			return getRequestBuilder()
					.setUrl(MakeLearnApi.EMAIL_SEND_VERIFY.getURL() +
					"mail="+ Utils.URLEconer(email) +"&type="+
							Utils.URLEconer(type))
					.setMethod(MakeLearnApi.EMAIL_SEND_VERIFY.getMethod())
					.build();
		}
		@Override
		public BaseJson parse(NetworkResponse rawResponse,
												 String parsedString) throws ParseException {
			Gson gson = new Gson();
			BaseJson json = gson.fromJson(parsedString, BaseJson.class);
			// parse returns a BaseJson only when its code is 0; a null or nonzero result becomes a
			// ParseException.
			if (json == null || json.getCode() != 0) {
				throw new ParseException(json == null ? "Unknow" : json.getMessage());
		}
			return json;
		}

	}

	private class SendVoiceCodeTask extends BaseNetworkTask<VerifyCodeJson>{

		private String mobile,type;
		public SendVoiceCodeTask(Context context) {
			super(context);
		}

		public void setParms(String mobile,String type){
			this.mobile = mobile;
			this.type = type;
		}

		@Override
		public Class<VerifyCodeJson> getType() {
			return VerifyCodeJson.class;
		}

		@Override
		public NetworkRequest buildRequest() {
			return getRequestBuilder()
					.setMethod(MakeLearnApi.GET_REGIST_VER_VOICE_CODE.getMethod())
					.setUrl(MakeLearnApi.GET_REGIST_VER_VOICE_CODE.getURL())
					.setPostBody("mobile="+mobile+"&"+"type="+type)
					.build();
		}

		@Override
		public VerifyCodeJson parse(NetworkResponse rawResponse,
									String parsedString) throws ParseException {
			Log.i(TAG, "parse: ========="+parsedString);
			VerifyCodeJson verCodJson = null;
			Gson gson = new Gson();
			BaseJson baseJson = gson.fromJson(parsedString, BaseJson.class);
			// The envelope is checked first so that failures surface with the server message. On
			// success the same string is decoded again, in full, as VerifyCodeJson rather than
			// only its data field.
			if (baseJson == null || baseJson.getCode() != 0) {
				throw new ParseException(baseJson == null ? "unknown" : baseJson
						.getMessage());
			}
			if (parsedString != null) {
				verCodJson = gson.fromJson(parsedString, VerifyCodeJson.class);
			}
			return verCodJson;
		}

	}

	private class GetRegistVerCodeTask extends BaseNetworkTask<VerifyCodeJson>{

		private String mMobile,mType;
		public GetRegistVerCodeTask(Context context,TaskCallback<VerifyCodeJson> callback) {
			super(context);
			setCallback(callback);
		}

		public void setParams(String strMobile, String strType) {
			mMobile = strMobile;
			mType = strType;
		}

		@Override
		public Class getType() {
			return VerifyCodeJson.class;
		}

		@Override
		public NetworkRequest buildRequest() {
			String params = "";
			try {
				 // The query string is appended directly after the endpoint URL. mMobile is
				 // prefixed with an empty string so null becomes the text null, but a null mType
				 // makes encode throw. If encoding fails, params stays empty and only the bare URL
				 // is requested.
				 params = "mobile="+URLEncoder.encode("" + mMobile, "UTF-8") + "&" + "type=" + URLEncoder.encode(mType, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			return getRequestBuilder()
					.setUrl(MakeLearnApi.GET_REGIST_VER_CODE.getURL()+params)
					.setMethod(MakeLearnApi.GET_REGIST_VER_CODE.getMethod())
					.build();
		}

		@Override
		public VerifyCodeJson parse(NetworkResponse rawResponse,
                                    String parsedString) throws ParseException {
			VerifyCodeJson verCodJson = null;
			Log.i(TAG, "parse: ========="+parsedString);
			Gson gson = new Gson();
			BaseJson baseJson=gson.fromJson(parsedString, BaseJson.class);
			if(baseJson==null||baseJson.getCode()!=0){
				throw new ParseException(baseJson==null?"unknown":baseJson.getMessage());
			}
			if(parsedString!=null){
				verCodJson = gson.fromJson(parsedString, VerifyCodeJson.class);
			}
			return verCodJson;
		}
		
	}
}
