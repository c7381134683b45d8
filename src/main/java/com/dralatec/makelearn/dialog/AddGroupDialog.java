/*
 * Centered, title-less dialog with one text field, a title and a character counter; both buttons
 * hand the field's current text to a DialogLisener and then close the dialog. A caller builds it
 * with title and listener, may call setReName to prefill the field, then shows it. The counter is
 * refreshed through the TextWatcher callbacks after every edit.
 */
package com.dralatec.makelearn.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dralatec.makelearn.R;

public class AddGroupDialog extends Dialog implements View.OnClickListener, TextWatcher {

    private static final String TAG = "AddGroupDialog";
    private String mStrTitle;
    private EditText mEditText;
    private TextView mTvNum;
    private TextView mTvTitle;
    private Button mBtnCancel;
    private Button mBtnOk;
    /**
     * Receives the text on both confirm and cancel, so callers can tell the two apart only by
     * which method is called.
     */
    private DialogLisener mDialogLisener;
    /**
     * Read only once, in initView during onCreate, so setReName must be called before the dialog
     * is first shown to prefill the field.
     */
    private String mReName;


    public AddGroupDialog(String mStrTitle, Context context, DialogLisener listener) {
        super(context);
        this.mStrTitle = mStrTitle;
        mDialogLisener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why initDialog runs
        // first.
        initDialog();
        setContentView(R.layout.dialog_add_group);
        initView();
        initData();
    }

    private void initDialog() {

        if (!isShowing()) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            this.getWindow().setGravity(Gravity.CENTER);
        }

    }

    private void initView() {
        mEditText = (EditText) findViewById(R.id.et_edit);
        mBtnCancel = (Button) findViewById(R.id.btn_cancel);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mBtnOk = (Button) findViewById(R.id.btn_storage);
        mTvNum = (TextView) findViewById(R.id.tv_num);

        mBtnOk.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
        mEditText.addTextChangedListener(this);

        mTvTitle.setText(mStrTitle);
        // Prefill only for a non-empty name; the cursor is moved to the end and the counter set,
        // e.g. "Math" shows "4/10".
        if (mReName != null && !mReName.equals("")) {
            mEditText.setText(mReName);
            mEditText.setSelection(mReName.length());
            mTvNum.setText(mReName.length() + "/10");

        }
    }

    private void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                // Cancel still passes the typed text, then dismisses.
                mDialogLisener.dialogcancels(mEditText.getText().toString());
                dismiss();
                break;
            case R.id.btn_storage:
                Log.i(TAG, "onClickQQQQQ: ");
                mDialogLisener.dialogOk(mEditText.getText().toString());
                dismiss();

                break;
        }

    }

    public interface DialogLisener {
        void dialogOk(String name);

        void dialogcancels(String name);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Counter shows the current length over 10; the code does not itself stop input past 10
        // characters.
        mTvNum.setText(s.toString().length() + "/10");
    }

    public String getReName() {
        return mReName;
    }

    /**
     * Only affects the field if called before onCreate builds the view.
     */
    public void setReName(String reName) {
        mReName = reName;
    }
}
