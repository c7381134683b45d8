/*
 * Shows a ranking screen. A header layout holds the title bar and two summary text views, which
 * are filled from intent extras. This header is added to the ranking list as a non-selectable
 * header, and ranking data is then requested from a RankingPresenter while a progress dialog
 * shows. The presenter answers through getRankingSuccess or getRankingFails, and both dismiss the
 * dialog. On success, the list the adapter was built on is refilled in place. The help icon
 * toggles a full-screen tip popup, and tapping the popup's tip area runs the same toggle to close
 * it.
 */
package com.dralatec.makelearn.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dralatec.makelearn.R;
import com.dralatec.makelearn.activity.common.BaseActivity;
import com.dralatec.makelearn.adapter.HomeRankingAdapter;
import com.dralatec.makelearn.bridge.RankingView;
import com.dralatec.makelearn.model.bean.RankingEntity;
import com.dralatec.makelearn.presenter.RankingPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页::排行榜
 */
public class HomeRankingActivity extends BaseActivity implements View.OnClickListener, RankingView {
    /**
     * Intent extra keys read in initData: LEARN_SCORE fills the study-period text and LEARN_TIME
     * fills the study-day text.
     */
    public static final String LEARN_SCORE = "learnScore";
    public static final String LEARN_TIME = "learnTime";
    private static final String TAG = HomeRankingActivity.class.getSimpleName();
    private ListView mRankingList;
    // 排行榜的实体类，用于缓存
    private List<RankingEntity> mRankingEntity;
    // 适配器
    private HomeRankingAdapter mHomeRankingAdapter;
    // RankingPresenter对象
    private RankingPresenter rankingPresenter;
    // RankingEntity对象
    private RankingEntity entity;
    // Popup
    private PopupWindow popupWindow;
    private RelativeLayout mllContainer;
    /**
     * The title bar and summary views are looked up inside this inflated view, not in the activity
     * layout, so they appear only because it is added as the list header.
     */
    private View footView;

    /**
     * Title控件定义
     */
    private TextView mTitle;    // Activity名称
    private ImageView mRightIv; // 右边按钮
    private ImageView mBack;    // 返回按钮
    private TextView mFinishStudyPeriod;  //持续学习期数
    private TextView getmFinishStudyDay; //持续学习天数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_ranking);
        Log.i(TAG, "onCreate: ==========");

        // initView must run first because initData writes to the views it finds and needs
        // mRankingList for the adapter.
        initView();
        initData();
    }

    private void initView() {
        // 头部Title
        footView = LayoutInflater.from(this).inflate(R.layout.activity_rank_footview, null);
        mTitle = (TextView) getView(footView, R.id.tv_action_title);
        mRightIv = (ImageView) getView(footView, R.id.iv_right_icon);
        mBack = (ImageView) getView(footView, R.id.iv_back);
        mFinishStudyPeriod = (TextView) getView(footView, R.id.tv_finish_study_period);
        getmFinishStudyDay = (TextView) getView(footView, R.id.tv_finish_study_day);
        mllContainer = (RelativeLayout) getView(footView, R.id.title_relative);
        // 学习时长列表
        mRankingList = getView(R.id.lv_ranking);
        // 添加Listener
        mBack.setOnClickListener(this);
        mRightIv.setOnClickListener(this);

    }

    private void initData() {
        mRankingEntity = new ArrayList<>();
        // The adapter keeps this same list instance, so callbacks must change its contents in
        // place rather than assign a new list.
        mHomeRankingAdapter = new HomeRankingAdapter(this, mRankingEntity);
        entity = new RankingEntity();
        // Built once and reused for the activity's lifetime; showTopTipPopupWindow only shows or
        // dismisses it.
        popupWindow = new TopTipPopupWindow();
        rankingPresenter = new RankingPresenter();
        mTitle.setText("排行榜");
        mRightIv.setImageResource(R.mipmap.fragment_coures_title_help);
        // 接收学习时长、持续学习天数
        if (getIntent() != null) {
            mFinishStudyPeriod.setText(getIntent().getStringExtra(LEARN_SCORE));
            getmFinishStudyDay.setText(getIntent().getStringExtra(LEARN_TIME));
        }
        // 去除listview底部分割线
        mRankingList.setDivider(null);
        mRankingList.setVerticalScrollBarEnabled(false);
        mRankingList.setAdapter(mHomeRankingAdapter);
        // Passing false for isSelectable means taps on the header row are not treated as list item
        // clicks.
        mRankingList.addHeaderView(footView, null, false);
        // 网络请求
        rankingPresenter.setView(this);
        // The presenter was given this activity as its view on the line above, so its result comes
        // back through getRankingSuccess or getRankingFails.
        rankingPresenter.getRanking();
        showProgressDialog(null, null);
    }

    /**
     * Botton响应事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_right_icon:
                showTopTipPopupWindow();
                break;
            default:
                break;
        }
    }

    @Override
    public void getRankingSuccess(List<RankingEntity> data) {
        Log.i(TAG, "RankingSuccess: --------------" + data);
        // Clearing before addAll makes each response replace the previous ranking rather than
        // append to it; an empty response leaves the list empty.
        mRankingEntity.clear();
        mRankingEntity.addAll(data);
        Log.i(TAG, "showRankingList: ----------" + mRankingEntity);
        mHomeRankingAdapter.notifyDataSetChanged();
        dismissProgressDialog();
    }

    @Override
    public void getRankingFails(String message) {
        Log.i(TAG, "getRankingFails: -----------" + message.toString());
        dismissProgressDialog();
    }

    /**
     * 显示或关闭提示窗口
     */
    private void showTopTipPopupWindow() {
        // Toggle used by both the help icon and the tip area: the first call shows the popup below
        // the icon and the next call dismisses it.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            popupWindow.showAsDropDown(mRightIv);
        }
    }

    /**
     * 解释文字
     */
    public class TopTipPopupWindow extends PopupWindow {
        // 引入布局
        View popupView = LayoutInflater.from(HomeRankingActivity.this).inflate(R.layout.popup_top_tip, null);
        /**
         * Field initializers run before the constructor body, so popupView and topTipRl already
         * exist when the constructor sets the content view and listener.
         */
        RelativeLayout topTipRl = (RelativeLayout) popupView.findViewById(R.id.top_tip);

        public TopTipPopupWindow() {
            // 设置SelectPicPopupWindow的View
            this.setContentView(popupView);
            // 设置SelectPicPopupWindow弹出窗体的高
            this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // 设置SelectPicPopupWindow弹出窗体的宽
            this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            // With the popup filling the screen, a touch outside it can also dismiss it, besides
            // the tip-area toggle.
            this.setOutsideTouchable(true);

            // 点击提示区域时切换窗口
            topTipRl.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    showTopTipPopupWindow();
                }
            });
        }
    }

    @Override
    protected void setSystemBasrColor() {
        // 保持默认状态栏样式
    }
}
