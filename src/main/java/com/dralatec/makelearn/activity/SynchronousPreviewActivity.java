/*
 * Shows a grid of Book entries for one grade and lets the user change that grade. initData works
 * out a starting grade from UserHelper, asks SynchronousPreviewPresenter for that grade's books
 * and shows a progress dialog. loadClassSuccess or loadClassFailed then dismisses the dialog and
 * either fills the grid or shows an empty-state image. The right title icon opens
 * SynchronousPreviewClassSelectActivity, and onActivityResult reloads the grid when that screen
 * returns OK_RESPONSE_CODE with a new grade. Tapping a book opens BookDetailActivity with the
 * book's id.
 */
package com.dralatec.makelearn.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralatec.makelearn.R;
import com.dralatec.makelearn.activity.common.BaseActivity;
import com.dralatec.makelearn.adapter.SynchronousPreviewAdapter;
import com.dralatec.makelearn.bridge.SynchronousPreviewView;
import com.dralatec.makelearn.model.UserHelper;
import com.dralatec.makelearn.model.bean.Book;
import com.dralatec.makelearn.presenter.SynchronousPreviewPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 同步预习教材列表界面
 */
public class SynchronousPreviewActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener, SynchronousPreviewView {
    private static final String TAG = SynchronousPreviewActivity.class.getSimpleName();
    private ImageView mBackIv;
    private GridView mGridView;
    private LinearLayout mBookBgLl;
    private List<Book> mSynchronousPreviewInfoLists;
    private BaseAdapter mSynchronousPreviewAdapter;
    private TextView mActionTitleTv;
    private SynchronousPreviewPresenter mPresenter;
    private ImageView mActionTitleIv;
    /**
     * The field is static, so the last chosen grade outlives this activity instance; -1 stands for
     * no known grade.
     */
    private static int grade;//年级
    private ImageView noThingIv;//无数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate: ==========");
        setContentView(R.layout.activity_synchronous_preview);
        initView();
        initData();
    }

    /**
     * 找到对应控件
     */
    public void initView() {
        mBackIv = (ImageView) getView(R.id.iv_back);
        mBackIv.setOnClickListener(this);
        mGridView = (GridView) getView(R.id.home_grid_view);
        mBookBgLl = (LinearLayout) getView(R.id.ll_book);
        mGridView.setOnItemClickListener(this);
        mActionTitleTv = (TextView) getView(R.id.tv_action_title);
        mActionTitleIv = (ImageView) getView(R.id.iv_right_icon);
        noThingIv = (ImageView) getView(R.id.nothing_iv);

        mActionTitleIv.setOnClickListener(this);
    }


    /**
     * 初始化控件数据
     */
    public void initData() {
        //初始化顶部
        mActionTitleTv.setText("教材");
        mActionTitleIv.setImageDrawable(getResources().getDrawable(R.mipmap.three_line_icon));

        //初始化 GridView
        mSynchronousPreviewInfoLists = new ArrayList<Book>();
        // The adapter holds this same list object, so later clear and addAll calls on it, followed
        // by notifyDataSetChanged, update the grid.
        mSynchronousPreviewAdapter = new SynchronousPreviewAdapter(this, mSynchronousPreviewInfoLists);
        mGridView.setAdapter(mSynchronousPreviewAdapter);

        mPresenter = new SynchronousPreviewPresenter(this);

        //初始化年级
        if (!"".equals(UserHelper.getInstance().getGrade()) && UserHelper.getInstance().getGrade() != null) {
            grade = Integer.parseInt(UserHelper.getInstance().getGrade());
        } else {
            grade = -1;
        }
        // A stored grade of 7 is handled the same as no grade and becomes -1.
        if (grade == 7) {
            grade = -1;
        }
        // The grade is passed as text, so for example -1 becomes "-1".
        mPresenter.loadSynchronousListInfo(grade + "");
        showProgressDialog(null, null);

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Book synchronousPreviewInfo = mSynchronousPreviewInfoLists.get(position);
        Intent intent = new Intent(SynchronousPreviewActivity.this, BookDetailActivity.class);
        Log.i(TAG, "onItemClick: book id=====" + synchronousPreviewInfo.getId());
        // The book id is held as a String and must parse as an int, otherwise parseInt throws
        // before the page opens.
        intent.putExtra("BOOK_ID", Integer.parseInt(synchronousPreviewInfo.getId()));
        startActivity(intent);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK_RESPONSE_CODE triggers a reload, and requestCode is not checked. The selection
        // screen sets this code only together with a grade extra, so the -2 default applies only
        // if that extra is absent.
        if (resultCode == SynchronousPreviewClassSelectActivity.OK_RESPONSE_CODE) {
            grade = data.getIntExtra("grade", -2);
            Log.i(TAG, "onActivityResult: data======" + grade);
            // The list is cleared before the new load because loadClassSuccess appends with
            // addAll. The adapter is notified here, so the old rows are removed from the screen
            // right away.
            mSynchronousPreviewInfoLists.clear();
            mSynchronousPreviewAdapter.notifyDataSetChanged();
            mPresenter.loadSynchronousListInfo(grade + "");
            showProgressDialog("", "正在加载，请稍候");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_right_icon:
                Intent intent = new Intent(this, SynchronousPreviewClassSelectActivity.class);
                // The current grade is passed along so the selection screen starts from it.
                intent.putExtra("grade", grade);
                startActivityForResult(intent, 0);
                break;

        }

    }

    @Override
    public void loadClassFailed(String msg) {
        dismissProgressDialog();
        // A failed load leaves the grid's list as it was and makes the empty-state image visible.
        noThingIv.setVisibility(View.VISIBLE);
        noThingIv.setBackgroundResource(R.mipmap.null_graund);
    }

    @Override
    public void loadClassSuccess(List<Book> mInfos) {
        dismissProgressDialog();
        Log.i(TAG, "loadClassSuccess: ======" + mInfos.size());
        // An empty result shows the empty-state image and leaves the list untouched. After a grade
        // change, onActivityResult has already cleared the list, so the grid then shows nothing.
        if (mInfos.size() == 0) {
            Log.i(TAG, "loadClassSuccess: size = 0");
            noThingIv.setVisibility(View.VISIBLE);
            noThingIv.setBackgroundResource(R.mipmap.null_graund);
        } else {
            noThingIv.setVisibility(View.GONE);
            // addAll appends, which is why a reload must clear the list first; a non-empty result
            // also hides any empty-state image left from an earlier load.
            mSynchronousPreviewInfoLists.addAll(mInfos);
            mSynchronousPreviewAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public Context getContext() {
        return null;
    }
}
