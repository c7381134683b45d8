/*
 * Shows the signed-in user's invitation code with referral statistics and lets the user copy the
 * code. onCreate binds views and click handlers in initView, then initData reads the code from
 * UserHelper and asks an InviteCodePresenter for the statistics. The presenter answers through the
 * ISetInviteInfoView callbacks. setInviteInfo fills the counts, amounts and progress ring, and
 * setCopyBtnEnable turns copying on or off and shows or hides the error text.
 */
package com.dralatec.makelearn.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralatec.makelearn.R;
import com.dralatec.makelearn.activity.common.BaseActivity;
import com.dralatec.makelearn.model.UserHelper;
import com.dralatec.makelearn.presenter.InviteCodePresenter;
import com.dralatec.makelearn.utils.Utils;
import com.dralatec.makelearn.view.RoundProgressBar;

public class InviteCodeActivity extends BaseActivity implements InviteCodePresenter.ISetInviteInfoView {

    private static final String TAG = InviteCodeActivity.class.getSimpleName();

    /**
     * State codes the presenter passes to setCopyBtnEnable; any other value leaves the button and
     * error text unchanged.
     */
    private final int STATUS_ENABLE = 1;
    private final int STATUS_DISABLE = 2;

    private TextView mSizeOfPopularizeTv;

    private TextView mNoClearingMoneyTv;
    private TextView mClearingMoneyTv;
    private TextView mAccumulateMoney;
    private RoundProgressBar mProgressBar;

    private TextView mCodeTv;

    private TextView mCodeErrorTv;
    private Button mCopyCodeBtn;
    private ClipboardManager clipboardManager;
    private ImageView mbackIv;
    /**
     * Last copied code, taken from the text view at click time.
     */
    private String mCode;
    private TextView mTitleTv;
    private ImageView mTitleIv;
    private String mStatsDisplay;
    private LinearLayout mLlstatsDisplay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_code);
        initView();
        initData();
    }


    private void initView() {

        mStatsDisplay = getIntent().getStringExtra("statsDisplay");

        mSizeOfPopularizeTv = (TextView) findViewById(R.id.tv_invite_code_size_of_popularize);

        mNoClearingMoneyTv = (TextView) findViewById(R.id.tv_invite_code_no_clearing_money);
        mClearingMoneyTv = (TextView) findViewById(R.id.tv_invite_code_clearing_money);
        mAccumulateMoney = (TextView) findViewById(R.id.tv_invite_code_accumulate_money);
        mProgressBar = (RoundProgressBar) findViewById(R.id.pb_invite_code_my_popularize);
        mCodeErrorTv = (TextView) findViewById(R.id.tv_invite_code_error);
        mCodeTv = (TextView) findViewById(R.id.tv_invite_code);
        mCopyCodeBtn = (Button) findViewById(R.id.btn_invite_code_copy);

        mbackIv = (ImageView) findViewById(R.id.iv_back);
        mTitleTv = (TextView) findViewById(R.id.tv_action_title);
        mTitleIv = (ImageView) findViewById(R.id.iv_right_icon);
        mLlstatsDisplay = (LinearLayout) findViewById(R.id.ll_statsDisplay);

        // A missing "statsDisplay" extra shows the earnings block; a value of "2" hides it.
        if ("2".equals(mStatsDisplay)) {
            mLlstatsDisplay.setVisibility(View.GONE);
        }

        mTitleTv.setText(R.string.invite_code_title);
        mTitleIv.setVisibility(View.GONE);

        mbackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });



        mCopyCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Copies whatever the code view shows, so it matches the value set in initData.
                mCode = mCodeTv.getText().toString();
                ClipData mClipData = ClipData.newPlainText("text", mCode);
                // clipboardManager is assigned in initData, which onCreate runs right after
                // initView, so it is set before the user can click.
                clipboardManager.setPrimaryClip(mClipData);
                showShortToast("已复制到剪贴板");
            }
        });

    }

    private void initData() {
        clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

        String invitationCode = UserHelper.getInstance().getInvitationCode();
        mCodeTv.setText(invitationCode);

        // The presenter gets this activity as its view; results come back through setInviteInfo
        // and setCopyBtnEnable.
        InviteCodePresenter inviteCodePresenter = new InviteCodePresenter(this);
        inviteCodePresenter.getInviteInfo();

    }


    /**
     * Money values are formatted by Utils.getDecimal; a negative pending amount is shown as "0.00"
     * instead, while settled and total amounts are shown as given.
     */
    @Override
    public void setInviteInfo(int recommendStudents, int process,
                              float noGetMoney, float hasGetMoney,
                              float accumulateMoney) {

        mSizeOfPopularizeTv.setText(String.valueOf(recommendStudents));
        mClearingMoneyTv.setText(Utils.getDecimal(hasGetMoney));
        if (noGetMoney < 0) {
            mNoClearingMoneyTv.setText("0.00");
        } else {
            mNoClearingMoneyTv.setText(Utils.getDecimal(noGetMoney));
        }
        mAccumulateMoney.setText(Utils.getDecimal(accumulateMoney));

        // With no referred students the ring is drawn gray at 0 and the process value is ignored.
        if (recommendStudents > 0) {
            mProgressBar.setProgress(process);
        } else {
            mProgressBar.setCricleColor(getResources().getColor(R.color.line_gray));
            mProgressBar.setProgress(0);
        }
    }

    /**
     * Messages from the presenter are dropped without display.
     */
    @Override
    public void showMessage(String msg) {

    }

    @Override
    public void setCopyBtnEnable(int state) {
        switch (state) {
            case STATUS_ENABLE:
                mCopyCodeBtn.setEnabled(true);
                // INVISIBLE rather than GONE keeps the error text's space, so the layout does not
                // shift when it appears.
                mCodeErrorTv.setVisibility(View.INVISIBLE);
                break;
            case STATUS_DISABLE:
                mCopyCodeBtn.setEnabled(false);
                mCodeErrorTv.setVisibility(View.VISIBLE);
                break;
        }
    }
}
