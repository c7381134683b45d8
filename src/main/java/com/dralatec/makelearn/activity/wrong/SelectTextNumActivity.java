/*
 * Offers six fixed retest word counts, from 5 to 50, highlights the one whose label matches the
 * "NUM" extra, and closes after a tap. The tap posts EventBus event 10015 with the chosen count as
 * a string. getData builds a new list on every call, and both the adapter and the click listener
 * call it. They stay in step only because its contents are constant.
 */
package com.dralatec.makelearn.activity.wrong;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralatec.makelearn.EventBus.EventBusBean;
import com.dralatec.makelearn.R;
import com.dralatec.makelearn.activity.common.BaseActivity;
import com.dralatec.makelearn.model.bean.BaseJson;
import com.dralatec.makelearn.utils.recyclerview.BaseRecyAdapter;
import com.dralatec.makelearn.utils.recyclerview.OnRecyclerItemClickListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SelectTextNumActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = SelectTextNumActivity.class.getSimpleName();
    private ImageView mIvBack;
    private TextView mTvtitle;
    private ImageView mIvRight;
    /**
     * The current choice as its display label, such as "10个"; rows are matched on the label text,
     * not the bare number.
     */
    private String mStr;
    private RecyclerView mRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_text_num);
        initView();
        initData();
    }

    private void initView() {
        mRecyclerView = (RecyclerView) getView(R.id.recyclerview);
        mIvBack = (ImageView) getView(R.id.iv_back);
        mTvtitle = (TextView) getView(R.id.tv_action_title);
        mIvRight = (ImageView) getView(R.id.iv_right_icon);
        mIvBack.setOnClickListener(this);
    }

    private void initData() {
        mStr = getIntent().getStringExtra("NUM");
        mTvtitle.setText("每次复测词汇个数");
        mIvRight.setVisibility(View.GONE);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(new NumAdapter(this, R.layout.item_select_text_num));
        setOnItemClick();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    private void setOnItemClick() {
        mRecyclerView.addOnItemTouchListener(new OnRecyclerItemClickListener(mRecyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // The tapped row's code becomes the payload; for example, the third row posts "20"
                // and the second string is empty.
                EventBus.getDefault().post(new EventBusBean(10015, getData().get(vh.getLayoutPosition()).getCode() + "", ""));
                finish();
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {

            }
        });
    }

    /**
     * BaseJson serves as a pair: code holds the count sent back and message holds the label shown
     * and matched against mStr.
     */
    private List<BaseJson> getData() {
        List<BaseJson> data = new ArrayList<>();
        for(int i = 0;i < 6; i++){
            data.add(new BaseJson());
        }
        data.get(0).setCode(5);
        data.get(0).setMessage("5个");

        data.get(1).setCode(10);
        data.get(1).setMessage("10个");

        data.get(2).setCode(20);
        data.get(2).setMessage("20个");

        data.get(3).setCode(30);
        data.get(3).setMessage("30个");

        data.get(4).setCode(40);
        data.get(4).setMessage("40个");

        data.get(5).setCode(50);
        data.get(5).setMessage("50个");
        return data;
    }

    private class NumAdapter extends BaseRecyAdapter {
        public NumAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void onBindViewHolder(MYViewholder holder, int position) {
            BaseJson base = getData().get(position);
            Log.i(TAG, "onBindViewHolder: "+mStr);
            Log.i(TAG, "onBindViewHolder: "+base.getMessage());
            holder.setText(R.id.tv_num, base.getMessage());
            // When the NUM extra is missing, mStr is null, equals returns false and no row is
            // highlighted.
            if (base.getMessage().equals(mStr)) {
                holder.setTextColor(R.id.tv_num, getResources().getColor(R.color.main_back_qian));
            }
        }

        @Override
        public int getItemCount() {
            // Always six, since getData builds a fixed list.
            return getData().size();
        }

        @Override
        public boolean setRecyclable() {
            return false;
        }
    }
}
