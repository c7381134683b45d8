/*
 * Lets the user pick a grade from a grid inside a drawer and hands it back to the caller. onCreate
 * reads the starting grade from the launching Intent, initView opens the drawer and wires its
 * buttons and listeners, and initData fills the grid with eight labels. Tapping a label or the
 * reset button changes currentGradeInt. The confirm button returns that value with
 * OK_RESPONSE_CODE, closing the drawer returns RESULT_CANCELED, and the back key just finishes.
 * Grades are stored as grid position minus one, so the first label, 全部, maps to -1 and the last
 * maps to 6.
 */
package com.dralatec.makelearn.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralatec.makelearn.R;
import com.dralatec.makelearn.activity.common.BaseActivity;
import com.dralatec.makelearn.adapter.GradeAdapter;
import com.dralatec.makelearn.model.UserHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 同步预习  年级选择界面
 */
public class SynchronousPreviewClassSelectActivity extends BaseActivity implements DrawerLayout.DrawerListener, View.OnClickListener {
    /**
     * Its value 1 differs from RESULT_CANCELED (0), so the caller can tell a confirmed choice from
     * a dismissed drawer.
     */
    public static final int OK_RESPONSE_CODE = 1;
    private static final String TAG = SynchronousPreviewClassSelectActivity.class.getSimpleName();
    private DrawerLayout mFilterDrawerLayout;
    private LinearLayout mDrawerlayoutShow;
    private GridView mGradeGv;
    private List<String> mGradeList;
    private GradeAdapter mGradeAdapter;
    private TextView mOkTv;
    private TextView mResetTv;
    private String currentGradeStr;
    /**
     * The field is static, so it keeps its value between launches. It holds a grade from -1 to 6
     * chosen here, or whatever value the caller passed in.
     */
    private static int currentGradeInt;
    private TextView mActionTitleTv;
    private ImageView mActionTitleIv;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_synchronous_preview_class_selection);

        Intent intent = getIntent();
        if (intent != null) {
            // -2 is the fallback when the launching Intent carries no grade extra.
            currentGradeInt = intent.getIntExtra("grade", -2);
        } else {
            // The UserHelper fallback is reached only when there is no Intent and the static value
            // is still -2. It uses the same empty and null tests as the preview screen.
            if (currentGradeInt == -2) {
                if (!"".equals(UserHelper.getInstance().getGrade()) && UserHelper.getInstance().getGrade() != null) {
                    currentGradeInt = Integer.parseInt(UserHelper.getInstance().getGrade());
                } else {
                    currentGradeInt = -1;
                }
            }
        }
        Log.i(TAG, "onCreate: =====current grade===" + currentGradeInt);


        initView();
        initData();
    }


    public void initView() {
        mGradeGv = (GridView) getView(R.id.gv_grade);
        // A transparent selector removes the grid's default press highlight.
        mGradeGv.setSelector(new ColorDrawable(Color.TRANSPARENT));

        mFilterDrawerLayout = (DrawerLayout) getView(R.id.filter_drawerlayout);
        mDrawerlayoutShow = (LinearLayout) getView(R.id.drawerlayout_show);


        mFilterDrawerLayout.setDrawerListener(this);
        mFilterDrawerLayout.setOnKeyListener(mOnKeyListener);
        // The drawer opens as soon as the screen is built, so the grade grid is the first thing
        // the user sees.
        mFilterDrawerLayout.openDrawer(mDrawerlayoutShow);

        mOkTv = (TextView) getView(R.id.synchronous_preview_confirm_btn);
        mResetTv = (TextView) getView(R.id.synchronous_preview_reset_btn);

        mOkTv.setOnClickListener(this);
        mResetTv.setOnClickListener(this);
        onCloseBusiness();

    }

    public void initData() {
        mGradeList = new ArrayList<>();
        mGradeList.add("全部");
        mGradeList.add("幼升小");
        mGradeList.add("一年级");
        mGradeList.add("二年级");
        mGradeList.add("三年级");
        mGradeList.add("四年级");
        mGradeList.add("五年级");
        mGradeList.add("六年级");

        // The adapter receives the current grade value, on the same position-minus-one scale that
        // setSelectPosition uses below.
        mGradeAdapter = new GradeAdapter(this, mGradeList, currentGradeInt);
        mGradeGv.setAdapter(mGradeAdapter);


        mGradeGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position becomes grade: tapping 一年级 at position 2 gives 1, and 全部 at position 0
                // gives -1. Only the field and the adapter change here; nothing is returned until
                // confirm.
                currentGradeInt = position - 1;
                mGradeAdapter.setSelectPosition(currentGradeInt);
                mGradeAdapter.notifyDataSetChanged();
            }
        });

    }


    //返回键关闭页面
    private View.OnKeyListener mOnKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            boolean result = false;

            // Only the key-up of BACK finishes, so the down and up of one press do not act twice.
            // Finishing here sets no result, so the caller receives RESULT_CANCELED.
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getAction() == KeyEvent.ACTION_UP) {
                finish();
                result = true;
            }
            return result;
        }
    };


    private void onOkBtnClick() {
        Intent intent = new Intent();
        Log.i(TAG, "onOkBtnClick: current grade===" + currentGradeInt);
        intent.putExtra("grade", currentGradeInt);
        // The grade travels under the extra key grade, which SynchronousPreviewActivity reads in
        // onActivityResult.
        setResult(SynchronousPreviewClassSelectActivity.OK_RESPONSE_CODE, intent);
        finish();
    }

    private void resetBtnClick() {
        // Reset gives -1, the same value as choosing 全部, and leaves the screen open; confirm is
        // still needed to return the value.
        currentGradeStr = "-1";
        currentGradeInt = -1;
        mGradeAdapter.setSelectPosition(-1);
        mGradeAdapter.notifyDataSetChanged();
    }

    /**
     * 拦截抽屉内容区域的触摸事件
     */
    private void onCloseBusiness() {
        mDrawerlayoutShow.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch on the drawer panel, so no touch on it is
                // passed on to the views beneath.
                return true;
            }
        });
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        // The panel's alpha follows the slide offset, from 0 when closed to 1 when fully open, so
        // it fades as it is dragged.
        drawerView.setAlpha(slideOffset);
    }

    @Override
    public void onDrawerOpened(View drawerView) {
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        // Any close of this drawer, for example a swipe or a tap outside it, counts as a cancel,
        // so the caller does not reload.
        if (drawerView == mDrawerlayoutShow) {
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.synchronous_preview_reset_btn:
                resetBtnClick();
                break;
            case R.id.synchronous_preview_confirm_btn:
                onOkBtnClick();
                break;
        }
    }
}
