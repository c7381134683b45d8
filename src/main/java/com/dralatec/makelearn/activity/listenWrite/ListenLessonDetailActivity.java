/*
 * Shows one dictation lesson: it reads the lesson and subject IDs from the launching intent, asks
 * ListenPresenter for the lesson detail, and fills a RecyclerView with the voice items parsed from
 * the reply's JSON. The dictation settings (order, auto-switch seconds, repeat count, language
 * index) live in public static fields, so they outlive the instance; popups change them, and the
 * new values come back through EventBus codes handled in onEventMainThread. Audio runs through the
 * Player singleton, and auto-advance to the next item is a delayed post on mNextHandler. allStop,
 * back and onDestroy each stop the adapter timer and the player.
 */
package com.dralatec.makelearn.activity.listenWrite;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dralatec.makelearn.EventBus.EventBusBean;
import com.dralatec.makelearn.R;
import com.dralatec.makelearn.activity.common.BaseActivity;
import com.dralatec.makelearn.activity.wrong.WrongTypeActivity;
import com.dralatec.makelearn.adapter.ListenLessonDetailAdapter;
import com.dralatec.makelearn.bridge.ListenLessonDetailView;
import com.dralatec.makelearn.dialog.DictationPopup;
import com.dralatec.makelearn.model.bean.ListenVoiceJson;
import com.dralatec.makelearn.model.bean.ListenlessonDetail;
import com.dralatec.makelearn.presenter.ListenPresenter;
import com.dralatec.makelearn.view.player.Player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 听写课文详情
 */

public class ListenLessonDetailActivity extends BaseActivity implements View.OnClickListener,ListenLessonDetailView{

    private static final String TAG = ListenLessonDetailActivity.class.getSimpleName();
    /**
     * Track id passed to Player.play for the lead audio, so that isSame(LEADER_ID) can tell
     * whether the lead is the track currently loaded.
     */
    public static final int LEADER_ID=1991;

    //数据依赖相关
    private ListenPresenter mListenPresenter;
    /**
     * -1 stays when the intent has no "ID" extra, and is then sent to the presenter as the string
     * "-1".
     */
    private int mLessonId=-1;
    private String mLeadUrl="";
    private int mSubjectId=-1;

    private ImageView mIvBack,mIvRight,mIvLeak,mIvSilenceArrow,mIvSwitchArrow,mIvRepeatArrow;
    private TextView mTvtitle,mTvLanguage,mTvLeak,mTvSilence,mTvSwitch,mTvRepeat;
    private LinearLayout mLlContent,mllLeadStatue,mLlSilence,mLlSwitch,mLlRepeat,mLlPopup,mLlAnswer;
    private Button mBtnLanguage,mBtnCancel,mBtnAnswer,mBtnWrong;
    private RecyclerView mRecyclerView;
    private ScrollView mScrollView;

    /**
     * The same list object is handed to the adapter, and addVoiceData clears and refills it in
     * place before calling notifyDataSetChanged.
     */
    private List<ListenVoiceJson> VoiceLists;

    /**
     * 1 keeps the JSON order and 2 shuffles it in addVoiceData; setPopupName labels any value
     * other than 1 as random.
     */
    public static int silenceNum=1;
    /**
     * Seconds to wait before auto-advancing on event 10017; 0 is labelled manual, yet it still
     * posts the advance with no delay.
     */
    public static int switchTime=0;
    public static int repeatNum=2;
    /**
     * Index of the current language in the first item's voice list; mLangleneNum holds that list's
     * size.
     */
    public static int mLangleneType=0;
    public static int mLangleneNum=0;

    private ListenLessonDetailAdapter mDetailAdapter;
    /**
     * Bound to the main looper and holds only the pending auto-advance, which
     * removeCallbacksAndMessages(null) cancels.
     */
    private final Handler mNextHandler = new Handler(Looper.getMainLooper());

