/*
 * Fetches one page of selected courses for the current user and returns them as a list of
 * CourseEntity. getSelectionCourse builds the query string from the stored token and page id,
 * passes it to a SelectionTask and executes it. The task appends that string to the endpoint URL.
 * parse broadcasts the BaseJson envelope on the event bus, then checks its code and decodes its
 * data field as a list.
 */
package com.dralatec.makelearn.model.net;

import android.content.Context;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dralatec.makelearn.EventBus.EventBusUtil;
import com.dralatec.makelearn.MakeLearnApplication;
import com.dralatec.makelearn.model.UserHelper;
import com.dralatec.makelearn.model.bean.BaseJson;
import com.dralatec.makelearn.model.bean.CourseEntity;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

import java.util.List;

public class SelectionCourseNet {
	private static final String TAG = "SelectionCourseNet";

	public void getSelectionCourse(String pageId , TaskCallback<List<CourseEntity>> callback) {
		SelectionTask task = new SelectionTask(
				MakeLearnApplication.getAppContext(), callback);
        String params = buildparams(pageId);
		task.setParams(params);
		task.execute();
	}

	/**
	 * Neither value is URL-encoded here; they are joined exactly as given, so page 2 gives
	 * token=<token>&page=2.
	 */
	private String buildparams(String pageId){
		StringBuilder params = new StringBuilder();
		params.append("token=").append(UserHelper.getInstance().getToken());
		params.append("&").append("page=").append(pageId);
		return params.toString();
	}

	private class SelectionTask extends
			BaseNetworkTask<List<CourseEntity>> {

		private String params;

		public SelectionTask(Context context,
                             TaskCallback<List<CourseEntity>> callback) {
			super(context);
			setCallback(callback);
		}

		public void setParams(String params) {
			this.params = params;
		}

		@Override
		public Class<List<CourseEntity>> getType() {
			return null;
		}

		@Override
		public NetworkRequest buildRequest() {
			return getRequestBuilder()
					.setMethod(MakeLearnApi.GET_SELECTION_COURSE.getMethod())
					.setUrl(MakeLearnApi.GET_SELECTION_COURSE.getURL() + params)
					.build();
		}

		@Override
		public List<CourseEntity> parse(NetworkResponse rawResponse,
				String parsedString) throws ParseException {
			Log.i(TAG, "parse: ========" + parsedString);
			Gson gson = new Gson();
			BaseJson courseJson0 = gson.fromJson(parsedString, BaseJson.class);
            // The broadcast runs before the code check, so it also fires for failed replies.
            EventBusUtil.sendEventBroadCast(courseJson0);
			if (courseJson0 == null || courseJson0.getCode() != 0) {
				throw new ParseException(courseJson0 == null ? "Unknown"
						: courseJson0.getMessage());
			}
			Log.i(TAG, "regist: =========" + parsedString);
			// A TypeToken is needed because a plain class literal cannot carry the element type of
			// List<CourseEntity> to Gson.
			List<CourseEntity> courseJson = gson.fromJson(
					courseJson0.getData(), new TypeToken<List<CourseEntity>>() {
					}.getType());
			return courseJson;
		}

	}
}
