/*
 * Shows a course list under two rows of tabs: subjects on top and levels below. The subject row is
 * built from SubjectOfGradePresenter results, with a leading featured entry whose id is 555.
 * Tapping that featured tab loads courses from SelectionCoursePresenter. Tapping any other subject
 * first fetches its levels through GetDifDesPresenter, and those results then trigger a
 * CoursePresenter request by subject, level and page. Every course callback passes through
 * getMainUi, which appends to the shared mCourseList behind the adapter. A user grade of "0" skips
 * the featured tab and the level row, and loads courses for the second subject tab directly.
 */
package com.dralatec.makelearn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dralatec.makelearn.R;
import com.dralatec.makelearn.activity.common.BaseActivity;
import com.dralatec.makelearn.adapter.CourseAdapter;
import com.dralatec.makelearn.bridge.CourseView;
import com.dralatec.makelearn.bridge.GetDifDesView;
import com.dralatec.makelearn.bridge.SubjectOfGradeView;
import com.dralatec.makelearn.model.UserHelper;
import com.dralatec.makelearn.model.bean.CourseEntity;
import com.dralatec.makelearn.model.bean.DifDesEntity;
import com.dralatec.makelearn.model.bean.GetSubjectOfGrade;
import com.dralatec.makelearn.popup.DifDesPopup;
import com.dralatec.makelearn.presenter.CoursePresenter;
import com.dralatec.makelearn.presenter.GetDifDesPresenter;
import com.dralatec.makelearn.presenter.SelectionCoursePresenter;
import com.dralatec.makelearn.presenter.SubjectOfGradePresenter;
import com.dralatec.makelearn.utils.Utils;
import com.dralatec.makelearn.view.ObservableScrollView;
import com.dralatec.makelearn.view.SwipeRefresh.SwipeRefreshLayout;
import com.prirotor.scaleview.ScaleTextView;

import java.util.ArrayList;
import java.util.List;

