/*
 * Promotional popup for membership: the confirm image opens NewVipServiceActivity with the string
 * extra "recommend" set to "1" and closes the dialog, while the cancel image only closes it.
 * Before the layout is set, the window is made title-less and transparent and is placed at the top
 * centre of the screen. Both images route their clicks through the single onClick of the dialog.
 */
package com.dralatec.makelearn.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.dralatec.makelearn.R;
import com.dralatec.makelearn.activity.NewVipServiceActivity;

public class VipGetDialog extends Dialog implements View.OnClickListener{
    private static final String TAG = "VipGetDialog";
    private ImageView mIvCancel;
    private ImageView mIvOk;




    public VipGetDialog(Context context){
        super(context);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since window features can no longer be requested once
        // content exists.
        initDialog();
        setContentView(R.layout.dialog_get_vip);
        initView();
    }

    private void initView() {
      mIvCancel = (ImageView) findViewById(R.id.iv_cancel);
      mIvOk = (ImageView) findViewById(R.id.iv_ok);
        mIvOk.setOnClickListener(this);
        mIvCancel.setOnClickListener(this);
    }


    private void initDialog() {
        // Styling is applied only while the dialog is not yet showing, which is the case when
        // onCreate calls it.
        if (!this.isShowing()){
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            this.getWindow().setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        }
    }
    @Override
    public void onClick(View view) {
        // Both image views share this handler, so the view id chooses the action; any other id is
        // ignored.
        switch (view.getId()){
            case R.id.iv_ok:
                getContext().startActivity(new Intent(getContext(), NewVipServiceActivity.class).putExtra("recommend","1"));
                dismiss();
                break;
            case R.id.iv_cancel:
                dismiss();
                break;
        }
    }
}
