/*
 * Shows the offline download list with two tabs, a storage usage bar and a multi-select delete
 * mode. Task data and the selection live in the TasksManager singleton. The activity switches that
 * list per tab, toggles the selection, deletes it after a confirm dialog and refreshes the adapter
 * through postNotifyDataChanged. Views must be bound in initView before initData runs, and the
 * adapter must exist before commonMode or the tab style methods touch it. Event bus codes reapply
 * the current tab, update the delete button, show toasts, or rerun initUI when the settings page
 * closes.
 */
package com.dralatec.makelearn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dralatec.makelearn.EventBus.EventBusBean;
import com.dralatec.makelearn.R;
import com.dralatec.makelearn.activity.common.BaseActivity;
import com.dralatec.makelearn.bridge.DialogView;
import com.dralatec.makelearn.utils.FileSizeUtil;
import com.dralatec.makelearn.utils.Utils;
import com.dralatec.makelearn.utils.download.TaskItemAdapter;
import com.dralatec.makelearn.utils.download.TasksManager;
import com.prirotor.scaleview.ScaleCalculator;

import java.lang.ref.WeakReference;

public class DownLoadActivity extends BaseActivity implements View.OnClickListener, DialogView {

    private static final String TAG = "DownLoadActivity";

    private ImageView mIvBack;
    private ImageView mIvDelete;
    private ImageView mIvSetUp;

    private Button mBtnCached;
    private Button mBtnCacheing;
    private Button mBtnSelectAll;
    private Button mBtnSelectDelete;

    private TextView mUseSpace;
    private TextView mTvCancel;
    private TextView mTvTitle;
    private TextView mAvailableSpace;

    private LinearLayout mLlSelectBack;
    private LinearLayout mlLlDelete;
    private LinearLayout mContener;

    private View mTakUp;
    private RelativeLayout mRlCapacity;

    /**
     * Remembers which tab is active so upDateThis can reapply the same tab's list; true means the
     * mBtnCached tab, set by setLeftBtnStyle.
     */
    private boolean IsLeft = true;

    private RecyclerView mRecyclerView;

