/*
 * Displays a list of NewsList items in a swipe layout that supports pull-down refresh and pull-up
 * loading, plus a button that marks every item read. The activity binds its views, then registers
 * itself with a MyNewsPresenter as both list view and read view and requests the first page. The
 * presenter reports back through newsListSuccess/newsListFails and allReadSuccess/allReadFail.
 * Fetched items accumulate in myNewsInfos, the same list the adapter wraps, so each callback only
 * appends and notifies. A bus event with code 10001 triggers a full reload.
 */
package com.dralatec.makelearn.activity;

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

import com.dralatec.makelearn.EventBus.EventBusBean;
import com.dralatec.makelearn.R;
import com.dralatec.makelearn.activity.common.BaseActivity;
import com.dralatec.makelearn.adapter.MyNewsAdapter;
import com.dralatec.makelearn.bridge.AllNewsReadView;
import com.dralatec.makelearn.bridge.NewsListView;
import com.dralatec.makelearn.model.bean.BaseJson;
import com.dralatec.makelearn.model.bean.NewsList;
import com.dralatec.makelearn.presenter.MyNewsPresenter;
import com.dralatec.makelearn.view.SwipeRefresh.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class MyNewsActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, SwipeRefreshLayout.OnLoadListener,
        View.OnClickListener, AdapterView.OnItemClickListener, NewsListView, AllNewsReadView {
    public static final int TYPE_NEWS = 2;
    private static final String TAG="MyNewsActivity";
    private LinearLayout mLlBackgrund;
    private ImageView mIvBack;
    private TextView mTvTitle;
    private ImageView mIvRightImage;

    private List<NewsList> myNewsInfos;
    private SwipeRefreshLayout mRefreshLayout;
    private ListView mLvMineNews;
    private MyNewsAdapter mAdapter;
    private ImageView mDefaultbg;
    private MyNewsPresenter mPresenter;
    /**
     * Set to 1 in initData; the no-network retry sends it as a string, e.g. "1".
     */
    private int page;
    private TextView mTvAllRead;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_news);
        initView();
        initData();
    }

    private void initView() {
        mLlBackgrund = ((LinearLayout) getView(R.id.ll_backgrund_news));
        mIvBack = ((ImageView) getView(R.id.iv_back));
        mTvTitle = ((TextView) getView(R.id.tv_action_title));
        mIvRightImage = ((ImageView) getView(R.id.iv_right_icon));
        mRefreshLayout = ((SwipeRefreshLayout) getView(R.id.news_refresh_layout));
        mLvMineNews = ((ListView) getView(R.id.lv_mine_news));
        mDefaultbg = ((ImageView) getView(R.id.default_bg));
        mNoNetworkRl = ((RelativeLayout) getView(R.id.no_network_rl));
        mTvAllRead = ((TextView) getView(R.id.tv_cancel));
        // Tapping the no-network panel retries the fetch through onClick.
        mNoNetworkRl.setOnClickListener(this);
        mTvAllRead.setOnClickListener(this);

    }

    private void initData() {
        page = 1;
        mTvAllRead.setVisibility(View.VISIBLE);
        mTvAllRead.setText("全部已读");
        mTvAllRead.setTextSize(30);

        mLvMineNews.setOnItemClickListener(this);
        mIvBack.setOnClickListener(this);
        mTvTitle.setText(getResources().getString(R.string.mine_news));
        mIvRightImage.setVisibility(View.GONE);
        myNewsInfos = new ArrayList<>();
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadListener(this);
        mPresenter = new MyNewsPresenter();
        mPresenter.setNewsListView(this);
        mPresenter.setReadView(this);
        mPresenter.firstGetNewList();
        showProgressDialog("", "正在加载，请稍候");
        // The adapter is given myNewsInfos itself, so later clear/addAll calls on that list are
        // what it shows after notifyDataSetChanged.
        mAdapter = new MyNewsAdapter(MyNewsActivity.this, myNewsInfos);
        mLvMineNews.setAdapter(mAdapter);
    }

    @Override
    public void onLoad() {
        // New items arrive in newsListSuccess, which appends them to the current list.
        mPresenter.moreGetNewList();
    }

    @Override
    public void onRefresh() {
        // Clearing first matters because newsListSuccess appends; without it, a refresh would add
        // page one a second time after the old items.
        myNewsInfos.clear();
        mAdapter.notifyDataSetChanged();
        mPresenter.firstGetNewList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_cancel: //全部已读
                mPresenter.getAllNewsRead();
                break;
            default:
                break;
            // Case order does not matter here, since every branch ends in break.
            case R.id.no_network_rl:
                mPresenter.getMyNewsFresh(page + "", 1);
                break;
        }
    }

    private void showNoNetwork(String failsInfo) {
        // Only messages containing these substrings show the no-network panel; any other failure
        // text is shown as a long toast instead.
        if (failsInfo.contains("Unable to resolve") || failsInfo.contains("failed to connect")) {
            mNoNetworkRl.setVisibility(View.VISIBLE);
            mDefaultbg.setVisibility(View.GONE);
        } else {
            showLongToast(failsInfo);
        }
        // Both the refresh and load-more spinners are stopped here.
        mRefreshLayout.setRefreshing(false);
        mRefreshLayout.setLoading(false);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The position indexes myNewsInfos directly, which is valid because the adapter displays
        // that same list.
        NewsList myNewsInfo = myNewsInfos.get(position);
        Intent mineAndQuestionDetail = new Intent(this, UseIntraductionDetailActivity.class);
        mineAndQuestionDetail.putExtra("TYPE", TYPE_NEWS);
        mineAndQuestionDetail.putExtra("TITLE", myNewsInfo.getTitle());
        mineAndQuestionDetail.putExtra("newsContent", myNewsInfo.getContent());
        mineAndQuestionDetail.putExtra("helpId", myNewsInfo.getId());
        startActivity(mineAndQuestionDetail);
    }

    @Override
    public void newsListSuccess(List<NewsList> newsList) {
        dismissProgressDialog();
        myNewsInfos.addAll(newsList);
        // The size is checked after appending, so the placeholder appears only when the whole list
        // is empty, e.g. a first page returning zero items.
        if (myNewsInfos.size() > 0) {
            mAdapter.notifyDataSetChanged();
            // Resource id 0 clears the background so the placeholder image does not show behind
            // the list.
            mLlBackgrund.setBackgroundResource(0);
            mDefaultbg.setVisibility(View.GONE);
            mNoNetworkRl.setVisibility(View.GONE);
        } else {
            mDefaultbg.setVisibility(View.VISIBLE);
            mNoNetworkRl.setVisibility(View.GONE);
            mLlBackgrund.setBackgroundResource(R.mipmap.no_news);
        }
        // Both spinners are stopped, since this callback serves both the refresh and load-more
        // requests.
        mRefreshLayout.setRefreshing(false);
        mRefreshLayout.setLoading(false);
    }

    @Override
    public void newsListFails(String failsInfo) {
        dismissProgressDialog();
        showNoNetwork(failsInfo);

    }

    @Override
    public void allReadSuccess(BaseJson baseJson) {
        showShortToast("全部已读成功");
        // Items are marked read in the adapter without fetching the list again.
        mAdapter.setAllRead();
    }

    @Override
    public void allReadFail(String failsInfo) {
        showShortToast(failsInfo);
    }
    @Override
    public void onEventMainThread(EventBusBean event) {
        Log.i(TAG, "onEventMainThread: ");
        // Code 10001 reloads from scratch through onRefresh, which clears the list and requests
        // the first page.
        if (event.getCode()==10001){
            onRefresh();
        }
    }
}
