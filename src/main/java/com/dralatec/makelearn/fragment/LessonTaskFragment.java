/*
 * Builds a lesson task page from the serialized task passed in the fragment arguments and relays
 * the user's taps to the rest of the app. The task's unit list becomes a stack of task views,
 * chosen by unit type, in the scroll container. The fragment also handles the collect (favorite)
 * toggle, the purchase row, the hide/show-all toggle and the next button. Visible label text
 * doubles as state: click handling compares the current text to decide which branch runs. Most
 * outcomes are posted as EventBus codes, and collect requests go through a presenter that calls
 * back into collectionSuccess or collectionFail.
 */
package com.dralatec.makelearn.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dralatec.makelearn.EventBus.EventBusBean;
import com.dralatec.makelearn.MakeLearnApplication;
import com.dralatec.makelearn.R;
import com.dralatec.makelearn.activity.LessonDetailActivity;
import com.dralatec.makelearn.activity.lessonwidget.TaskBaseRelativelayout;
import com.dralatec.makelearn.activity.lessonwidget.TaskLongMusicView;
import com.dralatec.makelearn.activity.lessonwidget.TaskMusicTextView;
import com.dralatec.makelearn.activity.lessonwidget.TaskMusicView;
import com.dralatec.makelearn.activity.lessonwidget.TaskSimpleImageView;
import com.dralatec.makelearn.activity.lessonwidget.TaskSimpleTextView;
import com.dralatec.makelearn.activity.lessonwidget.TaskVideoView;
import com.dralatec.makelearn.bridge.CollectionView;
import com.dralatec.makelearn.model.bean.LessonTasklJson;
import com.dralatec.makelearn.model.bean.LessonUnitlEntity;
import com.dralatec.makelearn.model.bean.UnlockJson;
import com.dralatec.makelearn.presenter.CollectionPersenter;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LessonTaskFragment extends BaseFragment implements View.OnClickListener, CollectionView {

    private LinearLayout mLlMainView;
    private ScrollView mScrollView;
    private LessonTasklJson mTaskJsonData;
    private static final String TAG = "LessonTaskFragment";
    /**
     * Static, so the current task's step is shared by every instance and stays set after this
     * fragment is gone; initData overwrites it each time arguments are present.
     */
    public static String step = "";
    private LinearLayout mLlSelection;
    private LinearLayout mLlData;
    private Button mBtnAllHide;
    private Button mBtnNext;

    private ImageView mIvSelection;
    private ImageView mIvData;
    private TextView mTvSelection;
    private TextView mTvData;
    private CollectionPersenter mCollectionPersenter;
    /**
     * Set on each collect tap before the request is sent, so collectionSuccess picks the toast
     * matching the user's latest choice.
     */
    private boolean isCollection=false;
    private String mDataType="";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_lesson_task, null);
        // initView must run first, because initData and setTaskJsonData write into the views it
        // looks up.
        initView(view);
        initData();
        return view;
    }
    private void initView(View view) {
        mScrollView = (ScrollView)view.findViewById(R.id.scrollView);
        mLlMainView = (LinearLayout)view.findViewById(R.id.ll_main_view);
        mLlSelection = (LinearLayout) view.findViewById(R.id.ll_selection);
        mLlData = (LinearLayout) view.findViewById(R.id.ll_data);
        mBtnAllHide = (Button) view.findViewById(R.id.btn_all_hide);
        mBtnNext = (Button) view.findViewById(R.id.btn_next);
        mIvSelection = (ImageView) view.findViewById(R.id.iv_selection);
        mIvData = (ImageView) view.findViewById(R.id.iv_data);
        mTvSelection = (TextView) view.findViewById(R.id.tv_selection);
        mTvData = (TextView) view.findViewById(R.id.tv_data);

        mBtnNext.setOnClickListener(this);
        mBtnAllHide.setOnClickListener(this);
        mLlSelection.setOnClickListener(this);
        mLlData.setOnClickListener(this);

        // The casts to LessonDetailActivity mean this fragment only works when hosted by that
        // activity; any other host throws ClassCastException here.
        mBtnNext.setText(((LessonDetailActivity)getActivity()).mFragNexttitle);
        int mBuy = ((LessonDetailActivity)getActivity()).mBuy;
        String paperId = ((LessonDetailActivity) getActivity()).mPaperId;

        Log.i(TAG, "initView: "+mBuy+"\n"+paperId);
        // An empty paper id hides the purchase row entirely. Otherwise mBuy equal to 1 shows the
        // purchased label and makes the row unclickable, and any other value leaves it tappable.
        if(paperId.equals("")){
            mLlData.setVisibility(View.GONE);
        }else{
            mLlData.setVisibility(View.VISIBLE);
            if(mBuy==1){
                mTvData.setText("已购");
                mLlData.setClickable(false);
            }else{
                mTvData.setText("未购");
                mLlData.setClickable(true);
            }
        }
    }

    private void initData() {
        // The presenter is created before the arguments check, so collect taps have a presenter
        // even when no task data was passed.
        mCollectionPersenter = new CollectionPersenter();
        mCollectionPersenter.setView(this);
        if (getArguments() != null) {
            mTaskJsonData = (LessonTasklJson) getArguments().getSerializable("data");
            assert mTaskJsonData != null;
            mDataType = mTaskJsonData.getData().getTaskType();//获取任务类型
            // set() is called on the task before setTaskJsonData reads its unit list.
            mTaskJsonData.set();
            step = mTaskJsonData.getData().getStep();
            setTaskJsonData();
        }
        // Resets the scroll position to the top after the task views are added.
        mScrollView.smoothScrollTo(0,0);
    }

    /**
     * 根据数据去更新视图
     */
    public void setTaskJsonData() {
        // Clearing first lets this method be called again without stacking duplicate task views.
        mLlMainView.removeAllViews();
        List<LessonUnitlEntity> unitData = mTaskJsonData.getUnitList();
        for (int i = 0; i < unitData.size(); i++) {//循环unitList 的数据

            LessonUnitlEntity entity = unitData.get(i);
            // Each unit is given the task's step and unit count before its view is built, so
            // setData sees them.
            entity.setStep(mTaskJsonData.getData().getStep());
            entity.setUnit(mTaskJsonData.getData().getUnitCount());

            if (entity.getType() == 1) {
                TaskBaseRelativelayout view = addImageView(entity);
                // Only the view for the last unit is marked with setTaskOver("yes"). A last unit
                // whose type is outside 1 to 7 gets no view, so nothing is marked. For types [2,
                // 5, 9], a text view and a video view are added, the 9 is skipped, and neither
                // view is marked.
                if(i == unitData.size()-1) view.setTaskOver("yes");
            }
            if (entity.getType() == 2) {
                TaskBaseRelativelayout view = addTextView(entity);
                if(i == unitData.size()-1) view.setTaskOver("yes");
            }
            if (entity.getType() == 3) {
                TaskBaseRelativelayout view = addMusicView(entity);
                if(i == unitData.size()-1) view.setTaskOver("yes");
            }
            if (entity.getType() == 4) {
                TaskBaseRelativelayout view = addTextMusicView(entity);
                if(i == unitData.size()-1) view.setTaskOver("yes");
            }
            if (entity.getType() == 5) {
                TaskBaseRelativelayout view = addVideoView(entity);
                if(i == unitData.size()-1) view.setTaskOver("yes");
            }
            if (entity.getType() == 6) {
                // Types 6 and 7 both produce the same long music view.
                TaskBaseRelativelayout view = addLongView(entity);
                if(i == unitData.size()-1) view.setTaskOver("yes");
            }
            if (entity.getType() == 7) {
                TaskBaseRelativelayout view =addLongView(entity);
                if(i == unitData.size()-1) view.setTaskOver("yes");
            }
        }

        // Step "1", or at most one unit, starts in the state with the next button enabled. Any
        // other task starts with next disabled until the user toggles the hide button back or
        // event 10038 arrives.
        if (mTaskJsonData.getData().getStep().equals("1") || unitData.size() <= 1) {
            setAllHide(true);
        } else {
            setAllHide(false);
        }

        // Only the collected state is applied here; otherwise the label keeps whatever text the
        // layout gives it.
        if(mTaskJsonData.getData().getFavorite().equals("1")){
            mTvSelection.setText("已收藏");
            mIvSelection.setImageResource(R.mipmap.collection);
            mTvSelection.setTextColor(MakeLearnApplication.getAppContext().getResources().getColor(R.color.buy_red));
        }

    }

    /**
     * True shows the "hide all" label and enables next with blue styling. False shows the "show
     * all" label and disables next with grey styling. The label set here is what onClick later
     * compares against.
     */
    private void setAllHide(boolean b) {
        if(b){
            mBtnAllHide.setText("全部隐藏");
            mBtnNext.setClickable(true);
            mBtnNext.setBackgroundResource(R.drawable.back_blue);
            mBtnNext.setTextColor(MakeLearnApplication.getAppContext().getResources().getColor(R.color.white));
        }else{
            mBtnAllHide.setText("全部显示");
            mBtnNext.setClickable(false);
            mBtnNext.setBackgroundResource(R.drawable.back_gray_qian);
            mBtnNext.setTextColor(MakeLearnApplication.getAppContext().getResources().getColor(R.color.gray_999999));
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ll_selection://收藏
                // The label text is the collect state. An uncollected label sends operation 1 and
                // event message "0"; a collected label sends operation 2 and message "1". In both
                // branches the UI is updated before the server answers.
                if(mTvSelection.getText().equals("收藏")){
                    mTvSelection.setText("已收藏");
                    mIvSelection.setImageResource(R.mipmap.collection);
                    mTvSelection.setTextColor(MakeLearnApplication.getAppContext().getResources().getColor(R.color.buy_red));
                    isCollection = true;
                    // The period id must be a numeric string, or Integer.parseInt throws
                    // NumberFormatException.
                    mCollectionPersenter.collection(Integer.parseInt(mTaskJsonData.getData().getPeriodID()),1,"2" );
                    EventBusBean busBean = new EventBusBean(10042);
                    busBean.setMessage("0");
                    EventBus.getDefault().post(busBean);
                }else{
                    mTvSelection.setText("收藏");
                    mIvSelection.setImageResource(R.mipmap.collection_logo);
                    mTvSelection.setTextColor(MakeLearnApplication.getAppContext().getResources().getColor(R.color.gray_999999));
                    isCollection = false;
                    mCollectionPersenter.collection(Integer.parseInt(mTaskJsonData.getData().getPeriodID()),2, "2");
                    EventBusBean busBean = new EventBusBean(10042);
                    busBean.setMessage("1");
                    EventBus.getDefault().post(busBean);
                }

                break;
            case R.id.btn_all_hide://全部隐藏
                // Each tap flips the label, so a page that started in the hide-all state moves to
                // show-all with next disabled.
                if(mBtnAllHide.getText().equals("全部隐藏")){
                    setAllHide(false);
                    EventBus.getDefault().post(new EventBusBean(10040));//通知activity全部隐藏
                }else{
                    setAllHide(true);
                    EventBus.getDefault().post(new EventBusBean(10039));//通知activity全部显示
                }
                break;
            case R.id.ll_data:
                // This check on the label repeats the setClickable(false) guard, so a purchased
                // row never posts 10032 even if it is clicked.
                if(!mTvData.getText().equals("已购")){
                    EventBus.getDefault().post(new EventBusBean(10032));
                }
                break;

            case R.id.btn_next:
                // The button text comes from the activity's mFragNexttitle; only the exact label
                // "学习完成" posts 10029, any other text posts 10028.
                if(mBtnNext.getText().equals("学习完成")){
                    EventBus.getDefault().post(new EventBusBean(10029));
                }else{
                    EventBus.getDefault().post(new EventBusBean(10028));//通知activity ，去学习下一关
                }

                break;

        }

    }

    /**
     * Each add method follows the same steps: create the widget with the activity context, bind
     * the entity, apply shared layout, append it to the main container, and return it so the
     * caller can mark the last unit.
     */
    private TaskBaseRelativelayout addTextView(LessonUnitlEntity entity) {
        TaskSimpleTextView view = new TaskSimpleTextView(getActivity());
        view.setData(entity);
        getParams(view);
        mLlMainView.addView(view);
        return view;
    }

    private TaskBaseRelativelayout addImageView(LessonUnitlEntity entity) {

        TaskSimpleImageView image = new TaskSimpleImageView(getActivity());
        image.setData(entity);
        getParams(image);
        mLlMainView.addView(image);
        return image;
    }

    private TaskBaseRelativelayout addMusicView(LessonUnitlEntity entity) {
        TaskMusicView view = new TaskMusicView(getActivity());
        view.setData(entity);
        getParams(view);
        mLlMainView.addView(view);
        return view;
    }

    private TaskBaseRelativelayout addTextMusicView(LessonUnitlEntity entity) {
        TaskMusicTextView view = new TaskMusicTextView(getActivity());
        view.setData(entity);
        getParams(view);
        mLlMainView.addView(view);
        return view;
    }

    private TaskBaseRelativelayout addLongView(LessonUnitlEntity entity) {
        TaskLongMusicView view = new TaskLongMusicView(getActivity());
        view.setData(entity);
        getParams(view);
        mLlMainView.addView(view);
        return view;
    }

    private TaskBaseRelativelayout addVideoView(LessonUnitlEntity entity) {
        TaskVideoView videoView = new TaskVideoView(getActivity());
        videoView.setData(entity);
        getParams(videoView);
        mLlMainView.addView(videoView);
        return videoView;
    }

    /**
     * Gives every task view full width, content height, a 20 px bottom gap and the shared card
     * background. Despite the name it returns nothing and modifies the view in place.
     */
    private void getParams(RelativeLayout v) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, 20);
        v.setBackgroundResource(R.drawable.back_write_gray);
        v.setLayoutParams(params);
    }

    /**
     * 接收 EventBus 传过来的code通知
     *
     * @param busBean
     */
    @Override
    public void onEventMainThread(EventBusBean busBean) {
        super.onEventMainThread(busBean);
        switch (busBean.getCode()) {

            // Code 10038 puts the page in the hide-all state with next enabled, the same as a step
            // "1" task.
            case 10038:
                setAllHide(true);


                break;


        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Registration here is paired with unregister in onDestroy, so events reach this fragment
        // for its whole lifetime, including while its view is not shown.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Stops any playing video player before the task views holding them are removed.
        JCVideoPlayerStandard.releaseAllVideos();
        mLlMainView.removeAllViews();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void collectionSuccess(UnlockJson data) {
        // Runs on a successful request; the toast reflects isCollection as it was at the last tap,
        // not the server's reply.
        if(isCollection){
            showShortToast("已收藏");
        }else{
            showShortToast("已取消收藏");
        }
    }

    @Override
    public void collectionFail() {
        // On failure only a toast is shown. The label and icon were already switched by onClick
        // and are not reverted.
        showShortToast("收藏失败");

    }
}
