/*
 * Builds a full-screen share popup from the popup_share layout and passes every clickable part to
 * one listener supplied by the caller. The constructor inflates the layout, sizes the window and
 * sets its grey background. It then finds the four share rows, the cancel button and the
 * background view, and wires all six to that listener. The listener tells the views apart and
 * decides what each tap does, including whether to dismiss.
 */
package com.dralatec.makelearn.popup;

import android.content.Context;
import android.graphics.drawable.PaintDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.dralatec.makelearn.R;

public class PopShare extends PopupWindow {

	private final static String TAG = "PopShare";

	private Context mContext;
	private View popupView;

	private RelativeLayout mWeixinRl;
	private RelativeLayout mFriendRl;
	private RelativeLayout mQQRl;
	private RelativeLayout mBlogRl;
	private Button cancleBtn;
	private View view_bg;

	public PopShare(Context context, View.OnClickListener listener) {
		super(context);

		Log.i(TAG, "PopShare: ==========");
		mContext = context;
		popupView = LayoutInflater.from(mContext).inflate(
				R.layout.popup_share, null);
		// Both sizes match the parent, so the window covers the screen instead of wrapping its
		// content.
		setHeight(LayoutParams.MATCH_PARENT);
		setWidth(LayoutParams.MATCH_PARENT);

		setContentView(popupView);

		// 设置弹出窗体的背景
		setBackgroundDrawable(new PaintDrawable(popupView.getResources()
				.getColor(R.color.gray)));
		Log.i(TAG, "PopShare: ======1====");

		mWeixinRl = (RelativeLayout) popupView.findViewById(R.id.rl_weixin);
		mFriendRl = (RelativeLayout) popupView.findViewById(R.id.rl_friend);
		mQQRl = (RelativeLayout) popupView.findViewById(R.id.rl_qq);
		mBlogRl = (RelativeLayout) popupView.findViewById(R.id.rl_weibo);
		view_bg = popupView.findViewById(R.id.view_bg);
		cancleBtn = (Button) popupView.findViewById(R.id.btn_cancel);

		// With a null listener nothing is wired, so no row, button or background reacts to taps. A
		// non-null listener receives all six views.
		if (listener != null) {
			mWeixinRl.setOnClickListener(listener);
			mFriendRl.setOnClickListener(listener);
			mQQRl.setOnClickListener(listener);
			mBlogRl.setOnClickListener(listener);
			cancleBtn.setOnClickListener(listener);
			view_bg.setOnClickListener(listener);
		}

	}

	@Override
	public void dismiss() {
		super.dismiss();
	}
}
