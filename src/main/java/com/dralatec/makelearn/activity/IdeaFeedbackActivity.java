/*
 * Collects a free-text feedback entry, shows a live character counter against a 150-character
 * limit and sends the text to MyFeedBackPresenter. onCreate inflates the layout and then runs
 * initView before initData, so every view exists before the title is set and the presenter is
 * built. The presenter exists before any click can reach onClick. The outcome comes back through
 * ideaSubmitSuccess or ideaSubmitFails, which toast the result and close the screen on success.
 */
package com.dralatec.makelearn.activity;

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

public class IdeaFeedbackActivity extends BaseActivity implements View.OnClickListener, IdeaSubmitView,TextWatcher{

    private EditText mEtIdea;
    private Button mBtSubmit;
    private MyFeedBackPresenter mPresenter;
    private static final String TAG = IdeaFeedbackActivity.class.getSimpleName();
    private TextView tvPresentNum;
    private ImageView mIvBack;
    private TextView mTvTitle;
    private ImageView mIvRightImage;
    /**
     * Used only for the comparison and the counter text in onTextChanged; nothing in this class
     * shortens the text to this length.
     */
    private int MAX_LENGTH = 150;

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
        mTvTitle= (TextView) getView(R.id.tv_action_title);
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

                // Exactly one of these two checks passes on a click: empty text only shows a
                // toast, and any non-empty text, even whitespace only, is sent.
                if (TextUtils.isEmpty(mEtIdea.getText().toString())) {
                    showShortToast(getString(R.string.idea_dont_empty));
                }
                if (!TextUtils.isEmpty(mEtIdea.getText().toString())) {
                    mPresenter.getIdeaSubmitResult(mEtIdea.getText().toString());
                    Log.i(TAG, "onClick: 11");
                }
                break;
        }
    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public void ideaSubmitSuccess(BaseJson baseJson) {
        // Only code 0 counts as success and closes the screen, and negative codes show the failure
        // toast. A positive code, such as 1, shows nothing and leaves the screen open.
        if(baseJson.getCode()==0&&baseJson!=null){
            showShortToast(getString(R.string.submit_success));
            finish();
        }
        if(baseJson.getCode()<0){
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

        // Reads the whole field rather than the changed range, so pasting or deleting text updates
        // the count the same way as typing one character.
        String content = mEtIdea.getText().toString();
        // The toast fires on every change that leaves 150 or more characters. Deleting from 151
        // down to 150 still shows it, and the counter then reads "150/150".
        if (content.length() >= MAX_LENGTH) {

            showLongToast("已经达到最大字数");

        }
        tvPresentNum.setText(content.length() + "/" + MAX_LENGTH);

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
