/*
 * Shows the user's textbooks in a three-column grid, with a delete mode for removing several at
 * once. The list is seeded with a placeholder Book before any data arrives. BookPresenter loads
 * pages through getFirstList and getMoreList and returns them to redOrSuccess(List), which appends
 * them. In delete mode item taps toggle checks, and confirming the dialog lets the adapter drop
 * the checked books and sends their ids to the presenter; its reply in redOrSuccess(BaseJson)
 * returns to normal mode. Pull-to-refresh, load-more and an EventBus event with code 10002 drive
 * reloading.
 */
package com.dralatec.makelearn.activity;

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
import com.dralatec.makelearn.adapter.MyBookAdapter;
import com.dralatec.makelearn.bridge.BookIsView;
import com.dralatec.makelearn.bridge.BookListView;
import com.dralatec.makelearn.bridge.DialogView;
import com.dralatec.makelearn.model.bean.BaseJson;
import com.dralatec.makelearn.model.bean.Book;
import com.dralatec.makelearn.presenter.BookPresenter;
import com.dralatec.makelearn.utils.recyclerview.OnRecyclerItemClickListener;
import com.dralatec.makelearn.view.SwipeRefresh.SwipeRefreshLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 教材界面类
 */
public class MyBookActivity extends BaseActivity implements View.OnClickListener, BookListView, SwipeRefreshLayout.OnRefreshListener, SwipeRefreshLayout.OnLoadListener, BookIsView, DialogView {
    private static final String TAG = "MyBookActivity";

    private ImageView mIvBack;//返回
    private TextView mTvTitle;//我的教材

    private ImageView mIvDeleteBook;//添加（隐藏）
    private ImageView mIvAddBook;//进入删除模式

    /**
     * Shared with mBookAdapter, which was built over this same list; entry 0 is the placeholder
     * added in initClass and onRefresh, and loaded books follow it.
     */
    private List<Book> mListBook;//教材数据

    private SwipeRefreshLayout mRefreshLayout;//下拉加载更多

    private RecyclerView mRecyclerView;//教材列表

    /**
     * True while in delete mode; item taps and the visibility flag given to newly loaded books
     * depend on it.
     */
    private boolean mModoType = false;//是否处于删除模式
    /**
     * True means the next tap on btn_cancel selects every item; the button text names that next
     * action.
     */
    private boolean mIsSelectType = false;//全选取消全选按钮切换
    private LinearLayout mLlBottom;  //底部操作栏
    private Button mBtnCancel;
    private Button mBtnDelete;
    private TextView mTvCancel;

    private MyBookAdapter mBookAdapter;//数据适配器
    private BookPresenter mBookPresenter;//教材presenter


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


