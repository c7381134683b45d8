/*
 * Registers a new account by posting seven form fields to the REGIST endpoint and returns the
 * decoded RegistResultJson to the caller. getRegistJson creates a GetRegistJsonTask on the
 * application context, attaches the callback, passes the fields in and executes it. buildRequest
 * URL-encodes each field into a UTF-8 form body, and parse treats any nonzero code as failure.
 */
package com.dralatec.makelearn.model.net;

import android.content.Context;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.google.gson.Gson;
import com.dralatec.makelearn.MakeLearnApplication;
import com.dralatec.makelearn.model.bean.RegistResultJson;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Builds the registration request; all seven fields travel in the form body, so the password
 * stays out of the URL.
 */
public class RegistNet {
	private static final String TAG="RegistNet";
	/**
	 * Argument order matters: strMobile becomes the account field, and the values reach setParams
	 * in the same order as its parameters.
	 */
	public void getRegistJson(String strAreaCode,String strMobile,String strVerify,String strPwd,String strOpenid,String strType,String invitationCode,TaskCallback<RegistResultJson> callback){
		GetRegistJsonTask registTask = new GetRegistJsonTask(MakeLearnApplication.getAppContext(),callback);
		registTask.setParams(strAreaCode,strMobile,strVerify,strPwd,strOpenid,strType,invitationCode);
		registTask.execute();
	}
	
	private class GetRegistJsonTask  extends BaseNetworkTask<RegistResultJson>{

		/**
		 * These hold the values between setParams and request building, and each one becomes its
		 * own encoded form field.
		 */
		private String areaCode,account,verify,password,openid,type,invitationCode;
		public GetRegistJsonTask(Context context,TaskCallback<RegistResultJson> callback) {
			super(context);
			setCallback(callback);
		}

		public void setParams(String areaCode, String account, String verify,
                              String password, String openid, String type, String invitationCode) {
			this.areaCode = areaCode;
			this.account = account;
			this.verify = verify;
			this.password = password;
			this.openid = openid;
			this.type = type;
			this.invitationCode = invitationCode;
		}

		@Override
		public Class<RegistResultJson> getType() {
			return RegistResultJson.class;
		}

		@Override
		public NetworkRequest buildRequest() {
			String param = "";
			try {
				// Each value is URL-encoded so that an & or = inside it cannot split fields.
				// account is prefixed with an empty string, so a null mobile becomes the text
				// null; a null in any other field reaches encode directly and throws.
				param = "account=" + URLEncoder.encode("" + account, "UTF-8") + "&"
						+ "areaCode=" + URLEncoder.encode(areaCode, "UTF-8") + "&" + 
						"verify=" + URLEncoder.encode(verify,"UTF-8") + "&" + 
						"password=" + URLEncoder.encode(password,"UTF-8") + "&" +
						"openid=" +URLEncoder.encode(openid,"UTF-8") +"&" +
						"type=" + URLEncoder.encode(type,"UTF-8") + "&" + "invitationCode=" + URLEncoder.encode(invitationCode,"UTF-8");
			} catch (UnsupportedEncodingException e) {
				// If encoding fails the body stays empty and the request is still sent to the base
				// URL.
				e.printStackTrace();
			}
			return getRequestBuilder()
			.setUrl(MakeLearnApi.REGIST.getURL())
			.setPostBody(param)
			.setMethod(MakeLearnApi.REGIST.getMethod())
			.build();
		}

		@Override
		public RegistResultJson parse(NetworkResponse rawResponse,
                                      String parsedString) throws ParseException {
			RegistResultJson registJson=null;
			Gson gson = new Gson();
			Log.i(TAG, "regist: ========="+parsedString);
			// The whole response is decoded straight into RegistResultJson rather than through a
			// data field, and a null result or nonzero code becomes a ParseException with the
			// server message.
			registJson = gson.fromJson(parsedString, RegistResultJson.class);
            if(registJson==null||registJson.getCode()!=0){
                throw new ParseException(registJson == null ? "UnKnown" : registJson.getMessage());
            }
			return registJson;
		}
		
	}
}
