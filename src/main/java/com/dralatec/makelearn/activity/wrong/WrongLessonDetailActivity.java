/*
 * Plays a list of wrong words one by one, then reveals the answers. Playback settings live in two
 * static fields that WrongLessonDetailAdapter reads and that Player is also given, and they are
 * reset to defaults on create and on destroy. DictationPopup choices, playback completion, pause
 * and timer ticks all arrive as EventBus codes in onEventMainThread. That method drives the
 * adapter, the Player singleton and a delayed handler that moves to the next word. allStop halts
 * everything before a setting change or before the answers are shown.
 */
package com.dralatec.makelearn.activity.wrong;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralatec.makelearn.EventBus.EventBusBean;
import com.dralatec.makelearn.R;
import com.dralatec.makelearn.activity.common.BaseActivity;
import com.dralatec.makelearn.adapter.WrongLessonDetailAdapter;
import com.dralatec.makelearn.bridge.DialogView;
import com.dralatec.makelearn.dialog.DictationPopup;
import com.dralatec.makelearn.model.bean.WrongWordDetail;
import com.dralatec.makelearn.view.player.Player;

import java.util.ArrayList;
import java.util.List;

/**
 * 错词复测：播放AllWordActivity传来的错词（extra "DATA"），听完后查看答案
 */
public class WrongLessonDetailActivity extends BaseActivity implements View.OnClickListener, DialogView {

    private static final String TAG = WrongLessonDetailActivity.class.getSimpleName();

    /**
     * 自动切换的秒数，0为手工切换（WrongLessonDetailAdapter播放时读取）
     */
    public static int switchTime = 0;
    /**
     * 每个词汇的播放次数（WrongLessonDetailAdapter播放时读取）
     */
    public static int repeatNum = 2;

    private ImageView mIvBack;
    private TextView mTvTitle;
    private LinearLayout mLlPopup, mLlSwitch, mLlRepeat;
    private TextView mTvSwitch, mTvRepeat;
    private RecyclerView mRecyclerView;
    private Button mBtnAnswer, mBtnDeleteAll;

