/*
 * A full-screen picker popup with a title, up to three wheels, a finish button and a close button.
 * The constructor inflates popup_options through the base setContentView(int), which sets
 * mRootView so getView can find the wheels and buttons. setAdapter gives the wheels to an
 * OptionsAdapter and runs its setup in a fixed order. showAtLocation records the view it was shown
 * from, shows the popup and starts the enter animations. Finish reports the recorded view and each
 * wheel's current index to the OnOptionsSelectListener, then dismisses. Close and taps on the
 * outer container dismiss without reporting.
 */
package com.dralatec.makelearn.popup;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dralatec.makelearn.R;
import com.dralatec.pickerview.WheelView;
import com.prirotor.app.engine.log.Logger;

/**
 * Popup window
 * 选项弹出框
 */
public class OptionsPopupWindow extends BasePopupWindow implements View.OnClickListener {

    private static final String TAG = "OptionsPopupWindow";
    // 选项回调监听
    private OnOptionsSelectListener mOptionsSelectListener;

    // 具体显示哪些选项底层会根据adapter的值决定
    private OptionsAdapter mAdapter;

    // 调用 PopupWindow.showAtLocation(View parent, int gravity, int x, int y) 方法的那个View
    private View mShowLocationView;

    private TextView mTitleTv;

    private Button mFinishBtn;

    private Button mCloseBtn;

    private WheelView mOption1;

    private WheelView mOption2;

    private WheelView mOption3;

    private RelativeLayout mContentRelative;

    private RelativeLayout mContainerRelative;

    public OptionsPopupWindow(Context context){
        super(context);

        // Size is set before the content; both are full screen, so the layout itself draws the
        // dimmed backdrop and the bottom panel.
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        // The int overload inflates the layout and stores mRootView, which the getView calls below
        // rely on.
        setContentView(R.layout.popup_options);

        mFinishBtn = getView(R.id.btn_finish);

        mCloseBtn = getView(R.id.btn_close);

        mTitleTv = getView(R.id.tv_tite);

        mContentRelative = getView(R.id.relative_popup_options_content);

        mContainerRelative = getView(R.id.relative_popup_options_container);

        mOption1 = getView(R.id.options1);

        mOption2 = getView(R.id.options2);

        mOption3 = getView(R.id.options3);

        // The outer container gets a click listener so that taps on the backdrop reach onClick and
        // close the popup.
        mContainerRelative.setOnClickListener(this);

        mFinishBtn.setOnClickListener(this);

        mCloseBtn.setOnClickListener(this);
    }

    /**
     * 开始进入动画
     */
    private void startEnterAnimation(){
        Logger.d(TAG, "Start enter animation");
        // container place
        Animation containerAnim = AnimationUtils.loadAnimation(mContext, R.anim.popup_alpha_anim_enter);
        mContainerRelative.startAnimation(containerAnim);
        // content place
        Animation contentLayoutAnim = AnimationUtils.loadAnimation(mContext, R.anim.popup_anim_enter_bottom);
        mContentRelative.startAnimation(contentLayoutAnim);
    }

    /**
     * 开始退出动画
     */
    private void startExitAnimation(){
        Logger.d(TAG, "Start exit animation");
        Animation containerAnim = AnimationUtils.loadAnimation(mContext, R.anim.popup_alpha_anim_exit);
        mContainerRelative.startAnimation(containerAnim);
        Animation contentLayoutAnim = AnimationUtils.loadAnimation(mContext, R.anim.popup_anim_exit_bottom);
        mContentRelative.startAnimation(contentLayoutAnim);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.btn_finish:
                if (mOptionsSelectListener != null) {
                    // The values are indices from getCurrentItem, not the option strings; callers
                    // map them back through their adapter. mShowLocationView is null if the popup
                    // was opened by a path other than showAtLocation, such as showBelow.
                    mOptionsSelectListener.onOptionsSelect(mShowLocationView, mOption1.getCurrentItem(),
                            mOption2.getCurrentItem(), mOption3.getCurrentItem());
                }
                // The popup closes on finish even when no listener is registered.
                dismiss();
                break;

            case R.id.btn_close:
                dismiss();
                break;

            // 点击外界
            case R.id.relative_popup_options_container:
                Log.i(TAG, "onClick: =========");
                dismiss();
                break;

            default:
                break;
        }
    }


    public void setAdapter(OptionsAdapter adapter){
        // setOptionsView must come first because the later calls use the wheels; a null adapter
        // skips all setup but still runs update and replaces the stored adapter with null.
        if (adapter != null) {
            adapter.setOptionsView(mOption1, mOption2, mOption3);
            adapter.setPicker();
            adapter.setTextSize();
            adapter.setLabels();
            adapter.setCyclic();
        }
        // update refreshes the popup's state if it is currently showing and has no visible effect
        // otherwise.
        update();
        this.mAdapter = adapter;
    }

    public OptionsAdapter getAdapter() {
        return mAdapter;
    }

    public void setTitleTv(String title) {
        this.mTitleTv.setText(title);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // The view is overwritten on every show, so a popup reused for several fields always
        // reports the most recent one. The base class's coordinate-based helpers also pass through
        // here.
        this.mShowLocationView = parent; // 记个View
        super.showAtLocation(parent, gravity, x, y);
        startEnterAnimation();
    }

    public void setOnOptionsSelectListener(OnOptionsSelectListener listener) {
        this.mOptionsSelectListener = listener;
    }

    /**
     * item2 and item3 are the current indices of the second and third wheels, in the same way that
     * item1 is for the first wheel.
     */
    public interface OnOptionsSelectListener {
        /**
         * @param showLocationView 调用 PopupWindow.showAtLocation(View parent, int gravity, int x, int y) 方法的那个View
         * @param item1            选中的下标
         */
        void onOptionsSelect(View showLocationView, int item1, int item2, int item3);
    }
}
