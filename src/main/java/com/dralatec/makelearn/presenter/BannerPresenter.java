/*
 * Loads banner articles for a type and status, shows a cached copy first, and drives a carousel
 * that advances every three seconds on the main thread. init calls showPreBanner, which parses the
 * JSON saved in shared preferences and shows it at once. LoadBannerTask then fetches the live
 * list; on success the view gets the first image and then the full list. The JSON is stored again
 * when it differs from the cached string. setView must come before init, because init does nothing
 * without a view. The two delay methods set a flag that MainHandler checks before each page
 * advance.
 */
package com.dralatec.makelearn.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.dralatec.makelearn.model.UserHelper;
import com.dralatec.makelearn.model.bean.BaseJson;
import com.dralatec.makelearn.model.bean.InformationEntity;
import com.dralatec.makelearn.model.net.BaseNetworkTask;
import com.dralatec.makelearn.model.net.MakeLearnApi;
import com.dralatec.makelearn.utils.SpHelper;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class BannerPresenter {
	private final static String TAG = "BannerPresenter";
	private BannerView mView;

	private final static String KEY_BANNER_URLS = "banner_urls";
	/**
	 * Delay in milliseconds between automatic page changes.
	 */
	private final static int DELAY_SHOW_NEXT_PAGE = 3000;

	private MainHandler mMainHandler = new MainHandler();
	private final static int MSG_SHOW_NEXT_PAGE = 0;

	/**
	 * MainHandler reads this before each step; clearing it ends the carousel when the pending
	 * message fires, since that message is not removed.
	 */
	private boolean mIsShowNextPageInDelay;
	/**
	 * Cached JSON read during this load and later compared with the fresh response to decide
	 * whether to rewrite the cache.
	 */
	private String mPreBannerJson;
	/**
	 * Query string built by LoadBannerTask.setParams and appended to the banner URL in
	 * buildRequest. It is a presenter field, so each new task overwrites it.
	 */
	private String params;

	public void init(int type, int status) {
		Log.i(TAG, "init: ==========");
		if (mView != null) {
			loadBanners(type, status);
		}
	}

	private void loadBanners(int type, int status) {
		Log.i(TAG, "loadBanners: ===1========");
		showPreBanner();

		LoadBannerTask task = new LoadBannerTask(mView.getContext());
		task.setParams(type, status);
		task.execute();
	}

	private void showPreBanner() {
		Log.i(TAG, "showPreBanner: ==2=========");
		SpHelper sp = new SpHelper(mView.getContext());
		// The cache is read before the network request starts, so a saved list appears while the
		// fresh one loads.
		mPreBannerJson = sp.getString(KEY_BANNER_URLS);
		Log.i(TAG, "showPreBanner: pre banner json=======" + sp.getString(KEY_BANNER_URLS));
		if (!TextUtils.isEmpty(mPreBannerJson)) {
			Gson gson = new Gson();
			List<InformationEntity> beans = gson.fromJson(mPreBannerJson,
					new TypeToken<List<InformationEntity>>() {
					}.getType());
			// 只有一张时复制一份，以便轮播
			if (beans.size() == 1) {
				// For a one-entry cache the list becomes [A, A], two references to the same
				// object.
				InformationEntity bean = beans.get(0);
				beans.add(bean);
			}
			mView.showBanner(beans);
		}
	}

	private void saveBanner(String bannerJson) {
		Log.i(TAG, "saveBanner: banner json====="+bannerJson.toString());
		if (!TextUtils.isEmpty(bannerJson)) {
			SpHelper sp = new SpHelper(mView.getContext());
			sp.putString(KEY_BANNER_URLS,"");
			sp.putString(KEY_BANNER_URLS, bannerJson);
			Log.i(TAG, "saveBanner: get banner json=========="+sp.getString(KEY_BANNER_URLS));
		}
	}

	private boolean isBannerChanged(String bannerJson) {
		// True for an empty cache or any textual difference. The serialized strings are compared,
		// so the same articles in another order also count as a change.
		return TextUtils.isEmpty(mPreBannerJson)
				|| !mPreBannerJson.equals(bannerJson);
	}

	public void setView(BannerView view) {
		mView = view;
	}

	public void startShowNextBannerInDelay() {
		Log.i(TAG, "startShowNextBannerInDelay: ========");
		// Removing any pending message first stops repeated calls from stacking timers that would
		// advance pages more often than every 3000 ms.
		mMainHandler.removeMessages(MSG_SHOW_NEXT_PAGE);
		mIsShowNextPageInDelay = true;
		mMainHandler
				.sendEmptyMessageDelayed(MSG_SHOW_NEXT_PAGE,
						DELAY_SHOW_NEXT_PAGE);
	}

	public void stopShowNextBannerInDelay() {
		Log.i(TAG, "stopShowNextBannerInDelay: ==========");
		mIsShowNextPageInDelay = false;
	}

	class LoadBannerTask extends BaseNetworkTask<List<InformationEntity>> {

		public LoadBannerTask(Context context) {
			super(context);
		}
		public void setParams(int type, int status) {
			try {
				// Each value is URL-encoded as UTF-8; for example type 2 and status 1 end the
				// string with "&type=2&status=1".
				params = "token="
						+ URLEncoder.encode(UserHelper.getInstance()
						.getToken(), "UTF-8") + "&type="
						+ URLEncoder.encode("" + type, "UTF-8") + "&status="
						+ URLEncoder.encode("" + status, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		@Override
		public Class<List<InformationEntity>> getType() {
			// Erasure leaves only the raw List type here; parse recovers the element type with its
			// own TypeToken.
			return (Class<List<InformationEntity>>) new TypeToken<List<InformationEntity>>() {
			}.getRawType();
		}

		@Override
		public NetworkRequest buildRequest() {
			Log.i(TAG, "buildRequest: banner====="+MakeLearnApi.INFORMATION_BANNER_ITEM.getURL()+params);
			return getRequestBuilder()
					.setUrl(MakeLearnApi.INFORMATION_BANNER_ITEM.getURL()+params)
					.setMethod(
							MakeLearnApi.INFORMATION_BANNER_ITEM.getMethod())
					.build();
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			super.onErrorResponse(error);
			if (mView != null) {
				mView.loadBannerFailed(error.getMessage());
			}
		}

		@Override
		public void onResponse(List<InformationEntity> result) {
			Log.i(TAG, "onResponse: =========="+result.toString());
			super.onResponse(result);
			if (result != null) {
				if (result.size() > 0 && mView != null) {
					// The first image is shown only while a view is still attached.
					mView.showFirstBanner(result.get(0).getImg());
				}
				// If the view is gone by the time the response arrives, the list is neither shown
				// nor cached.
				if (mView != null) {
					String bannerJson = new Gson().toJson(result);
					// Compares against mPreBannerJson, which showPreBanner read at the start of
					// this load.
					if (isBannerChanged(bannerJson)) {
						saveBanner(bannerJson);
					}
					mView.showBanner(result);
					Log.i(TAG, "onResponse: ======showBanner====");
				}
			}
		}

		@Override
		public List<InformationEntity> parse(NetworkResponse response,
				String result) throws ParseException {
			List<InformationEntity> beans = null;
			Gson gson = new Gson();
			BaseJson baseJson = gson.fromJson(result, BaseJson.class);
			// Only code 0 counts as success, and the whole raw response is stored in UserHelper
			// before the data is read.
			if (baseJson != null && baseJson.getCode() == 0) {
				UserHelper.getInstance().setBannerInfoJson(result);
				Log.i(TAG, "parse: banner json==="+UserHelper.getInstance().getBannerInfoJson());
				JsonElement data = baseJson.getData();
				if (data!=null) {
					Log.i(TAG, "parse: data========="+data.toString());
					// The list comes from the "articleList" member of the data object; if that
					// member is missing, beans stays null.
					beans = gson
							.fromJson(
									data.getAsJsonObject()
											.get("articleList"),
									new TypeToken<List<InformationEntity>>(){
									}.getType());
				}
			}

			// A non-zero code, missing data or a missing list ends in a ParseException. It carries
			// the server message, or "Unknown" when the body parsed to null.
			if (beans == null) {
				throw new ParseException(baseJson == null ? "Unknown"
						: baseJson.getMessage());
			}
			Log.i(TAG, "parse: result========"+beans.toString());
			return beans;
		}
	}

	class MainHandler extends Handler {

		public MainHandler() {
			// Bound to the main looper, so handleMessage always runs on the UI thread, whichever
			// thread created the presenter.
			super(Looper.getMainLooper());
		}

		@Override
		public void handleMessage(Message msg) {
			Log.i(TAG, "handleMessage: ==========");
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_SHOW_NEXT_PAGE:
				Log.i(TAG, "handleMessage: ======1=====");
				if (mIsShowNextPageInDelay) {
					// The next step is scheduled before the page advances, so the carousel keeps
					// running until the flag is cleared. For example, index 2 moves to 3, and any
					// wrapping is left to the view.
					mMainHandler.sendEmptyMessageDelayed(MSG_SHOW_NEXT_PAGE,
							DELAY_SHOW_NEXT_PAGE);
					int curPosition = mView.getBannerIndex();
					mView.changeBanner(curPosition + 1);
				}
				break;
			}
		}
	}

	public interface BannerView {
		Context getContext();

		void changeBanner(int position);

		int getBannerIndex();

		void showBanner(List<InformationEntity> infos);

		void showFirstBanner(String url);

		void loadBannerFailed(String err);
	}
}
