/*
 * Shows one dictation lesson: header texts, an image and a list of voice items. onCreate runs
 * initView, then initData, which calls initUI to read the LESSON_ID extra, initClass to create the
 * presenter and the adapter over VoiceLists, and action to request the lesson. action must come
 * last because it uses both id and mPresenter. The presenter answers through lessonDetailSuccess
 * or lessonDetailFail. Leaving through back stops the shared Player and drops the adapter.
 */
package com.dralatec.makelearn.activity.listenWrite;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dralatec.makelearn.R;
import com.dralatec.makelearn.activity.common.BaseActivity;
import com.dralatec.makelearn.adapter.ListenBookAdapter;
import com.dralatec.makelearn.bridge.ListenLessonDetailView;
import com.dralatec.makelearn.model.bean.ListenVoiceJson;
import com.dralatec.makelearn.model.bean.ListenlessonDetail;
import com.dralatec.makelearn.presenter.ListenPresenter;
import com.dralatec.makelearn.view.player.Player;

import java.util.ArrayList;
import java.util.List;

/**
 * 听写本 详情对应页面
 */
public class ListenBookActivity extends BaseActivity implements ListenLessonDetailView, View.OnClickListener {

    private static final String TAG = "ListenBookActivity";
    private ImageView mIvBack;
    private TextView mTvTitle;
    private ListenPresenter mPresenter;
    private ImageView mIvRight;
    /**
     * Stays -1 when the LESSON_ID extra is absent, and is then requested as "-1".
     */
    private int id = -1;
    private TextView mTvCourse;
    private TextView mTvGrade;
    private TextView mTvLesson;
    private TextView mTvSubject;
    private RecyclerView mRecyclerView;
    private ImageView mIvImg;
    /**
     * The adapter holds this same list instance, so it is cleared and refilled in place rather
     * than replaced.
     */
    private List<ListenVoiceJson> VoiceLists;
    private ListenBookAdapter mBookAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listen_book);
        initView();
        initData();
    }

    private void initView() {
        mIvBack = getView(R.id.iv_back);
        mTvTitle = getView(R.id.tv_action_title);
        mIvRight = getView(R.id.iv_right_icon);
        mTvCourse = getView(R.id.tv_course);
        mTvGrade = getView(R.id.tv_grade);
        mTvLesson = getView(R.id.tv_lesson);
        mTvSubject = getView(R.id.tv_subject);
        mRecyclerView = getView(R.id.recyclerview);
        mIvImg = getView(R.id.iv_dictation_img);

        mIvBack.setOnClickListener(this);
    }

    private void initData() {
        initUI();
        initClass();
        action();
    }

    private void action() {
        // The int id is sent to the presenter as a string.
        mPresenter.getLessonDtail(id + "");
    }

    private void initClass() {
        VoiceLists = new ArrayList<>();
        mPresenter = new ListenPresenter();
        mPresenter.setLessonDetailView(this);


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mBookAdapter = new ListenBookAdapter(this, R.layout.item_listen_book, VoiceLists));

        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setAutoMeasureEnabled(true);
        mRecyclerView.setHasFixedSize(true);
        // Nested scrolling is turned off so the list does not take part in nested scrolling with
        // its parent.
        mRecyclerView.setNestedScrollingEnabled(false);
    }

    private void initUI() {
        mTvTitle.setText("听写本");
        mIvRight.setVisibility(View.GONE);
        id = getIntent().getIntExtra("LESSON_ID", -1);
    }

    @Override
    public void lessonDetailSuccess(ListenlessonDetail data) {
        if (mBookAdapter == null) {
            return;
        }
        addVoiceData(data);
    }

    private void addVoiceData(ListenlessonDetail data) {
        mTvLesson.setText(data.getName());
        mTvCourse.setText(data.getLessonName());
        mTvGrade.setText(data.getLevelName());
        mTvSubject.setText(data.getSubjectName());
        Glide.with(this).load(data.getLessonImg()).crossFade().into(mIvImg);

        VoiceLists.clear();
        // Every backslash is removed before parsing, so an escaped payload such as {\"a\":1}
        // becomes {"a":1}; backslashes inside values are removed too.
        String json = data.getJson().replace("\\","");
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic type, so Gson builds ListenVoiceJson
        // elements instead of plain maps.
        List<ListenVoiceJson> voiceLists = gson.fromJson(json, new TypeToken<List<ListenVoiceJson>>() {
        }.getType());
        // Only the first voice item has its gray colour cleared; an empty parsed list has none to
        // clear.
        if (!voiceLists.isEmpty()) {
            final ListenVoiceJson listenVoiceJson = voiceLists.get(0);
            listenVoiceJson.setGrayColor(false);
        }
        // Appended after the clear above, so the list holds only this response's items.
        VoiceLists.addAll(voiceLists);
        mBookAdapter.notifyDataSetChanged();

    }

    @Override
    public void lessonDetailFail(String msg) {
        showShortToast(msg);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // 返回按钮的监听
            case R.id.iv_back:
                back();
                break;
        }

    }

    public void back() {
        //        停止Player
        Player.getInstance().stop();
        // The adapter reference is dropped after the player stops; after that, a late detail
        // response is ignored and does not touch the adapter.
        mBookAdapter = null;
        finish();
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, then back() also stops the player and drops the
        // adapter.
        super.onBackPressed();
        back();
    }
}