    private LinearLayoutManager mLinearLayoutManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dictation_detail);
        initView();
        initData();
    }

    /**
     * The static settings are reset here because the previous screen may have left other values in
     * them.
     */
    private void initView() {

        silenceNum=1;
        switchTime=0;
        repeatNum=2;

        mIvBack= (ImageView) getView(R.id.iv_back);
        mTvtitle= (TextView) getView(R.id.tv_action_title);
        mIvRight= (ImageView) getView(R.id.iv_right_icon);
        mScrollView= (ScrollView) getView(R.id.scrollView);
        mLlPopup= (LinearLayout) getView(R.id.ll_popup);
        mLlContent= (LinearLayout) getView(R.id.ll_content);
        mLlSilence= (LinearLayout) getView(R.id.ll_silence);
        mLlSwitch= (LinearLayout) getView(R.id.ll_switch);
        mLlRepeat= (LinearLayout) getView(R.id.ll_repeat);
        mTvSilence= (TextView) getView(R.id.tv_silence);
        mTvSwitch= (TextView) getView(R.id.tv_switch);
        mTvRepeat= (TextView) getView(R.id.tv_repeat);
        mIvSilenceArrow= (ImageView) getView(R.id.iv_silence);
        mIvSwitchArrow= (ImageView) getView(R.id.iv_switch);
        mIvRepeatArrow= (ImageView) getView(R.id.iv_repeat);
        mTvLanguage= (TextView) getView(R.id.tv_language);
        mBtnLanguage= (Button) getView(R.id.btn_langguage);
        mTvLeak= (TextView) getView(R.id.tv_leak);
        mIvLeak= (ImageView) getView(R.id.iv_leak);
        mRecyclerView= (RecyclerView) getView(R.id.recyclerview);

        mScrollView.smoothScrollTo(0,0);

        mLlAnswer= (LinearLayout) getView(R.id.ll_init_answer);
        mBtnCancel= (Button) getView(R.id.btn_cancel);
        mBtnAnswer= (Button) getView(R.id.btn_answer);
        mBtnWrong= (Button) getView(R.id.btn_wrong);

        mllLeadStatue= (LinearLayout) getView(R.id.ll_leader_statue);

        mIvBack.setOnClickListener(this);
        mLlContent.setOnClickListener(this);
        mLlRepeat.setOnClickListener(this);
        mLlSilence.setOnClickListener(this);
        mLlSwitch.setOnClickListener(this);
        mBtnLanguage.setOnClickListener(this);
        mIvLeak.setOnClickListener(this);

        mBtnWrong.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
        mBtnAnswer.setOnClickListener(this);


    }

    /**
     * Order matters: initUI reads the intent IDs that initClass passes to the adapter, and action
     * then requests the data. Event 10011 with type 1 calls this again, which builds a fresh list,
     * presenter and adapter, so the new order takes effect.
     */
    private void initData() {
        initUI();
        initClass();
        action();
    }


    private void initUI() {

        mBtnAnswer.setBackgroundResource(R.mipmap.button_gray_listens);

        mLessonId=getIntent().getIntExtra("ID",-1);
        mSubjectId=getIntent().getIntExtra("SID",-1);

        mIvRight.setVisibility(View.GONE);


        //初始化播放语言显示
        mTvLanguage.setText("中文");



        mIvLeak.setImageResource(R.mipmap.botton_play);

        setPopupName();



    }


    /**
     * For example, switchTime 5 gives "5秒自动切换", repeatNum 1 gives "只读1次", and repeatNum 3 gives
     * "重复3次".
     */
    private void setPopupName() {
        if(silenceNum==1){
            mTvSilence.setText("顺序默写");
        }else{
            mTvSilence.setText("随机默写");
        }

        if(switchTime==0){
            mTvSwitch.setText("手工切换");
        }else{
            mTvSwitch.setText(switchTime+"秒自动切换");
        }

        if(repeatNum==1){
            mTvRepeat.setText("只读"+repeatNum+"次");
        }else{
            mTvRepeat.setText("重复"+repeatNum+"次");
        }
    }

    private void initClass() {
        VoiceLists=new ArrayList<>();
        mListenPresenter=new ListenPresenter();
        mListenPresenter.setLessonDetailView(this);

        mLinearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);

        mDetailAdapter=new ListenLessonDetailAdapter(ListenLessonDetailActivity.this,R.layout.item_listen_lesson_detail,VoiceLists,mSubjectId,mLessonId);
        mRecyclerView.setAdapter(mDetailAdapter);

        mLinearLayoutManager.setSmoothScrollbarEnabled(true);
        mLinearLayoutManager.setAutoMeasureEnabled(true);

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
    }


    /**
     * The null check only matters if this runs before initClass has created the presenter.
     */
    private void action() {
        if(mListenPresenter==null){
            mListenPresenter=new ListenPresenter();
            mListenPresenter.setLessonDetailView(this);

        }

        mListenPresenter.getLessonDtail(mLessonId+"");
    }

    @Override
    public void onClick(View v) {
        // The three option rows highlight their own entry and open a DictationPopup of kind 1, 2
        // or 3. Event 10011 handles dictation types 1, 2 and 3 as order, switch time and repeat
        // count.
        switch (v.getId()){
            case R.id.iv_back:
                back();
                break;
            case R.id.btn_cancel:
                back();
                break;
            case R.id.ll_content:
                Intent intent=new Intent(ListenLessonDetailActivity.this,ListenBookActivity.class);
                intent.putExtra("LESSON_ID",mLessonId);
                startActivity(intent);
                break;
            case R.id.ll_silence:
                setPopupStyle(mTvSilence,mIvSilenceArrow);
                DictationPopup popup=new DictationPopup(ListenLessonDetailActivity.this,1);
                popup.showPopupWindow(mLlContent);

                break;
            case R.id.ll_switch:
                setPopupStyle(mTvSwitch,mIvSwitchArrow);
                DictationPopup popup2=new DictationPopup(ListenLessonDetailActivity.this,2);
                popup2.showPopupWindow(mLlContent);
                break;
            case R.id.ll_repeat:

                setPopupStyle(mTvRepeat,mIvRepeatArrow);

                DictationPopup popup3=new DictationPopup(ListenLessonDetailActivity.this,3);
                popup3.showPopupWindow(mLlContent);
                break;
            case R.id.btn_langguage:
                // Cycles the language index and wraps back to zero. For example, with mLangleneNum
                // 3 the index goes 0→1→2→0. With 0 languages (no data yet), the index resets to 0,
                // setLanguageText returns early, and the toast still shows.
                if(mLangleneNum!=1){
                    if(mLangleneType<mLangleneNum-1){
                        mLangleneType++;
                    }else{
                        mLangleneType=0;
                    }
                    setLanguageText();
                    showShortToast("语言切换成功");

                    allStop();
                 Log.i(TAG, "onClick: "+mLangleneType+"\n"+mLangleneNum);


                }
                break;
            case R.id.iv_leak:
                // Acts as a toggle: a second tap stops the lead while it is playing. Otherwise the
                // item playback is paused first, so the lead and an item do not run together.
                if(Player.getInstance().isSame(LEADER_ID)&&Player.getInstance().isPlay()){
                    Player.getInstance().stop();
                    mIvLeak.setImageResource(R.mipmap.botton_play);
                }else{
                    setAllPause();
                    Player.getInstance().play(mLeadUrl,LEADER_ID,1,0);
                    mIvLeak.setImageResource(R.mipmap.botton_play_zhen);
                }





                break;
            case R.id.btn_answer:
                // The wrong-answer and cancel buttons replace the answer button only when the
                // adapter reports every item's status as set. Playback and any pending
                // auto-advance are stopped in either case.
                mDetailAdapter.setConpomentVisible();
                if(mDetailAdapter.getAllStatue()){
                    mBtnWrong.setVisibility(View.VISIBLE);
                    mBtnCancel.setVisibility(View.VISIBLE);
                    mBtnAnswer.setVisibility(View.GONE);
                    mLlPopup.setVisibility(View.GONE);
                }
                mNextHandler.removeCallbacksAndMessages(null);
                Player.getInstance().stop();
                setAllPause();
                break;
            case R.id.btn_wrong:
                Intent intent2=new Intent(ListenLessonDetailActivity.this,WrongTypeActivity.class);
                startActivity(intent2);
                break;

            default:
                break;

        }
    }


    /**
     * Pauses the list items and their timer and resets the lead icon. Unlike allStop, it leaves
     * the Player and the pending auto-advance untouched.
     */
    private void setAllPause() {
        if(mDetailAdapter!=null){
            mDetailAdapter.setAllPause();
            mDetailAdapter.stopTimer();
        }
        mIvLeak.setImageResource(R.mipmap.botton_play);

    }


    /**
     * Dropping the adapter makes the null-checked paths skip it. The player is stopped before
     * finish so audio does not continue after the screen closes.
     */
    private void back(){
        if(mDetailAdapter!=null){
            mDetailAdapter.stopTimer();
            mDetailAdapter=null;
        }

        Player.getInstance().stop();
        finish();

    }

    @Override
    public void onEventMainThread(final EventBusBean busBean) {
        super.onEventMainThread(busBean);
        // Code 10011 applies a setting chosen in a popup. Type 1 reloads all data so the order can
        // change, while types 2 and 3 only pass the value on to Player.
        switch (busBean.getCode()){
            case 10011:
                if(busBean.getDictationType()==1){
                    silenceNum= busBean.dictationCode;
                    Player.getInstance().pause();
                    allStop();
                    initData();

                }
                if(busBean.getDictationType()==2){
                    switchTime= busBean.dictationCode;
                    Player.getInstance().setSwitchTime(switchTime);
                    allStop();

                }
                if(busBean.getDictationType()==3){
                    repeatNum= busBean.dictationCode;
                    Player.getInstance().setRepeatNum(repeatNum);
                    allStop();

                }
                setPopupName();
                break;
            // Returns the three option rows to their unselected look.
            case 10014:
                setNoPupopStyle();
                break;
            case 10017:
                // Schedules the advance after switchTime seconds, for example 3 → 3000 ms. It also
                // cancels the item timer so it does not keep running during the wait.
                mDetailAdapter.stopTimer();
                mNextHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        moveToPosition(Player.getInstance().getVoicePosition()+1);
                        if(mDetailAdapter!=null){
                            mDetailAdapter.playNext();

                        }
                    }
                },switchTime*1000);



                break;
            case 10018:
                setAllPause();
                break;
            // Restarts the adapter timer for the item the Player reports as current.
            case 10019:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.i(TAG, "run: ");
                        mDetailAdapter.startTime(Player.getInstance().getVoicePosition());
                    }
                });

                break;
            // Swaps the answer button's background and resets the lead icon to the play image.
            case 10023:
                mBtnAnswer.setBackgroundResource(R.mipmap.button_back_dictation);
                mIvLeak.setImageResource(R.mipmap.botton_play);
                break;


            default:
                break;
        }


    }

    private void moveToPosition(int i) {
    }

    /**
     * Restores the default text color and the down arrow on all three option rows.
     */
    private void setNoPupopStyle() {

        mTvSilence.setTextColor(getResources().getColor(R.color.black_qian));
        mTvSwitch.setTextColor(getResources().getColor(R.color.black_qian));
        mTvRepeat.setTextColor(getResources().getColor(R.color.black_qian));

        mIvSilenceArrow.setImageResource(R.mipmap.dictation_detail_down);
        mIvSwitchArrow.setImageResource(R.mipmap.dictation_detail_down);
        mIvRepeatArrow.setImageResource(R.mipmap.dictation_detail_down);

    }

    /**
     * Marks one option row as open by using the main color and a different arrow image.
     */
    private void setPopupStyle(TextView tv,ImageView iv) {
        tv.setTextColor(getResources().getColor(R.color.main_back_qian));
        iv.setImageResource(R.mipmap.arrow_main_color);
    }


    //****************************************P层方法******************************************************************

    @Override
    public void lessonDetailSuccess(ListenlessonDetail data) {
        // A reply that arrives after back() has dropped the adapter is ignored.
        if (mDetailAdapter == null) {
            return;
        }
        mTvtitle.setText(data.getName());
        mLeadUrl=data.getLeadUrl();
        Log.i(TAG, "lessonDetailSuccess: "+data);


        // The lead section is shown only when the status string is exactly "1"; any other value
        // hides it.
        if(data.getLeadStatus().equals("1")){
            mllLeadStatue.setVisibility(View.VISIBLE);
        }else{
            mllLeadStatue.setVisibility(View.GONE);
        }

        mTvLeak.setText("导语：\n"+data.getLeadContent());

        addVoiceData(data);

    }

    /**
     * Strips every backslash from the JSON string before parsing. A string of 5 characters or
     * fewer, such as "[]", leaves the list empty and the adapter unnotified. setGrayColor(false)
     * is called on the first item only.
     */
    private void addVoiceData(ListenlessonDetail data) {

        //集合清零
        VoiceLists.clear();

        String str=data.getJson().replace("\\","");
        //正式赛选元素放进集合中
        Log.i(TAG, "addVoiceData: "+str);
        if(str!=null&&!str.equals("")&&str.length()>5){
            Gson mGson=new Gson();
            List<ListenVoiceJson> mVoiceJsonList=mGson.fromJson(str,new TypeToken<List<ListenVoiceJson>>(){}.getType());
            // Shuffling happens here at load time, so switching the order has to go through
            // initData again.
            if(silenceNum==2){
                Collections.shuffle(mVoiceJsonList);
            }

            mVoiceJsonList.get(0).setGrayColor(false);

            VoiceLists.addAll(mVoiceJsonList);

            // Runs after the list is filled so mLangleneNum reflects the new data.
            setLanguageText();

            mDetailAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Languages come from the first item's voice list only. For example, two voices give
     * mLangleneNum 2 and a label taken from index mLangleneType.
     */
    private void setLanguageText() {
        Log.i(TAG, "setLanguageText: "+VoiceLists);
        if(VoiceLists==null||VoiceLists.size()==0){
            return;
        }
        List<ListenVoiceJson.VoiceList> list=VoiceLists.get(0).getVoice();
        mLangleneNum=list.size();
        mTvLanguage.setText(list.get(mLangleneType).getName());
    }

    @Override
    public void lessonDetailFail(String message) {
        showShortToast(message);
    }



    /**
     * Resets the static settings and the language index so the next opening does not inherit them.
     * initView sets silenceNum back to 1 anyway.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        silenceNum=0;
        switchTime=0;
        repeatNum=2;
        mLangleneType=0;
        mLangleneNum=0;
        if(mDetailAdapter!=null){
            mDetailAdapter.stopTimer();
            mDetailAdapter=null;
        }
        Player.getInstance().stop();

    }

    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * 停止所有语音播放
     */
    public void allStop(){
        // Cancels a pending auto-advance first, so a queued playNext cannot start an item after
        // the stop.
        mNextHandler.removeCallbacksAndMessages(null);
        if(mDetailAdapter!=null){
            mDetailAdapter.stopTimer();
            mDetailAdapter.setAllPause();
        }
        mIvLeak.setImageResource(R.mipmap.botton_play);


        Player.getInstance().stop();


    }
}
