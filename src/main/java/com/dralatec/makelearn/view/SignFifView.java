/*
 * A sign-in cell that inflates its own layout and exposes setters for the signed marker and the
 * star image. Only the two-argument (XML) constructor inflates the layout and finds the child
 * views. With the other constructors the image fields stay null, so the setters need the XML path.
 */
package com.dralatec.makelearn.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dralatec.makelearn.R;

public class SignFifView extends RelativeLayout {

    private static final String TAG = "SignView";
    private RelativeLayout mRlIsSelect;//是否选中
    private ImageView mIvDayNum;//当前天数
    private ImageView mIvStarNum;//星星数
    private ImageView mIvSigned;//已结签到

    public SignFifView(Context context) {
        super(context);
    }

    public SignFifView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.widget_signview_fif,null);
        // The layout was inflated without a parent, so it gets match-parent params here before
        // addView.
        view.setLayoutParams(new LayoutParams(-1,-1));
        mRlIsSelect = (RelativeLayout) view.findViewById(R.id.rl_back);
        mIvDayNum = (ImageView) view.findViewById(R.id.iv_day_num);
        mIvStarNum = (ImageView) view.findViewById(R.id.iv_sign_star_num);
        mIvSigned = (ImageView) view.findViewById(R.id.iv_issign);
        addView(view);
    }

    public SignFifView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    //设置是否已签
    public void setIsSelect(boolean b) {
        if (b){
            mIvSigned.setVisibility(View.VISIBLE);
        }else {
            mIvSigned.setVisibility(View.GONE);
        }
    }

    //设置签到星星数
    public void setStarNum(int index, boolean isMenber) {
        int resourse;
        // The index argument is not read; the star image depends only on isMenber.
        if (isMenber){
            resourse = R.mipmap.sign_twnty_star;
        }else {
            resourse = R.mipmap.sign_ten_star;
        }
        mIvStarNum.setImageResource(resourse);
    }
}
