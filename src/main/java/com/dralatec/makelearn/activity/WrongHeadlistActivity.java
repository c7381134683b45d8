/*
 * Shows the wrong questions of one subject, loaded page by page through WrongHeadDetailPresenter
 * for the id received in the intent. getOne loads the first page on create and on pull-to-refresh,
 * and getMore loads further pages. Every success appends to data, which the adapter displays. A
 * tapped row opens WrongHeadDetailActivity with the whole list and the row index. When event code
 * 10041 arrives, as the detail screen posts on leaving, onRefresh reloads from the first page.
 */
package com.dralatec.makelearn.activity;

import android.content.Intent;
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
import com.dralatec.makelearn.adapter.WrongFragmentAdapter;
import com.dralatec.makelearn.bridge.WrongHeadDetailView;
import com.dralatec.makelearn.model.bean.LessonTasklJson;
import com.dralatec.makelearn.presenter.WrongHeadDetailPresenter;
import com.dralatec.makelearn.utils.recyclerview.OnRecyclerItemClickListener;
import com.dralatec.makelearn.view.SwipeRefresh.SwipeRefreshLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WrongHeadlistActivity extends BaseActivity implements SwipeRefreshLayout.OnLoadListener, SwipeRefreshLayout.OnRefreshListener, WrongHeadDetailView {
    private static final String TAG = "WrongHeadlistActivity";
    private TextView mTvTitle;
    private ImageView mIvCancel;
    private RecyclerView mRecyclerView;
    private WrongHeadDetailPresenter mWrongHeadDetailPresenter;
    private List<LessonTasklJson> data;
    private WrongFragmentAdapter mFragmentAdapter;
    private ImageView mIvRight;
    private SwipeRefreshLayout mRefreshLayout;
    private String mId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wrong_head_list);
        initView();
        initData();

        action();

    }

    private void initView() {
        // Set by WrongHeadSubjectActivity and used for every page request below.
        mId = getIntent().getStringExtra("id");
        mIvCancel = (ImageView) getView(R.id.iv_back);
        mTvTitle = (TextView) getView(R.id.tv_action_title);
        mIvRight = (ImageView) getView(R.id.iv_right_icon);
        mRecyclerView = (RecyclerView) getView(R.id.recyclerview);
        mRefreshLayout = (SwipeRefreshLayout) getView(R.id.swipe_refresh);
        mTvTitle.setText("错题本");
        mIvRight.setVisibility(View.GONE);

        mIvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadListener(this);
        mWrongHeadDetailPresenter = new WrongHeadDetailPresenter(this);
        mRecyclerView.addOnItemTouchListener(new OnRecyclerItemClickListener(mRecyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                Intent intent = new Intent(WrongHeadlistActivity.this, WrongHeadDetailActivity.class);
                // The list goes as a Serializable extra, so its LessonTasklJson entries must be
                // serializable. The tapped row index is sent with it as position.
                intent.putExtra("data", (Serializable) data);
                intent.putExtra("position", vh.getLayoutPosition());
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {

            }
        });
    }

    private void initData() {
        data = new ArrayList<>();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter holds data itself, so later loads change it in place.
        mFragmentAdapter = new WrongFragmentAdapter(R.layout.item_wrong_fragment, this, data, getSupportFragmentManager());
        mRecyclerView.setAdapter(mFragmentAdapter);
    }

    private void action() {
        mWrongHeadDetailPresenter.getOne(mId);
    }


    @Override
    public void onLoad() {
        mWrongHeadDetailPresenter.getMore(mId);
    }

    @Override
    public void onRefresh() {
        // Clearing first matters because wrongHeadDetailSuccess appends; without it the first page
        // would be added after the old rows.
        data.clear();
        mFragmentAdapter.notifyDataSetChanged();
        mWrongHeadDetailPresenter.getOne(mId);
    }

    @Override
    public void wrongHeadDetailSuccess(List<LessonTasklJson> data) {
        Log.i(TAG, "wrongHeadDetailSuccess: " + data.size());
        this.data.addAll(data);
        // When nothing at all has been loaded, the list background becomes the empty-state image.
        if (this.data.size() == 0) {
            mRecyclerView.setBackgroundResource(R.mipmap.wrong_zero_back);
        }
        mFragmentAdapter.notifyDataSetChanged();
        // Both indicators are reset because this callback serves both a refresh and a load-more.
        mRefreshLayout.setLoading(false);
        mRefreshLayout.setRefreshing(false);
    }

    @Override
    public void wrongHeadDetailFail(String content) {
        showShortToast(content);
        // Reset here too, so a failed request does not leave a spinner running.
        mRefreshLayout.setLoading(false);
        mRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onEventMainThread(EventBusBean bean) {
        super.onEventMainThread(bean);
        switch (bean.getCode()) {
            // 错题本有变动，重新加载
            case 10041:
                // Reloads from the first page after the detail screen reports a change.
                onRefresh();
                break;
        }
    }
}
