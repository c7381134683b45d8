/*
 * Hosts four tab fragments in one container and swaps them as the user checks the bottom radio
 * buttons. Every check goes through onCheckedChanged into switchFragment, which adds a fragment on
 * first use and hides the others in a single transaction. The intent extra "FROM", the local
 * broadcast "SWITCH_COURSE_FRAGMENT", event code 10033 and showCourseFragment all select a tab by
 * checking a radio button. On creation it also shows a one-time hint image, starts a presenter
 * load whose results come back through the HomeView callbacks, may resume pending downloads
 * depending on network and cached settings, and shows a VIP dialog after registration. Back must
 * be pressed twice within two seconds before the exit event is posted.
 */
package com.dralatec.makelearn.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Toast;

import com.dralatec.makelearn.EventBus.EventBusBean;
import com.dralatec.makelearn.MakeLearnApplication;
import com.dralatec.makelearn.R;
import com.dralatec.makelearn.activity.common.BaseActivity;
import com.dralatec.makelearn.bridge.DialogView;
import com.dralatec.makelearn.bridge.HomeView;
import com.dralatec.makelearn.dialog.VipGetDialog;
import com.dralatec.makelearn.fragment.BaseFragment;
import com.dralatec.makelearn.fragment.DetectFragment;
import com.dralatec.makelearn.fragment.HomeFragment;
import com.dralatec.makelearn.fragment.InformationFragment;
import com.dralatec.makelearn.fragment.MineFragment;
import com.dralatec.makelearn.model.UserHelper;
import com.dralatec.makelearn.model.bean.MineCourseRecordInfo;
import com.dralatec.makelearn.model.bean.PersonelInfo;
import com.dralatec.makelearn.model.bean.RecommendCourseInfo;
import com.dralatec.makelearn.presenter.HomePresenter;
import com.dralatec.makelearn.utils.SPUtils;
import com.dralatec.makelearn.utils.Utils;
import com.dralatec.makelearn.utils.download.DownLoadUrlUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.UmengRegistrar;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 首页
 */

