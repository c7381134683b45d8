/*
 * Loads invite statistics and turns them into display values for the ISetInviteInfoView given to
 * the constructor. The constructor also creates the single InviteCodeNet that every getInviteInfo
 * call reuses. From the response it derives the unsettled amount, which is total minus settled,
 * and a whole-number percentage of invited friends who have spent. It sets the copy button state
 * first and then passes the numbers.
 */
package com.dralatec.makelearn.presenter;

import android.util.Log;

import com.dralatec.makelearn.model.bean.InviteCodeJson;
import com.dralatec.makelearn.model.net.InviteCodeNet;
import com.prirotor.app.engine.net.TaskCallback;

public class InviteCodePresenter {
    private static final String TAG = InviteCodePresenter.class.getSimpleName();
    private InviteCodeNet mNet;
    private ISetInviteInfoView mISetInviteInfoView;

    public InviteCodePresenter(ISetInviteInfoView listener) {
        mISetInviteInfoView = listener;
        mNet = new InviteCodeNet();
    }

    public void getInviteInfo() {
        mNet.getInviteInfo(new TaskCallback<InviteCodeJson>() {
            @Override
            public void onSuccess(InviteCodeJson data) {
                Log.i(TAG, "---InviteCodeJson===" + data.toString());
                float amount = data.getAmount(); // 返钱总额(元)
                int recommendNum = data.getRecommendNum(); // 邀请好友总数
                float settlement = data.getSettlement(); // 已经清零的金额
                int spendNum = data.getSpendNum(); // 好友有消费的个数
                // Example: an amount of 50.0 and a settlement of 20.0 give 30.0 not yet settled.
                // Being float arithmetic, the result can carry small rounding error.
                float noClearingMoney = amount - settlement; // 未清零金钱
                int progress = 0;
                int status = data.getRecommendStatus();
                // With no invited friends, progress stays 0 instead of dividing by zero.
                if (recommendNum != 0) {
                    // Example: a spendNum of 3 and a recommendNum of 8 give 0.375 × 100 = 37.5,
                    // which the int cast truncates to 37.
                    progress = (int) (((float) spendNum / recommendNum) * 100);
                }
                // The raw recommend status is passed through unchanged, and the view decides how
                // it maps to the button's enabled state.
                mISetInviteInfoView.setCopyBtnEnable(status);
                mISetInviteInfoView.setInviteInfo(recommendNum, progress, noClearingMoney, settlement, amount);
            }

            @Override
            public void onError(Exception e) {
                mISetInviteInfoView.showMessage(e.getMessage());
            }
        });

    }

    /**
     * The view contract for the invite screen. setInviteInfo receives the friend count,
     * percentage, unsettled, settled and total amounts in that order, matching the call in
     * getInviteInfo.
     */
    public interface ISetInviteInfoView {
        void showMessage(String msg);

        void setInviteInfo(int friendCount, int progress, float remainMoney, float moneyClear, float totalMoney);

        void setCopyBtnEnable(int status);
    }
}