        mTvCancel.setOnClickListener(this);//取消监听
        mIvBack.setOnClickListener(this);//返回监听
        mIvDeleteBook.setOnClickListener(this);//添加监听
        mIvAddBook.setOnClickListener(this);//进入删除模式监听
        mBtnCancel.setOnClickListener(this);//全选监听
        mBtnDelete.setOnClickListener(this);//删除监听
        mRefreshLayout.setOnRefreshListener(this);//刷新监听
        mRefreshLayout.setOnLoadListener(this);//加载监听
        setOnItemLisener();

    }

    private void setOnItemLisener() {
        mRecyclerView.addOnItemTouchListener(new OnRecyclerItemClickListener(mRecyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // The last layout position opens BookListActivity with the current list, but only
                // outside delete mode. Any other position p maps to list index p + 1. With the
                // placeholder and three books (size 4), tapping position 0 uses the book at index
                // 1, and tapping position 3 opens the book list.
                if (vh.getLayoutPosition() == mListBook.size() - 1) {
                    if (!mModoType) {
                        Intent intent = new Intent(MyBookActivity.this, BookListActivity.class);
                        intent.putExtra("MY_BOOKS", (Serializable) mListBook);
                        startActivity(intent);
                    }

                } else {
                    if (mModoType) {
                        mBookAdapter.checked(vh.getLayoutPosition() + 1);
                        setSelectNum();
                    } else {
                        Intent intent = new Intent(MyBookActivity.this, BookDetailActivity.class);
                        // The book id is a string parsed here; a non-numeric id throws
                        // NumberFormatException.
                        intent.putExtra("BOOK_ID", Integer.parseInt(mListBook.get(vh.getLayoutPosition() + 1).getId()));
                        startActivity(intent);
                    }
                }

            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {

            }
        });
    }

    /**
     * -1 until setSelectNum first runs, then the number of checked items reported by the adapter.
     */
    private int SelectNum = -1;

    private void setSelectNum() {
        SelectNum = mBookAdapter.getCheckSize();
        // With nothing checked, delete is disabled and gray; with, say, 2 checked, it is enabled
        // and its label gains "（2）".
        if (SelectNum == 0) {
            mBtnDelete.setText("删除");
            mBtnDelete.setEnabled(false);
            mBtnDelete.setBackgroundResource(R.color.btn_gray);
        } else {
            mBtnDelete.setEnabled(true);
            mBtnDelete.setText("删除（" + SelectNum + "）");
            mBtnDelete.setBackgroundResource(R.color.main_back_qian);
        }
    }

    /**
     * action uses mBookPresenter, which initClass creates, so this order must be kept.
     */
    private void initdata() {
        initUI();
        initClass();
        action();
    }

    /**
     * 获取数据操作
     */
    private void action() {
        // The dialog is dismissed by redOrSuccess(List) or redFail.
        showProgressDialog("", "");
        mBookPresenter.getFirstList();
    }

    /**
     * 初始化界面
     */
    private void initUI() {
        mTvTitle.setText("我的教材");
        mTvCancel.setText("取消");
        mIvAddBook.setImageResource(R.mipmap.delete_book);
        mIvDeleteBook.setImageResource(R.mipmap.add_book);
        mIvDeleteBook.setVisibility(View.GONE);
    }


    /**
     * 初始化类
     */
    private void initClass() {
        mModoType = false;
        mIsSelectType = false;
        mListBook = new ArrayList<>();
        mListBook.add(new Book(true, false, ""));
        mBookPresenter = new BookPresenter();
        // Three columns, vertical scrolling.
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        mBookAdapter = new MyBookAdapter(this, R.layout.item_my_book, mListBook);

        mRecyclerView.setAdapter(mBookAdapter);

        // Both result interfaces point to this activity; they are set before action sends the
        // first request.
        mBookPresenter.setListView(this);//设置获取教材列表
        mBookPresenter.setBookIsView(this);//设置判断是否设置过的界面
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.tv_cancel:
                commonMode();
                break;
            case R.id.btn_delete:

                // dialogSuccess runs on confirmation; it does not use the type argument 1.
                setDialog(MyBookActivity.this, "确定从我的教材中移除所选教材？", 1);

                break;
            case R.id.btn_cancel:
                // Toggles between selecting all and clearing all, then recounts for the delete
                // button.
                if (mIsSelectType) {
                    mBookAdapter.allChecked(true);
                    mIsSelectType = false;
                    mBtnCancel.setText("取消全选");
                } else {
                    mBookAdapter.allChecked(false);
                    mIsSelectType = true;
                    mBtnCancel.setText("全选");
                }
                setSelectNum();
                break;
            case R.id.iv_right_icon:
                deleteMode();
                break;
        }
    }

    /**
     * 设置普通模式
     */
    private void commonMode() {
        // Turns off the visibility flag of every item and then turns item 0's back on; deleteMode
        // does the reverse. notifyDataSetChanged redraws the grid with those flags.
        mModoType = false;
        mTvCancel.setVisibility(View.GONE);
        mLlBottom.setVisibility(View.GONE);
        mIvAddBook.setVisibility(View.VISIBLE);
        mBookAdapter.allVisible(false);
        mBookAdapter.oneVisible(0, true);
        mBookAdapter.notifyDataSetChanged();
    }

    /**
     * 设置删除模式
     */
    private void deleteMode() {
        // Starts with nothing checked, so setSelectNum leaves delete disabled and the next
        // btn_cancel tap selects all.
        mIsSelectType = true;
        mModoType = true;
        mBtnCancel.setText("全选");
        mBtnDelete.setText("删除");
        mBookAdapter.allChecked(false);
        mBookAdapter.allVisible(true);
        setSelectNum();
        mLlBottom.setVisibility(View.VISIBLE);
        mIvAddBook.setVisibility(View.GONE);
        mTvCancel.setVisibility(View.VISIBLE);
        mBookAdapter.allChecked(false);
        mBookAdapter.oneVisible(0, false);
        mBookAdapter.notifyDataSetChanged();
    }


    @Override
    public void redOrSuccess(List<Book> baseJson) {

        Log.i(TAG, "redOrSuccess: " + baseJson);
        dismissProgressDialog();

        // Each new book takes the current mode's visibility flag, so a page loaded during delete
        // mode matches the items already shown.
        for (int i = 0; i < baseJson.size(); i++) {
            baseJson.get(i).setIsVisible(mModoType);

        }

        // Appends to what is there; onRefresh clears and re-seeds the list before asking for the
        // first page.
        mListBook.addAll(baseJson);
        mBookAdapter.notifyDataSetChanged();

    }

    /**
     * 教材的删除监听
     *
     * @param baseJson
     */
    @Override
    public void redOrSuccess(BaseJson baseJson) {
        // Result of the delete request sent in dialogSuccess; the books were already removed
        // locally there.
        showShortToast("删除成功");
        commonMode();
    }

    @Override
    public void redFail(String msg) {
        dismissProgressDialog();
        showShortToast(msg);
    }

    @Override
    public void onRefresh() {
        // The placeholder is added back at index 0 so positions keep their offset; the refresh
        // spinner is stopped at once rather than when data arrives.
        mListBook.clear();
        mListBook.add(new Book(true, false, ""));
        mBookPresenter.getFirstList();
        mRefreshLayout.setRefreshing(false);

    }

    @Override
    public void onLoad() {
        // The next page is appended through redOrSuccess(List); the loading indicator is cleared
        // immediately.
        mBookPresenter.getMoreList();
        mRefreshLayout.setLoading(false);

    }

    /**
     * dailog 点击回调
     *
     * @param view
     * @param type
     */
    @Override
    public void dialogSuccess(View view, int type) {
        // The adapter removes the checked books and returns their ids. mListBook is then taken
        // from the adapter so click positions index the same list it draws, and the 3 is passed to
        // the presenter unchanged.
        Integer[] ids = mBookAdapter.deleteItem(mListBook);
        mListBook = mBookAdapter.getListBook();
        mBookAdapter.notifyDataSetChanged();
        mBookPresenter.getBook(3, ids);
    }

    @Override
    public void onEventMainThread(EventBusBean bean) {
        super.onEventMainThread(bean);
        // This event code leaves delete mode and reloads the list from the first page.
        if (bean.getCode() == 10002) {
            commonMode();
            onRefresh();
        }
    }
}
