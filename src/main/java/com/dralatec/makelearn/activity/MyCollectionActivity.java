/*
 * Shows the user's collected items in one ListView that switches between two tabs: collected
 * courses (left button) and collected lessons (right button). The isWayOnfresh flag selects the
 * tab. initData builds a list and adapter for that tab and asks MyCollectionPresenter for page 1,
 * and the presenter answers through the MineCollectView and MineCollectLoadView callbacks below.
 * Pull-to-refresh reloads page 1 and replaces the list, while pull-up increments page and appends
 * to it. A tapped row opens the course or lesson detail screen, depending on the flag.
 */
package com.dralatec.makelearn.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dralatec.makelearn.R;
import com.dralatec.makelearn.activity.common.BaseActivity;
import com.dralatec.makelearn.adapter.MyCollectCourseAdapter;
import com.dralatec.makelearn.adapter.MyCollectPeriodAdapter;
import com.dralatec.makelearn.bridge.MineCollectLoadView;
import com.dralatec.makelearn.bridge.MineCollectView;
import com.dralatec.makelearn.model.bean.MyCollectCourseInfo;
import com.dralatec.makelearn.model.bean.SynchronousPreviewClassInfo;
import com.dralatec.makelearn.presenter.MyCollectionPresenter;
import com.dralatec.makelearn.view.SwipeRefresh.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏Activity
 */
public class MyCollectionActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, SwipeRefreshLayout.OnLoadListener, MineCollectLoadView, MineCollectView, AdapterView.OnItemClickListener {

    private static final String TAG = "MyCollectionActivity";
    private TextView mActionTitleTv;
    private ImageView mBackIv, mActionTitleIv;
    private Button mMineCollectLeftBtn, mMineCollectRightBtn;
    private LinearLayout mMineCollectLt, mLlBackgrund;

    /**
     * True means the course tab and false the lesson tab; loading, refresh, load-more and item
     * clicks all branch on it. It starts true, so the course tab is shown first.
     */
    private Boolean isWayOnfresh = true;
    private ListView mMineCollectLv;
    /**
     * Each adapter is created by initData only when its tab is loaded, so the lesson adapter stays
     * null until the right button is first pressed.
     */
    private BaseAdapter mMineCollectCourseAdapter, mMyCollectPeriodAdapter;
    private SwipeRefreshLayout mSwipeLayout;
    private MyCollectionPresenter myCollectionPresenter;
    //课时集合
    private List<SynchronousPreviewClassInfo> mSynchronousPreviewInfoLists;
    //课程集合
    private List<MyCollectCourseInfo> mMyCollectCourseInfoLists;
    /**
     * 1-based page number, sent to the presenter as a string. It is reset to 1 by initData, tab
     * switches and refresh, and incremented before each load-more: after page 1, two pull-ups
     * request "2" and then "3".
     */
    private int page;

