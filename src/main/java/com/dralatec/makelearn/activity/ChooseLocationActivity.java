/*
 * Shows a fixed list of regions with their international dialing prefixes and hands the chosen one
 * back to the calling activity as a result. makeMap fills mLocList before the adapter is attached.
 * LocationAdapter reads the same list by position for both the row count and the row contents, so
 * a clicked position indexes the entry shown on screen. A click turns the "00" prefix into "+",
 * builds a "name code" label and finishes with result code -86 and the extras "loc" and "code".
 * The back icon finishes with -8 and no data.
 */
package com.dralatec.makelearn.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dralatec.makelearn.R;
import com.dralatec.makelearn.activity.common.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ChooseLocationActivity extends BaseActivity {

    private static final String TAG = "ChooseLocationActivity";
    private ImageView mBackIv;
    private ImageView mRightIv;
    private TextView mTitleTv;
    private ListView mLocLv;
    private ArrayMap<String,String> mLocalMap;
    /**
     * Filled once by makeMap and never reordered, so its order is the on-screen order and the
     * click handler can index it by position.
     */
    private List<LocationInfo> mLocList = new ArrayList<>();
    /**
     * Label returned under the "loc" extra, e.g. the region name followed by " +86".
     */
    private String mLoc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_location);
        initView();
        initData();
    }

    private void initView(){
        mBackIv = (ImageView) getView(R.id.iv_back);
        mRightIv = (ImageView) getView(R.id.iv_right_icon);
        mTitleTv = (TextView) getView(R.id.tv_action_title);
        mLocLv = (ListView)getView(R.id.location_lv);
        mRightIv.setVisibility(View.GONE);
        mTitleTv.setText(getString(R.string.choose_location));
        mBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Result -8 carries no Intent; the caller in ChoseBindTypeActivity only reads data
                // when the result is -86, so this acts as a cancel.
                setResult(-8);
                finish();
            }
        });
    }

    private void initData(){
        // Must run before setAdapter so that getCount already sees every entry when the list first
        // lays out.
        makeMap();
        // The ArrayAdapter gets no backing array of its own; getCount and getView are overridden
        // to read mLocList instead.
        LocationAdapter adapter = new LocationAdapter(this,R.layout.item_location);
        mLocLv.setAdapter(adapter);
        mLocLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // String.replace swaps every "00" in the string, so "0086" becomes "+86", "00852"
                // becomes "+852" and "001" becomes "+1".
                String locNumber = mLocList.get(position).getNumber().replace("00","+");
                Log.i(TAG, "---locNum===" + locNumber);
                mLoc = mLocList.get(position).getName() + " " + locNumber;
                Log.i(TAG, "---loc===" + mLoc);
                Intent intent = new Intent();
                intent.putExtra("loc",mLoc);
                intent.putExtra("code",locNumber);
                // -86 pairs with request code 86, which the caller checks before it reads the
                // "loc" and "code" extras.
                setResult(-86,intent);
                finish();
            }
        });
    }

    /**
     * Two entries share "001", so the code alone does not identify a region; the name is what
     * tells them apart in the returned label.
     */
    private void makeMap(){
        mLocList.add(new LocationInfo("中国","0086"));
        mLocList.add(new LocationInfo("香港地区","00852"));
        mLocList.add(new LocationInfo("台湾地区","00886"));
        mLocList.add(new LocationInfo("澳门地区","00853"));
        mLocList.add(new LocationInfo("澳大利亚","0061"));
        mLocList.add(new LocationInfo("巴西","0055"));
        mLocList.add(new LocationInfo("德国","0049"));
        mLocList.add(new LocationInfo("俄罗斯","007"));
        mLocList.add(new LocationInfo("法国","0033"));
        mLocList.add(new LocationInfo("韩国","0082"));
        mLocList.add(new LocationInfo("加拿大","001"));
        mLocList.add(new LocationInfo("马来西亚","0060"));
        mLocList.add(new LocationInfo("美国","001"));
        mLocList.add(new LocationInfo("日本","0081"));
        mLocList.add(new LocationInfo("泰国","0066"));
        mLocList.add(new LocationInfo("新加坡","0065"));
        mLocList.add(new LocationInfo("英国","0044"));
        mLocList.add(new LocationInfo("印度","0091"));
    }

    public class LocationInfo{
        String name;
        String number;
        public LocationInfo(String name,String number){
            this.name = name;
            this.number = number;
        }

        public String getName() {
            return name;
        }

        public String getNumber() {
            return number;
        }
    }

    private class LocationAdapter extends ArrayAdapter{

        public LocationAdapter(Context context, int resource) {
            super(context, resource);
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call inflates a new row from item_location and fills it from mLocList at the
            // same position.
            View parentView = LayoutInflater.from(ChooseLocationActivity.this).inflate(R.layout.item_location,null);
            TextView locNameTv = (TextView) parentView.findViewById(R.id.item_location_name_tv);
            TextView locNumTv = (TextView)parentView.findViewById(R.id.item_location_number_tv);

            locNameTv.setText(mLocList.get(position).getName());
            // The row shows the stored "00" form, while the value returned to the caller uses the
            // "+" form.
            locNumTv.setText(mLocList.get(position).getNumber());

            return parentView;
        }

        @Override
        public int getCount() {
            // Taken from mLocList because the ArrayAdapter's own storage stays empty.
            return mLocList.size();
        }
    }
}
