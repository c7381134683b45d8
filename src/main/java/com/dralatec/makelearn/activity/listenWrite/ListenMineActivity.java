/*
 * Shows the user's dictation courses in a three-column staggered grid and lets them remove courses
 * in a selection mode. ListenPresenter fetches and deletes data, and reports back through the
 * MyListenCourseView, ListenDeleteView and DialogView callbacks implemented here. The shared list
 * mListListen starts with a placeholder course, and loaded courses are appended after it, so a
 * refresh must clear the list and add the placeholder again. mModoType switches between two modes:
 * in normal mode a tap opens a course or the course picker, and in delete mode a tap toggles a
 * check while the bottom bar counts the selections.
 */
package com.dralatec.makelearn.activity.listenWrite;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralatec.makelearn.EventBus.EventBusBean;
import com.dralatec.makelearn.R;
import com.dralatec.makelearn.activity.common.BaseActivity;
import com.dralatec.makelearn.activity.wrong.WrongTypeActivity;
import com.dralatec.makelearn.adapter.MyListenAdapter;
import com.dralatec.makelearn.bridge.DialogView;
import com.dralatec.makelearn.bridge.ListenDeleteView;
import com.dralatec.makelearn.bridge.MyListenCourseView;
import com.dralatec.makelearn.model.bean.BaseJson;
import com.dralatec.makelearn.model.bean.ListenCourse;
import com.dralatec.makelearn.presenter.ListenPresenter;
import com.dralatec.makelearn.utils.recyclerview.OnRecyclerItemClickListener;
import com.dralatec.makelearn.view.SwipeRefresh.SwipeRefreshLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的听写
 */
public class ListenMineActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, SwipeRefreshLayout.OnLoadListener, DialogView, MyListenCourseView,ListenDeleteView {

