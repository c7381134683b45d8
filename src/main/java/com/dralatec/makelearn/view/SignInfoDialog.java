/*
 * Shows the current month as a calendar grid, marks the days that have been signed and gives a tip
 * about tomorrow's stars. The constructor copies the signed days, then initView finds the views
 * and initData builds a padded list of day strings for DayAdapter and sets the tip. setStarNum
 * sets the star background afterwards, and onStop clears it.
 */
package com.dralatec.makelearn.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralatec.makelearn.R;
import com.dralatec.makelearn.model.bean.SignInfoEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class SignInfoDialog extends Dialog {

    private static final String TAG = "SignInfoDialog";
    private Context mContext;
    private TextView mDateTv;
    private GridView mDayGv;
    private int mMonthDays;
    private DayAdapter mDayAdapter;
    private ArrayList<String> mDayList;
    private LayoutInflater mLayoutInflater;
    private LinearLayout mMainLl;
    private TextView mTipTv;
    private int mYear;
    private int mMonth;
    private ArrayList<String> mSignDayArray = new ArrayList<>();
    private SignInfoEntity mEntity;
    /**
     * Grid positions drawn in the weekend color; each pair, such as 6 and 7, is the end of one
     * seven-cell stretch and the start of the next, which matches the Sunday-first padding in
     * initData.
     */
    private Integer[] mWeekendArray = {0,6,7,13,14,20,21,27,28,34,35};
    private List<Integer> mWeekend = Arrays.asList(mWeekendArray);

    public SignInfoDialog(@NonNull Context context, SignInfoEntity signInfoEntity) {
        super(context);
        mContext = context;
        mEntity = signInfoEntity;
        Log.i(TAG, "SignInfoDialogSS: "+mEntity);
        // The signed days are copied before initData, so the adapter can compare them with the
        // grid text.
        if (mEntity.getAndroidDayList().size() > 0) {
            for (SignInfoEntity.AndroidDayListBean bear : mEntity.getAndroidDayList()) {
                mSignDayArray.add(bear.getDay());
            }
        }
        // initView must run first, because initData writes to the views it finds.
        initView();
        initData();
    }

    private void initView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_sign_record);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setGravity(Gravity.CENTER);

        mDateTv = (TextView) findViewById(R.id.dialog_sign_record_date_tv);
        mDayGv = (GridView) findViewById(R.id.dialog_sign_record_gv);
        mMainLl = (LinearLayout) findViewById(R.id.dialog_sign_main_ll);
        mTipTv = (TextView) findViewById(R.id.dialog_sign_bottom_tip_tv);
        mLayoutInflater = LayoutInflater.from(mContext);
    }


    private void initData() {
        Calendar cal = Calendar.getInstance();
        mYear = cal.get(Calendar.YEAR);
        // Calendar months count from 0, hence the +1 for the title.
        mMonth = cal.get(Calendar.MONTH) + 1;
        String title = mYear+"年"+mMonth+"月";
        mDateTv.setText(title);

        // The grid length comes from the entity's day count, while the title and the leading
        // blanks come from the device's current month.
        mMonthDays = Integer.parseInt(mEntity.getDayCount());
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMinimum(Calendar.DAY_OF_MONTH));
        // DAY_OF_WEEK is 1 for Sunday, so weekday - 1 blanks put day 1 in its column of a
        // Sunday-first row; a month that starts on Wednesday (4) gets three blanks.
        int weekday = cal.get(Calendar.DAY_OF_WEEK);
        mDayList = new ArrayList<>();

        // 月初第一天之前用空白补齐
        for (int i = 1; i < weekday; i++) {
            mDayList.add("");
        }
        for (int i = 1; i <= mMonthDays; i++) {
            mDayList.add(String.valueOf(i));
        }
        // 末尾补齐到整行（5行或6行）
        if (mDayList.size() > 28 && mDayList.size() < 35){
            int temp = mDayList.size();
            for (int i = 1; i<= 35 - temp ;i++){
                mDayList.add("");
            }
        }else if (mDayList.size() > 35){
            int temp = mDayList.size();
            for (int i = 1; i<= 42 - temp ;i++){
                mDayList.add("");
            }
        }

        // 一位数的日期补零
        for (int q = 0;q < mDayList.size(); q++){
            // Only one-character entries change, so "5" becomes "05" and blanks stay empty; signed
            // days must use the same two-digit text to match in getView.
            if (!mDayList.isEmpty() && mDayList.get(q).length() == 1){
                mDayList.set(q,0+mDayList.get(q));
            }
        }

        // getCount and getView are overridden, so the resource and item list of ArrayAdapter are
        // never used.
        mDayAdapter = new DayAdapter(mContext, 0);
        mDayGv.setAdapter(mDayAdapter);

        showTomorrowStarNum(mEntity.getContinueX());
    }

    //根据连续签到的天数，显示获得的星星数
    private void showTomorrowStarNum(int days) {
        String tip = "";
        // Example: 3 consecutive days gives a tip of 4 stars, 5 or more gives 5, and 0 or less
        // leaves the tip empty.
        if (days < 5 && days > 0){
            tip = "明日签到可得"+(days+1)+"颗学习星";
        }else if (days >= 5){
            tip = "明日签到可得5颗学习星";
        }
        mTipTv.setText(tip);
    }

    public void setStarNum(int starNum){
        // Values outside 0 to 5 change nothing. Case 0 also replaces the tip that initData set, so
        // it must come after construction.
        switch (starNum){
            case 1:
                mMainLl.setBackgroundResource(R.mipmap.get_star_1);
                break;
            case 2:
                mMainLl.setBackgroundResource(R.mipmap.get_star_2);
                break;
            case 3:
                mMainLl.setBackgroundResource(R.mipmap.get_star_3);
                break;
            case 4:
                mMainLl.setBackgroundResource(R.mipmap.get_star_4);
                break;
            case 5:
                mMainLl.setBackgroundResource(R.mipmap.get_star_5);
                break;
            case 0:
                mMainLl.setBackgroundResource(R.mipmap.get_star_0);
                mTipTv.setText("请明日再来签到哦");
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        mMainLl.setBackgroundResource(0);
    }

    @Override
    public void show() {
        super.show();
    }

    private class DayAdapter extends ArrayAdapter {

        public DayAdapter(@NonNull Context context, @LayoutRes int resource) {
            super(context, resource);
        }

        @Override
        public int getCount() {
            return mDayList.size();
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            // A new item view is inflated for every position.
            View view = mLayoutInflater.inflate(R.layout.dialog_sign_record_item, null);
            TextView textView = (TextView) view.findViewById(R.id.dialog_sign_item_tv);
            ImageView imageView = (ImageView) view.findViewById(R.id.dialog_sign_item_true_iv);
            // Only weekend positions get a color here; all other cells keep the color from the
            // item layout.
            if (mWeekend.contains(position)){
                textView.setTextColor(ContextCompat.getColor(mContext,R.color.dialog_sign_weekend_day));
            }
            textView.setText(mDayList.get(position));

            Log.i(TAG, "getView: "+String.valueOf(mSignDayArray));
            Log.i(TAG, "getView: "+mDayList.get(position));

            // 已签到的日期显示标记
            for (int i = 0; i < mSignDayArray.size() ; i++){
                if (!mDayList.get(position).isEmpty()
                        && mSignDayArray.get(i).equals(mDayList.get(position))){
                    imageView.setVisibility(View.VISIBLE);
                    break;
                }else {
                    imageView.setVisibility(View.INVISIBLE);
                }
            }

            return view;
        }
    }
}