    private TaskItemAdapter mTaskItemAdapter;

    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);
        // Order matters: initData reads and styles the views that initView binds, so reversing
        // these calls would dereference null fields.
        initView();
        initData();
    }

    private void initView() {
        mIvBack = (ImageView) getView(R.id.iv_back);
        mIvDelete = (ImageView) getView(R.id.iv_right_icon_left);
        mIvSetUp = (ImageView) getView(R.id.iv_right_icon);
        mTvCancel = (TextView) getView(R.id.tv_cancel);
        mTvTitle = (TextView) getView(R.id.tv_action_title);
        mBtnCached = (Button) getView(R.id.btn_cached);
        mBtnCacheing = (Button) getView(R.id.btn_cacheing);
        mLlSelectBack = (LinearLayout) getView(R.id.ll_selection);
        mRecyclerView = (RecyclerView) getView(R.id.recyclerview);
        mUseSpace = (TextView) getView(R.id.tv_use_space);
        mAvailableSpace = (TextView) getView(R.id.tv_available);
        mlLlDelete = (LinearLayout) getView(R.id.ll_delete);
        mBtnSelectAll = (Button) getView(R.id.btn_select_all);
        mBtnSelectDelete = (Button) getView(R.id.btn_select_delete);
        mRlCapacity = (RelativeLayout) getView(R.id.rl_capacity);
        mContener = (LinearLayout) getView(R.id.contener);
        mTakUp = getView(R.id.v_take_up);
        mBtnCacheing.setOnClickListener(this);
        mBtnCached.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        mIvSetUp.setOnClickListener(this);
        mIvDelete.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
        mBtnSelectAll.setOnClickListener(this);
        mBtnSelectDelete.setOnClickListener(this);
    }

    private void initData() {
        initUI();
        initClass();
    }

    private void initUI() {
        mTvCancel.setText("取消");
        mTvTitle.setText("离线缓存");
        mBtnSelectAll.setText("全选");
        mBtnSelectDelete.setText("删除");
        mIvDelete.setVisibility(View.VISIBLE);
        mIvSetUp.setVisibility(View.VISIBLE);
        mIvDelete.setImageResource(R.mipmap.download_delete);
        mIvSetUp.setImageResource(R.mipmap.download_setting);
        // A missing cached flag falls back to internal storage; the settings page writes this key
        // before this screen reads it only if the user opened settings first.
        if (!Boolean.FALSE.equals(mCache.getAsObject("DOWNLOAD_PHOTO_STATUE"))) {
            // Free bytes are divided by 1024³ to get gigabytes before formatting, e.g. 8589934592
            // bytes gives 8.0, which is passed to parseMoneySS as a string.
            String mStrInAvail = FileSizeUtil.parseMoneySS
                    (String.valueOf(FileSizeUtil.getAvailSpace(FileSizeUtil.getInnerSDCardPath()) / (1024f * 1024f * 1024f)));
            mAvailableSpace.setText("剩余空间：" + mStrInAvail + "GB");
        } else {
            String mStrOutAvail = FileSizeUtil.parseMoneySS
                    (String.valueOf(FileSizeUtil.getAvailSpace(FileSizeUtil.getExtSDCardPath()) / (1024f * 1024f * 1024f)));
            mAvailableSpace.setText("剩余空间：" + mStrOutAvail + "GB");
        }
        // Total capacity comes from the path picked in getCardDictch, which reads
        // DOWNLOAD_CARD_STATUE, while the free-space text above is chosen by
        // DOWNLOAD_PHOTO_STATUE.
        float mStrInTotal = FileSizeUtil.getTotalSpace(getCardDictch());
        // The bytes taken by downloaded tasks, used as the numerator of the usage bar.
        float mStrInUsed = TasksManager.getImpl().getModelList();
        float proportion = mStrInUsed / mStrInTotal;
        // Bar width is the used fraction of the screen width, e.g. 2 GB used of 32 GB gives
        // 0.0625, and with a screen width of 1080 the int cast truncates 67.5 to 67 before
        // ScaleCalculator rescales it.
        int witch = (int) (proportion * Utils.getScreenWight(this));
        Log.i(TAG, "initUISSS: " + mStrInUsed + "\n" + mStrInTotal + "\n" + proportion + "\n" +
                Utils.getScreenWight(this) * proportion);
        // The cast assumes the bar view sits in a RelativeLayout; the width is changed in place
        // and set back so a new layout pass is requested.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTakUp.getLayoutParams();
        params.width = ScaleCalculator.getInstance().scaleWidth(witch);
        mTakUp.setLayoutParams(params);
    }

    /**
     * Returns the internal path unless the card flag is true; a missing flag counts as false.
     */
    public String getCardDictch() {
        boolean isCard = Boolean.TRUE.equals(mCache.getAsObject("DOWNLOAD_CARD_STATUE"));
        if (!isCard) {
            return FileSizeUtil.getInnerSDCardPath();
        } else {
            return FileSizeUtil.getExtSDCardPath();
        }
    }

    private void initClass() {
        Log.i(TAG, "initClassSSS: " + TasksManager.getImpl().getModelList()/1024f/1024f/1024f);
        // Used space is shown in gigabytes from the same TasksManager figure that drives the bar
        // width.
        mUseSpace.setText("占用空间：" + FileSizeUtil.parseMoneySS(String.valueOf
                (TasksManager.getImpl().getModelList()/(1024f*1024f*1024f) )) + "GB");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is created here so that commonMode and the tab style calls below can use it;
        // postNotifyDataChanged does nothing while it is still null.
        mRecyclerView.setAdapter(mTaskItemAdapter = new TaskItemAdapter(this));
        // The manager gets only a weak reference, so holding it does not stop this activity from
        // being garbage collected after it finishes.
        TasksManager.getImpl().onCreate(new WeakReference<>(this));
        // Starts in normal, non-delete mode on the left tab, then refreshes the list and the
        // empty-state background.
        commonMode();
        setLeftBtnStyle();
        postNotifyDataChanged();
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
            case R.id.btn_cached:
                setLeftBtnStyle();
                // Switching tabs also calls commonMode, so delete mode ends with every tab change.
                commonMode();
                break;
            case R.id.btn_cacheing:
                setRightBtnStyle();
                commonMode();
                break;
            case R.id.btn_select_all:
                // The button's label doubles as its state: the select-all label selects every task
                // and swaps to the deselect label, and the other branch reverses both, so any code
                // that sets this label changes what the next tap does.
                if (mBtnSelectAll.getText().equals("全选")) {
                    TasksManager.getImpl().setAllSelect();
                    mBtnSelectAll.setText("取消全选");
                } else {
                    TasksManager.getImpl().setAllNoSelect();
                    mBtnSelectAll.setText("全选");
                }
                postNotifyDataChanged();
                break;
            case R.id.btn_select_delete:
                // With nothing selected the tap does nothing; otherwise a confirm dialog opens
                // with id 1, which dialogSuccess matches before deleting.
                if (TasksManager.getImpl().getSelectSize() != 0) {
                    setDialog(this, "确定删除吗？", 1);
                }
                break;
            case R.id.iv_right_icon:
                startActivity(new Intent(this, DownLoadSetiingActivity.class));
                break;
            case R.id.iv_right_icon_left:
                deleteModo();
                break;
        }
    }

    /**
     * Enters delete mode: clears any old selection and resets the select-all label so both start
     * in step, swaps the capacity bar and header icons for the delete bar and cancel text, and
     * puts the adapter into selection mode.
     */
    private void deleteModo() {
        TasksManager.getImpl().setAllNoSelect();
        mBtnSelectAll.setText("全选");
        mlLlDelete.setVisibility(View.VISIBLE);
        mRlCapacity.setVisibility(View.GONE);
        mIvSetUp.setVisibility(View.GONE);
        mIvDelete.setVisibility(View.GONE);
        mTvCancel.setVisibility(View.VISIBLE);
        mTaskItemAdapter.setSelect(true);
        postNotifyDataChanged();
    }

    /**
     * Leaves delete mode by undoing deleteModo's visibility changes and resetting the delete
     * button to its plain label and grey background, since setBtnDeleteMode may have added a count
     * and a colour.
     */
    private void commonMode() {
        mlLlDelete.setVisibility(View.GONE);
        mRlCapacity.setVisibility(View.VISIBLE);
        mIvSetUp.setVisibility(View.VISIBLE);
        mIvDelete.setVisibility(View.VISIBLE);
        mTvCancel.setVisibility(View.GONE);
        mTaskItemAdapter.setSelect(false);
        mBtnSelectDelete.setText("删除");
        mBtnSelectDelete.setBackgroundResource(R.color.graycccccc);
        postNotifyDataChanged();
    }

    /**
     * Applies the left tab: calls TasksManager's DeleteUndoneList, restyles the tab switcher and
     * texts, and updates the empty-state background for the resulting list.
     */
    private void setLeftBtnStyle() {
        IsLeft = true;
        mBtnSelectDelete.setText("删除");
        TasksManager.getImpl().DeleteUndoneList();
        mTaskItemAdapter.notifyDataSetChanged();
        mLlSelectBack.setBackgroundResource(R.mipmap.selection_back_);
        mBtnCached.setTextColor(getResources().getColor(R.color.main_back_qian));
        mBtnCacheing.setTextColor(getResources().getColor(R.color.mine_typeface));
        setBackGrund();
        postNotifyDataChanged();
    }

    /**
     * Applies the right tab with DeleteCompleteList and the mirrored styling; unlike the left tab
     * it leaves the delete button text unchanged.
     */
    private void setRightBtnStyle() {
        IsLeft = false;
        TasksManager.getImpl().DeleteCompleteList();
        mTaskItemAdapter.notifyDataSetChanged();
        mLlSelectBack.setBackgroundResource(R.mipmap.selection_back_right);
        mBtnCached.setTextColor(getResources().getColor(R.color.mine_typeface));
        mBtnCacheing.setTextColor(getResources().getColor(R.color.main_back_qian));
        setBackGrund();
        postNotifyDataChanged();
    }

    /**
     * Reapplies the current tab so TasksManager rebuilds that tab's list; called when event 10004
     * arrives.
     */
    public void upDateThis() {
        if (IsLeft) {
            setLeftBtnStyle();
        } else {
            setRightBtnStyle();
        }
    }

    /**
     * Shows the selection count on the delete button, e.g. three selected tasks give 删除（3） on the
     * main colour, while zero restores the grey plain label.
     */
    private void setBtnDeleteMode() {
        if (TasksManager.getImpl().getSelectSize() == 0) {
            mBtnSelectDelete.setBackgroundResource(R.color.graycccccc);
            mBtnSelectDelete.setText("删除");
        } else {
            mBtnSelectDelete.setText("删除（" + TasksManager.getImpl().getSelectSize() + "）");
            mBtnSelectDelete.setBackgroundResource(R.color.main_back_qian);
        }
    }

    /**
     * Refreshes the list through runOnUiThread so it can be called off the UI thread; the adapter
     * is checked again inside because the runnable may run later, and the empty-state background
     * is updated with every refresh.
     */
    public void postNotifyDataChanged() {
        if (mTaskItemAdapter != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mTaskItemAdapter != null) {
                        mTaskItemAdapter.notifyDataSetChanged();
                        setBackGrund();
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onEventMainThread(EventBusBean busBean) {
        super.onEventMainThread(busBean);
        Log.i(TAG, "onEventMainThread: " + busBean);
        switch (busBean.getCode()) {
            case 10004 :
                // Wrapped in runOnUiThread because upDateThis changes views and adapter data.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        upDateThis();
                    }
                });
                break;
            case 10009 :
                Log.i(TAG, "onEventMainThread: UPDATE_DELETE_SIZE");
                // Updates the count on the delete button after the selection changes.
                setBtnDeleteMode();
                break;
            case 10008 :
                showShortToast(busBean.getMessage());
                break;
            // posted by the download settings page when it closes
            case 10025 :
                // Rerunning initUI rereads the storage flags, the free space and the usage bar.
                initUI();
                break;
        }
    }

    @Override
    public void dialogSuccess(View view, int position) {
        // Only id 1, the delete confirmation from onClick, deletes; afterwards the list is
        // refreshed and delete mode ends.
        if (position == 1) {
            TasksManager.getImpl().deleteSelection();
            postNotifyDataChanged();
            commonMode();
        }
    }

    public void setBackGrund() {
        // With no tasks the container shows the empty-download image; otherwise resource 0 removes
        // the background.
        if (TasksManager.getImpl().getTaskCounts() == 0) {
            mContener.setBackgroundResource(R.mipmap.no_download);
        } else {
            mContener.setBackgroundResource(0);
        }
    }


}