    private static final String TAG = "MyListenActivity";
    private ImageView mIvBack;
    private TextView mTvTitle;
    private ImageView mIvDeleteBook;
    private ListenPresenter mListenPresenter;
    private ImageView mIvAddBook;
    private SwipeRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private LinearLayout mLlBottom;
    private Button mBtnCancel;
    private Button mBtnDelete;
    private TextView mTvCancel;
    /**
     * Backing list shared with the adapter; index 0 holds the placeholder course added in
     * initClass and onRefresh, and fetched courses follow it.
     */
    private List<ListenCourse> mListListen;
    private MyListenAdapter mListenAdapter;
    /**
     * True while in delete mode; it is also copied onto each newly loaded course so that its
     * checkbox visibility matches the current mode.
     */
    private boolean mModoType = false;
    /**
     * Records what the select-all button's next press does: true means it will check all items,
     * false means it will uncheck them.
     */
    private boolean mIsSelectType=false;
    /**
     * Last checked-item count read from the adapter; it stays -1 until setSelectNum first runs.
     */
    private int SelectNum=-1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_book);
        initView();
        initdata();
    }

    private void initView() {
        mIvBack = getView(R.id.iv_back);
        mTvTitle = getView(R.id.tv_action_title);
        mIvDeleteBook = getView(R.id.iv_right_icon_left);
        mIvAddBook = getView(R.id.iv_right_icon);
        mRefreshLayout = getView(R.id.swipe_refresh);
        mRecyclerView = getView(R.id.rcl_book);
        mLlBottom = getView(R.id.ll_bottom);
        mBtnCancel = getView(R.id.btn_cancel);
        mBtnDelete = getView(R.id.btn_delete);
        mTvCancel = getView(R.id.tv_cancel);
        //设置监听
        mTvCancel.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        mIvDeleteBook.setOnClickListener(this);
        mIvAddBook.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
        mBtnDelete.setOnClickListener(this);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadListener(this);
        setOnItemLisener();
    }

    /**
     * Syncs the delete button with the adapter's checked count: zero disables it on gray, while 3
     * checked items, for example, give the enabled label 删除（3）.
     */
    private void setSelectNum(){
        SelectNum=mListenAdapter.getCheckSize();
        if (SelectNum==0){
            mBtnDelete.setText("删除");
            mBtnDelete.setEnabled(false);
            mBtnDelete.setBackgroundResource(R.color.btn_gray);
        }else {
            mBtnDelete.setEnabled(true);
            mBtnDelete.setText("删除（"+SelectNum+"）");
            mBtnDelete.setBackgroundResource(R.color.main_back_qian);
        }
    }
    /**
     * Order matters here: initClass creates the presenter and adapter that action then uses to
     * request the first page.
     */
    private void initdata() {
        initUI();
        initClass();
        action();

    }

    private void action() {
        // The progress dialog is dismissed in MylistenCourseSuccess or MylistenCourseFails.
        showProgressDialog("", "");
        mListenPresenter.getListenList();
    }

    private void initUI() {
        mTvTitle.setText("我的听写");
        mTvCancel.setText("取消");
        mIvAddBook.setImageResource(R.mipmap.delete_book);
        mIvDeleteBook.setImageResource(R.mipmap.wrong_go);
        mIvDeleteBook.setVisibility(View.VISIBLE);

    }

    private void initClass() {
        mModoType = false;
        mIsSelectType=false;
        mListListen = new ArrayList<>();
        // Placeholder course placed before any fetched data; the adapter hides or shows it through
        // oneVisible(0, ...).
        mListListen.add(new ListenCourse(true, false, ""));
        mListenPresenter = new ListenPresenter();
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        mListenAdapter = new MyListenAdapter(this, R.layout.item_my_book, mListListen);
        mRecyclerView.setAdapter(mListenAdapter);
        mListenPresenter.setMyListenView(this);
        mListenPresenter.setDeleteView(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_cancel:
                commonMode();
                break;
            case R.id.btn_delete:
                // Confirmation goes through setDialog, and a confirm arrives in dialogSuccess,
                // which performs the removal.
                setDialog(this, "确定从我的教材中移除所选教材？", 1);
                break;
            case R.id.btn_cancel:
                // The label shows the next action: after deleteMode it reads 全选, and one press
                // checks every item and switches the label to 取消全选.
                if (mIsSelectType){
                    mListenAdapter.allChecked(true);
                    mIsSelectType=false;
                    mBtnCancel.setText("取消全选");
                }else {
                    mListenAdapter.allChecked(false);
                    mIsSelectType=true;
                    mBtnCancel.setText("全选");
                }
                setSelectNum();
                break;
            case R.id.iv_right_icon:
                deleteMode();
                break;
            case R.id.iv_right_icon_left://错听记录
                startActivity(new Intent(this, WrongTypeActivity.class));
                break;
        }
    }

    /**
     * Leaves delete mode by hiding the bottom bar and checkboxes and showing the placeholder item
     * again.
     */
    private void commonMode() {
        mModoType = false;
        mTvCancel.setVisibility(View.GONE);
        mLlBottom.setVisibility(View.GONE);
        mIvAddBook.setVisibility(View.VISIBLE);
        mIvDeleteBook.setVisibility(View.VISIBLE);
        mListenAdapter.allVisible(false);
        mListenAdapter.oneVisible(0,true);
        mListenAdapter.notifyDataSetChanged();
    }
    /**
     * Enters delete mode with nothing checked, so setSelectNum disables the delete button until an
     * item is tapped.
     */
    private void deleteMode() {
        mIsSelectType=true;
        mModoType = true;
        mBtnCancel.setText("全选");
        mBtnDelete.setText("删除");
        mListenAdapter.allChecked(false);
        mListenAdapter.allVisible(true);
        setSelectNum();
        mLlBottom.setVisibility(View.VISIBLE);
        mIvAddBook.setVisibility(View.GONE);
        mTvCancel.setVisibility(View.VISIBLE);
        mIvDeleteBook.setVisibility(View.GONE);
        mListenAdapter.allChecked(false);
        mListenAdapter.oneVisible(0,false);
        mListenAdapter.notifyDataSetChanged();
    }

    @Override
    public void MylistenCourseSuccess(List<ListenCourse> data) {
        Log.i(TAG, "redOrSuccess: " + data);
        dismissProgressDialog();
        // New items take the current mode's visibility, so a page loaded while deleting shows
        // checkboxes too.
        for (int i = 0; i < data.size(); i++) {
            data.get(i).setVisible(mModoType);
        }
        // Appends rather than replaces, so pages from onLoad accumulate; onRefresh clears the list
        // first.
        mListListen.addAll(data);
        mListenAdapter.notifyDataSetChanged();
    }

    @Override
    public void MylistenCourseFails(String message) {
        dismissProgressDialog();
        showShortToast(message);
    }

    @Override
    public void onRefresh() {
        // Resets the list to just the placeholder before requesting page one, mirroring initClass.
        mListListen.clear();
        mListListen.add(new ListenCourse(true, false, ""));
        mListenAdapter.notifyDataSetChanged();
        mListenPresenter.getListenList();
        // The spinner stops as soon as the request is sent, not when the data arrives.
        mRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onLoad() {
        // Requests the next page; its results arrive in MylistenCourseSuccess and are appended to
        // the list.
        mListenPresenter.getListenListMore();
        mRefreshLayout.setLoading(false);
    }

    @Override
    public void listenDeleteSuccess(BaseJson baseJson) {
        showShortToast("删除成功");
        // Returns to normal mode once the server confirms; the rows were already removed in
        // dialogSuccess.
        commonMode();
    }

    @Override
    public void listenDeleteFail(String message) {
        dismissProgressDialog();
        showShortToast(message);
    }

    @Override
    public void dialogSuccess(View view, int position) {
        // The adapter removes the checked items and returns their ids, and the list field is then
        // pointed at the adapter's list so later position lookups match what is shown. Rows
        // disappear before the server answers, and listenDeleteFail only shows a toast.
        Integer[] ids = mListenAdapter.deleteItem(mListListen);
        mListListen = mListenAdapter.getListListen();
        mListenAdapter.notifyDataSetChanged();
        mListenPresenter.deleteListen(ids);
    }

    @Override
    public void onEventMainThread(EventBusBean busBean) {
        super.onEventMainThread(busBean);
        // Event code 10012 returns the screen to normal mode and reloads the list from scratch.
        if (busBean.getCode()==10012){
            commonMode();
            onRefresh();
        }
    }

    private void setOnItemLisener() {

        mRecyclerView.addOnItemTouchListener(new OnRecyclerItemClickListener(mRecyclerView) {
            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {

            }

            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {

                // The last layout position opens the course picker with the current list, but only
                // outside delete mode.
                if (vh.getLayoutPosition() == mListListen.size() - 1) {//选择教程
                    if (!mModoType) {
                        Intent intent = new Intent(ListenMineActivity.this, ListenListActivity.class);
                        intent.putExtra("MY_LISTEN_LIST", (Serializable) mListListen);
                        startActivity(intent);
                    }
                } else {
                    if (mModoType) {//删除模式下的点击
                        // Other positions map to list index layout position plus one, both for
                        // checking an item and for looking up the course id.
                        mListenAdapter.checked(vh.getLayoutPosition() + 1);
                        setSelectNum();
                    } else {
                        Intent intent = new Intent(ListenMineActivity.this, ListenCourseDetailActivity.class);
                        intent.putExtra("LISTEN_ID", mListListen.get(vh.getLayoutPosition() + 1).getId());
                        startActivity(intent);
                    }
                }
            }

        });
    }
}
