/*
 * Submits a password reset for a mobile number, using a verification code and the new password,
 * and returns the server's ResetPwdJson. resetPwd builds a ResetPwdTask with the application
 * context and callback, stores the three values and executes it. buildRequest encodes the values
 * as a UTF-8 form body, and parse rejects responses that are empty or report failure.
 */
package com.dralatec.makelearn.model.net;

import android.content.Context;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.google.gson.Gson;
import com.dralatec.makelearn.MakeLearnApplication;
import com.dralatec.makelearn.model.bean.ResetPwdJson;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Sends the password reset with mobile, verification code and new password in the form body.
 */
public class ResetPwdNet {
	private static final String TAG="ResetPwdNet";
	
	public void resetPwd(String mobile,String verify,String newpwd ,TaskCallback<ResetPwdJson> callback){
		ResetPwdTask task = new ResetPwdTask(MakeLearnApplication.getAppContext(),callback);
		task.setParams(mobile, verify,newpwd);
		task.execute();
	}
	
	private class ResetPwdTask extends BaseNetworkTask<ResetPwdJson>{

		private String mobile,verify,pwd;
		public ResetPwdTask(Context context,TaskCallback<ResetPwdJson> callback) {
			super(context);
			setCallback(callback);
		}

		/**
		 * The order is mobile, verification code, new password, which matches the order resetPwd
		 * passes them in.
		 */
		public void setParams(String mobile, String verify, String pwd) {
			this.mobile = mobile;
			this.verify = verify;
			this.pwd = pwd;
		}

		@Override
		public Class<ResetPwdJson> getType() {
			return ResetPwdJson.class;
		}

		@Override
		public NetworkRequest buildRequest() {
			String params = "";
			try {
				// The form fields are named mobile, verify and newpwd. Only mobile is guarded
				// against null by the empty-string prefix, so a null verify or pwd would throw
				// from encode.
				params = "mobile="+URLEncoder.encode("" + mobile, "UTF-8") + "&" + "verify=" + URLEncoder.encode(verify, "UTF-8") + "&" +
				"newpwd=" + URLEncoder.encode(pwd,"UTF-8");
			} catch (UnsupportedEncodingException e) {
				// An encoding failure leaves params empty, so the reset request is sent with an
				// empty body.
				e.printStackTrace();
			}
			return getRequestBuilder()
			.setUrl(MakeLearnApi.RESET_PWD.getURL())
			.setPostBody(params)
			.setMethod(MakeLearnApi.RESET_PWD.getMethod()).build();
		}

		@Override
		public ResetPwdJson parse(NetworkResponse rawResponse,
                                  String parsedString) throws ParseException {
			Log.i(TAG, "parse: ========"+parsedString);
			Gson gson=new Gson();
			ResetPwdJson resetPwdJson=null;
			Log.i(TAG, "regist: ========="+parsedString);
			resetPwdJson = gson.fromJson(parsedString, ResetPwdJson.class);
			// The two checks are kept apart: a body that does not parse yields a fixed message,
			// while a nonzero code passes the server's own message into the ParseException.
			if(resetPwdJson==null)
			{
				throw new ParseException("unknow");
			}
			if(resetPwdJson.getCode()!=0){
				throw new ParseException(resetPwdJson.getMessage());
			}
			return resetPwdJson;
		}
		
	}
}
