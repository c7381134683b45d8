/*
 * Shows the user's course records in a swipe-menu list inside a pull-to-refresh layout, loading
 * them page by page through MineCourseRecPresenter and offering two ways to delete them. onCreate
 * finds the views, then initData sends the first page request and binds the adapter to the lists
 * field. The presenter answers first-page requests through ObtainRecordSuccess or
 * ObtainRecordFails and later pages through courseReSuccess or courseReFails. Deleting works
 * either by a left swipe on one row or through a multi-select mode toggled by the dustbin icon. In
 * that mode codeType, isShow, mIdSet, each record's checked flag and the adapter's isCheckedMap
 * must be changed together, and a successful delete reloads page 1 and leaves select mode.
 */
package com.dralatec.makelearn.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.dralatec.makelearn.R;
import com.dralatec.makelearn.activity.common.BaseActivity;
import com.dralatec.makelearn.adapter.MyCourseRecordAdapter;
import com.dralatec.makelearn.bridge.MineCourseReLoadView;
import com.dralatec.makelearn.bridge.MineCourseRecordView;
import com.dralatec.makelearn.model.bean.MineCourseRecordInfo;
import com.dralatec.makelearn.presenter.MineCourseRecPresenter;
import com.dralatec.makelearn.view.SwipeRefresh.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MyCourseRecordActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, SwipeRefreshLayout.OnLoadListener, AdapterView.OnItemClickListener, MineCourseRecordView, MineCourseReLoadView{
    private ImageView mIvBack, mIvRightImage;
    private TextView mTvTitle;
    private LinearLayout mLlbackgrund, mBottomLl;
    private SwipeRefreshLayout mRefreshLayout;
    private MyCourseRecordAdapter recordAdapter;
    private static final String TAG = "MyCourseRecordActivity";
    private SwipeMenuCreator mSwipeMenuCreator;//创建单个滑动选项
    private SwipeMenuListView mLvCourseRecord;//加载课程列表
    Resources resources;
    private int page;//分页访问课程记录
    /**
     * True only while multi-select mode is on. It is passed to the adapter so rows show their
     * checkboxes, and it decides whether the bottom button bar is visible.
     */
    private Boolean isShow = false;
    /**
     * Decides what a row tap does in onItemClick: 1 opens the course detail and 2 toggles the
     * row's selection. It is set to 1 in initView and setCheckBoxIsGone, and to 2 when select mode
     * is entered.
     */
    private int codeType = 0;
    private Button mAddAllItemBtn, mDeleteItemBtn;
    private ImageView mCancleIv, mDustbinIv, mDefualtBg;
    private MineCourseRecPresenter presenter;
    private List<MineCourseRecordInfo> lists; //课程记录列表
    private RelativeLayout mNoNetworkRl;

    /**
     * Holds only ids taken from lists, so comparing its size with lists.size() tells whether every
     * record is selected.
     */
    public Set<Integer> mIdSet = new HashSet<Integer>();//放置显示复选框点击过条目的id和值
    private CheckBox checkBox;//加载CheckBox

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_course_record);
        initView();
        initData();
    }


    private void initView() {
        codeType = 1;
        mLlbackgrund = getView(R.id.mine_ll_null_back);
        mIvBack = getView(R.id.iv_back);
        mTvTitle = getView(R.id.tv_action_title);
        mIvRightImage = getView(R.id.iv_right_icon);
        mRefreshLayout = getView(R.id.mine_course_refreshLayout);
        mLvCourseRecord = getView(R.id.lv_course_record);
        mDefualtBg = (ImageView) findViewById(R.id.my_course_record_bg);
        mDustbinIv = (ImageView) getView(R.id.iv_right_icon_dustbin);
        mAddAllItemBtn = (Button) getView(R.id.btn_click_all);
        mDeleteItemBtn = (Button) getView(R.id.btn_delete_choose_now);
        mBottomLl = (LinearLayout) getView(R.id.ll_bottom_button);
        checkBox = (CheckBox) getView(R.id.cb_choose_item);
        mNoNetworkRl = getView(R.id.no_network_rl);
    }

    private void initData() {
        // Paging starts at 1; onLoad raises this before each next-page request and onRefresh or a
        // delete resets it.
        page = 1;
        mIvBack.setOnClickListener(this);
        mIvRightImage.setOnClickListener(this);
        mDustbinIv.setOnClickListener(this);
        mAddAllItemBtn.setOnClickListener(this);
        mDeleteItemBtn.setOnClickListener(this);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadListener(this);
        mTvTitle.setText(getResources().getString(R.string.mine_my_course));
        mLvCourseRecord.setOnItemClickListener(this);
        mNoNetworkRl.setOnClickListener(this);

        presenter = new MineCourseRecPresenter(this);
        presenter.setLoadView(this);
        presenter.MineCourseRec(page + "");
        showProgressDialog("", "正在加载，请稍候");

        lists = new ArrayList<MineCourseRecordInfo>();

        // lists is the data source for the rows; this class only ever changes lists in place and
        // then calls notifyDataSetChanged, never assigning a new list.
        recordAdapter = new MyCourseRecordAdapter(MyCourseRecordActivity.this, lists, false);
        Log.i(TAG, "initData:----------" + lists);
        isShow = false;
        mLvCourseRecord.setAdapter(recordAdapter);
        resources = getResources();

        //创建列表选项
        mSwipeMenuCreator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem openItem = new SwipeMenuItem(MyCourseRecordActivity.this);
                // Builds a single red "删除" action, 50 dp wide, that is revealed by swiping a row
                // left.
                openItem.setBackground(new ColorDrawable(Color.parseColor("#f56b5a")));
                openItem.setTitle("删除");
                openItem.setTitleSize(16);
                openItem.setTitleColor(Color.parseColor("#ffffff"));
                openItem.setWidth(dp2px(50));
                menu.addMenuItem(openItem);
            }
        };
        mLvCourseRecord.setMenuCreator(mSwipeMenuCreator);
        mLvCourseRecord.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);//设置只能往左滑动
        // listener item click event
        mLvCourseRecord.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // position indexes lists directly, so the row and the record must stay in the same
                // order.
                Log.i(TAG, "---" + lists.get(position).getName());
                Set<Integer> deleteOneItemSet = new HashSet<>();
                // A one-element set lets a single swipe delete use the same presenter call and the
                // same deteleRecordSuccess path as multi-select delete.
                deleteOneItemSet.add(lists.get(position).getId());
                presenter.deleteCourseRecord(deleteOneItemSet);
                // Turns pull-to-refresh back on, since onMenuOpen disabled it while the menu was
                // showing.
                mRefreshLayout.setCanRefresh(true);
                // Returning false lets the library close the swipe menu after the click.
                return false;
            }
        });

        // Keeps a horizontal swipe from being taken as a pull-to-refresh. For example, with a
        // touch-down at x=100, y=200, a move to x=91, y=205 is 9 px sideways (91 ≤ 92) and y ≤
        // 208, so refreshing is switched off. A move to x=95 stays within 8 px and changes
        // nothing; the next touch-down turns refreshing back on.
        mLvCourseRecord.setOnTouchListener(new View.OnTouchListener() {
            float startX;
            float startY;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startX = event.getX();
                        startY = event.getY();
                        mRefreshLayout.setCanRefresh(true);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        Log.i(TAG, "---onTouch===ACTION_MOVE==X=" + event.getX());
                        Log.i(TAG, "---onTouch===ACTION_MOVE==startX - 8=" + (startX - 8));
                        if (event.getX() <= (startX - 8) || event.getX() >= (startX + 8)) {//getX()表示相对于view的x坐标
                            Log.i(TAG, "---onTouch===ACTION_MOVE=event.getX() <= (startX - 8==");
                            if (event.getY() <= (startY + 8)) { //getY()表示相对于view的y坐标
                                mRefreshLayout.setCanRefresh(false);
                                Log.i(TAG, "---onTouch===ACTION_MOVE=setCanRefresh(false==");
                            }

                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        Log.i(TAG, "---onTouch===ACTION_UP===");
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        Log.i(TAG, "---onTouch===ACTION_CANCEL===");
                        break;
                }
                // Returning false leaves the event unconsumed, so the list still handles swipes
                // and item clicks itself.
                return false;
            }
        });

        // While a row's delete menu is open, pull-to-refresh stays off, and it comes back on when
        // the menu closes.
        mLvCourseRecord.setOnMenuStateChangeListener(new SwipeMenuListView.OnMenuStateChangeListener() {
                                                         @Override
                                                         public void onMenuOpen(int position) {
                                                             Log.i(TAG, "---onMenuOpen===" + position);
                                                             mRefreshLayout.setCanRefresh(false);
                                                         }

                                                         @Override
                                                         public void onMenuClose(int position) {
                                                             Log.i(TAG, "---onMenuClose===" + position);
                                                             mRefreshLayout.setCanRefresh(true);
                                                         }
                                                     }
        );
    }

    /**
     * Converts dp to pixels for the current screen density. At a density of 3.0, 50 dp gives 150
     * px; the cast truncates any fraction.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_right_icon:
                Intent intent = new Intent(this, CourseListActivity.class);
                startActivity(intent);
                break;
            // Retries by asking for the current page through the first-page call, whose success
            // replaces the whole list.
            case R.id.no_network_rl:
                presenter.MineCourseRec(page + "");
                break;
            // Toggles select mode. Leaving restores codeType 1, the dustbin icon and left swiping.
            // Entering is refused with a toast when there are no records; the break then skips
            // everything below, so nothing changes. Otherwise swiping and refreshing are turned
            // off. Both paths clear the selection, so the mode always starts and ends with nothing
            // checked.
            case R.id.iv_right_icon_dustbin:
                if (isShow) {
                    setCheckBoxIsGone();
                    mLvCourseRecord.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);//设置只能往左滑动
                    mRefreshLayout.setCanRefresh(true);
                } else {
                    if (lists.size() == 0) {
                        showShortToast("请先添加课程");
                        break;
                    }
                    mLvCourseRecord.setSwipeDirection(0);//设置不能滑动
                    codeType = 2;
                    isShow = true;
                    mDustbinIv.setImageResource(R.mipmap.cancel_choose_item_iv_bg);
                    mRefreshLayout.setCanRefresh(false);

                }
                allNoChecked();
                recordAdapter.setIsShow(isShow);

                mBottomLl.setVisibility(isShow ? View.VISIBLE : View.GONE);
                showCheckedNumber();
                break;

            case R.id.btn_click_all:
                Log.i(TAG, "onClick: -----btn_click_all------");
                // Select-all works as a toggle. With 5 records and 3 selected it selects all 5,
                // and with 5 of 5 selected it clears them. With an empty list both sizes are 0, so
                // it clears.
                if (lists.size() == mIdSet.size()) {
                    allNoChecked();
                } else {
                    allChecked();
                }
                showCheckedNumber();
                break;

            case R.id.btn_delete_choose_now:

                // The selected set is handed to the presenter as a whole. deteleRecordSuccess
                // clears it only after it has started the reload.
                if (mIdSet.size() > 0) {
                    presenter.deleteCourseRecord(mIdSet);
                } else {
                    showShortToast("请先选择要删除的记录");
                }
                break;

        }
    }


    /**
     * Leaves select mode without touching the selection; callers clear it themselves, through
     * allNoChecked in onClick or mIdSet.clear in deteleRecordSuccess.
     */
    private void setCheckBoxIsGone() {

        codeType = 1;
        isShow = false;
        mDustbinIv.setImageResource(R.mipmap.dustbin);
        recordAdapter.setIsShow(isShow);
        mBottomLl.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }


    @Override
    public void onLoad() {
        // page is increased before the request and is rolled back if loading fails or returns
        // nothing, so the next load asks for the same page again.
        page++;
        presenter.MineCourseRecLoad(page + "");
    }

    @Override
    public void onRefresh() {
        // A refresh always starts again at page 1, and ObtainRecordSuccess then replaces the list
        // rather than appending to it.
        page = 1;
        presenter.MineCourseRec(page + "");
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long rowId) {
        CheckBox mCheckBox = (CheckBox) view.findViewById(R.id.cb_choose_item);
        Log.i(TAG, "onClick: ---view.id===" + view.getId());
        Log.i(TAG, "onClick: ---mCheckBox.id===" + mCheckBox.getId());
        // Checks only codeType, not isShow, to choose between opening the course and toggling its
        // selection.
        switch (codeType) {

            case 1:
                MineCourseRecordInfo info = lists.get(position);
                Log.i(TAG, "onItemClick: " + info.toString());
                Intent intent = new Intent(this, CourseDetailActivity.class);
                intent.putExtra("COURSE_ID", info.getId());
                startActivity(intent);
                break;
            case 2:
                Log.i(TAG, "onClick: ---===");
                int id = lists.get(position).getId();
                boolean haveId;
                // Updates the checkbox view, mIdSet, the record's flag and the adapter's map
                // together so that redrawn rows agree. For a record with id 42, the first tap adds
                // and checks it and the second removes and unchecks it.
                if (mIdSet.contains(id)) {
                    haveId = false;
                    mCheckBox.setChecked(haveId);
                    mIdSet.remove(id);
                    lists.get(position).setChecked(haveId);
                } else {
                    haveId = true;
                    mCheckBox.setChecked(haveId);
                    mIdSet.add(id);
                    lists.get(position).setChecked(haveId);
                }
                recordAdapter.isCheckedMap.put(id, haveId);
                showCheckedNumber();

                break;
        }
    }

    /**
     * Updates the delete button's count; with 3 selected it reads "删除(3)". The select-all label is
     * reset to "全选" only when some but not all are selected. When none or all are selected, the
     * label set by allChecked or allNoChecked stays. It always ends by redrawing the rows.
     */
    public void showCheckedNumber() {

        if (mIdSet.size() == 0) {
            mDeleteItemBtn.setText("删除");
        } else {
            mDeleteItemBtn.setText("删除(" + mIdSet.size() + ")");
            Log.i(TAG, "---mIdSet.size===" + mIdSet.size());
            Log.i(TAG, "---mIdList.size===" + lists.size());
            if (mIdSet.size() < lists.size()) {
                mAddAllItemBtn.setText("全选");
            }
        }
        recordAdapter.notifyDataSetChanged();
    }


    /**
     * Clears the set first so that afterwards it holds exactly the ids now in lists, with nothing
     * left over from an earlier selection.
     */
    private void allChecked() {
        mIdSet.clear();
        for (MineCourseRecordInfo ongingBean : lists) {
            ongingBean.setChecked(true);
            mIdSet.add(ongingBean.getId());
            recordAdapter.isCheckedMap.put(ongingBean.getId(), true);
        }
        recordAdapter.notifyDataSetChanged();
        mAddAllItemBtn.setText("取消全选");
    }

    /**
     * Does not redraw the rows itself; each caller in onClick follows it with showCheckedNumber,
     * which calls notifyDataSetChanged.
     */
    private void allNoChecked() {
        mIdSet.clear();
        for (MineCourseRecordInfo ongingBean : lists) {
            recordAdapter.isCheckedMap.put(ongingBean.getId(), false);
            ongingBean.setChecked(false);
        }

        mAddAllItemBtn.setText("全选");
    }

    /*成功获取课程记录*/
    @Override
    public void ObtainRecordSuccess(List<MineCourseRecordInfo> mineCourseRecordInfo) {
        dismissProgressDialog();
        // Only a non-empty result replaces the list. An empty or null result clears the list
        // and shows the empty-state image.
        if (mineCourseRecordInfo != null && mineCourseRecordInfo.size() != 0) {
            Log.i(TAG, "inRecordFails===" + "有数据");
            lists.clear();
            lists.addAll(mineCourseRecordInfo);
            recordAdapter.setIsCheckedMap();
            // Drops the old selection, because its ids came from the list that was just replaced.
            mIdSet.clear();
            showCheckedNumber();
            // With data present, the empty-state image and the no-network panel are hidden.
            mLlbackgrund.setBackgroundResource(R.color.persone_bg_ly);
            mDefualtBg.setVisibility(View.GONE);
            mNoNetworkRl.setVisibility(View.GONE);
        } else {
            Log.i(TAG, "ObtainRecordFails===" + "无数据");
            lists.clear();
            mIdSet.clear();
            showCheckedNumber();
            mDefualtBg.setVisibility(View.VISIBLE);
        }
        // Ends the refresh spinner in both branches.
        mRefreshLayout.setRefreshing(false);// 刷新完毕
    }


    @Override
    public void ObtainRecordFails(String message) {
        dismissProgressDialog();
        // Only messages containing these DNS or connection failure texts show the no-network
        // panel; any other failure just stops the spinner.
        if (message.contains("Unable to resolve") || message.contains("failed to connect")) {
            Log.i(TAG, "ObtainRecordFails===" + "无网络" + message);
            mDefualtBg.setVisibility(View.GONE);
            mNoNetworkRl.setVisibility(View.VISIBLE);
        }
        mRefreshLayout.setRefreshing(false);
    }

    @Override
    public void deteleRecordSuccess() {
        showShortToast("删除成功");
        // Reloads from page 1 so the list reflects the server after deletion, then leaves select
        // mode with everything cleared.
        page = 1;
        presenter.MineCourseRec(page + "");
        mIdSet.clear();
        recordAdapter.isCheckedMap.clear();
        setCheckBoxIsGone();
        mLvCourseRecord.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);//设置只能往左滑动
    }


    @Override
    public void deteleRecordFails(String message) {
        showShortToast(message);
    }

    @Override
    public void courseReSuccess(List<MineCourseRecordInfo> infos) {
        // Appends the next page to the list and registers each new id as unchecked in the adapter.
        // An empty page only shows a notice, and page is stepped back.
        if (infos != null && !"".equals(infos) && infos.size() > 0) {
            lists.addAll(infos);
            for (MineCourseRecordInfo info : infos) {
                recordAdapter.isCheckedMap.put(info.getId(), false);
            }
            recordAdapter.notifyDataSetChanged();
        } else {
           // Stepping page back means the next pull-up asks for the same page again instead of
           // skipping past it.
           page--;
           showShortToast(R.string.no_more_record);
        }
        mRefreshLayout.setLoading(false);// 加载完成
    }

    @Override
    public void courseReFails() {
        // On failure no toast is shown; only the page number is rolled back and the loading
        // indicator stopped.
        page--;
        mRefreshLayout.setLoading(false);
    }

}
