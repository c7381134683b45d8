/*
 * Borderless progress dialog whose image shows a WaterDrawable; the drawable's loading state
 * follows the dialog, switched on just before show and off right after dismiss.
 */
package com.dralatec.makelearn.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.dralatec.makelearn.R;

public class NewProgressDialog extends Dialog {


    private WaterDrawable waterDrawable;
    private final ImageView mImageView;
    private View mView;

    public NewProgressDialog(Context context) {
        super(context, R.style.NewProgressDialog);
        mView = LayoutInflater.from(context).inflate(R.layout.progress_new, null);
        mImageView = (ImageView) mView.findViewById(R.id.progress_iv);
        waterDrawable = new WaterDrawable();
        mImageView.setBackground(waterDrawable);
        setContentView(mView);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        waterDrawable.setLoading(false);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void show() {
        // Loading is turned on before the dialog becomes visible, so the drawable is already
        // animating when first drawn.
        waterDrawable.setLoading(true);
        super.show();
    }
}
