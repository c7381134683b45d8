/*
 * Shows a header-only screen: onCreateView inflates the layout and binds the header views, then
 * hides the back and right icons and sets the title. A tap on the header row opens
 * ListenMineActivity.
 */
package com.dralatec.makelearn.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dralatec.makelearn.R;
import com.dralatec.makelearn.activity.listenWrite.ListenMineActivity;

public class DetectFragment extends BaseFragment implements View.OnClickListener{
    private ImageView mIvBack;
    private TextView mTvTitle;
    private ImageView mIvRight;
    private RelativeLayout mLlHeadWrite;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the layout's root layout_ attributes are not resolved against the
        // container.
        View rootView = inflater.inflate(R.layout.fragment_course,null);
        // Views must be bound before initData runs, because initUI dereferences the fields set
        // here.
        initView((ViewGroup) rootView);
        initData();
        return rootView;
    }

    private void initView(ViewGroup rootView) {
        mIvBack = (ImageView) getView(rootView,R.id.iv_back);
        mTvTitle = (TextView) getView(rootView,R.id.tv_action_title);
        mIvRight = (ImageView) getView(rootView,R.id.iv_right_icon);
        mLlHeadWrite = (RelativeLayout) getView(rootView,R.id.ll_head_write);
        // Only the header row gets this listener, so onClick only ever sees that id.
        mLlHeadWrite.setOnClickListener(this);
    }

    private void initData() {
        initUI();
    }

    private void initUI() {
        mIvBack.setVisibility(View.GONE);
        mTvTitle.setText("检测");
        mIvRight.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_head_write:
                startActivity(new Intent(getActivity(),ListenMineActivity.class));
                break;
        }
    }
}
