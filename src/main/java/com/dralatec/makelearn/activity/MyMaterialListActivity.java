/*
 * Shows the user's purchased materials as a paged list with pull-to-refresh and load-more.
 * onCreate, refresh and the no-network retry all ask MyMaterialListPresenter for page 1, and
 * RequestSuccess replaces the list contents. onLoad asks for the next page, and MaterLoadSuccess
 * appends it. Both paths share the page counter. Tapping a row opens MyMaterialDetailActivity with
 * that row's id, and a local "BACK_MYMATERAIL" broadcast closes the screen.
 */
package com.dralatec.makelearn.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dralatec.makelearn.R;
import com.dralatec.makelearn.activity.common.BaseActivity;
import com.dralatec.makelearn.adapter.MyMaterialListAdapter;
import com.dralatec.makelearn.bridge.MIneMaterailView;
import com.dralatec.makelearn.bridge.MineMatLoadView;
import com.dralatec.makelearn.model.bean.UseBuyMaterail;
import com.dralatec.makelearn.presenter.MyMaterialListPresenter;
import com.dralatec.makelearn.view.SwipeRefresh.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的资料列表界面
 */

public class MyMaterialListActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener ,MIneMaterailView,SwipeRefreshLayout.OnRefreshListener,SwipeRefreshLayout.OnLoadListener,MineMatLoadView {
    private ImageView mIvBack;
    private ImageView mIvRightImage;
    private ImageView mDefaultbg;
    private TextView mTvTitle;
    private ListView mLvMaterial;
    private MyMaterialListAdapter mAdapter;
    private MyMaterialListPresenter presenter;
    private static final String TAG = "MyMaterialListActivity";
    private List<UseBuyMaterail> useBuyMaterailLists;
    private UserBackReciver userBackReciver;
    private SwipeRefreshLayout mSrlMaterail;
    private LinearLayout mLlBackgrund;
    /**
     * Set to 1 for a first-page load, raised by onLoad, and lowered again when that load brings
     * nothing or fails.
     */
    private int page;//加载更多时页数
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_mine_materail);
        initView();
        initData();
    }

    private void initData() {
        page = 1;
        useBuyMaterailLists = new ArrayList<>();
        presenter = new MyMaterialListPresenter(this);
        presenter.getMyMaterailList(""+page);
        // The progress dialog is dismissed by RequestSuccess or RequestFails.
        showProgressDialog("","正在加载，请稍候");
        mSrlMaterail.setOnRefreshListener(this);
        mSrlMaterail.setOnLoadListener(this);
        // The adapter wraps the same list instance that the callbacks clear and fill, so
        // notifyDataSetChanged is enough to show new data, and list positions match adapter rows.
        mAdapter = new MyMaterialListAdapter(MyMaterialListActivity.this,useBuyMaterailLists);
        mLvMaterial.setAdapter(mAdapter);


        // Uses the same action that MyMaterialDetailActivity listens for, so one broadcast closes
        // both screens.
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
        userBackReciver = new UserBackReciver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("BACK_MYMATERAIL");
        localBroadcastManager.registerReceiver(userBackReciver, intentFilter);


    }

    private void initView() {
        mLlBackgrund = getView(R.id.srl_materail_backgrund);
        mSrlMaterail = getView(R.id.srl_materail);
        mIvBack = getView(R.id.iv_back);
        mTvTitle = getView(R.id.tv_action_title);
        mTvTitle.setText(getResources().getString(R.string.mine_my_paper));
        mIvRightImage = getView(R.id.iv_right_icon);
        mIvRightImage.setVisibility(View.GONE);
        mLvMaterial = getView(R.id.lv_mine_materiall);
        mIvBack.setOnClickListener(this);
        mLvMaterial.setOnItemClickListener(this);
        Log.i(TAG,"===================initView");
        //无数据时的默认背景和无网时的提示
        mDefaultbg = getView(R.id.mymaterial_bg);
        mNoNetworkRl = getView(R.id.no_network_rl);
        mNoNetworkRl.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.no_network_rl:
                // Retries from the first page through the first-page call, so a success replaces
                // the whole list with that page.
                page = 1;
                presenter.getMyMaterailList(""+page);
                break;
            default:
                break;

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(MyMaterialListActivity.this,MyMaterialDetailActivity.class);
        // The row's id string is parsed to int because the detail screen reads MATERIAL_ID with
        // getIntExtra; a non-numeric id throws NumberFormatException.
        intent.putExtra("MATERIAL_ID", Integer.parseInt(useBuyMaterailLists.get(position).getId()));
        startActivity(intent);
    }

    private void showNoNetwork(String errorMsg){
        // Messages containing "Unable to resolve" or "failed to connect" count as no network and
        // show the retry panel instead of the empty-state image; any other message is shown as a
        // toast.
        if(errorMsg.contains("Unable to resolve")||errorMsg.contains("failed to connect")){
            mNoNetworkRl.setVisibility(View.VISIBLE);
            mDefaultbg.setVisibility(View.GONE);
        }else{
            showLongToast(errorMsg);
        }
    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public void RequestSuccess(List<UseBuyMaterail> mineMaterailInfoList) {
        Log.i(TAG,"RequestSuccess: ");
        dismissProgressDialog();
        // A null or empty first page shows the empty-state image and leaves any current rows in
        // place.
        if(mineMaterailInfoList!=null&&!"".equals(mineMaterailInfoList)&&mineMaterailInfoList.size()>0) {
            mDefaultbg.setVisibility(View.GONE);
            mNoNetworkRl.setVisibility(View.GONE);
            // Clearing and refilling in place keeps the adapter's list reference valid.
            useBuyMaterailLists.clear();
            useBuyMaterailLists.addAll(mineMaterailInfoList);
            mAdapter.notifyDataSetChanged();
            // Removes the layout background once rows exist.
            mLlBackgrund.setBackgroundResource(0);
        }else{
            mNoNetworkRl.setVisibility(View.GONE);
            mDefaultbg.setVisibility(View.VISIBLE);
        }
        //刷新完成
        mSrlMaterail.setRefreshing(false);
    }

    @Override
    public void RequestFails(String message) {
        dismissProgressDialog();
        // Stops the refresh spinner before the error is shown, as RequestSuccess does on its path.
        mSrlMaterail.setRefreshing(false);
        showNoNetwork(message);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts from page 1, so a success replaces every loaded page with the
        // first.
        page = 1;
        presenter.getMyMaterailList(""+page);
    }

    @Override
    public void onLoad() {
        // The page is advanced before the request and is rolled back on an empty or failed
        // load, so the next load asks for the same page again.
        page++;
        presenter.getMyMatLoadList(""+page);
        presenter.setView(this);
    }
    //加载更多时请求成功
    @Override
    public void MaterLoadSuccess(List<UseBuyMaterail> useBuyMaterails) {
        // A null or empty page means there is no more data.
        if(useBuyMaterails!=null&&!"".equals(useBuyMaterails)&&useBuyMaterails.size()>0){
            useBuyMaterailLists.addAll(useBuyMaterails);
            mAdapter.notifyDataSetChanged();
            mNoNetworkRl.setVisibility(View.GONE);
        }else{
            page--;
            showShortToast(R.string.no_more_data);
            mNoNetworkRl.setVisibility(View.GONE);
        }
        // Both the success path and MaterLoadFails end the loading state.
        mSrlMaterail.setLoading(false);
    }
    //加载更多时请求失败
    @Override
    public void MaterLoadFails(String message) {
        // Undoes the increment made in onLoad.
        page--;
        mSrlMaterail.setLoading(false);
        showNoNetwork(message);
    }

    //广播接受者
    private class UserBackReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(TAG,"onReceive: ");

            MyMaterialListActivity.this.finish();

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling the field after unregistering means a second pass through this block cannot
        // unregister the same receiver again.
        if(userBackReciver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(userBackReciver);
            userBackReciver = null;
        }
    }

}