public class CourseListActivity extends BaseActivity implements CourseView,
        GetDifDesView, View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener, SwipeRefreshLayout.OnLoadListener, SubjectOfGradeView {
    private static final String TAG = "CourseListActivity";

    /**学段信息，存放*/
    private List<DifDesEntity> mDifTopList = new ArrayList<>();

    /**
     * Backing list shared with mCourseAdapter and read by the item click handler; replacing
     * results means clearing it first, because getMainUi only appends.
     */
    private List<CourseEntity> mCourseList = new ArrayList<>();
    private List<GetSubjectOfGrade> mSubjectList = new ArrayList<>(); //存放获得科目数据
    /**
     * Subject tab views, kept in the same order as mSubjectList so a tab's index picks its
     * subject.
     */
    private List<TextView> mTextViews = new ArrayList<>();
    /**
     * Level tab views, kept in the same order as mDifTopList so a tab's index picks its level.
     */
    private List<TextView> mTextViewGrade = new ArrayList<>();
    private CourseAdapter mCourseAdapter;

    /**
     * Next page for load-more; it starts at 1 and is reset to 1 whenever the subject or level
     * changes.
     */
    private int mPage = 1;      //请求数据的页数
    /**
     * 默认为精选,此科目id为555
     */
    private int mSubjectId = 555;
    /**
     * 888 marks the leading level tab and is sent as an empty level string; any other value is
     * sent as its decimal text.
     */
    private int mLevelId = 888;
    /**
     * true表示目前显示科目和学段，false表示只显示科目
     */
    private boolean IsSelection = false;
    /**
     * 用于判断年级和学段
     */
    private int mGradeType = -1;
    /**
     * 设置年级
     */
    private String mGrade = "";
    /**外来获取类型*/
    private String mCourseType = "";

    /**
     * 帮助按钮的额popWindow
     */
    private DifDesPopup mHelpPopup;
    private ImageView mBackIv, mRightIv;
    private TextView mTitleTv;
    private ObservableScrollView mHorizontalScrollView;
    private ObservableScrollView mHorizontalScrollViewTop;
    private RelativeLayout mllGrade;
    /**
     * 显示科目信息
     */
    private LinearLayout mSubjectLl, mSubjectLlTop;
    private ImageView mTitleRightIv, mTitleRightIvTop;
    private ListView mCourseLv;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LinearLayout mContner;

    /**
     * Stays true until the first course list arrives; it lets initCourseType run once, whether the
     * subjects arrive before or after the courses.
     */
    private boolean isFirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_list);
        // Views must be bound before initData, because isSubjectVisible and the presenters'
        // callbacks write to them.
        initView();
        initData();
    }

    private void initView() {
        mBackIv = (ImageView) getView(R.id.iv_back);
        mRightIv = (ImageView) getView(R.id.iv_right_icon);
        mRightIv.setVisibility(View.GONE);
        mTitleTv = (TextView) getView(R.id.tv_title);
        mllGrade = (RelativeLayout) getView(R.id.rl_grades);
        mHorizontalScrollView = (ObservableScrollView) findViewById(R.id.course_title_hsv);
        mHorizontalScrollViewTop = (ObservableScrollView) findViewById(R.id.course_title_hsv_top);
        mSubjectLl = (LinearLayout) getView(R.id.course_title_ll);
        mSubjectLlTop = (LinearLayout) getView(R.id.course_title_ll_top);
        mTitleRightIv = (ImageView) getView(R.id.course_title_right_iv);
        mTitleRightIvTop = (ImageView) getView(R.id.course_title_right_iv_top);
        mCourseLv = (ListView) getView(R.id.course_list_view);
        mSwipeRefreshLayout = (SwipeRefreshLayout) getView(R.id.course_refresh_layout);
        mContner = (LinearLayout) getView(R.id.contener);
        // 上拉加载
        mSwipeRefreshLayout.setOnLoadListener(this);
        // 下拉刷新
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mBackIv.setOnClickListener(this);
        mRightIv.setOnClickListener(this);
        mTitleRightIv.setOnClickListener(this);
        setScollViewLisenter();

    }

    private void initData() {
        // Optional "type" extra; initCourseType later matches it against subject names to
        // pre-select a tab.
        mCourseType = getIntent().getStringExtra("type");
        isSubjectVisible();
        getSelectionCourse();
        //获取科目信息
        getSubjectListData();
        //初始化学段和课程的presenter
        getDifDesData();
        // The adapter is built last but wraps the same mCourseList instance, so courses added
        // earlier still show.
        setCourseAdapter();
    }

    private void setScollViewLisenter() {
        //监听Rightview显示隐藏
        mHorizontalScrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                // The largest scroll offset is the content child's width minus the viewport width.
                // For example, a 1200 px child in a 720 px view gives 480.
                int maxScrollX = mHorizontalScrollView.getChildAt(mHorizontalScrollView.getChildCount() - 1).getMeasuredWidth() - mHorizontalScrollView.getMeasuredWidth();
                // The arrow hides when within 15 px of the right end. For example, at scrollX 470
                // of 480 the gap is 10, so it hides; at 400 the gap is 80, so it shows.
                if ((maxScrollX - mHorizontalScrollView.getScrollX()) < 15) {

                    mTitleRightIv.setVisibility(View.GONE);

                } else {
                    mTitleRightIv.setVisibility(View.VISIBLE);
                }
            }
        });
        //监听Rightview显示隐藏
        mHorizontalScrollViewTop.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                int maxScrollX = mHorizontalScrollViewTop.getChildAt(mHorizontalScrollViewTop.getChildCount() - 1).getMeasuredWidth() - mHorizontalScrollViewTop.getMeasuredWidth();
                if ((maxScrollX - mHorizontalScrollViewTop.getScrollX()) < 15) {

                    mTitleRightIvTop.setVisibility(View.GONE);

                } else {
                    mTitleRightIvTop.setVisibility(View.VISIBLE);
                }
            }
        });

    }


    private void setCourseAdapter() {
        mCourseAdapter = new CourseAdapter(this, mCourseList);
        mCourseLv.setAdapter(mCourseAdapter);
        mCourseLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(CourseListActivity.this, CourseDetailActivity.class);
                CourseEntity courseEntity = mCourseList.get(position);
                int courseId = courseEntity.getId();
                intent.putExtra("COURSE_ID", courseId);
                startActivity(intent);
            }
        });
        showProgressDialog(null, null);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.course_title_right_iv:
                // Scrolls the level row fully right when its arrow is tapped.
                mHorizontalScrollView.fullScroll(View.FOCUS_RIGHT);
                break;
            case R.id.iv_right_icon:
                // The popup is created in getDifDesListSuccess, and this icon becomes visible only
                // there.
                if (mHelpPopup.isShowing()) {
                    mHelpPopup.dismiss();
                } else {
                    mHelpPopup.showAsDropDown(mRightIv);
                }

                break;
            default:
                break;
        }
    }


    /**
     * 获取课程列表数据(分科目获取)
     */
    private void getCourseList() {
        if (coursePresenter == null) {
            coursePresenter = new CoursePresenter();
        }
        // Throws NumberFormatException if mGrade is not numeric; an empty grade is not 0. A grade
        // of 0 resets the level to 0, except for grade type 2, where the "all" level 888 is used.
        if (!TextUtils.isEmpty(mGrade) && Integer.parseInt(mGrade) == 0) {
            mLevelId = 0;
            Log.i(TAG, "getCourseList: " + mGradeType);
            if (mGradeType == 2) {
                mLevelId = 888;
            }
        }
        Log.i(TAG, "getCourseList:    mSubjectId= " + mSubjectId + "   mLevelId=" + (mLevelId == 888 ? "" : "" + mLevelId));
        coursePresenter.getCourseList("" + mSubjectId, mLevelId == 888 ? "" : "" + mLevelId, mPage);
    }

    /**
     * 刷新课程列表
     */
    private synchronized void refreshAdapter() {
        // An empty list shows the no_course image as the container background; otherwise the
        // background is cleared.
        if (mCourseList.size() == 0) {
            mContner.setBackgroundResource(R.mipmap.no_course);
        } else {
            mContner.setBackgroundResource(0);
        }
        // Stops both swipe indicators and the progress dialog, whichever request finished.
        mSwipeRefreshLayout.setLoading(false);
        mSwipeRefreshLayout.setRefreshing(false);
        dismissProgressDialog();
    }


    /**
     * 课程请求列表成功
     *
     * @param data 课程数据
     */
    @Override
    public void getCoursesSuccess(List<CourseEntity> data) {
        Log.i(TAG, "QQQQQgetCoursesSuccess: " + data.size());

        // Appends without clearing; the subject click and pull-to-refresh paths clear mCourseList
        // before requesting.
        getMainUi(data);

        if (isFirst) {
            initCourseType(mSubjectList);
            isFirst = false;
        }
    }

    /**
     * 课程请求列表失败
     *
     * @param message 错误信息
     */
    @Override
    public void getCoursesFail(String message) {
        Log.i(TAG, "QQQQQ---getCoursesFail===" + message);
        showShortToast(message);
        getMainUi(null);
    }

    @Override
    public synchronized void getFirstCoursesSuccess(List<CourseEntity> data) {
        Log.i(TAG, "QQQQQcourse_ssSSSS.png=" + data.size());
        // Clears first, so a first-page result replaces what was shown instead of adding to it.
        mCourseList.clear();
        mCourseAdapter.notifyDataSetChanged();
        getMainUi(data);
        if (isFirst) {
            initCourseType(mSubjectList);
            isFirst = false;
        }
    }

    /**
     * 获取分科目课程成功,再次获取课程
     *
     * @param data 课程列表
     */
    @Override
    public void getMoreCoursesSuccess(List<CourseEntity> data) {
        Log.i(TAG, "QQQQQ---getMoreCoursesSuccess===" + data.size());
        // The page advances only when data came back. onLoad asks for mPage + 1, so from page 1 a
        // full reply moves mPage to 2 and the next load asks for 3; an empty reply keeps asking
        // for 2.
        if (data.size() > 0) {
            mPage++;
        } else {
            showShortToast("没有更多课程了");
        }
        getMainUi(data);
    }

    @Override
    public void getDifDesListSuccess(final List<DifDesEntity> difDesEntities) {

        Log.i(TAG, "getDifDesListSuccess: " + difDesEntities);
        // This local shadows the String field mGrade, and the comparisons below use the int.
        // An empty grade becomes -1, which matches no level.
        int mGrade = TextUtils.isEmpty(this.mGrade) ? -1 : Integer.parseInt(this.mGrade);
        List<DifDesEntity> mDifDesEntities = new ArrayList<>();
        // The popup list gets its own leading entry with id 1, separate from the 888 entry added
        // to the level row below.
        mDifDesEntities.add(new DifDesEntity(1, "", "全部课程"));
        mDifDesEntities.addAll(difDesEntities);
        mHelpPopup = new DifDesPopup(this, mDifDesEntities);
        boolean isLevel = false;
        // The help icon shows only if at least one fetched level has a non-empty introduction.
        for (DifDesEntity entity : difDesEntities) { //循环遍历学段大纲，如果都没有大拉则让帮助按钮隐藏
            if (!TextUtils.isEmpty(entity.getIntroduce())) {
                isLevel = true;
                break;
            }
        }
        //如果isLevel为false表示没有难易大纲，不显示问号
        if (!isLevel) {
            mRightIv.setVisibility(View.GONE);
        } else {
            mRightIv.setVisibility(View.VISIBLE);
        }
        mDifTopList.clear();
        mTextViewGrade.clear();
        mSubjectLl.removeAllViews();
        // The leading "all" tab carries 888, so choosing it sends an empty level to
        // CoursePresenter.
        mDifTopList.add(new DifDesEntity(888, "", "全部"));
        mDifTopList.addAll(difDesEntities);
        ViewGroup.LayoutParams layoutParams = mHorizontalScrollView.getLayoutParams();
        int height = layoutParams.height;
        float ratio = height / 80f;
        int padding = (int) ratio * 48;

        // Each level tab uses its gradeName as view id and its level text as label, and is added
        // to both the row and mTextViewGrade at the same index.
        for (int i = 0; i < mDifTopList.size(); i++) {
            final DifDesEntity data = mDifTopList.get(i);
            TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout.text_book, null);

            textView.setId(data.getGradeName());
            textView.setText(data.getLevel());

            mSubjectLl.addView(textView);
            mTextViewGrade.add(textView);
            Log.i(TAG, "getDifDesListSuccess: mGradeType=" + mGradeType);
            Log.i(TAG, "getDifDesListSuccess: mGrade=" + mGrade);
            Log.i(TAG, "getDifDesListSuccess: " + mDifTopList.get(i).getGradeName());
            if (mGradeType == 1) {
                // For grade type 1, the tab whose gradeName equals the user's grade is selected
                // and becomes mLevelId. With an empty grade, -1 matches nothing and no tab is
                // selected.
                if (mDifTopList.get(i).getGradeName() == mGrade) {
                    setFirstItemStyle(2, textView);
                    mLevelId = mDifTopList.get(i).getGradeName();
                } else {
                    setFirstItemStyleFalse(2, textView);
                }
            } else {
                // For other grade types the leading "all" tab is selected.
                if (i == 0) {
                    setFirstItemStyle(2, textView);
                } else {
                    setFirstItemStyleFalse(2, textView);
                }
            }
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unselects every level tab and takes the level of the tapped one by matching
                    // the view against mTextViewGrade.
                    for (int q = 0; q < mTextViewGrade.size(); q++) {
                        setFirstItemStyleFalse(2, (ScaleTextView) mTextViewGrade.get(q));
                        if (mTextViewGrade.get(q) == v) {
                            mLevelId = mDifTopList.get(q).getGradeName();
                        }
                    }
                    setFirstItemStyle(2, (ScaleTextView) v);
                    mPage = 1;
                    // A level change starts again at page 1.
                    getCourseList();
                    showProgressDialog(null, null);
                }
            });
        }
        IsShowImageBut();
        // Courses for the chosen subject are requested only after its levels are known, so
        // mLevelId reflects the selection above.
        getCourseList();


    }

    @Override
    public void getDifDesListFail(String message) {
        showShortToast(message);
        dismissProgressDialog();
    }

    @Override
    public void onLoad() {
        // Load-more uses CoursePresenter when a non-featured subject is selected or the grade is
        // 0; otherwise it asks the selection presenter for the next featured batch.
        if (IsSelection || (!TextUtils.isEmpty(mGrade) && Integer.parseInt(mGrade) == 0)) {
            coursePresenter.getCourseList("" + mSubjectId, (mLevelId == 888 ? "" : "" + mLevelId), mPage + 1);
        } else {
            mSelectionPresenter.getMoreSelectionCourse();
        }
    }

    @Override
    public void onRefresh() {
        mCourseList.clear();
        mCourseAdapter.notifyDataSetChanged();
        // Mirrors onLoad: featured courses reload from their first batch, otherwise the subject
        // list restarts at page 1.
        if (!IsSelection && (TextUtils.isEmpty(mGrade) || Integer.parseInt(mGrade) != 0)) {  //区分精选和更多
            mSelectionPresenter.getFirstSelectionCourse();
        } else {
            mPage = 1;
            getCourseList();
        }
    }

    private SubjectOfGradePresenter mGradePresenter;

    public void getSubjectListData() {
        mGradePresenter = new SubjectOfGradePresenter(this);
        mGradePresenter.getFirstSubject();
    }

    @Override
    public void subjectOfGradeSuccess(List<GetSubjectOfGrade> data) {
        Log.i(TAG, "subjectOfGradeSuccess: " + data);
        // Builds the subject tabs first so that mTextViews exists before initCourseType indexes
        // into it.
        addSubject(data);
        // 课程列表先于科目返回时，外来类型在科目到达后再切换
        if (!isFirst) {
            initCourseType(mSubjectList);
        }
    }

    @Override
    public void subjectOfGradeFail(String message) {
        showShortToast(message);
    }

    private void addSubject(List<GetSubjectOfGrade> subjectList) {

        // Tab height follows the scroll view's layout height, and padding scales by height / 80
        // after truncation. For example, height 160 gives ratio 2.0 and padding 96; height 120
        // gives ratio 1.5, truncated to 1, and padding 48.
        ViewGroup.LayoutParams layoutParams = mHorizontalScrollViewTop.getLayoutParams();
        int height = layoutParams.height;
        float ratio = height / 80f;
        int padding = (int) ratio * 48;

        mDifTopList.clear();
        mSubjectList.clear();
        mTextViews.clear();
        // The featured entry with id 555 is always placed first, so fetched subjects start at
        // index 1.
        mSubjectList.add(new GetSubjectOfGrade(3, 555, "精选"));
        mSubjectList.addAll(subjectList);
        for (int i = 0; i < mSubjectList.size(); i++) {
            ScaleTextView textView = new ScaleTextView(this);
            textView.setHeight(height);
            textView.setPadding(padding, 0, padding, 0);
            textView.setTextColor(ContextCompat.getColor(this, R.color.light_gray));
            textView.setId(mSubjectList.get(i).getId());
            Log.i(TAG, "addSubject: " + mSubjectList.get(i).getId());
            textView.setText(mSubjectList.get(i).getName());
            textView.setTextSize(24);
            textView.setGravity(Gravity.CENTER);
            mSubjectLlTop.addView(textView);
            mTextViews.add(textView);
            // With at least one fetched subject, the featured tab is selected and mGradeType is
            // taken from the first fetched subject, not from the featured entry.
            if (i == 0 && mSubjectList.size() > 1) {
                mGradeType = mSubjectList.get(i + 1).getGradeType();
                setFirstItemStyle(1, textView);
            }
            // For grade "0", the featured tab is hidden and the second tab is selected; its
            // courses are requested right away, using level 0 for grade type 1 and 888 otherwise.
            if (mGrade.equals("0")) {
                if (i == 0) {
                    textView.setVisibility(View.GONE);
                }
                if (i == 1) {
                    setFirstItemStyle(1, textView);
                    mSubjectId = mSubjectList.get(i).getId();
                    if (mSubjectList.get(i).getGradeType() == 1) {
                        mLevelId = Integer.parseInt(mGrade);
                    } else {
                        mLevelId = 888;
                    }
                    getCourseList();
                }
            }
            // Captures the loop index so each tab's listener knows its position.
            final int finalI = i;
            Log.i(TAG, "addSubject: " + mSubjectList);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    topLlOnClick(finalI, v);
                }
            });
        }
        IsShowImage();

    }

    private void topLlOnClick(int finalI, View v) {
        // Clears the list before the new request so the old subject's courses do not mix with the
        // new ones.
        mCourseList.clear();
        mCourseAdapter.notifyDataSetChanged();

        mPage = 1;
        mGradeType = mSubjectList.get(finalI).getGradeType();
        // Unselects every subject tab and picks the tapped subject's id by matching the view.
        for (int q = 0; q < mTextViews.size(); q++) {
            setFirstItemStyleFalse(1, mTextViews.get(q));
            if (v == mTextViews.get(q)) {
                mSubjectId = mSubjectList.get(q).getId();
            }
        }
        Log.i(TAG, "onClick: " + finalI);
        //初始化所有样式，在设置本次点击样式，然后执行设置学段数据
        setFirstItemStyle(1, (ScaleTextView) v);
        showProgressDialog(null, null);

        // A non-featured subject switches to subject mode. Outside grade 0 it loads levels and
        // shows the level row; with grade 0 it loads courses at once.
        if (mTextViews.get(0) != v) {
            IsSelection = true;
            setFirstItemStyleFalse(1, mTextViews.get(0));
            if (TextUtils.isEmpty(mGrade) || Integer.parseInt(mGrade) != 0) {
                getGradeList(("" + mSubjectId));
                mllGrade.setVisibility(View.VISIBLE);
            } else {
                getCourseList();
            }
        } else {
            // The featured tab hides the level row and help icon and reloads featured courses.
            IsSelection = false;
            mRightIv.setVisibility(View.GONE);
            mllGrade.setVisibility(View.GONE);
            getSelectionCourse();
        }
        // Grade type 2 uses the "all" level; the level fetch above finishes later, so this value
        // is set before getDifDesListSuccess runs.
        if (mGradeType == 2) {
            mLevelId = 888;
        }

    }


    public void isSubjectVisible() {
        // The user grade read here controls the grade-0 paths in every later branch.
        mGrade = UserHelper.getInstance().getGrade();
        mTitleTv.setText("全部课程");
        mTitleTv.setVisibility(View.VISIBLE);
        mRightIv.setImageResource(R.mipmap.fragment_coures_title_help);
        // Both branches hide the level row. The empty-string guard avoids a parseInt failure.
        if (!mGrade.equals("") && Integer.parseInt(mGrade) == 0) {

            mllGrade.setVisibility(View.GONE);
            mTitleTv.setText("全部课程");
        } else {

            mllGrade.setVisibility(View.GONE);
            mTitleTv.setText("课外提升");
        }
    }

    public void IsShowImage() {
        // Shows the top arrow only when the subject row's reported width exceeds the screen width.
        int mScreenWitch = Utils.getScreenWight(this);
        int mmHorTopWitch = Utils.getWidth(mHorizontalScrollViewTop);
        Log.i(TAG, "isSubjectVisible: ===" + mScreenWitch);
        Log.i(TAG, "isSubjectVisible: ===" + mmHorTopWitch);
        //设置上侧科目Right
        if (mScreenWitch >= mmHorTopWitch) {

            mTitleRightIvTop.setVisibility(View.GONE);
        } else {
            mTitleRightIvTop.setVisibility(View.VISIBLE);
        }
    }

    public void IsShowImageBut() {
        // Same check for the level row and its arrow.
        int mScreenWitch = Utils.getScreenWight(this);
        int mmHorTopWitch = Utils.getWidth(mHorizontalScrollView);
        Log.i(TAG, "isSubjectVisible: ===" + mScreenWitch);
        Log.i(TAG, "isSubjectVisible: ===" + mmHorTopWitch);
        //设置下侧年级Right
        if (mScreenWitch >= mmHorTopWitch) {

            mTitleRightIv.setVisibility(View.GONE);
        } else {
            mTitleRightIv.setVisibility(View.VISIBLE);
        }
    }

    private SelectionCoursePresenter mSelectionPresenter;

    public void getSelectionCourse() {
        // A new presenter is made on each call. Grade "0" skips the featured request, while an
        // empty grade still makes it.
        mSelectionPresenter = new SelectionCoursePresenter(this);
        if (!mGrade.equals("0")) {
            mSelectionPresenter.getFirstSelectionCourse();
        }
    }


    private GetDifDesPresenter getDifDesPresenter;
    private CoursePresenter coursePresenter;

    public void getDifDesData() {
        getDifDesPresenter = new GetDifDesPresenter(this, this);
        // The course presenter gets this activity as its view here; every getCourseList call
        // reuses it.
        coursePresenter = new CoursePresenter();
        coursePresenter.setView(this);

    }

    public void getGradeList(String subjectId) {
        // Created lazily in case getDifDesData has not run.
        if (getDifDesPresenter == null) {
            getDifDesPresenter = new GetDifDesPresenter(this, this);
        }
        getDifDesPresenter.getDifDesList(subjectId);
    }

    /**
     * 设置第一个TextView样式
     *
     * @param type            1表示上侧科目按钮，2表示学段
     * @param firstItemStyle
     */
    public void setFirstItemStyle(int type, TextView firstItemStyle) {
        // Selected style: larger text, highlight colour, and a background that depends on the row.
        // Making the tab unclickable means tapping the already selected tab does nothing.
        firstItemStyle.setTextSize(28);
        firstItemStyle.setTextColor(ContextCompat.getColor(this, R.color.main_back_qian));
        if (type == 1) {
            firstItemStyle.setBackgroundResource(R.mipmap.course_down_color);
        } else {
            firstItemStyle.setBackgroundResource(R.mipmap.course_list_back);
        }


        firstItemStyle.setFocusable(true);
        firstItemStyle.requestFocus();
        firstItemStyle.requestFocusFromTouch();
        firstItemStyle.setClickable(false);
    }

    public void setFirstItemStyleFalse(int type, TextView firstItemStyle) {
        // Unselected style; it restores clickability, which setFirstItemStyle turned off.
        firstItemStyle.setTextSize(24);
        firstItemStyle.setTextColor(ContextCompat.getColor(this, R.color.light_gray));
        firstItemStyle.setBackgroundResource(0);
        firstItemStyle.setClickable(true);
    }

    public void getMainUi(final List<CourseEntity> data) {
        if (data != null) {
            // Courses are added on the calling thread, while the adapter refresh is posted to the
            // UI thread. A null list, from a failed request, adds nothing but still refreshes.
            mCourseList.addAll(data);
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The list is hidden, notified and shown again inside one UI-thread task.
                mCourseLv.setVisibility(View.GONE);
                mCourseAdapter.notifyDataSetChanged();
                mCourseLv.setVisibility(View.VISIBLE);
            }
        });
        refreshAdapter();
    }

    //课外执行切换跳转
    private void initCourseType(List<GetSubjectOfGrade> data) {
        // The dialog is dismissed even when no tab is switched.
        dismissProgressDialog();
        if (mCourseType != null && !mCourseType.equals("")) {
            for (int i = 0; i < data.size(); i++) {
                // Selects the first subject whose name contains the type, as if tapped; indices
                // match mTextViews because both follow mSubjectList. A null or empty type changes
                // nothing.
                if (data.get(i).getName().contains(mCourseType)) {
                    topLlOnClick(i, mTextViews.get(i));
                    return;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the help popup so its window does not outlive the activity.
        if (mHelpPopup != null) {
            mHelpPopup.dismiss();
            mHelpPopup = null;
        }
    }
}