    private int targetId; //点击条目的id
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_collect);
        // initView must run first because initData registers listeners on and sets text in the
        // views that initView looks up.
        initView();
        initData();
    }

    public void initView() {
        mSwipeLayout = getView(R.id.srl_mine_fresh);
        mLlBackgrund = getView(R.id.ll_mine_bacground);
        mBackIv = getView(R.id.iv_back);
        mBackIv.setOnClickListener(this);
        mMineCollectLt = getView(R.id.mine_collect_bacground);
        mMineCollectLv = getView(R.id.mine_collect_listview);
        mActionTitleTv = getView(R.id.tv_action_title);
        mActionTitleIv = getView(R.id.iv_right_icon);
        mActionTitleIv.setOnClickListener(this);
        mMineCollectLeftBtn = getView(R.id.mine_collect_left_btn);
        mMineCollectRightBtn = getView(R.id.mine_collect_right_btn);
        mMineCollectLeftBtn.setOnClickListener(this);
        mMineCollectRightBtn.setOnClickListener(this);
        // mNoNetworkRl is inherited from the base activity; tapping it retries the load through
        // initData.
        mNoNetworkRl = getView(R.id.no_network_rl);
        mNoNetworkRl.setOnClickListener(this);
    }

    /**
     * Runs from onCreate, from tab switches and from the no-network retry. Each call creates a new
     * presenter and a new list and adapter for the current tab, resets page to 1 and shows a
     * progress dialog that the success or failure callback later dismisses.
     */
    public void initData() {
        mMineCollectLv.setOnItemClickListener(this);

        Log.i(TAG, "initDatass: ");
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setOnLoadListener(this);
        mActionTitleTv.setText("我的收藏");
        mActionTitleIv.setVisibility(View.GONE);
        // The activity is passed as both views, so the presenter's results arrive in the
        // loadCourse…, loadClass… and …Down… callbacks of this class.
        myCollectionPresenter = new MyCollectionPresenter(this, this);

        if (isWayOnfresh) {
            page = 1;
            Log.i(TAG, "initData:isWayOnfresh == true ");
            mMyCollectCourseInfoLists = new ArrayList<MyCollectCourseInfo>();
            // The adapter receives the same list instance that the callbacks later fill in place
            // with clear/addAll, after which they call notifyDataSetChanged.
            mMineCollectCourseAdapter = new MyCollectCourseAdapter(this, mMyCollectCourseInfoLists, 1);//初始化课程的适配器
            mMineCollectLv.setAdapter(mMineCollectCourseAdapter);
            myCollectionPresenter.loadCourse("" + page);
            showProgressDialog("", "正在加载，请稍候");
        } else {
            page = 1;
            Log.i(TAG, "initData:isWayOnfresh == false ");
            mSynchronousPreviewInfoLists = new ArrayList<SynchronousPreviewClassInfo>();
            mMyCollectPeriodAdapter = new MyCollectPeriodAdapter(this, mSynchronousPreviewInfoLists, 1);//初始化课时的适配器
            mMineCollectLv.setAdapter(mMyCollectPeriodAdapter);
            myCollectionPresenter.loadClass("" + page);
            showProgressDialog("", "正在加载，请稍候");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_back:
                finish();
                break;

            case R.id.iv_right_icon:
                Intent intent = new Intent(this, SynchronousPreviewClassSelectActivity.class);
                startActivityForResult(intent, 0);
                break;

            case R.id.mine_collect_left_btn:
                page = 1;
                // The guard means tapping the tab that is already active changes nothing and does
                // not reload.
                if (!isWayOnfresh) {
                    isWayOnfresh = true;
                    //点击左边按钮
                    mMineCollectLt.setBackground(getResources().getDrawable(R.mipmap.selection_back_)); //改变左右两个按钮的背景颜色
                    mMineCollectLeftBtn.setTextColor(getResources().getColor(R.color.main_back_qian)); //改变左右两个按钮字体颜色
                    mMineCollectRightBtn.setTextColor(getResources().getColor(R.color.mine_typeface));
                    initData();
                }

                break;
            case R.id.mine_collect_right_btn:
                page = 1;
                // Mirror of the left-button case: it switches to lessons only when courses are
                // active, then recolours the buttons and reloads page 1.
                if (isWayOnfresh) {
                    isWayOnfresh = false;
                    //点击右边按钮
                    mMineCollectLt.setBackground(getResources().getDrawable(R.mipmap.selection_back_right));//改变左右两个按钮的背景颜色
                    mMineCollectRightBtn.setTextColor(getResources().getColor(R.color.main_back_qian));//改变左右两个按钮字体颜色
                    mMineCollectLeftBtn.setTextColor(getResources().getColor(R.color.mine_typeface));
                    initData();
                }

                break;
            case R.id.no_network_rl:
                initData();
                break;
            default:
                break;
        }
    }

    private void showNoNetwork() {
        mNoNetworkRl.setVisibility(View.VISIBLE);
    }

    //收藏的课程
    @Override
    public void loadCourseFailed(String msg) {
        dismissProgressDialog();
        mSwipeLayout.setRefreshing(false);
        // Network-level failures are recognised by substrings of the error message and show the
        // no-network view; any other message is shown as a long toast. msg must not be null, or
        // contains throws.
        if (msg.contains("Unable to resolve") || msg.contains("failed to connect")) {
            showNoNetwork();
        } else {
            showLongToast(msg);
        }
    }

    @Override
    public void loadCourseSuccess(List<MyCollectCourseInfo> mCourseInfos) {
        dismissProgressDialog();

        // An empty first page clears the previous items and swaps the background to the
        // empty-collection image.
        if (mCourseInfos.size() != 0) {
            mNoNetworkRl.setVisibility(View.GONE);
            mMyCollectCourseInfoLists.clear();//每次请求时都要清空下原有集合中的数据
            mMyCollectCourseInfoLists.addAll(mCourseInfos);//添加请求到的数据
            mMineCollectCourseAdapter.notifyDataSetChanged();
            mLlBackgrund.setBackgroundResource(R.color.persone_bg_ly);
        } else {
            mMyCollectCourseInfoLists.clear();
            mMineCollectCourseAdapter.notifyDataSetChanged();
            mLlBackgrund.setBackgroundResource(R.mipmap.no_collection_course);
            mNoNetworkRl.setVisibility(View.GONE);
        }

        // Stopped in both branches because this callback also ends a pull-to-refresh started by
        // onRefresh.
        mSwipeLayout.setRefreshing(false);
    }

    //收藏的课时
    @Override
    public void loadClassFailed(String msg) {
        dismissProgressDialog();
        mSwipeLayout.setRefreshing(false);
        // Same classification as the course path: a resolve or connect failure shows the
        // no-network view, and any other text is toasted.
        if (msg.contains("Unable to resolve") || msg.contains("failed to connect")) {
            showNoNetwork();
        } else {
            showLongToast(msg);
        }
    }

    @Override
    public void loadClassSuccess(List<SynchronousPreviewClassInfo> mClassInfos) {
        dismissProgressDialog();
        // Like the course path, the lesson path hides the no-network view on success.
        mNoNetworkRl.setVisibility(View.GONE);
        // A non-empty page replaces the list, and an empty page clears it and shows the no-lesson
        // background image.
        if (mClassInfos.size() != 0) {
            mSynchronousPreviewInfoLists.clear();//每次请求时都要清空下原有集合中的数据
            mSynchronousPreviewInfoLists.addAll(mClassInfos);
            mMyCollectPeriodAdapter.notifyDataSetChanged();
            mLlBackgrund.setBackgroundResource(R.color.persone_bg_ly);
        } else {
            mSynchronousPreviewInfoLists.clear();
            mMyCollectPeriodAdapter.notifyDataSetChanged();
            mLlBackgrund.setBackgroundResource(R.mipmap.no_collection_lesson);
        }

        mSwipeLayout.setRefreshing(false);
    }

    @Override
    public Context getContext() {
        // The presenter is given the application context rather than this activity.
        return this.getApplicationContext();
    }

    @Override
    public void onRefresh() {
        // 下拉刷新响应事件
        if (isWayOnfresh) {
            page = 1;
            myCollectionPresenter.loadCourse("" + page);
        } else if (!isWayOnfresh) {
            page = 1;
            myCollectionPresenter.loadClass("" + page);
        }
    }

    @Override
    public void onLoad() {
        // The page is incremented before the request; only refresh or initData set it back to 1.
        page++;

        if (isWayOnfresh) {
            Log.i(TAG, "onLoad:isWayOnfresh == true ");
            // Load-more uses separate presenter methods whose results come back to the
            // …DownSuccess/…DownFailed callbacks, which append instead of replacing.
            myCollectionPresenter.loadDownCourse("" + page);
        }
        if (!isWayOnfresh) {
            Log.i(TAG, "onLoad:isWayOnfresh == false ");
            myCollectionPresenter.loadDownClass("" + page);
        }
    }

    @Override
    public void loadCourseDownFailed() {
        // Only the load indicator is cleared; the list and page are left as they are.
        mSwipeLayout.setLoading(false);
    }

    @Override
    public void loadCourseDownSuccess(List<MyCollectCourseInfo> mCourseInfos) {

        // A null or empty page leaves the list unchanged and shows the "no more" toast; otherwise
        // the new items are appended after the ones already loaded.
        if (mCourseInfos != null && !"".equals(mCourseInfos) && mCourseInfos.size() > 0) {
            mMyCollectCourseInfoLists.addAll(mCourseInfos);//添加请求到的数据
            mMineCollectCourseAdapter.notifyDataSetChanged();
        } else {
            showShortToast(R.string.no_more_collection);
        }

        mSwipeLayout.setLoading(false);
    }

    @Override
    public void loadClassDownFailed() {
        mSwipeLayout.setLoading(false);
    }

    @Override
    public void loadClassDownSuccess(List<SynchronousPreviewClassInfo> mClassInfos) {
        // Same rule as the course load-more: a non-empty page is appended, and a null or empty
        // page only shows the "no more" toast.
        if (mClassInfos != null && !"".equals(mClassInfos) && mClassInfos.size() > 0) {
            mSynchronousPreviewInfoLists.addAll(mClassInfos);
            mMyCollectPeriodAdapter.notifyDataSetChanged();
        } else {
            showShortToast(R.string.no_more_collection);
        }
        mSwipeLayout.setLoading(false);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Position i indexes the current tab's list, which works because the ListView's adapter
        // was built over that same list.
        if (isWayOnfresh) {
            MyCollectCourseInfo info = mMyCollectCourseInfoLists.get(i);
            // The id is turned into text and parsed back to an int: id 42 gives "42" and then 42.
            // Text that is not an integer in int range throws NumberFormatException.
            targetId = Integer.parseInt("" + info.getId());
            //条目点击跳转课程详情页面
            Intent intent = new Intent(this, CourseDetailActivity.class);
            // Courses pass their id under "COURSE_ID", and lessons under "LESSON_ID".
            intent.putExtra("COURSE_ID", targetId);
            startActivity(intent);
        }

        // The flag does not change between the two checks, so exactly one of the two branches runs
        // per click.
        if (!isWayOnfresh) {
            SynchronousPreviewClassInfo infos = mSynchronousPreviewInfoLists.get(i);
            targetId = Integer.parseInt("" + infos.getId());
            Intent intent = new Intent(this, LessonDetailActivity.class);
            intent.putExtra("LESSON_ID", targetId);
            startActivity(intent);
        }
    }
}