public class HomeActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener
        , HomeView, DialogView {
    private static final String TAG = HomeActivity.class.getSimpleName();
    //首页fragment类型
    private static final int TYPE_FRAGMENT_HOME = 0;
    private static final int TYPE_FRAGMENT_COURSE = 1;
    private static final int TYPE_FRAGMENT_INFORMATION = 2;
    private static final int TYPE_FRAGMENT_MINE = 3;
    /**
     * Only onCreate writes it in this file, resetting it to empty each time the activity is
     * created.
     */
    public static String IS_LOGOUT = "";
    /**
     * Time in milliseconds of the last back press that showed the toast. Starting at 0 makes the
     * first press always exceed the 2000 ms window.
     */
    private long mBackAppTime = 0;//双击退出
    private RadioButton mHomeRb;
    private RadioButton mCourseRb;
    private RadioButton mInformationRb;
    private RadioButton mMineRb;
    /**
     * These stay null until their tab is first selected; switchFragment creates and adds them.
     */
    private HomeFragment mHomeFragment;
    private Fragment mDetectFragment;
    private Fragment mInformationFragment;
    private Fragment mMineFragment;
    /**
     * Both are kept as fields so onDestroy can unregister the same receiver from the same manager.
     */
    private SwitchFragmentReceiver mFragmentReceiver;
    private LocalBroadcastManager manager;
    private HomePresenter homePresenter;
    private ImageView mIvHaveKnow;

    /**
     * Set to the most recently created instance in initData.
     */
    public static HomeActivity homeActivity;

    /**
     * Sixteen names: indexes 0 to 6 are school stages, 7 to 10 are "无", and 11 to 15 are levels 一级
     * to 五级.
     */
    public static final String[] LEVEL_NAME = new String[]{"幼升小", "一年级", "二年级", "三年级", "四年级", "五年级",
            "六年级", "无", "无", "无", "无","一级", "二级", "三级", "四级", "五级",};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IS_LOGOUT = "";
        // The layout must be set before initView, because getView looks views up in it.
        setContentView(R.layout.activity_home);

        //显示device_token
        showDevice();
        // initView runs before initData so the listeners are attached before ComeInHomeAty checks
        // a button. Otherwise no fragment would be shown at start.
        initView();
        initData();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Analytics session tracking, paired with the MobclickAgent.onPause call in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Overridden with an empty body, so this activity does nothing for this base-class hook.
     */
    @Override
    protected void setSystemBasrColor() {

    }

    public void initView() {
        mIvHaveKnow = getView(R.id.iv_have_Know);
        mHomeRb = getView(R.id.rb_home_activity_home);
        mCourseRb = getView(R.id.rb_home_activity_course);
        mInformationRb = getView(R.id.rb_home_activity_information);
        mMineRb = getView(R.id.rb_home_activity_mine);

        // All four buttons share one listener. onCheckedChanged tells them apart by identity.
        mHomeRb.setOnCheckedChangeListener(this);
        mCourseRb.setOnCheckedChangeListener(this);
        mInformationRb.setOnCheckedChangeListener(this);
        mMineRb.setOnCheckedChangeListener(this);
        mIvHaveKnow.setOnClickListener(this);
        // Must come after mIvHaveKnow is looked up, since it sets that view's visibility and
        // background.
        isFirstInstall();
    }

    public void initData() {
        // The results arrive through the HomeView callbacks below. Only loadMineFailed acts on
        // them.
        homePresenter = new HomePresenter(this);
        homePresenter.loadMineCourseInfo();
        homeActivity = this;
        // Checking a radio button here fires onCheckedChanged, which is how the first fragment
        // gets added and shown.
        ComeInHomeAty();
        //关联广播
        manager = LocalBroadcastManager.getInstance(this);
        mFragmentReceiver = new SwitchFragmentReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("SWITCH_COURSE_FRAGMENT");
        // This receiver stays registered until onDestroy.
        manager.registerReceiver(mFragmentReceiver, intentFilter);

        startDownLoadTask();

        String type =getIntent().getStringExtra("type");
        // The null check comes first, so a missing "type" extra simply skips the dialog.
        if (type!=null&&type.equals("register")){
            VipGetDialog dialog =  new VipGetDialog(this);
            dialog.show();
        }
    }


    /**
     * Picks the starting tab from the "FROM" extra, which defaults to -1. For example, FROM=2
     * checks the course button and shows DetectFragment. FROM=1, -1 or any other value checks the
     * home button.
     */
    private void ComeInHomeAty() {


        int from = getIntent().getIntExtra("FROM", -1);

        switch (from) {
            case 1:
                mHomeRb.setChecked(true);
                break;
            case 2:
                mCourseRb.setChecked(true);
                break;

            default:
                mHomeRb.setChecked(true);
                break;
        }


    }

    /**
     * Logs the Umeng registration id. It runs in onCreate and again each time the home tab is
     * selected.
     */
    private void showDevice() {
        String device_token = UmengRegistrar.getRegistrationId(this);
        Log.i(TAG, "device_token: ==========" + device_token);
    }

    /**
     * Opens one transaction per call. The home, course and information fragments are created and
     * added only once. The mine tab builds and adds a new MineFragment each time it is selected
     * and replaces the field's reference.
     */
    private void switchFragment(int type) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        switch (type) {
            case TYPE_FRAGMENT_HOME:
                showDevice();
                if (mHomeFragment == null) {
                    mHomeFragment = new HomeFragment();
                    transaction.add(R.id.frame_home_activity_container, mHomeFragment);
                }

                // A fragment added earlier in this same transaction is not yet in the manager's
                // list. The target is excluded by identity anyway.
                hideOtherFragment(transaction, mHomeFragment);
                transaction.show(mHomeFragment);
                transaction.commit();
                break;

            case TYPE_FRAGMENT_COURSE:
                if (mDetectFragment == null) {
                    mDetectFragment = new DetectFragment();
                    transaction.add(R.id.frame_home_activity_container, mDetectFragment);
                }

                hideOtherFragment(transaction, mDetectFragment);
                transaction.show(mDetectFragment);
                transaction.commit();
                break;

            case TYPE_FRAGMENT_INFORMATION:
                if (mInformationFragment == null) {
                    mInformationFragment = new InformationFragment(this);
                    transaction.add(R.id.frame_home_activity_container, mInformationFragment);
                }

                hideOtherFragment(transaction, mInformationFragment);
                transaction.show(mInformationFragment);
                transaction.commit();
                break;

            case TYPE_FRAGMENT_MINE:
                mMineFragment = new MineFragment();
                transaction.add(R.id.frame_home_activity_container, mMineFragment);
                hideOtherFragment(transaction, mMineFragment);
                transaction.show(mMineFragment);
                transaction.commit();
                break;
        }
    }

    private void hideOtherFragment(FragmentTransaction transaction, Fragment curFragment) {
        // Walks every fragment the manager already holds, not just the four fields. The null check
        // covers a manager that returns no list.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment != curFragment) {
                    transaction.hide(fragment);
                }
            }
        }
    }

    /**
     * Public entry point that goes through onCheckedChanged rather than calling switchFragment
     * directly.
     */
    public void showCourseFragment() {
        mCourseRb.setChecked(true);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The callback for a button being unchecked is ignored, so each selection triggers exactly
        // one switch.
        if (isChecked) {
            if (mHomeRb == buttonView) {
                switchFragment(TYPE_FRAGMENT_HOME);
            } else if (mCourseRb == buttonView) {
                switchFragment(TYPE_FRAGMENT_COURSE);
            } else if (mInformationRb == buttonView) {
                switchFragment(TYPE_FRAGMENT_INFORMATION);
            } else if (mMineRb == buttonView) {
                switchFragment(TYPE_FRAGMENT_MINE);
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_have_Know:
                // Tapping the first-install hint image hides it. This is the only click handled.
                mIvHaveKnow.setVisibility(View.GONE);
                break;
        }
    }

    @Subscribe
    @Override
    public void onEventMainThread(EventBusBean busBean) {
        // The base handler runs first. Only codes 555 and 10033 get extra handling here.
        super.onEventMainThread(busBean);
        switch (busBean.getCode()) {
            case 555:
                Log.i(TAG, "---EVENT_ACCOUNT_IS_FREEZE===");
                // Code 555 clears the stored token and closes any progress dialog before the
                // login-out dialog is shown.
                UserHelper.getInstance().setToken("");
                dismissProgressDialog();
                showLoginOutDialog(this);
                break;

            case 10033:
                // setChecked fires onCheckedChanged only when the state changes. The explicit
                // switchFragment call shows the course fragment even when the button was already
                // checked. Otherwise the switch runs twice to the same result.
                mCourseRb.setChecked(true);
                switchFragment(TYPE_FRAGMENT_COURSE);
                break;
        }
    }

    @Override
    public void loadMineCourseSuccess(MineCourseRecordInfo mMineCourseInfo) {

    }

    @Override
    public void loadMineCourseFailed(String msg) {

    }

    /**
     * The hint shows only when the "isFirstIn" preference equals "First". An unset key reads as ""
     * and keeps it hidden. After showing, the key is rewritten to "NotFirst", so the hint appears
     * once. Grade "0" selects the meng_you image; any other grade selects meng_grade.
     */
    private void isFirstInstall() {
        Log.i(TAG, "loadMineCourseSuccess: first========" +
                SPUtils.get(MakeLearnApplication.getAppContext(), "isFirstIn", ""));

        if (SPUtils.get(MakeLearnApplication.getAppContext(), "isFirstIn", "").equals("First")) {
            mIvHaveKnow.setVisibility(View.VISIBLE);
            if (UserHelper.getInstance().getGrade().equals("0")) {
                mIvHaveKnow.setBackgroundResource(R.mipmap.meng_you);
            } else {
                mIvHaveKnow.setBackgroundResource(R.mipmap.meng_grade);
            }
            SPUtils.put(MakeLearnApplication.getAppContext(), "isFirstIn", "NotFirst");

        } else {
            mIvHaveKnow.setVisibility(View.GONE);
        }
    }


    @Override
    public void loadMineInfo(PersonelInfo mMineInfo) {

    }

    @Override
    public void loadMineFailed(String msg) {
        // Only the message "7" opens the login-out dialog. Other failure messages are ignored.
        if (msg.equals("7")) {
            showLoginOutDialog(this);
        }
    }

    @Override
    public void loadRecommendSuccess(List<RecommendCourseInfo> mRecommendInfos) {

    }

    @Override
    public void loadRecommendFailed(String msg) {

    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The guard skips unregistering if initData never created the manager or receiver.
        if (manager != null && mFragmentReceiver != null) {
            manager.unregisterReceiver(mFragmentReceiver);
        }
        mFragmentReceiver = null;
    }

    /**
     * Unchecks home and checks course. The course check then fires onCheckedChanged, which shows
     * the course fragment.
     */
    private class SwitchFragmentReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("SWITCH_COURSE_FRAGMENT")) {
                Log.i(TAG, "onReceive: ======");
                mHomeRb.setChecked(false);
                mCourseRb.setChecked(true);
            }

        }
    }


    /**
     * Example: with mBackAppTime at 10000, a press at 11500 gives a difference of 1500, so the
     * flags are set and event 10000 is posted. A press at 13000 gives 3000, so the toast shows
     * again and the time resets. This method does not call finish itself.
     */
    private void backdApp() {
        if (System.currentTimeMillis() - mBackAppTime > 2000) {
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            mBackAppTime = System.currentTimeMillis();
            return;
        }
        BaseFragment.isUpdate = true;
        BaseFragment.isDownLoad = true;
        EventBus.getDefault().post(new EventBusBean(10000));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true for the back key-down, so the default back handling that would close the
        // activity never runs. Other keys fall through to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            backdApp();

            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    /**
     * 开启下载任务
     */
    private void startDownLoadTask() {
        // A missing cache entry reads as null and is treated as a switch that is off in the
        // branches below.
        Boolean mSelectStatue = (Boolean) mCache.getAsObject("DOWNLOAD_ISDOWN_STATUE");
        Boolean mSelectInter = (Boolean) mCache.getAsObject("DOWNLOAD_ELECT_INTER");

        // Nothing is resumed unless the "DOWNLOAD_ISDOWN_STATUE" cache entry is TRUE. When
        // isWifiConnected returns 0, "DOWNLOAD_ELECT_INTER" decides between resuming immediately
        // and asking through a dialog. Any other result resumes immediately.
        if (Utils.isMobileConnected(MakeLearnApplication.getAppContext())) {
            if (Boolean.TRUE.equals(mSelectStatue)) {
                if (Utils.isWifiConnected() == 0) {
                    if (Boolean.TRUE.equals(mSelectInter)) {
                        DownLoadUrlUtil.getImpl().addAllTask();
                    } else {
                        setDialog(this, "您现在处于移动网络状态，是否开始未完成的下载任务？", 1);
                    }
                } else {
                    DownLoadUrlUtil.getImpl().addAllTask();
                }
            }
        } else {
            showShortToast("网络不可用");
        }
    }

    /**
     * Confirming the dialog opened by setDialog in startDownLoadTask resumes all tasks. The
     * position argument is not used.
     */
    @Override
    public void dialogSuccess(View view, int position) {
        DownLoadUrlUtil.getImpl().addAllTask();
    }
}
