/*
 * Shows a check-in reward popup stating how many study stars the current check-in earns, based on
 * the consecutive-day count in the supplied SignInfoEntity and on whether the user is a member.
 * The constructor reads the entity and the member flag before onCreate runs. onCreate styles the
 * window, sets the layout and then binds the views. Both the close area and the button call the
 * caller's OnDismissListener and then dismiss the dialog.
 */
package com.dralatec.makelearn.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralatec.makelearn.R;
import com.dralatec.makelearn.model.UserHelper;
import com.dralatec.makelearn.model.bean.SignInfoEntity;

public class SignStarDialog extends Dialog {

    private static final String TAG = "SignStarDialog";
    private LinearLayout mLlCancel;
    private TextView mTvBottom;
    private TextView mTvStarNum;
    private Button mBtnStar;
    /**
     * Star rewards indexed by the capped streak; each member value is double the non-member one,
     * e.g. index 2 gives 3 stars, or 6 for a member.
     */
    private int[] starNum={1,2,3,4,10};
    private int[] starMemberNum={2,4,6,8,20};


    private SignInfoEntity mSignInfoEntity;
    private OnDismissListener mOnDismissListener;
    private boolean isMember;
    private boolean isSign;

    public SignStarDialog(Context context,SignInfoEntity signInfoEntity, OnDismissListener onDismissListener) {
        super(context);
        mOnDismissListener=onDismissListener;
        mSignInfoEntity=signInfoEntity;
        isMember=signInfoEntity.isMember();
        isSign = UserHelper.getInstance().getSign().equals("1");
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView because requestWindowFeature is only accepted before the
        // content is set.
        initDialog();
        setContentView(R.layout.dialog_sign_star);
        initView();
    }


    /**
     * Callback the owner receives when the user closes the dialog with either control; it is
     * called just before dismiss.
     */
    public interface OnDismissListener {
        public void onCancel();
    }

    private void initView() {
        mLlCancel = (LinearLayout) findViewById(R.id.ll_star);
        mTvBottom = (TextView) findViewById(R.id.tv_bottom_text);
        mTvStarNum = (TextView) findViewById(R.id.tv_starNum);
        mBtnStar = (Button) findViewById(R.id.btn_star);
        // Members see a message that they already get the doubled reward, others a prompt to join
        // for it.
        mTvBottom.setText(isMember?"您已享受签到得双倍学习星特权":"开通会员可得双倍学习星奖励");
        int SignDay =  mSignInfoEntity.getContinueX();
        // Caps the index so any streak of five or more days uses the last entry: a streak of 7
        // reads index 4, giving 10 stars or 20 for a member.
        if (SignDay>4){SignDay=4;}
        mTvStarNum.setText("学习星"+"  +"+(isMember?starMemberNum[SignDay]:starNum[SignDay])+"");
        mLlCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is called without a null check, so the constructor must receive a
                // non-null one.
                mOnDismissListener.onCancel();
                SignStarDialog.this.dismiss();
            }
        });
        mBtnStar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnDismissListener.onCancel();
                SignStarDialog.this.dismiss();
            }
        });
    }

    private void initDialog() {
        if (!this.isShowing()){
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            this.getWindow().setGravity(Gravity.CENTER);
        }
    }
}
