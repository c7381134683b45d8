/*
 * Shows the subjects that have wrong answers and opens the question list for a tapped one.
 * onCreate wires the adapter to mSubjects, then asks WrongHeadSubjectPresenter for the data. The
 * success callback replaces the list contents with the map's values, and the failure callback
 * shows a toast. A tap passes the subject's id to WrongHeadlistActivity as a string extra named
 * id.
 */
package com.dralatec.makelearn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralatec.makelearn.R;
import com.dralatec.makelearn.activity.common.BaseActivity;
import com.dralatec.makelearn.adapter.WrongHeadSubAdapter;
import com.dralatec.makelearn.bridge.WrongHeadSubjectView;
import com.dralatec.makelearn.model.bean.WrongHeadSubject;
import com.dralatec.makelearn.presenter.WrongHeadSubjectPresenter;
import com.dralatec.makelearn.utils.recyclerview.OnRecyclerItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WrongHeadSubjectActivity extends BaseActivity implements WrongHeadSubjectView {
    private static final String TAG = "WrongHeadSubjectActivit";
    private TextView mTvTitle;
    private ImageView mIvCancel;
    private RecyclerView mRecyclerView;
    private WrongHeadSubjectPresenter mHeadSubjectPresenter;
    private WrongHeadSubAdapter mWrongHeadSubAdapter;
    /**
     * Shared with the adapter, so it is cleared and refilled in place rather than reassigned.
     */
    private List<WrongHeadSubject> mSubjects;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wrong_head_subject);
        initView();
        initData();

        action();

    }

    private void initView() {
        mIvCancel = (ImageView) getView(R.id.iv_back);
        mTvTitle = (TextView) getView(R.id.tv_action_title);
        mRecyclerView = (RecyclerView) getView(R.id.recyclerview);
        mTvTitle.setText("错题本");
        mIvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {
        mSubjects = new ArrayList<>();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mWrongHeadSubAdapter = new WrongHeadSubAdapter(this, R.layout.item_wrong_head_suject, mSubjects);
        mRecyclerView.setAdapter(mWrongHeadSubAdapter);
        mHeadSubjectPresenter = new WrongHeadSubjectPresenter(this);
        mRecyclerView.addOnItemTouchListener(new OnRecyclerItemClickListener(mRecyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // getLayoutPosition indexes mSubjects, which matches the adapter rows because both
                // use the same list. The id is sent as text because WrongHeadlistActivity reads it
                // with getStringExtra.
                startActivity(new Intent(WrongHeadSubjectActivity.this, WrongHeadlistActivity.class)
                        .putExtra("id", mSubjects.get(vh.getLayoutPosition()).getId() + ""));
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {

            }
        });
    }

    private void action() {
        // The list stays empty until wrongHeadSubjecSuccess arrives.
        mHeadSubjectPresenter.get();
    }

    @Override
    public void wrongHeadSubjecSuccess(HashMap<String, WrongHeadSubject> data) {
        mSubjects.clear();
        mSubjects.addAll(getHasSubject(data));
        mWrongHeadSubAdapter.notifyDataSetChanged();
    }

    /**
     * 根据回调将数据拆分成集合
     */
    public List<WrongHeadSubject> getHasSubject(HashMap<String, WrongHeadSubject> data) {
        // Map keys are dropped, and rows follow HashMap iteration order, which HashMap does not
        // define, so the order on screen can differ from the order the data was sent in.
        List<WrongHeadSubject> mWrongSubject = new ArrayList<>();
        for (WrongHeadSubject value : data.values()) {
            mWrongSubject.add(value);
        }
        return mWrongSubject;
    }

    @Override
    public void WrongHeadSubjecFail(String content) {
        showShortToast(content);
    }
}
