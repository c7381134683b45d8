/*
 * Builds a dialog in code with a message and an optional cancel button. Builder collects the text
 * and the listener, and create() lays out a rounded white vertical layout, sizes the window to 80%
 * of the screen width and returns the dialog without showing it. Callers call show() themselves.
 */
package com.dralatec.makelearn.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralatec.makelearn.R;

/**
 * 提示框（版本更新下载进度等）：一段提示文字 + 一个取消按钮，界面在代码里构建。
 * 提示文字的 id 为 R.id.tv_dialog_message，调用方可以 findViewById 后更新内容（如下载进度）。
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private String message;
        private String negativeButtonText;
        private DialogInterface.OnClickListener negativeButtonClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(context);
            // requestWindowFeature must run before setContentView, which comes at the end of
            // create().
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // 只能通过按钮关闭
            dialog.setCancelable(false);

            // dp() scales by screen density, so on a density-2.0 screen this padding is 40 px.
            int padding = dp(20);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            GradientDrawable background = new GradientDrawable();
            background.setColor(Color.WHITE);
            background.setCornerRadius(dp(8));
            layout.setBackground(background);

            TextView messageTv = new TextView(context);
            messageTv.setId(R.id.tv_dialog_message);
            messageTv.setText(message);
            messageTv.setTextColor(Color.parseColor("#333333"));
            messageTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            messageTv.setGravity(Gravity.CENTER);
            messageTv.setPadding(padding, dp(28), padding, dp(28));
            layout.addView(messageTv, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // Without a button text, neither the divider nor the button is added, and because the
            // dialog is not cancelable it can then be closed only from code.
            if (negativeButtonText != null) {
                View divider = new View(context);
                divider.setBackgroundColor(Color.parseColor("#E5E5E5"));
                // The divider height is 1 raw pixel, not 1 dp, so it stays hairline thin on every
                // density.
                layout.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

                TextView negativeBtn = new TextView(context);
                negativeBtn.setText(negativeButtonText);
                negativeBtn.setTextColor(Color.parseColor("#666666"));
                negativeBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                negativeBtn.setGravity(Gravity.CENTER);
                negativeBtn.setPadding(0, dp(12), 0, dp(12));
                negativeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A given listener runs instead of dismiss(), so it must dismiss the
                        // dialog itself to close it; it receives the dialog and BUTTON_NEGATIVE.
                        if (negativeButtonClickListener != null) {
                            negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        } else {
                            dialog.dismiss();
                        }
                    }
                });
                layout.addView(negativeBtn, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            // Example: a widthPixels of 1080 gives 864 px, and any fractional part of the float
            // product is truncated by the cast.
            int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f);
            dialog.setContentView(layout, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
            // A transparent window background lets only the rounded GradientDrawable show, without
            // the default dialog frame behind its corners.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            return dialog;
        }

        /**
         * Converts dp to pixels with the context's display metrics and truncates toward zero; for
         * example, 8 dp at density 2.75 gives 22 px.
         */
        private int dp(float value) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                    context.getResources().getDisplayMetrics());
        }
    }
}
