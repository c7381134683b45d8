/*
 * Lists help entries in a pull-to-refresh ListView and opens each one in
 * UseIntraductionDetailActivity. MyNewsPresenter loads pages of MyNewsInfo, always with the
 * argument 2. A refresh requests page 1 and reports to LoadSuccess, which replaces the list.
 * Load-more increments page and reports to newsLoadSuccess, which appends. The activity and the
 * adapter share the myNewsInfos list, so it is changed in place and the adapter is notified.
 * Failures that look like a lost connection show a retry area whose tap requests the current page
 * again.
 */
package com.dralatec.makelearn.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dralatec.makelearn.R;
import com.dralatec.makelearn.activity.common.BaseActivity;
import com.dralatec.makelearn.adapter.UseIntroductionAdapter;
import com.dralatec.makelearn.bridge.MyNewsLoadView;
import com.dralatec.makelearn.bridge.MyNewsView;
import com.dralatec.makelearn.model.bean.MyNewsInfo;
import com.dralatec.makelearn.presenter.MyNewsPresenter;
import com.dralatec.makelearn.view.SwipeRefresh.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class UseIntroductionActivity extends BaseActivity implements View.OnClickListener, MyNewsView, AdapterView.OnItemClickListener
        , SwipeRefreshLayout.OnRefreshListener, SwipeRefreshLayout.OnLoadListener, MyNewsLoadView{
    private static final String TAG=UseIntroductionActivity.class.getSimpleName();
    public static final int TYPE_HELP = 1;
    private ImageView mIvBack;
    private TextView mTvTitle;
    private ImageView mIvRightImage;
    private ListView mLv;
    private UseIntroductionAdapter mAdapter;
    private ImageView mDafaultbg;
    private LinearLayout mLlBackgrund;
    private MyNewsPresenter mPresenter;
    /**
     * One-based page number: reset to 1 on every refresh and incremented on each load-more.
     */
    private int page;
    /**
     * The same list object is handed to the adapter, so it is cleared and refilled rather than
     * replaced.
     */
    private List<MyNewsInfo> myNewsInfos;
    private SwipeRefreshLayout mSwipeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_set_up_use_help);
        initView();
        initData();
    }


    private void initData() {
        page = 1;
        myNewsInfos = new ArrayList<>();
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setOnLoadListener(this);
        mPresenter = new MyNewsPresenter(this);
        mPresenter.getMyNewsFresh(page+"", 2);
        showProgressDialog("", "正在加载，请稍候");
        mLv.setOnItemClickListener(this);
        // The adapter is given myNewsInfos, so any change to that list shows after
        // notifyDataSetChanged.
        mAdapter = new UseIntroductionAdapter(this, myNewsInfos);
        mLv.setAdapter(mAdapter);
    }

    private void initView() {
        mLlBackgrund = (LinearLayout) getView(R.id.ll_mine_use_backgrund);
        mSwipeLayout = ((SwipeRefreshLayout) getView(R.id.news_refresh_layout));
        mIvBack = ((ImageView) getView(R.id.iv_back));
        mIvBack.setOnClickListener(this);
        mTvTitle = ((TextView) getView(R.id.tv_action_title));
        mTvTitle.setText(getResources().getString(R.string.mine_use_help));
        mIvRightImage = ((ImageView) getView(R.id.iv_right_icon));
        mIvRightImage.setVisibility(View.GONE);
        mLv = ((ListView) getView(R.id.lv_mine_use_help));
        mDafaultbg = ((ImageView) getView(R.id.user_help_bg));
        mNoNetworkRl = ((RelativeLayout) getView(R.id.no_network_rl));
        mNoNetworkRl.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.no_network_rl:
                // The retry asks for the current page through the refresh call; for example, after
                // two load-mores page is 3, so page 3 is requested and its result replaces the
                // list.
                mPresenter.getMyNewsFresh(page+"", 2);

                break;
        }
    }

    private void showNoNetwork(String msg) {
        // Only messages containing these two connection phrases count as no network and show the
        // retry area while hiding the placeholder; any other error text appears as a long toast.
        if (msg.contains("Unable to resolve") || msg.contains("failed to connect")) {
            mNoNetworkRl.setVisibility(View.VISIBLE);
            mDafaultbg.setVisibility(View.GONE);
        } else {
            showLongToast(msg);
        }
    }

    @Override
    public void LoadSuccess(List<MyNewsInfo> list) {
        Log.i(TAG, "LoadSuccess: "+list);
        dismissProgressDialog();
        // A non-empty result replaces the content and hides both the placeholder and the retry
        // area; an empty or null result shows the default placeholder image.
        if (list != null && !"".equals(list)&&list.size()>0) {
            mDafaultbg.setVisibility(View.GONE);
            mNoNetworkRl.setVisibility(View.GONE);
            myNewsInfos.clear();
            myNewsInfos.addAll(list);
            mAdapter.notifyDataSetChanged();
            // Passing 0 removes the layout background once entries are shown.
            mLlBackgrund.setBackgroundResource(0);
        } else {
            mDafaultbg.setVisibility(View.VISIBLE);
            mNoNetworkRl.setVisibility(View.GONE);

        }
        // The pull-to-refresh indicator is stopped in both branches.
        mSwipeLayout.setRefreshing(false);
    }

    @Override
    public void LoadFails(String msg) {
        dismissProgressDialog();
        showNoNetwork(msg);
    }

    @Override
    public void newsLoadSuccess(List<MyNewsInfo> list) {
        // A non-empty page is appended to the existing entries; an empty or null page is treated
        // as the end of the data.
        if (list != null && !"".equals(list) && list.size() > 0) {
            myNewsInfos.addAll(list);
            mAdapter.notifyDataSetChanged();
        } else {
            // 数据全部加载完毕
            showShortToast(R.string.no_more_data);
        }
        // The load-more indicator is stopped whether or not data arrived.
        mSwipeLayout.setLoading(false);
    }

    @Override
    public void newsLoadFail(String msg) {
        showNoNetwork(msg);
    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked position indexes myNewsInfos directly, the same list the adapter displays.
        MyNewsInfo info = myNewsInfos.get(position);
        Intent intent = new Intent(this, UseIntraductionDetailActivity.class);
        // TYPE_HELP (1) makes the detail screen open /helpDetail, titled by helpTitle and keyed by
        // helpId.
        intent.putExtra("TYPE", TYPE_HELP);
        intent.putExtra("helpTitle", info.getName());
        intent.putExtra("helpContent", info.getContent());
        intent.putExtra("helpId", info.getId());
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        // Starts again from page 1, so LoadSuccess replaces everything loaded by earlier
        // load-mores.
        page = 1;
        mPresenter.getMyNewsFresh(page+"", 2);
    }

    @Override
    public void onLoad() {
        page++;
        mPresenter.getMyNewsLoadmore(page+"", 2);
        // Registers this activity as the load view so load-more results are delivered to
        // newsLoadSuccess and newsLoadFail.
        mPresenter.setLoadView(this);
    }
}
