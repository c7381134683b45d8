/*
 * Lists courses filtered by the subjectId and levelId passed in the launching intent, fetched page
 * by page through HomeSearchPresenter. initData sets the titles, reads the extras, builds the
 * adapter on mSearchCourseList, then requests page 1 behind a progress dialog. Pull-to-refresh
 * resets to page 1 and clears the rows, and pull-up load moves to the next page; both request
 * again. loadCourseSuccess appends results, shows a placeholder image when page 1 comes back
 * empty, and shows a toast when a later page is empty. Tapping a row opens CourseDetailActivity
 * for that course.
 */
package com.dralatec.makelearn.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dralatec.makelearn.R;
import com.dralatec.makelearn.activity.common.BaseActivity;
import com.dralatec.makelearn.adapter.SearchCourseAdapter;
import com.dralatec.makelearn.bridge.HomeSearchView;
import com.dralatec.makelearn.model.bean.MyCollectCourseInfo;
import com.dralatec.makelearn.model.bean.SynchronousPreviewClassInfo;
import com.dralatec.makelearn.presenter.HomeSearchPresenter;
import com.dralatec.makelearn.view.SwipeRefresh.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果
 */
public class HomeSearchActivity extends BaseActivity implements View.OnClickListener, HomeSearchView, SwipeRefreshLayout.OnRefreshListener, SwipeRefreshLayout.OnLoadListener {
    private static final String TAG = HomeSearchActivity.class.getSimpleName();
    private ListView mSearchLt;
    private ImageView mLeftIv; // ActionBar左侧按钮
    private ImageView mRightIv; // ActionBar右侧按钮
    private TextView mResultTv; // ActionBar标题
    private TextView mTvTitle; //TitleView 标题

    private List<MyCollectCourseInfo> mSearchCourseList;
    private HomeSearchPresenter mHomeSearchPresenter;
    private BaseAdapter mSearchCourseAdapter;
    private String subjectId;
    private String levelId;
    private ImageView mDafaultbg; //无结果占位图

    private LinearLayout homeSearchLl;
    private SwipeRefreshLayout mSearchCourseSrl; //下拉刷新控件
    /**
     * 1-based page counter. onLoad increments it and onRefresh resets it. loadCourseSuccess reads
     * it to tell an empty first page apart from the end of the results.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate: ==========");
        setContentView(R.layout.activity_home_search);
        initView();
        initData();

    }

    public void initView() {
        mSearchCourseSrl = getView(R.id.srl_search_course);
        homeSearchLl = getView(R.id.ll_home_search);
        mSearchLt = getView(R.id.home_search_listview);

        mLeftIv = getView(R.id.iv_back);
        mLeftIv.setOnClickListener(this);

        mRightIv = getView(R.id.iv_right_icon);
        mRightIv.setOnClickListener(this);

        mResultTv = getView(R.id.tv_action_title);
        mTvTitle = getView(R.id.tv_title);
        mDafaultbg = getView(R.id.search_default_bg);

        mSearchCourseSrl.setOnRefreshListener(this);
        mSearchCourseSrl.setOnLoadListener(this);
    }

    public void initData() {
        showUI();
        // inits creates the presenter and reads subjectId and levelId, so it must come before the
        // loadCourse call below, which uses all three.
        inits();
        setOnItemClick();
        // The third argument is an empty string in every loadCourse call in this class.
        mHomeSearchPresenter.loadCourse(subjectId, levelId, "", page);
        showProgressDialog("", "正在加载，请稍候");
    }

    /**
     * 初始化参数
     */
    private void inits() {
        mHomeSearchPresenter = new HomeSearchPresenter(this);
        Intent intent = getIntent();
        subjectId = intent.getStringExtra("subjectId");
        levelId = intent.getStringExtra("levelId");
        Log.i(TAG, "initData: subjectId====" + subjectId);
        Log.i(TAG, "initData: levelId====" + levelId);

        mSearchCourseList = new ArrayList<>();
        mSearchCourseAdapter = new SearchCourseAdapter(HomeSearchActivity.this, mSearchCourseList, 0);
        mSearchLt.setAdapter(mSearchCourseAdapter);
    }

    /**
     * 修改View
     */
    private void showUI() {
        mResultTv.setText(getResources().getString(R.string.home_search_course));
        mTvTitle.setText("课程筛选结果");
        mTvTitle.setVisibility(View.VISIBLE);
        mResultTv.setVisibility(View.GONE);
        mRightIv.setVisibility(View.GONE);
    }


    private void setOnItemClick() {
        mSearchLt.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(HomeSearchActivity.this, CourseDetailActivity.class);
                // The id is turned into a string and parsed into the int extra; a value that is
                // not a plain integer makes parseInt throw. The list has no header, so position
                // indexes mSearchCourseList directly.
                intent.putExtra("COURSE_ID", Integer.parseInt(mSearchCourseList.get(position).getId() + ""));
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_right_icon:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public void loadCourseSuccess(List<MyCollectCourseInfo> mCourseInfos) {
        Log.i(TAG, "loadCourseSuccess: ======");
        dismissProgressDialog();
        dismissProgressDialog();

        mSearchCourseSrl.setRefreshing(false);
        mSearchCourseSrl.setLoading(false);

        // Example: page 1 returns 10 courses, which are appended. After a pull-up, page 2 returns
        // 0, so the toast shows. After a refresh, page 1 returns 0, so the placeholder shows.
        if (mCourseInfos.size() > 0) {
            mDafaultbg.setVisibility(View.GONE);
            // Results are always appended; onRefresh replaces them by clearing the list before
            // page 1 arrives.
            mSearchCourseList.addAll(mCourseInfos);
            mSearchCourseAdapter.notifyDataSetChanged();

        } else if (page == 1) {
            mDafaultbg.setVisibility(View.VISIBLE);
        } else {
            Toast.makeText(HomeSearchActivity.this, "已显示全部课程", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void loadCourseFailed(String msg) {
        Log.i(TAG, "loadCourseFailed: =====");
        dismissProgressDialog();
        mSearchCourseSrl.setRefreshing(false);
        mSearchCourseSrl.setLoading(false);
        Toast.makeText(this, "加载课程信息失败", Toast.LENGTH_SHORT).show();
        // On failure the existing rows stay, and the container background switches to the
        // empty-state image.
        homeSearchLl.setBackground(getResources().getDrawable(R.mipmap.null_backgrund));
    }

    @Override
    public void loadClassSuccess(List<SynchronousPreviewClassInfo> mClassInfos) {
    }

    @Override
    public void loadClassFailed(String msg) {
    }

    @Override
    public void onLoad() {
        // The page moves forward before the request and is not stepped back on failure, so the
        // next pull-up asks for the page after it.
        page++;
        mHomeSearchPresenter.loadCourse(subjectId, levelId, "", page);
    }

    @Override
    public void onRefresh() {
        page = 1;
        mHomeSearchPresenter.loadCourse(subjectId, levelId, "", page);
        // Clearing here keeps the refreshed page 1 results from being appended after the old rows.
        mSearchCourseList.clear();
        mSearchCourseAdapter.notifyDataSetChanged();
        showProgressDialog("", "正在加载，请稍候");

    }
}
