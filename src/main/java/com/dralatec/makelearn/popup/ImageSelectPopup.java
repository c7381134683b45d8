/*
 * A full-screen popup that offers three choices: pick from the album, take a photo, or cancel. The
 * constructor builds it from a ready view through the base build method, so the back key dismisses
 * it, the size is full screen and the base background is set. It then looks up the buttons and
 * registers itself as their click listener. Any call that ends in showAtLocation, including the
 * base class's coordinate-based show helpers, also starts the enter animations. The album and
 * photo choices dismiss the popup and call the OnSelectedListener, but only when one is set.
 */
package com.dralatec.makelearn.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dralatec.makelearn.R;
import com.prirotor.app.engine.log.Logger;

public class ImageSelectPopup extends BasePopupWindow implements View.OnClickListener {

    private static final String TAG = ImageSelectPopup.class.getSimpleName();

    private RelativeLayout mContainerRelative;

    private LinearLayout mContentLinear;

    private Button mAlbumBtn;

    private Button mTakePhotoBtn;

    private Button mCancelBtn;

    private OnSelectedListener mListener;

    public ImageSelectPopup(Context context) {
        super(context);
        // The view is inflated with no parent and attachToRoot false, so it is not added to any
        // hierarchy here; build installs it as the content.
        View rootView = LayoutInflater.from(context).inflate(R.layout.popwindow_image_select, null, false);
        // Animation style 0 keeps the platform default, and both sentinels map to MATCH_PARENT.
        build(rootView, 0, LAYOUT_PARAMS_MATCH, LAYOUT_PARAMS_MATCH);

        // getView works at this point only because build has just stored rootView in mRootView.
        mContainerRelative = getView(R.id.relative_popup_options_container);

        mContentLinear = getView(R.id.linear_popup_options_content);

        mAlbumBtn = getView(R.id.btn_from_phone_album);

        mTakePhotoBtn = getView(R.id.btn_take_photo);

        mCancelBtn = getView(R.id.btn_cancel);

        mAlbumBtn.setOnClickListener(this);

        mTakePhotoBtn.setOnClickListener(this);

        mCancelBtn.setOnClickListener(this);

    }

    /**
     * 供外界进行设置
     */
    public void setListener(OnSelectedListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_cancel:

                dismiss();

                break;

            case R.id.btn_take_photo:

                // Without a listener this button does nothing, and the popup stays open.
                if (mListener != null) {
                    // The popup is dismissed before the listener runs, so the listener's work
                    // starts with the popup already closed.
                    dismiss();
                    mListener.takePicture();
                }

                break;

            case R.id.btn_from_phone_album:

                if (mListener != null) {
                    dismiss();
                    mListener.selectFromAlbum();
                }

                break;

            default:
                break;
        }
    }


    /**
     * 开始进入动画
     */
    private void startEnterAnimation() {
        Logger.d(TAG, "Start enter animation");
        // mContext is the base field set by super(context); both animations are started at the
        // same time, one on the backdrop and one on the option panel.
        Animation containerAnim = AnimationUtils.loadAnimation(mContext, R.anim.popup_alpha_anim_enter);
        mContainerRelative.startAnimation(containerAnim);
        Animation contentLayoutAnim = AnimationUtils.loadAnimation(mContext, R.anim.popup_anim_enter_bottom);
        mContentLinear.startAnimation(contentLayoutAnim);
    }

    /**
     * 开始退出动画
     */
    private void startExitAnimation() {
        Logger.d(TAG, "Start exit animation");
        Animation containerAnim = AnimationUtils.loadAnimation(mContext, R.anim.popup_alpha_anim_exit);
        mContainerRelative.startAnimation(containerAnim);
        Animation contentLayoutAnim = AnimationUtils.loadAnimation(mContext, R.anim.popup_anim_exit_bottom);
        mContentLinear.startAnimation(contentLayoutAnim);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Because the base helpers showBelowRight, showAbove, showLeft and showRight all call
        // showAtLocation, they also trigger the enter animation through this override. showBelow
        // does not, because it uses showAsDropDown.
        super.showAtLocation(parent, gravity, x, y);
        startEnterAnimation();
    }

    /**
     * 在父布局底部弹出
     */
    public void showAtLocation(View parent) {
        // Gravity BOTTOM with offsets 0, 0 places the popup at the bottom of the window that holds
        // parent.
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }


    /**
     * 用来返回参数给外界
     */
    public static interface OnSelectedListener {

        void selectFromAlbum();

        void takePicture();

    }
}
