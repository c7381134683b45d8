/*
 * Shows the task detail list for one class, whose id arrives as the "Cid" intent extra. initView
 * must run before initData, because initData writes to views that initView looks up. initData asks
 * SynchronousPreviewTaskPresenter to load the class, then builds the list and adapter.
 * loadClassTaskSuccess turns the response into rows appended to mTaskProcessLists, then refreshes
 * the adapter.
 */
package com.dralatec.makelearn.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dralatec.makelearn.R;
import com.dralatec.makelearn.activity.common.BaseActivity;
import com.dralatec.makelearn.adapter.SynchronousPreviewClassDetailAdapter;
import com.dralatec.makelearn.bridge.SynchronousPreviewTaskView;
import com.dralatec.makelearn.model.bean.BaseJsonTask;
import com.dralatec.makelearn.model.bean.SynchronousPreviewClassInfo;
import com.dralatec.makelearn.model.bean.TaskProcessInfo;
import com.dralatec.makelearn.presenter.SynchronousPreviewTaskPresenter;
import com.prirotor.app.engine.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class SynchronousPreviewClassDetailActivity extends BaseActivity implements View.OnClickListener, SynchronousPreviewTaskView
{
    private static final String TAG = SynchronousPreviewClassDetailActivity.class.getSimpleName();
    private ListView mTaskLv ;
    private ImageView mBackIv;
    private TextView mActionTitleTv;
    private ImageView mActionTitleIv;
    private List<TaskProcessInfo> mTaskProcessLists;
    private BaseAdapter mTaskAdapter;
    private SynchronousPreviewTaskPresenter synchronousPreviewTaskPresenter;
    /**
     * Class id read from the "Cid" extra and passed unchanged to the presenter.
     */
    private String Cid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate: ==========");
        setContentView(R.layout.activity_synchronous_preview_class_detail);
        // Views must be found first, since initData sets the title text and image on them.
        initView();
        initData();
    }

    public void initView() {
        mTaskLv = getView(R.id.task_listview);
        mBackIv=getView(R.id.iv_back);
        mBackIv.setOnClickListener(this);
        mActionTitleTv=getView(R.id.tv_action_title);
        mActionTitleIv=getView(R.id.iv_right_icon);
        mActionTitleIv.setVisibility(View.GONE);
    }

    public void initData() {
        synchronousPreviewTaskPresenter = new SynchronousPreviewTaskPresenter(this);
        Cid=getIntent().getStringExtra("Cid");
        Logger.d("ddddddddddddddddddddd", Cid);
        // The request is sent before mTaskProcessLists and mTaskAdapter are created below.
        // loadClassTaskSuccess uses both, so this works only if the result is delivered after
        // initData returns.
        synchronousPreviewTaskPresenter.loadSynchronousListInfo(Cid);
        mActionTitleTv.setText("第一课 龟兔赛跑");
        // The image is set, but the view stays GONE from initView.
        mActionTitleIv.setImageDrawable(getResources().getDrawable(R.mipmap.ic_synchronous_preview_detail_right));
        mTaskProcessLists = new ArrayList<>();
        mTaskAdapter = new SynchronousPreviewClassDetailAdapter(this, mTaskProcessLists);
        mTaskLv.setAdapter(mTaskAdapter);
    }
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }
    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public void loadClassFailed(String msg) {
    }

    @Override
    public void loadClassTaskSuccess(BaseJsonTask mInfos) {
        Logger.d("dddddddddddddddddddddddd", mInfos.getData().toString());
        Gson gson=new Gson();
        TaskProcessInfo taskProcessInfo=new TaskProcessInfo();
        SynchronousPreviewClassInfo synchronousPreviewClassInfo=gson.fromJson(mInfos.getData(), SynchronousPreviewClassInfo.class);
        taskProcessInfo.setName(synchronousPreviewClassInfo.getName());
        taskProcessInfo.setIntroduce(synchronousPreviewClassInfo.getIntroduce());
        taskProcessInfo.setBookName(synchronousPreviewClassInfo.getBookName());
        mTaskProcessLists.add(taskProcessInfo);
        if(mInfos.getTaskList()!=null) {
            Logger.d("dddddddddddddddddddd", mInfos.getTaskList().toString());
            // The TypeToken keeps the List element type, which Gson needs to build TaskProcessInfo
            // objects rather than maps.
            List<TaskProcessInfo> taskProcessJList = gson.fromJson(mInfos.getTaskList().toString(), new TypeToken<List<TaskProcessInfo>>() {
            }.getType());
            TaskProcessInfo taskProcessInfo1 = new TaskProcessInfo();
            taskProcessInfo1.setTaskList(taskProcessJList);
            mTaskProcessLists.add(taskProcessInfo1);
        }
        mTaskAdapter.notifyDataSetChanged();
    }
}
