/*
 * Shows a browsable library of listen courses filtered by subject and level tabs, and lets the
 * user pick courses to add to their own list, which arrives as the intent extra "MY_LISTEN_LIST".
 * Loading is a cascade: begin asks ListenPresenter for subjects, listenSubjectSuccess builds the
 * subject tabs and picks the first subject, addLevel builds that subject's level tabs and picks
 * the first level, and onRefresh then fetches courses for the pair. mSubjectId and mLevelId hold
 * the current pair and use -1 for "not chosen". Courses the user already owns are flagged in
 * setEnable so taps ignore them. The add button sends the adapter's ids to addListen, and
 * listenDeleteSuccess closes the screen.
 */
package com.dralatec.makelearn.activity.listenWrite;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dralatec.makelearn.EventBus.EventBusBean;
import com.dralatec.makelearn.R;
import com.dralatec.makelearn.activity.common.BaseActivity;
import com.dralatec.makelearn.adapter.ListenListAdapter;
import com.dralatec.makelearn.bridge.ListenCourseView;
import com.dralatec.makelearn.bridge.ListenDeleteView;
import com.dralatec.makelearn.bridge.ListenSubjectView;
import com.dralatec.makelearn.model.bean.BaseJson;
import com.dralatec.makelearn.model.bean.ListenCourse;
import com.dralatec.makelearn.model.bean.ListenSubject;
import com.dralatec.makelearn.presenter.ListenPresenter;
import com.dralatec.makelearn.utils.Utils;
import com.dralatec.makelearn.utils.recyclerview.OnRecyclerItemClickListener;
import com.dralatec.makelearn.view.ObservableScrollView;
import com.dralatec.makelearn.view.SwipeRefresh.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The presenter reports back through the three view interfaces: listenSubject* for the tab data,
 * listenCourse* for course pages and listenDelete* for the result of addListen.
 */
