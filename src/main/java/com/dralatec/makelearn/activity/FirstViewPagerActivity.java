/*
 * Runs the first-launch guide. It records in ACache that the app has been opened, shows five
 * inflated pages in a ViewPager, and opens FirstLoginActivity, then finishes. The page-change
 * listener keeps its own state: the previous pixel offset, a latch set after two zero offsets in a
 * row, the last selected page, and whether page index 4 was reached straight from 3.
 * onPageScrollStateChanged combines these to decide, once scrolling goes idle, whether to leave.
 */
package com.dralatec.makelearn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dralatec.makelearn.R;
import com.dralatec.makelearn.activity.common.BaseActivity;
import com.dralatec.makelearn.activity.common.FirstLoginActivity;
import com.dralatec.makelearn.utils.ACache;

import java.util.ArrayList;
import java.util.List;

public class FirstViewPagerActivity extends BaseActivity {

    private static final String TAG = FirstViewPagerActivity.class.getSimpleName();
    private ViewPager mViewPager;
    private PagerAdapter mPagerAdapter;
    private List<View> mViewList;
    private View mViewPage1;
    private View mViewPage2;
    private View mViewPage3;
    private View mViewPage4;
    private View mViewPage5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_view_pager);
        initView();
    }

    //初始化View
    private void initView() {
        //首次进入app
        ACache.get().put("ISFIRST_APP", "1");
        //find view
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        //加载子页面
        LayoutInflater layoutInflater = getLayoutInflater();
        // The pages are inflated without a parent because the adapter adds them to and removes
        // them from the pager itself.
        mViewPage1 = layoutInflater.inflate(R.layout.first_view_page_1, null);
        mViewPage2 = layoutInflater.inflate(R.layout.first_view_page_2, null);
        mViewPage3 = layoutInflater.inflate(R.layout.first_view_page_3, null);
        mViewPage4 = layoutInflater.inflate(R.layout.first_view_page_4, null);
        mViewPage5 = layoutInflater.inflate(R.layout.first_view_page_5, null);
        mViewList = new ArrayList<>();
        mViewList.add(mViewPage1);
        mViewList.add(mViewPage2);
        mViewList.add(mViewPage3);
        mViewList.add(mViewPage4);
        mViewList.add(mViewPage5);
        //初始化适配器并设置适配器
        mPagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return mViewList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Returns the page view itself as the item key, which isViewFromObject then
                // matches by identity.
                container.addView(mViewList.get(position));
                return mViewList.get(position);
            }

            @Override
            public void destroyItem(View container, int position, Object object) {
                ((ViewGroup) container).removeView(mViewList.get(position));
            }
        };
        mViewPager.setAdapter(mPagerAdapter);
        //添加监听回调
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // The -1 starting values mean no scroll and no selection has been seen yet.
            int previousOffsetPixels = -1;
            int scrolledFromStart = -1;
            int lastPosition = -1;
            boolean isLast = false;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // 偏移量连续两次为0时记下标记
                if (previousOffsetPixels == 0 && positionOffsetPixels == previousOffsetPixels) {
                    scrolledFromStart = 1;
                }
                previousOffsetPixels = positionOffsetPixels;
            }

            @Override
            public void onPageSelected(int position) {
                // True only when the selection moves straight from index 3 to 4. For example, a
                // jump from 2 to 4 leaves it false.
                if (lastPosition == 3 && position == 4) {
                    isLast = true;
                } else {
                    isLast = false;
                }

                lastPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

                // Leaves only when the pager is idle on index 4, that page was reached from index
                // 3, and the zero-offset latch has been set.
                if (state == ViewPager.SCROLL_STATE_IDLE && isLast) {
                    if (scrolledFromStart == 1 && lastPosition == 4) {
                        toNext();
                    }
                }
            }
        });
    }

    private void toNext() {
        Intent intent = new Intent(this, FirstLoginActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * The empty body overrides the BaseActivity hook, so none of its status-bar work runs for this
     * screen.
     */
    @Override
    protected void setSystemBasrColor() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The list is released and the pager's children are removed, so no page views stay
        // referenced after the activity is destroyed.
        if (mViewList != null) {
            mViewList.clear();
            mViewList = null;
        }
        if (mViewPager != null) {
            mViewPager.removeAllViews();
            mViewPager = null;
        }
    }
}
