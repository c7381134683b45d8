/*
 * A sign-in cell that inflates its own layout and shows images for its day number and star count.
 * It also has a marker for signed days and a highlighted background. Only the two-argument
 * constructor inflates the layout, so the setters need views created from XML.
 */
package com.dralatec.makelearn.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dralatec.makelearn.R;

public class SignView extends RelativeLayout {

    private static final String TAG = "SignView";
    private RelativeLayout mRlIsSelect;//是否选中
    private ImageView mIvDayNum;//当前天数
    private ImageView mIvStarNum;//星星数
    private ImageView mIvSigned;//已结签到

    /**
     * The three arrays are indexed by day - 1 and hold four entries each, so setDay accepts days 1
     * to 4.
     */
    private int[] mIvdays = {R.mipmap.sign_one_day,R.mipmap.sign_two_day,R.mipmap.sign_three_day,R.mipmap.sign_four_day};
    private int[] mIvStar = {R.mipmap.sign_one_star,R.mipmap.sign_two_star,R.mipmap.sign_three_star,R.mipmap.sign_four_star};
    /**
     * Member star images for the same days; day 3 picks sign_six_star instead of sign_three_star.
     */
    private int[] mIvMenberStar = {R.mipmap.sign_two_star,R.mipmap.sign_four_star,R.mipmap.sign_six_star,R.mipmap.sign_eight_star};

    public SignView(Context context) {
        super(context);
    }

    public SignView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.widget_signview,null);
        view.setLayoutParams(new LayoutParams(-1,-1));
        mRlIsSelect = (RelativeLayout) view.findViewById(R.id.rl_back);
        mIvDayNum = (ImageView) view.findViewById(R.id.iv_day_num);
        mIvStarNum = (ImageView) view.findViewById(R.id.iv_sign_star_num);
        mIvSigned = (ImageView) view.findViewById(R.id.iv_issign);
        addView(view);
    }

    public SignView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    //设置所在天数
    public void setDay(int day , boolean isMenber){
        // Example: day 2 shows sign_two_day, with sign_two_star for non-members or sign_four_star
        // for members; a day outside 1 to 4 throws ArrayIndexOutOfBoundsException.
        int resource = mIvdays[day-1];
        mIvDayNum.setImageResource(resource);

        int resourse;
        if (isMenber){
            resourse = mIvMenberStar[day-1];
        }else {
            resourse = mIvStar[day-1];
        }
        mIvStarNum.setImageResource(resourse);

    }

    //设置是否已签
    public void setIsSelect(boolean b) {
        if (b){
            mIvSigned.setVisibility(View.VISIBLE);
        }else {
            mIvSigned.setVisibility(View.GONE);
        }
    }

    //设置签到背景图
    public void setBackImage(){
        // Nothing in this class removes this background once it is set.
        mRlIsSelect.setBackgroundResource(R.mipmap.sign_day_back_yellow);
    }
}
