/*
 * Lists the listening subjects as the entry to the wrong-word book and opens AllWordActivity for
 * the tapped one. It keeps two parallel lists: mSubjects holds the entities and mSubjectNames
 * holds the strings the ArrayAdapter shows. Both are rebuilt together, so a row position points to
 * the same subject in each. The subject list is requested once in initData and arrives through
 * listenSubjectSuccess or listenSubjectFail.
 */
package com.dralatec.makelearn.activity.wrong;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dralatec.makelearn.R;
import com.dralatec.makelearn.activity.common.BaseActivity;
import com.dralatec.makelearn.bridge.ListenSubjectView;
import com.dralatec.makelearn.model.bean.ListenSubject;
import com.dralatec.makelearn.presenter.ListenPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 错词本入口：按听写学科列出错词本，点击进入该学科的全部词汇
 */
public class WrongTypeActivity extends BaseActivity implements View.OnClickListener, ListenSubjectView {

    private static final String TAG = WrongTypeActivity.class.getSimpleName();
    private ImageView mIvBack;
    private TextView mTvTitle;
    private ListView mLvSubject;
    private List<ListenSubject> mSubjects;
    /**
     * Same order and length as mSubjects, and the adapter displays these names.
     */
    private List<String> mSubjectNames;
    private ArrayAdapter<String> mAdapter;
    private ListenPresenter mListenPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wrong_type);
        initView();
        initData();
    }

    private void initView() {
        mIvBack = getView(R.id.iv_back);
        mTvTitle = getView(R.id.tv_action_title);
        mLvSubject = getView(R.id.lv_wrong_subject);
        mTvTitle.setText("错词本");
        mIvBack.setOnClickListener(this);
    }

    private void initData() {
        mSubjects = new ArrayList<>();
        mSubjectNames = new ArrayList<>();
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, mSubjectNames);
        mLvSubject.setAdapter(mAdapter);
        mLvSubject.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is valid for mSubjects because the names were added in the same order
                // from the same list.
                ListenSubject subject = mSubjects.get(position);
                Intent intent = new Intent(WrongTypeActivity.this, AllWordActivity.class);
                intent.putExtra("SUBJECT_ID", subject.getId());
                intent.putExtra("SUBJECT_NAME", subject.getName());
                startActivity(intent);
            }
        });
        mListenPresenter = new ListenPresenter();
        mListenPresenter.setSubjectView(this);
        mListenPresenter.getSubject();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void listenSubjectSuccess(List<ListenSubject> subjects) {
        // Both lists are cleared together. A null result leaves the page empty instead of showing
        // stale rows.
        mSubjects.clear();
        mSubjectNames.clear();
        if (subjects != null) {
            mSubjects.addAll(subjects);
            for (ListenSubject subject : subjects) {
                mSubjectNames.add(subject.getName());
            }
        }
        // The adapter holds mSubjectNames itself, so the in-place refill only needs this notify.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void listenSubjectFail(String msg) {
        showShortToast(msg);
    }
}