public class ListenListActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnLoadListener,
        SwipeRefreshLayout.OnRefreshListener, ListenDeleteView, ListenCourseView, ListenSubjectView {

    private static final String TAG = "ListenListActivity";

    private RecyclerView mRecyclerView;
    private ObservableScrollView mOslGrade;
    private ObservableScrollView mOslSubject;
    private LinearLayout mLlLevel;
    private LinearLayout mLlSubject;
    private LinearLayout contener;
    private ImageView mIvBack;
    private TextView mTvTitle;
    private ImageView mIvArrowGrade;
    private ImageView mIvArrowSubject;
    private LinearLayout mLlBottom;
    private Button mBtnCancel;
    private Button mBtnAdd;

    private SwipeRefreshLayout mRefreshLayout;

    private ListenPresenter mListenPresenter;
    private ListenListAdapter mListenAdapter;

    /**
     * This is the list handed to the adapter in initClass, so each clear or addAll below is
     * followed by notifyDataSetChanged.
     */
    private List<ListenCourse> mCourseList;
    /**
     * Holds the user's existing courses from the intent; setEnable matches against it by id.
     */
    private List<ListenCourse> mListenLists;
    private List<ListenSubject.Level> mLevelList;
    /**
     * Both ids start at -1, and onRefresh fetches only once neither is -1.
     */
    private int mLevelId=-1;
    private int mSubjectId=-1;

    private ImageView mIvRightIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_list);
        initView();
        initData();
    }

    private void initView() {
        mIvBack = (ImageView) getView(R.id.iv_back);
        mTvTitle = (TextView) getView(R.id.tv_action_title);
        mOslGrade = (ObservableScrollView) getView(R.id.osv_grade);
        mOslSubject = (ObservableScrollView) getView(R.id.osl_subject);
        mLlLevel = (LinearLayout) getView(R.id.ll_grade);
        mLlSubject = (LinearLayout) getView(R.id.ll_subject);
        mIvArrowGrade = (ImageView) getView(R.id.iv_grade_arrow);
        mIvArrowSubject = (ImageView) getView(R.id.iv_subject_arrow);
        mRefreshLayout = (SwipeRefreshLayout) getView(R.id.swipe_refresh);
        mRecyclerView = (RecyclerView) getView(R.id.rcl_book);
        mLlBottom = (LinearLayout) getView(R.id.ll_bottom);
        mBtnCancel = (Button) getView(R.id.btn_cancel);
        mBtnAdd = (Button) getView(R.id.btn_add);
        contener = (LinearLayout) getView(R.id.contener);
        mIvRightIcon=(ImageView)getView(R.id.iv_right_icon);

        mIvBack.setOnClickListener(this);
        mIvArrowGrade.setOnClickListener(this);
        mIvArrowSubject.setOnClickListener(this);
        mRefreshLayout.setOnLoadListener(this);
        mRefreshLayout.setOnRefreshListener(this);
        mBtnCancel.setOnClickListener(this);
        mBtnAdd.setOnClickListener(this);
        // Tap handling for grid items and the arrow-hiding scroll listeners are attached here,
        // before any data exists.
        setItemLsener();
        setScollViewLisenter();
    }


    private void initData() {
        initUi();
        initClass();
        // The empty-list background shows until listenCourseSuccess receives at least one course.
        contener.setBackgroundResource(R.mipmap.backgrund_null_list);
        begin();

    }

    private void initUi() {
        mTvTitle.setText("听写资料库");
        mIvRightIcon.setVisibility(View.GONE);

        mListenLists=(List<ListenCourse>)getIntent().getSerializableExtra("MY_LISTEN_LIST");

    }

    private void initClass() {
        mLevelList = new ArrayList<>();
        mCourseList = new ArrayList<>();
        // Three columns in a vertical staggered grid.
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));

        // The activity registers itself for all three presenter callbacks before begin() issues
        // the first request.
        mListenPresenter = new ListenPresenter();
        mListenPresenter.setDeleteView(ListenListActivity.this);
        mListenPresenter.setListenListView(ListenListActivity.this);
        mListenPresenter.setSubjectView(ListenListActivity.this);

        mListenAdapter = new ListenListAdapter(this, R.layout.item_my_book, mCourseList);
        mRecyclerView.setAdapter(mListenAdapter);
        setBottomStyle();
    }

    // Enables the add button and shows the selection count when items are checked
    private void setBottomStyle() {
        // Worked example: with two items checked the button is enabled and its label carries the
        // count 2.
        if (mListenAdapter.getCheckSize() == 0) {
            mBtnAdd.setEnabled(false);
            mBtnAdd.setText("添加");
            mBtnAdd.setBackgroundResource(R.color.btn_gray);
        } else {
            mBtnAdd.setEnabled(true);
            mBtnAdd.setText("添加（" + mListenAdapter.getCheckSize() + "）");
            mBtnAdd.setBackgroundResource(R.color.main_back_qian);
        }
    }

    private void begin() {
        // Only subjects are requested here; the course fetch follows from listenSubjectSuccess and
        // addLevel.
        mListenPresenter.getSubject();

    }

    // Rebuilds the level tabs for the selected subject and selects the first one
    private void addLevel(List<ListenSubject.Level> data) {
        // Every subject switch calls this, so the old level tabs and data are dropped first.
        mLlLevel.removeAllViews();
        mLevelList.clear();
        mLevelList.addAll(data);

        for (int i = 0; i < data.size(); i++) {
            final RelativeLayout view = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.include_item, null);
            mLlLevel.addView(view);
            final TextView textView = (TextView) view.findViewById(R.id.tv_name);
            // The tab's view id is the level id, so the click handler reads it back with
            // v.getId(); a level with id 7 sets mLevelId to 7.
            view.setId(mLevelList.get(i).getId());
            textView.setText(mLevelList.get(i).getName());
            textView.setBackgroundResource(0);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every level tab is reset before the tapped one is highlighted, so only one
                    // looks selected.
                    for(int i=0;i<mLlLevel.getChildCount();i++){
                        levelStyleNo((RelativeLayout) mLlLevel.getChildAt(i));
                    }
                    levelStyleRound(view);
                    mLevelId=v.getId();

                    // A level tap refetches only when a subject is already chosen.
                    if(mSubjectId != -1 ){
                        onRefresh();
                    }
                }
            });

        }
        // Decides whether the right arrow is needed now that the tabs have been added.
        IsShowImage(mOslGrade, mIvArrowGrade);
        if (mLevelList.size() != 0) {
            levelStyleRound((RelativeLayout) mLlLevel.getChildAt(0));
            // Without an explicit pick, the first level becomes current; a subject with no levels
            // selects nothing.
            mLevelId=mLevelList.get(0).getId();
            onRefresh();
        }


    }

    private void setItemLsener() {
        mRecyclerView.addOnItemTouchListener(new OnRecyclerItemClickListener(mRecyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // Courses flagged as removed, which the user already owns, ignore taps; any other
                // tap toggles its checked state in the adapter.
                if (!mCourseList.get(vh.getLayoutPosition()).isRemove()) {
                    mListenAdapter.checked(vh.getLayoutPosition());
                    if (mListenAdapter.getCheckSize() == 0) {
                        mBtnAdd.setBackgroundResource(R.color.btn_gray);
                    } else {
                        mBtnAdd.setBackgroundResource(R.color.main_back_qian);
                    }
                    setBottomStyle();
                }
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {

            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                back();
                break;
            case R.id.btn_add:
                // The array from the adapter's deleteItem goes to addListen; when it is null or
                // empty, nothing is sent and no dialog appears.
                Integer[] ids = mListenAdapter.deleteItem();
                if (ids != null && ids.length != 0) {
                    showProgressDialog("", "正在加载，请稍后...");
                    mListenPresenter.addListen(ids);
                }
                break;
            case R.id.iv_grade_arrow:
                // Jumps the tab bar to its right end; the scroll listener then hides the arrow.
                mOslGrade.fullScroll(View.FOCUS_RIGHT);
                break;
            case R.id.iv_subject_arrow:
                mOslSubject.fullScroll(View.FOCUS_RIGHT);
                break;
            case R.id.btn_cancel:
                back();
                break;
        }
    }

    private void back() {
        // The back icon and the cancel button both post event code 10012 before closing, as a
        // successful add also does.
        EventBus.getDefault().post(new EventBusBean(10012));
        finish();
    }


    @Override
    public void onLoad() {
        showProgressDialog("", "正在加载，请稍后...");
        // Ids are passed as decimal strings, e.g. subject 3 and level 7 become "3" and "7"; the
        // new page is appended in listenCourseSuccess.
        mListenPresenter.getListenListMore(mSubjectId + "", mLevelId + "");
    }

    @Override
    public void onRefresh() {
        // setBottomStyle re-derives the button state from the adapter's check count right after
        // this reset.
        mBtnAdd.setText("添加");
        showProgressDialog("", "正在加载，请稍后...");
        setBottomStyle();
        mListenAdapter.notifyDataSetChanged();
        // Both ids must be chosen before a fetch; otherwise the dialog and spinners are closed
        // again.
        if( mLevelId!=-1 && mSubjectId!=-1){
            Log.i(TAG, "onRefresh: "+mSubjectId);
            Log.i(TAG, "onRefresh: "+mLevelId);
            // The list is cleared before the fetch so that the addAll in listenCourseSuccess
            // yields a fresh page instead of appending to the previous selection.
            mCourseList.clear();
            mListenAdapter.notifyDataSetChanged();
            mListenPresenter.getListenList(mSubjectId + "", mLevelId + "");
        } else {
            // Closes the dialog that was just shown and stops both spinners.
            RereshOver();
        }

    }


    @Override
    public void listenDeleteSuccess(BaseJson baseJson) {
        // The screen closes on success, so the user returns with the same event code that back()
        // posts.
        showShortToast("添加成功");
        EventBus.getDefault().post(new EventBusBean(10012));
        finish();
        dismissProgressDialog();
        mListenAdapter.notifyDataSetChanged();

    }


    @Override
    public void listenDeleteFail(String message) {
        showShortToast(message);
        dismissProgressDialog();
    }


    @Override
    public void listenCourseSuccess(List<ListenCourse> data) {
        Log.i(TAG, "listenCourseSuccess: "+data.size());
        // Each returned course is flagged visible before it joins the shared list.
        for(int i=0; i<data.size(); i++)
            data.get(i).setVisible(true);
        mCourseList.addAll(data);
        // setEnable runs over the whole list, including pages loaded earlier.
        setEnable();
        mListenAdapter.notifyDataSetChanged();

        // After addAll, an empty mCourseList implies an empty page, so this shows the empty
        // background only when no course has loaded at all; an empty extra page with 20 items
        // already shown keeps the background cleared.
        if(data.size()==0 && mCourseList.size()==0){
            contener.setBackgroundResource(R.mipmap.backgrund_null_list);
        }else {
            contener.setBackgroundResource(0);
        }
        RereshOver();
    }

    @Override
    public void listenCourseFails(String s) {
        showShortToast(s);
        RereshOver();
    }

    /**
     * Called on every completion path, success or failure, so that neither the dialog nor the
     * refresh and load spinners stay visible.
     */
    private void RereshOver() {
        dismissProgressDialog();
        mRefreshLayout.setLoading(false);
        mRefreshLayout.setRefreshing(false);
    }

    // Marks courses that are already in the user's listen list so they can't be selected again
    private void setEnable() {
        // Ids are compared as strings in a nested loop; a match sets remove to true, and nothing
        // here sets it back to false.
        for(int i=0; i<mCourseList.size(); i++){
            String id=mCourseList.get(i).getId()+"";
            for(int j=0; j<mListenLists.size(); j++){
                if(id.equals(mListenLists.get(j).getId()+"")){
                    mCourseList.get(i).setRemove(true);
                }
            }
        }
    }

    private void setResourseNull(){
        // Resets every subject tab so that the next levelStyleBottom call leaves only one subject
        // highlighted.
        for(int i=0;i<mLlSubject.getChildCount();i++){
            levelStyleNo((RelativeLayout) mLlSubject.getChildAt(i));
        }
    }

    @Override
    public void listenSubjectSuccess(final List<ListenSubject> data) {
        Log.i(TAG, "listenSubjectSuccess: "+data);
        // With null or empty data no tabs are built and mSubjectId stays -1, so no course fetch
        // ever starts.
        if(data!=null && data.size()!=0){
            for(int i =0; i<data.size(); i++) {
                final ListenSubject listen=data.get(i);
                final RelativeLayout view = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.include_item, null);
                final TextView textView = (TextView) view.findViewById(R.id.tv_name);
                view.setId(listen.getId());
                mLlSubject.addView(view);
                textView.setText(listen.getName());
                // The first tab is styled as selected to match the default subject chosen below.
                if (i==0){
                    levelStyleBottom(view);
                }
                textView.setBackgroundResource(0);

                // finalI captures the loop index so each tab loads its own subject's levels from
                // data.
                final int finalI = i;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setResourseNull();
                        levelStyleBottom(view);
                        mSubjectId=v.getId();
                        // Rebuilding the levels also selects the first level and refreshes the
                        // courses, so a subject tap reloads the grid.
                        addLevel(data.get(finalI).getLevels());
                    }
                });
            }
        }

        if(data!=null && data.size()!=0) {
            // Defaults to the first subject; addLevel then picks its first level and triggers
            // onRefresh.
            mSubjectId = data.get(0).getId();
            addLevel(data.get(0).getLevels());
        }

        IsShowImage(mOslSubject, mIvArrowSubject);
    }


    @Override
    public void listenSubjectFail(String message) {

    }

    // Hides the right arrow once a tab bar is scrolled close to its right end
    private void setScollViewLisenter() {
        mOslSubject.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView sl, int l, int t, int oldl, int oldt) {
                // max is the content width minus the visible width; content 1200 and view 1080
                // give max 120, and at scrollX 110 the gap is 10, below 15, so the arrow hides.
                int max = mOslSubject.getChildAt(mOslSubject.getChildCount() - 1).getMeasuredWidth() - mOslSubject.getMeasuredWidth();
                if (max - mOslSubject.getScrollX() < 15) {
                    mIvArrowSubject.setVisibility(View.GONE);
                } else {
                    mIvArrowSubject.setVisibility(View.VISIBLE);
                }
            }
        });

        mOslGrade.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView sl, int l, int t, int oldl, int oldt) {
                // Same rule as the subject bar, applied to the level bar and its arrow.
                int max = mOslGrade.getChildAt(mOslGrade.getChildCount() - 1).getMeasuredWidth() - mOslGrade.getMeasuredWidth();
                if (max - mOslGrade.getScrollX() < 15) {
                    mIvArrowGrade.setVisibility(View.GONE);
                } else {
                    mIvArrowGrade.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    // Unselected tab style
    private void levelStyleNo(RelativeLayout view) {
        // Gray text, hidden indicator and no background, which undoes both selected styles.
        TextView textView = (TextView) view.findViewById(R.id.tv_name);
        textView.setTextColor(getResources().getColor(R.color.gray));
        ((ImageView) view.findViewById(R.id.iv_blue)).setVisibility(View.GONE);
        textView.setBackgroundResource(0);
    }

    // Selected level style: rounded background
    private void levelStyleRound(RelativeLayout view) {
        // The rounded background marks the selected level; the indicator image stays hidden.
        TextView textView = (TextView) view.findViewById(R.id.tv_name);
        textView.setTextColor(getResources().getColor(R.color.main_back_qian));
        textView.setBackgroundResource(R.drawable.listen_back);
        ((ImageView) view.findViewById(R.id.iv_blue)).setVisibility(View.GONE);
    }

    // Selected subject style: underline indicator
    private void levelStyleBottom(RelativeLayout view) {
        // The background is not cleared here; subject tabs get theirs cleared when they are built.
        TextView textView = (TextView) view.findViewById(R.id.tv_name);
        textView.setTextColor(getResources().getColor(R.color.main_back_qian));
        ((ImageView) view.findViewById(R.id.iv_blue)).setVisibility(View.VISIBLE);
    }

    /**
     * 判断是否显示向右的箭头图标
     *
     * @param oview     内部放置图标的操作功能区域
     * @param imageView 提示页面未显示的图标
     */
    public void IsShowImage(ObservableScrollView oview, ImageView imageView) {
        // When the screen width is at least the tab bar's width, e.g. a 1080 screen and a 900 bar,
        // all tabs fit and the arrow is hidden; a 1300 bar shows the arrow.
        int mScreenWitch = Utils.getScreenWight(this);     //获取屏幕的宽度
        int mmHorTopWitch = Utils.getWidth(oview);  //获取顶部按钮横向布局的实际宽度
        Log.i(TAG, "isSubjectVisible: ===" + mScreenWitch);
        Log.i(TAG, "isSubjectVisible: ===" + mmHorTopWitch);
        if (mScreenWitch >= mmHorTopWitch) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
        }
    }
}