    private List<WrongWordDetail> mWordLists;
    private WrongLessonDetailAdapter mDetailAdapter;
    /**
     * Main-thread handler used only for the delayed move to the next word, so allStop can cancel
     * pending moves by clearing it.
     */
    private final Handler mNextHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wrong_lesson_detail);
        initView();
        initData();
    }

    private void initView() {
        // 静态设置恢复默认值
        switchTime = 0;
        repeatNum = 2;

        mIvBack = getView(R.id.iv_back);
        mTvTitle = getView(R.id.tv_action_title);
        mLlPopup = getView(R.id.ll_wrong_popup);
        mLlSwitch = getView(R.id.ll_wrong_switch);
        mLlRepeat = getView(R.id.ll_wrong_repeat);
        mTvSwitch = getView(R.id.tv_wrong_switch);
        mTvRepeat = getView(R.id.tv_wrong_repeat);
        mRecyclerView = getView(R.id.rv_wrong_word);
        mBtnAnswer = getView(R.id.btn_wrong_answer);
        mBtnDeleteAll = getView(R.id.btn_wrong_delete_all);

        mIvBack.setOnClickListener(this);
        mLlSwitch.setOnClickListener(this);
        mLlRepeat.setOnClickListener(this);
        mBtnAnswer.setOnClickListener(this);
        mBtnDeleteAll.setOnClickListener(this);
    }

    @SuppressWarnings("unchecked")
    private void initData() {
        mTvTitle.setText(getIntent().getStringExtra("SUBJECT_NAME"));
        setPopupName();

        mWordLists = new ArrayList<>();
        // Expects a serialized List of WrongWordDetail. A missing extra leaves the list empty.
        List<WrongWordDetail> data = (List<WrongWordDetail>) getIntent().getSerializableExtra("DATA");
        if (data != null) {
            // 播放状态从头开始，只有第一个词汇可播放
            for (WrongWordDetail detail : data) {
                detail.initS();
            }
            mWordLists.addAll(data);
            if (mWordLists.size() > 0) {
                mWordLists.get(0).setGrayColor(false);
            }
        }

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // AllWordActivity不传学科id
        mDetailAdapter = new WrongLessonDetailAdapter(this, R.layout.activity_wrong_lesson_detail_item, mWordLists, -1);
        mRecyclerView.setAdapter(mDetailAdapter);
    }

    private void setPopupName() {
        // 0 means manual switching. Any other value is shown as seconds, for example 3 gives the
        // label with 3 followed by the auto-switch suffix.
        if (switchTime == 0) {
            mTvSwitch.setText("手工切换");
        } else {
            mTvSwitch.setText(switchTime + "秒自动切换");
        }
        // The single-play wording is used only for exactly one play. Any other count, including
        // the default 2, uses the repeat wording.
        if (repeatNum == 1) {
            mTvRepeat.setText("只读" + repeatNum + "次");
        } else {
            mTvRepeat.setText("重复" + repeatNum + "次");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                back();
                break;
            case R.id.ll_wrong_switch:
                // The int given to DictationPopup (2 or 3) comes back as the dictation type with
                // code 10011, which tells onEventMainThread which setting changed.
                new DictationPopup(this, 2).showPopupWindow(mLlPopup);
                break;
            case R.id.ll_wrong_repeat:
                new DictationPopup(this, 3).showPopupWindow(mLlPopup);
                break;
            case R.id.btn_wrong_answer:
                // 全部词汇都听过后显示答案
                mDetailAdapter.setConpomentVisible();
                // The answer button, settings bar and delete button swap only after the adapter
                // reports every word heard. Playback is stopped either way.
                if (mDetailAdapter.getAllStatue()) {
                    mBtnAnswer.setVisibility(View.GONE);
                    mLlPopup.setVisibility(View.GONE);
                    mBtnDeleteAll.setVisibility(View.VISIBLE);
                }
                allStop();
                break;
            case R.id.btn_wrong_delete_all:
                // The trailing 0 comes back as postion in dialogSuccess, which ignores it and
                // deletes every word.
                setDialog(this, "是否删除全部错词？", 0);
                break;
            default:
                break;
        }
    }

    @Override
    public void dialogSuccess(View view, int postion) {
        mDetailAdapter.deleteAllWord();
    }

    @Override
    public void onEventMainThread(EventBusBean busBean) {
        super.onEventMainThread(busBean);
        switch (busBean.getCode()) {
            case 10011:
                // DictationPopup的选择结果
                if (busBean.getDictationType() == 2) {
                    // The static field is updated so the adapter reads it on the next play, and
                    // Player is told directly. Playback stops so the new value applies from a
                    // fresh start.
                    switchTime = busBean.dictationCode;
                    Player.getInstance().setSwitchTime(switchTime);
                    allStop();
                }
                if (busBean.getDictationType() == 3) {
                    repeatNum = busBean.dictationCode;
                    Player.getInstance().setRepeatNum(repeatNum);
                    allStop();
                }
                // The labels are refreshed for either type, since both static values may have
                // changed.
                setPopupName();
                break;
            case 10017:
                // 播放完成，switchTime秒后播放下一个
                mDetailAdapter.stopTimer();
                // The delay is switchTime seconds, so 3 gives 3000 ms and 0 gives no delay. The
                // isFinishing check keeps a callback that fires after the user leaves from
                // touching the adapter.
                mNextHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            mDetailAdapter.playNext();
                        }
                    }
                }, switchTime * 1000);
                break;
            case 10018:
                mDetailAdapter.setAllPause();
                break;
            case 10019:
                // 计时
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The adapter's timer is started from Player's current voice position.
                        mDetailAdapter.startTime(Player.getInstance().getVoicePosition());
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * 停止所有语音播放
     */
    private void allStop() {
        // Clearing the handler first drops any pending move to the next word, so a stop is not
        // followed by playback starting again.
        mNextHandler.removeCallbacksAndMessages(null);
        mDetailAdapter.stopTimer();
        mDetailAdapter.setAllPause();
        Player.getInstance().stop();
    }

    private void back() {
        // Pending next-word callbacks are not cleared here. Once finish is called, the isFinishing
        // check makes them do nothing.
        mDetailAdapter.stopTimer();
        Player.getInstance().stop();
        finish();
    }

    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static settings go back to the defaults, manual switching and two plays, so the next
        // screen that uses them starts clean.
        switchTime = 0;
        repeatNum = 2;
        mDetailAdapter.stopTimer();
        Player.getInstance().stop();
    }
}
