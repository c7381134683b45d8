/*
 * Shows one dictation course, with its image, name, version, summary and a list of its periods,
 * and opens ListenLessonDetailActivity for a tapped period. Startup runs initView to wire the
 * back, refresh, load and item listeners, then initData to read LISTEN_ID, build the presenter and
 * the adapter over the data list, and request the course. Refresh clears the list and requests
 * again, and load-more asks the presenter for more. Both answers arrive in listenCourseSuccess,
 * which appends periods, stores sid for later taps and switches the empty-state background.
 */
package com.dralatec.makelearn.activity.listenWrite;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dralatec.makelearn.MakeLearnApplication;
import com.dralatec.makelearn.R;
import com.dralatec.makelearn.activity.common.BaseActivity;
import com.dralatec.makelearn.adapter.DictationAdapter;
import com.dralatec.makelearn.bridge.ListenCourseDetailView;
import com.dralatec.makelearn.model.bean.ListenCourseDetail;
import com.dralatec.makelearn.presenter.ListenPresenter;
import com.dralatec.makelearn.utils.recyclerview.OnRecyclerItemClickListener;
import com.dralatec.makelearn.view.CustomLinearLayoutManager;
import com.dralatec.makelearn.view.SwipeRefresh.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 指定听写 听写课程列表 页面
 */
public class ListenCourseDetailActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnLoadListener, SwipeRefreshLayout.OnRefreshListener, ListenCourseDetailView {

    private static final String TAG = ListenCourseDetailActivity.class.getSimpleName();

    private SwipeRefreshLayout mRefreshLayout;

    private RecyclerView mRecyclerView;

    private ImageView mIvBack;
    private TextView mTvTitle;
    private ImageView mIvRight;
    private DictationAdapter mDictationAdapter;
    /**
     * The adapter's backing list; listenCourseSuccess only appends to it and onRefresh empties it.
     */
    private List<ListenCourseDetail.periodLists> data;
    private ListenPresenter mPresenter;
    private ImageView mIvDictationImg;
    private TextView mTvName;
    private TextView mTvPublich;
    private TextView mTvIntroduction;
    private ScrollView mScrollView;
    private LinearLayout mContener;
    private int id = -1;
    /**
     * Taken from the server response rather than the intent; it is stored before the periods are
     * added, so any item that can be tapped was loaded by a response that set it.
     */
    private int sid = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dictations_list);
        initView();
        initData();
    }

    private void initView() {
        mContener = getView(R.id.contener);
        mRecyclerView = getView(R.id.recyclerview);
        mRefreshLayout = getView(R.id.swipe_refresh);
        mIvBack = getView(R.id.iv_back);
        mTvTitle = getView(R.id.tv_action_title);
        mIvRight = getView(R.id.iv_right_icon);
        mIvDictationImg = getView(R.id.iv_dictation_img);
        mTvName = getView(R.id.tv_name);
        mTvPublich = getView(R.id.tv_dictation_style);
        mTvIntroduction = getView(R.id.tv_introduction_content);
        mScrollView = getView(R.id.scrollView);

        // Starts the page scrolled to its top.
        mScrollView.smoothScrollTo(0, 0);

        mIvBack.setOnClickListener(this);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadListener(this);

        setOnItemLisener();
    }

    private void initData() {
        initUI();
        initClass();
        action();
    }

    private void initUI() {
        mTvTitle.setText("我的听写");
        mIvRight.setVisibility(View.GONE);
        id = getIntent().getIntExtra("LISTEN_ID", -1);
    }

    private void initClass() {
        data = new ArrayList<>();

        mPresenter = new ListenPresenter();
        mPresenter.setListenCourseDetailView(this);
        mRecyclerView.setLayoutManager(new CustomLinearLayoutManager(ListenCourseDetailActivity.this));
        mRecyclerView.setAdapter(mDictationAdapter = new DictationAdapter(ListenCourseDetailActivity.this, R.layout.item_dictation_list, data));
    }

    private void action() {
        mPresenter.getListenCourseDetail(id + "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }


    @Override
    public void onLoad() {
        mPresenter.getListenCourseDetailMore(id + "");
        // The loading indicator is hidden right away, without waiting for the presenter's answer.
        mRefreshLayout.setLoading(false);
    }

    @Override
    public void onRefresh() {
        // Clearing first is needed because listenCourseSuccess appends; without it a refresh would
        // show every period twice.
        data.clear();
        mDictationAdapter.notifyDataSetChanged();
        mPresenter.getListenCourseDetail(id + "");
        // As in onLoad, the refresh spinner is stopped as soon as the request is sent.
        mRefreshLayout.setRefreshing(false);
    }


    private void setOnItemLisener() {
        mRecyclerView.addOnItemTouchListener(new OnRecyclerItemClickListener(mRecyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                Intent intent = new Intent(ListenCourseDetailActivity.this, ListenLessonDetailActivity.class);
                // The holder's layout position indexes the data list, so it must match what the
                // adapter shows; the period id goes out as "ID" and the course sid as "SID".
                intent.putExtra("ID", data.get(vh.getLayoutPosition()).getId());
                intent.putExtra("SID", sid);
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {

            }
        });

    }

    @Override
    public void listenCourseSuccess(ListenCourseDetail data) {
        Log.i(TAG, "listenCourseSuccess: " + data);
        sid = data.getSid();
        // Loaded through the application context, so the request is not tied to this activity; the
        // placeholder shows until the image arrives.
        Glide.with(MakeLearnApplication.getAppContext()).load(data.getImg())
                .crossFade().placeholder(R.mipmap.placeholder_listen_course).
                into(mIvDictationImg);
        mTvName.setText(data.getName());
        mTvIntroduction.setText(data.getSummary());
        mTvPublich.setText(data.getVersion());
        // A null or empty period list leaves the current items unchanged, which is how a load-more
        // with nothing new ends.
        if (data.getPeriodList() != null && data.getPeriodList().size() != 0) {
            this.data.addAll(data.getPeriodList());
        }

        // The empty-state image is shown only when no periods are loaded; resource 0 clears it
        // once items exist.
        if (this.data.size() == 0) {
            mContener.setBackgroundResource(R.mipmap.null_backgrund);
        } else {
            mContener.setBackgroundResource(0);
        }
        // Called even when nothing was added, so a cleared list from onRefresh is redrawn either
        // way.
        mDictationAdapter.notifyDataSetChanged();
    }

    @Override
    public void listenCourseFails(String msg) {
        // Errors only show a short toast; the current list and header are left as they are.
        showShortToast(msg);
    }
}
