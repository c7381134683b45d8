/*
 * Collects free-text feedback and submits it through MyFeedBackPresenter, whose callbacks report
 * the result. The activity is its own TextWatcher on the feedback field and keeps a live
 * "count/150" counter. Submitting with an empty field only shows a toast, and a response whose
 * code is 0 shows success and closes the screen.
 */
package com.dralatec.makelearn.activity.common;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralatec.makelearn.R;
import com.dralatec.makelearn.bridge.IdeaSubmitView;
import com.dralatec.makelearn.model.bean.BaseJson;
import com.dralatec.makelearn.presenter.MyFeedBackPresenter;

/**
 * 我的意见反馈界面
 */
public class IdeaFeedbackActivity extends BaseActivity implements View.OnClickListener, IdeaSubmitView, TextWatcher {

    private TextView mTvTitle;
    private ImageView mIvBack;
    private ImageView mIvRightImage;
    private EditText mEtIdea;
    private Button mBtSubmit;
    private static final String TAG = IdeaFeedbackActivity.class.getSimpleName();
    private MyFeedBackPresenter mPresenter;
    private TextView tvPresentNum;// 输入的文字的个数
    /**
     * Only feeds the counter text and the warning toast; nothing in this class stops input longer
     * than 150 characters.
     */
    private int MAX_LENGTH = 150;// 输入的最大字数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_set_up_idea_feedback);
        initView();
        initData();
    }

    private void initData() {
        Log.i(TAG, "initData: ");
        mTvTitle.setText(getResources().getString(R.string.mine_idea_feedback));
        mIvRightImage.setVisibility(View.GONE);
        mPresenter = new MyFeedBackPresenter(this);
    }

    private void initView() {
        Log.i(TAG, "initView: ");
        tvPresentNum = (TextView) getView(R.id.idea_feedback_counter);
        mEtIdea = (EditText) getView(R.id.et_idea_feedback);
        mBtSubmit = (Button) getView(R.id.idea_feedback_btn);
        mIvBack = (ImageView) getView(R.id.iv_back);
        mTvTitle = (TextView) getView(R.id.tv_action_title);
        mIvRightImage = (ImageView) getView(R.id.iv_right_icon);
        mIvBack.setOnClickListener(this);
        mBtSubmit.setOnClickListener(this);
        mEtIdea.addTextChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.idea_feedback_btn:
                Log.i(TAG, "onClick: ");
                // The two checks are opposites, so each click either shows the empty-input toast
                // or submits, never both.
                if (TextUtils.isEmpty(mEtIdea.getText().toString())) {
                    showShortToast(getString(R.string.idea_dont_empty));
                }
                if (!TextUtils.isEmpty(mEtIdea.getText().toString())) {
                    mPresenter.getIdeaSubmitResult(mEtIdea.getText().toString());
                    Log.i(TAG, "onClick: 11");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public void ideaSubmitSuccess(BaseJson baseJson) {
        // A null response or any non-zero code counts as failure and leaves the screen open with
        // the text intact.
        if (baseJson != null && baseJson.getCode() == 0) {
            showShortToast(getString(R.string.submit_success));
            finish();
        } else {
            showShortToast(getString(R.string.submit_failure));
        }
    }

    @Override
    public void ideaSubmitFails() {
        showShortToast(getString(R.string.enter_fails));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the whole field on each change. Every change that leaves 150 or more characters
        // warns again, and the counter shows values such as "42/150" or "151/150".
        String content = mEtIdea.getText().toString();
        if (content.length() >= MAX_LENGTH) {
            showLongToast("已经达到最大字数");
        }
        tvPresentNum.setText(content.length() + "/" + MAX_LENGTH);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
