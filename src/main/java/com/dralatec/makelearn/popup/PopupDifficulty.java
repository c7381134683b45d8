/*
 * Shows a small popup that wraps its content and displays one difficulty text given by the caller.
 * The window takes focus and closes on outside touches. A tap on its background layout goes to the
 * caller's listener.
 */
package com.dralatec.makelearn.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.PaintDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dralatec.makelearn.R;

public class PopupDifficulty extends PopupWindow {

	private final static String TAG = "PopShare";

	private Context mContext;
	private View popupView;

	private RelativeLayout backgroundRl;
	private TextView mDiffucultyTv;

	public PopupDifficulty(Activity activity, String text,
			View.OnClickListener listener) {
		super(activity);

		Log.i(TAG, "PopShare: ==========");
		mContext = activity;
		popupView = LayoutInflater.from(mContext).inflate(
				R.layout.popup_difficulty, null);
		setHeight(LayoutParams.WRAP_CONTENT);
		setWidth(LayoutParams.WRAP_CONTENT);
		setContentView(popupView);
		// Outside-touchable together with focusable and a background drawable lets a touch outside
		// the popup close it.
		setOutsideTouchable(true);
		setFocusable(true);

		// 设置弹出窗体的背景
		setBackgroundDrawable(new PaintDrawable(popupView.getResources()
				.getColor(R.color.login_btn)));
		Log.i(TAG, "PopShare: ======difficulty====");

		backgroundRl = (RelativeLayout) popupView.findViewById(R.id.rl_bg);
		mDiffucultyTv = (TextView) popupView.findViewById(R.id.tv_difficulty);
		mDiffucultyTv.setText(text);

		// A null listener leaves the background unwired; the text is set either way.
		if (listener != null) {
			backgroundRl.setOnClickListener(listener);
		}
	}
}
