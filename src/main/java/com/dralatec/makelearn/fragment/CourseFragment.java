/*
 * Shows a filterable, paged list of courses: a subject bar and a level bar each open a dropdown
 * popup, and the choice narrows the course request made through CoursePresenter. When the network
 * is up, the subject list is fetched first; its callback fills the static subjectMap and name
 * lists, picks the first subject and calls showChoiceTitle, which requests courses whenever
 * neither popup is open. Text watchers on the two bar labels turn a popup pick into a dismiss plus
 * a new request. Offline, a cached course response from UserHelper is parsed and shown instead.
 * The static CURRENT_* fields and maps hold the selection and are shared by every instance of this
 * fragment.
 */
package com.dralatec.makelearn.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dralatec.makelearn.R;
import com.dralatec.makelearn.activity.CourseDetailActivity;
import com.dralatec.makelearn.adapter.CourseAdapter;
import com.dralatec.makelearn.bridge.CourseLoadView;
import com.dralatec.makelearn.bridge.CourseView;
import com.dralatec.makelearn.bridge.GetDifDesView;
import com.dralatec.makelearn.bridge.SubjectListView;
import com.dralatec.makelearn.constant.Constants;
import com.dralatec.makelearn.model.UserHelper;
import com.dralatec.makelearn.model.bean.BaseJson;
import com.dralatec.makelearn.model.bean.CourseEntity;
import com.dralatec.makelearn.model.bean.DifDesEntity;
import com.dralatec.makelearn.model.bean.CollaborateNewEntity;
import com.dralatec.makelearn.model.bean.SubjectEntity;
import com.dralatec.makelearn.model.bean.SubjectNewEntity;
import com.dralatec.makelearn.popup.ChoseLevelPopup;
import com.dralatec.makelearn.popup.ChoseSubjectPopup;
import com.dralatec.makelearn.popup.DifDesPopup;
import com.dralatec.makelearn.presenter.CoursePresenter;
import com.dralatec.makelearn.presenter.GetDifDesPresenter;
import com.dralatec.makelearn.presenter.SubjectListPresent;
import com.dralatec.makelearn.view.SwipeRefresh.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class CourseFragment extends BaseFragment implements View.OnClickListener, SubjectListView, CourseView, CourseLoadView, SwipeRefreshLayout.OnRefreshListener, SwipeRefreshLayout.OnLoadListener, GetDifDesView, ChoseSubjectPopup.ChoseSubListener, ChoseLevelPopup.ChoseLevelListener {

    private LinearLayout msubjectLl, mlevelLi;
    private TextView mTitleTv;
    private TextView subjectTv, levelTv;
    private ImageView subjectIv, levelIv;
    private SwipeRefreshLayout mRefreshLayout;
    private ListView courseListView;
    private CourseAdapter courseAdapter;
    private CoursePresenter coursePresenter;
    private List<CourseEntity> courseList;
    private List<CourseEntity> courseLoadList;
    private List<String> levelList;
    private List<String> subjectNameList;

    /**
     * Result of the most recent isAvailable call, updated as a side effect; the subject-bar click
     * reads it before checking again.
     */
    public boolean tempNetworkState;
    private ImageView mHelpIv;
    private DifDesPopup difDesPopup;
    private GetDifDesPresenter mGetDifDesListPresenter;
    private List<String> difficultySubjectList;
    private static final String TAG = "CourseFragment";
    private ChoseSubjectPopup choseSubjectPopup;
    private ChoseLevelPopup choseLevelPopup;
    /**
     * Level label as shown in levelTv, kept apart from CURRENT_LEVEL_REQUEST, which is the map key
     * actually sent with course requests.
     */
    public static String CURRENT_LEVEL_STR;
    public static String CURRENT_SUBJECT_ID_STR;
    /**
     * Replaced in initData by the user's grade, and set to "" by showSubject once subjects load.
     */
    public static String CURRENT_LEVEL_REQUEST = "L";
    private boolean isSubChecked = false;
    private boolean isLevChecked = false;
    /**
     * Stays as the shown subject name when the subject list comes back empty.
     */
    public static String CURRENT_SUBJECT_NAME = "暂无课程";
    /**
     * Subject id as a string mapped to subject name; getCurrentSubjectId looks it up in reverse by
     * name.
     */
    public static TreeMap subjectMap = new TreeMap();
    /**
     * Level key mapped to level label; it stays empty until the level bar is first clicked, so
     * until then getCurrentRequestLevel finds no match and leaves CURRENT_LEVEL_REQUEST as it was.
     */
    public static TreeMap levelMap = new TreeMap();
    private SubjectListPresent subjectListPresent;
    /**
     * Page number for load-more; setCourseAdapter resets it to 1 each time a fresh list is shown.
     */
    private int onload_page;
    private ImageView noserchIv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_course, null);
        // initView must run before initData, since initData uses views it binds, such as mHelpIv
        // and subjectTv.
        initView((ViewGroup) rootView);
        initData();
        return rootView;
    }

    // 初始化view控件
    private void initView(ViewGroup root) {

        noserchIv = root.findViewById(R.id.no_search_hint);

        msubjectLl = root.findViewById(R.id.Ll_subject);
        mlevelLi = root.findViewById(R.id.Ll_level);

        subjectTv = root.findViewById(R.id.btn_subject);
        levelTv = root.findViewById(R.id.btn_level);

        subjectIv = root.findViewById(R.id.Iv_subject);
        levelIv = root.findViewById(R.id.Iv_level);

        mRefreshLayout = root.findViewById(R.id.course_refresh_layout);
        courseListView = root.findViewById(R.id.list_view);

        mHelpIv = root.findViewById(R.id.iv_right_icon);
        // Runs on every subject label change, whether from showSubject, the offline restore in
        // initData or a popup pick. It reads difficultySubjectList, which initData creates, so
        // subjectTv text must not change before initData runs.
        subjectTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.i(TAG, "beforeTextChanged: =======");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.i(TAG, "onTextChanged: ==========");
            }

            @Override
            public void afterTextChanged(Editable s) {
                CURRENT_SUBJECT_NAME = subjectTv.getText().toString();
                Log.i(TAG, "afterTextChanged: current subject=========" + CURRENT_SUBJECT_NAME);
                if (difficultySubjectList.contains(CURRENT_SUBJECT_NAME)) {
                    mHelpIv.setVisibility(View.VISIBLE);
                } else {
                    mHelpIv.setVisibility(View.GONE);
                }
                // Resets the level when the current label does not belong to the new subject's
                // scheme. For example, switching from a grade-based subject to one in
                // difficultySubjectList whose DifficultyLevelMap lacks the current label sets the
                // label to the map's "" entry and the request key to "".
                if (difficultySubjectList.contains(CURRENT_SUBJECT_NAME) && !Constants.DifficultyLevelMap.containsValue(CURRENT_LEVEL_STR)) {
                    CURRENT_LEVEL_STR = (String) Constants.DifficultyLevelMap.get("");
                    CURRENT_LEVEL_REQUEST = "";
                } else if (!difficultySubjectList.contains(CURRENT_SUBJECT_NAME) && !Constants.GradeLevelMap.containsValue(CURRENT_LEVEL_STR)) {
                    CURRENT_LEVEL_STR = (String) Constants.GradeLevelMap.get("");
                    CURRENT_LEVEL_REQUEST = "";
                }
                // Setting levelTv also fires the level watcher, which does nothing unless the
                // level popup is showing.
                levelTv.setText(CURRENT_LEVEL_STR);
                // The popup is still open only when the change came from a pick inside it;
                // dismissing it first lets showChoiceTitle see no open popup and request courses.
                // An empty level label skips the request.
                if (choseSubjectPopup != null && choseSubjectPopup.isShowing()) {
                    Log.i(TAG, "afterTextChanged:  request subject=========" + CURRENT_SUBJECT_ID_STR);
                    Log.i(TAG, "afterTextChanged:  request level=========" + CURRENT_LEVEL_REQUEST);
                    choseSubjectPopup.dismiss();
                    if (levelTv.getText().toString().length() > 0) {
                        showChoiceTitle();
                    }
                }
            }
        });
        // Acts only for a pick made inside the level popup: it closes the popup, and
        // showChoiceTitle then requests courses for the new level.
        levelTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.i(TAG, "beforeTextChanged: =======");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.i(TAG, "onTextChanged: ==========");
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (choseLevelPopup != null && choseLevelPopup.isShowing()) {
                    Log.i(TAG, "afterTextChanged:  request subject===2======" + CURRENT_SUBJECT_ID_STR);
                    Log.i(TAG, "afterTextChanged:  request level===2======" + CURRENT_LEVEL_REQUEST);
                    choseLevelPopup.dismiss();
                    showChoiceTitle();
                }
            }
        });
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadListener(this);
        mHelpIv.setVisibility(View.GONE);
        mHelpIv.setOnClickListener(this);
        msubjectLl.setOnClickListener(this);
        mlevelLi.setOnClickListener(this);
        mTitleTv = root.findViewById(R.id.tv_action_title);
        mTitleTv.setText("课程");
        // The level watcher is already registered, but no popup exists yet, so this initial label
        // causes no request.
        levelTv.setText((String) Constants.GradeLevelMap.get(""));
    }

    private void initData() {
        courseList = new ArrayList<>();
        courseLoadList = new ArrayList<>();
        levelList = new ArrayList<>();
        subjectNameList = new ArrayList<>();
        difficultySubjectList = new ArrayList<>();
        mHelpIv.setImageResource(R.mipmap.fragment_coures_title_help);
        // Kept as the request level on the offline path; the online path later overwrites it in
        // showSubject.
        CURRENT_LEVEL_REQUEST = UserHelper.getInstance().getGrade();
        coursePresenter = new CoursePresenter();
        mGetDifDesListPresenter = new GetDifDesPresenter(getActivity(), this);
        coursePresenter.setView(this);
        coursePresenter.setCourseLoadView(this);
        // Online, the subject list drives everything else, and its success or fail callback closes
        // the progress dialog. Offline, the cached courses are shown and the last saved subject
        // name is put back, which fires the subject watcher.
        if (isAvailable(getActivity())) {
            subjectListPresent = new SubjectListPresent(this);
            subjectListPresent.getSubjectList();
            showProgressDialog("", "正在加载，请稍候");
        } else {
            showCourseList(parseCourseJson());
            Log.i(TAG, "initData: current sub name===" + UserHelper.getInstance().getSubjectName());
            subjectTv.setText(UserHelper.getInstance().getSubjectName());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Toggles the difficulty description popup. Opening it needs a network fetch for the
            // current subject, and the popup is shown in getDifDesListSuccess.
            case R.id.iv_right_icon:
                if (difDesPopup != null && difDesPopup.isShowing()) {
                    difDesPopup.dismiss();
                } else {
                    mGetDifDesListPresenter.getDifDesList(getCurrentSubjectId());
                }
                break;
            case R.id.Ll_subject:

                // When the last check found no network, isAvailable is skipped here and called in
                // the next test. If the network is now back, the subject list is fetched again
                // instead of opening the popup. If the last check was online but the network is
                // now gone, isAvailable sets tempNetworkState to false and the toast path runs.
                if (!tempNetworkState || !isAvailable(getActivity())) {

                    if (!tempNetworkState && isAvailable(getActivity())) {
                        Log.i(TAG, "onClick: here==2=");
                        subjectListPresent = new SubjectListPresent(this);
                        subjectListPresent.getSubjectList();
                        showProgressDialog("", "正在加载，请稍候");
                    } else if (!isAvailable(getActivity())) {
                        Toast.makeText(getActivity(), "无网络连接", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Log.i(TAG, "onClick: ===1===");
                    isSubChecked = true;
                    // The popup is open by the time showChoiceTitle runs, so only the bar styling
                    // changes. If this click closed an open popup, no popup is showing and
                    // showChoiceTitle requests courses.
                    showSubjectPopup(v);
                    showChoiceTitle();
                }
                break;
            case R.id.Ll_level:
                levelList.clear();
                // Picks the label-to-key map that getCurrentRequestLevel uses for the current
                // subject's scheme.
                if (difficultySubjectList.contains(CURRENT_SUBJECT_NAME)) {
                    levelMap = Constants.DifficultyLevelMap;
                } else
                    levelMap = Constants.GradeLevelMap;

                isLevChecked = true;
                showLevelPopup(v);
                showChoiceTitle();
                break;
            default:
                break;
        }
    }

    public void showSubjectPopup(View v) {
        // Closes the other popup so that at most one is open; a click while this popup is open
        // just closes it.
        if (choseLevelPopup != null && choseLevelPopup.isShowing()) {
            choseLevelPopup.dismiss();
        }
        if (choseSubjectPopup != null && choseSubjectPopup.isShowing()) {
            choseSubjectPopup.dismiss();
        } else {
            choseSubjectPopup = new ChoseSubjectPopup(
                    getActivity(), CURRENT_SUBJECT_NAME, subjectNameList, new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    switch (view.getId()) {
                        // Tapping the dimmed background closes the popup, and showChoiceTitle then
                        // refetches courses with the unchanged selection.
                        case R.id.view_bg:
                            Log.i(TAG, "onClick: ======");
                            choseSubjectPopup.dismiss();
                            showChoiceTitle();
                            break;
                    }
                }
            });
            choseSubjectPopup.setChoseSubListener(this);
            choseSubjectPopup.showAsDropDown(v);
            showChoiceTitle();
        }
    }

    // 显示难度popup
    private void showLevelPopup(View v) {
        // Same toggle rule as showSubjectPopup, with the roles of the two popups swapped.
        if (choseSubjectPopup != null && choseSubjectPopup.isShowing()) {
            choseSubjectPopup.dismiss();
        }
        if (choseLevelPopup != null && choseLevelPopup.isShowing()) {
            choseLevelPopup.dismiss();
        } else {
            // Builds the choices from the values of the scheme's map, in the order its keySet
            // iterates.
            levelList.clear();
            if (difficultySubjectList.contains(CURRENT_SUBJECT_NAME)) {
                for (Object key : Constants.DifficultyLevelMap.keySet()) {
                    levelList.add((String) Constants.DifficultyLevelMap.get(key));
                }
            } else
                for (Object key : Constants.GradeLevelMap.keySet()) {
                    levelList.add((String) Constants.GradeLevelMap.get(key));
                }
            // The current label is passed in so the popup can mark the active level.
            CURRENT_LEVEL_STR = levelTv.getText().toString();
            Log.i(TAG, "showLevelPopup: current level str===" + CURRENT_LEVEL_STR);
            choseLevelPopup = new ChoseLevelPopup(
                    getActivity(), CURRENT_LEVEL_STR, levelList, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (view.getId()) {
                        case R.id.view_bg:
                            Log.i(TAG, "onClick: ==========");
                            choseLevelPopup.dismiss();
                            showChoiceTitle();
                            break;
                    }
                }
            });
            choseLevelPopup.setChoseLevelListener(this);
            choseLevelPopup.showAsDropDown(v);

            showChoiceTitle();
        }
    }


    /**
     * Left empty; this screen takes its subjects and courses through the other callbacks.
     */
    @Override
    public void getSubjectListSuccess(List<SubjectNewEntity> subjectNewEntities, List<CollaborateNewEntity> collaborateNewEntities) {
    }

    @Override
    public void getMoreCoursesSuccess(List<CourseEntity> courseEntities) {
    }

    @Override
    public void getFirstCoursesSuccess(List<CourseEntity> courseEntities) {
    }

    @Override // 获取科目列表成功
    public void getSubjectListSuccess(List<SubjectEntity> subjects) {
        Log.i(TAG, "getSubjectListSuccess: =====");
        dismissProgressDialog();
        // The name lists are cleared before each load so a reload does not repeat entries.
        subjectNameList.clear();
        difficultySubjectList.clear();
        for (SubjectEntity entity : subjects) {
            // Keys are the ids as strings, and the static map is not cleared, so entries from
            // earlier loads stay unless the same id overwrites them.
            subjectMap.put("" + entity.getId(), entity.getName());
            subjectNameList.add(entity.getName());
            // A grade type of 0x02 puts the subject on the difficulty scheme, which shows the help
            // icon and uses DifficultyLevelMap.
            if (entity.getGradeType() == 0x02) {
                difficultySubjectList.add(entity.getName());
            }
        }
        showSubject(subjects);
    }

    private void showSubject(List<SubjectEntity> subjects) {
        if (subjects.size() > 0) {
            // The first subject becomes the current one, and its id is stored directly, not looked
            // up through subjectMap.
            CURRENT_SUBJECT_NAME = subjects.get(0).getName();
            CURRENT_SUBJECT_ID_STR = subjects.get(0).getId() + "";
        }
        Log.i(TAG, "showSubject: current sub name===" + CURRENT_SUBJECT_NAME);
        // Fires the subject watcher, whose level change is then overwritten by the fixed level set
        // just below.
        subjectTv.setText(CURRENT_SUBJECT_NAME);
        String userGrade = UserHelper.getInstance().getGrade();
        Log.i(TAG, "getSubjectListSuccess: user grade=====" + userGrade);
        CURRENT_LEVEL_STR = "全部";
        CURRENT_LEVEL_REQUEST = "";
        Log.i(TAG, "getSubjectListSuccess: level str=====" + CURRENT_LEVEL_STR);
        levelTv.setText(CURRENT_LEVEL_STR);

        // No popup is open at this point, so this issues the first course request of the screen.
        showChoiceTitle();
    }

    @Override
    public void getSubjectListFail(String error) {
        dismissProgressDialog();
        // No course request follows, so the list stays as it was.
        mRefreshLayout.setRefreshing(false);
        Log.i(TAG, "getSubjectListFail: =========");
    }

    @Override // 课程列表加载成功
    public void getCoursesSuccess(List<CourseEntity> data) {
        dismissProgressDialog();
        Log.i(TAG, "getCoursesLoadSuccess: current sub name======" + CURRENT_SUBJECT_NAME);
        // Saving the subject name lets the offline path in initData restore the label.
        UserHelper.getInstance().setSubjectName(CURRENT_SUBJECT_NAME);
        showCourseList(data);
    }

    public void showCourseList(List<CourseEntity> data) {
        if (data != null) {
            Log.i(TAG, "getCoursesSuccess: ========" + data.toString());
            noserchIv.setVisibility(View.INVISIBLE);
            mRefreshLayout.setRefreshing(false);
            // Empties the old list object, then points the field at the new data; that same object
            // becomes the adapter's list in setCourseAdapter.
            courseList.clear();
            courseList = data;
            setCourseAdapter(courseList);
            // An empty result also shows the no-search image.
            if (courseList.size() == 0) {
                if (onload_page != 1) {
                    Toast.makeText(getActivity(), "无更多数据", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), "无更多数据", Toast.LENGTH_SHORT).show();
                    noserchIv.setVisibility(View.VISIBLE);
                }
            }
        } else {
            Toast.makeText(getActivity(), "无数据，请检查网络", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void getCoursesFail(String message) {
        dismissProgressDialog();
        Log.i(TAG, "getCoursesFail: =========" + message);
        Toast.makeText(getActivity(), "网络请求失败，请重试", Toast.LENGTH_SHORT).show();
        mRefreshLayout.setRefreshing(false);
    }


    @Override // 加载更多课程列表
    public void onLoad() {
        Log.i(TAG, "onLoad: ===============");
        // Incremented before the request, so the first pull-up after a fresh list asks for page
        // "2".
        onload_page++;
        coursePresenter.loadMore(getCurrentSubjectId(), getCurrentRequestLevel(), "", onload_page + "");
    }

    @Override // 刷新课程列表
    public void onRefresh() {
        // Always asks for page "1"; the result replaces the list through getCoursesSuccess, which
        // resets onload_page.
        coursePresenter.getCourseJson(getCurrentSubjectId(), getCurrentRequestLevel(), "", "1");

    }

    // 改变科目布局显示样式
    public void showChoiceTitle() {
        Log.i(TAG, "showChoiceTitle: =====subject name========" + CURRENT_SUBJECT_NAME);
        Log.i(TAG, "showChoiceTitle: =====level name========" + CURRENT_LEVEL_STR);
        // Each filter icon has three states: highlighted while its popup is open, the finished
        // icon once a choice has been made, and the default icon otherwise.
        if (choseSubjectPopup != null && choseSubjectPopup.isShowing()) {
            Log.i(TAG, "showChoiceTitle: ====subject====");
            subjectTv.setTextColor(Color.parseColor("#02a6f6"));
            subjectIv.setBackground(getActivity().getResources().getDrawable((R.mipmap.course_spinner_button_click)));
        } else if (isSubChecked) {
            subjectIv.setBackground(getActivity().getResources().getDrawable((R.mipmap.select_finish_bg)));
        } else {
            subjectIv.setBackground(getActivity().getResources().getDrawable((R.mipmap.course_spinner_button_unclick)));
        }
        if (choseLevelPopup != null && choseLevelPopup.isShowing()) {
            Log.i(TAG, "showChoiceTitle: ====level====");
            levelTv.setTextColor(Color.parseColor("#02a6f6"));
            levelIv.setBackground(getActivity().getResources().getDrawable((R.mipmap.course_spinner_button_click)));
        } else if (isLevChecked) {
            levelIv.setBackground(getActivity().getResources().getDrawable((R.mipmap.select_finish_bg)));
        } else {
            levelIv.setBackground(getActivity().getResources().getDrawable((R.mipmap.course_spinner_button_unclick)));
        }
        // Courses are requested only when both popups are closed, so every call in that state
        // makes a network request and shows the progress dialog.
        if ((choseSubjectPopup != null && choseSubjectPopup.isShowing()) || (choseLevelPopup != null && choseLevelPopup.isShowing())) {
            Log.i(TAG, "showChoiceTitle: not request=======");
        } else {
            Log.i(TAG, "showChoiceTitle: do request sub id========" + CURRENT_SUBJECT_ID_STR);
            Log.i(TAG, "showChoiceTitle: do request level========" + CURRENT_LEVEL_REQUEST);
            doRequest();
        }
    }

    // 请求数据
    private void doRequest() {
        coursePresenter.getCourseJson(getCurrentSubjectId(), getCurrentRequestLevel(), "", "1");
        // The subject name is saved at request time, before any response arrives.
        UserHelper.getInstance().setSubjectName(CURRENT_SUBJECT_NAME);
        showProgressDialog("", "正在加载，请稍候");
    }

    private String getCurrentSubjectId() {
        // Reverse lookup from name to id. If several ids share the name, the last in the map's
        // ascending string key order wins, so "2" beats "10". With no match, the previous id is
        // kept.
        if (subjectMap.size() == 0) {
            CURRENT_SUBJECT_ID_STR = "";
        } else
            for (Object key : subjectMap.keySet()) {
                if (CURRENT_SUBJECT_NAME.equals(subjectMap.get(key))) {
                    CURRENT_SUBJECT_ID_STR = (String) key;
                }
            }
        return CURRENT_SUBJECT_ID_STR;
    }

    private String getCurrentRequestLevel() {
        // The label is read back from the view, so the request key always follows what the user
        // sees, as long as levelMap has a matching value; otherwise the previous key is kept.
        CURRENT_LEVEL_STR = levelTv.getText().toString();
        for (Object key : levelMap.keySet()) {
            if (CURRENT_LEVEL_STR.equals(levelMap.get(key))) {
                CURRENT_LEVEL_REQUEST = (String) key;
            }
        }
        Log.i(TAG, "getCurrentRequestLevel: ===" + CURRENT_LEVEL_REQUEST);
        return CURRENT_LEVEL_REQUEST;
    }

    // 设置课程列表适配器
    private void setCourseAdapter(final List<CourseEntity> courseList) {
        // Each newly shown list restarts paging from page 1.
        onload_page = 1;
        courseAdapter = new CourseAdapter(getActivity(), courseList);
        courseListView.setAdapter(courseAdapter);
        // The captured list is the same object as the courseList field, so items that
        // getCoursesLoadSuccess appends can also be clicked by position.
        courseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(getActivity(), CourseDetailActivity.class);
                CourseEntity courseEntity = courseList.get(position);
                Log.i(TAG, "onItemClick: position==" + position);
                int courseId = courseEntity.getId();
                Log.i(TAG, "onItemClick: ------lid" + courseId);
                // CourseDetailActivity reads the course id from the "COURSE_ID" int extra.
                intent.putExtra("COURSE_ID", courseId);
                startActivity(intent);
            }
        });
        courseAdapter.notifyDataSetChanged();
    }

    @Override // 加载更多课程列表成功
    public void getCoursesLoadSuccess(List<CourseEntity> data) {
        Log.i(TAG, "getCoursesLoadSuccess: ===========" + data.toString());
        Log.i(TAG, "getCoursesLoadSuccess: current sub name======" + CURRENT_SUBJECT_NAME);
        UserHelper.getInstance().setSubjectName(CURRENT_SUBJECT_NAME);
        courseLoadList = data;
        if (data.size() > 0) {
            // Items are appended to courseList, which is the adapter's own list, so
            // notifyDataSetChanged is enough to show them.
            for (int i = 0; i < data.size(); i++) {
                courseList.add(courseLoadList.get(i));
                courseAdapter.notifyDataSetChanged();
                mRefreshLayout.setLoading(false);
            }
        } else {
            Toast.makeText(getActivity(), "无数据", Toast.LENGTH_SHORT).show();
            mRefreshLayout.setLoading(false);
        }
    }

    @Override
    public void getCoursesLoadFail(String message) {
        mRefreshLayout.setLoading(false);
        Log.i(TAG, "getCoursesLoadFail: ============");
        Toast.makeText(getActivity(), "网络请求失败，请重试", Toast.LENGTH_SHORT).show();
    }

    @Override // 选择科目回调
    public void choseSubject(String subjectName) {
        isSubChecked = true;
        Log.i(TAG, "choseSubject: =======");
        // Setting the label fires the subject watcher, which closes the popup and requests
        // courses.
        subjectTv.setText(subjectName);
        subjectTv.setTextColor(Color.parseColor("#02a6f6"));
        subjectIv.setBackground(getActivity().getResources().getDrawable((R.mipmap.select_finish_bg)));
        Log.i(TAG, "choseSubject: current sub name===" + subjectName);
    }

    @Override // 选择难度回调
    public void choseLevel(String levelName) {
        isLevChecked = true;
        Log.i(TAG, "choseLevel: =======");
        // Setting the label fires the level watcher, which closes the popup and requests courses.
        levelTv.setText(levelName);
        levelTv.setTextColor(Color.parseColor("#02a6f6"));
        levelIv.setBackground(getActivity().getResources().getDrawable((R.mipmap.select_finish_bg)));
        Log.i(TAG, "choseLevel: current level ===" + levelName);
    }

    @Override // 获取难度描述成功回调
    public void getDifDesListSuccess(List<DifDesEntity> difDesEntities) {
        Log.i(TAG, "getDifDesListSuccess: ======" + difDesEntities);
        // A new popup is built for each result and anchored under the help icon; the next icon tap
        // dismisses it.
        difDesPopup = new DifDesPopup(getActivity(), difDesEntities);
        difDesPopup.showAsDropDown(mHelpIv);
    }

    @Override // 获取难度描述失败回调
    public void getDifDesListFail(String message) {
        mRefreshLayout.setRefreshing(false);
        Log.i(TAG, "getDifDesListFail: ========");
    }

    //网络是否存在
    public boolean isAvailable(Context context) {
        // Also records the result in tempNetworkState, which onClick reads on the next subject-bar
        // click.
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null) {
            tempNetworkState = false;
        } else {
            tempNetworkState = info.isAvailable();
        }
        return (info == null) ? false : info.isAvailable();
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no active network, and isAvailable
        // treats that as offline.
        return cm.getActiveNetworkInfo();
    }

    private List<CourseEntity> parseCourseJson() {
        // The cached text is the raw response previously stored through UserHelper.
        String parsed = UserHelper.getInstance().getLessonJson();
        Log.i(TAG, "parseCourseJson: ========" + parsed);
        Gson gson = new Gson();
        List<CourseEntity> courseList = null;

        BaseJson baseJson = gson.fromJson(parsed, BaseJson.class);

        // no cached lesson json yet: leave the list null
        if (baseJson != null && baseJson.getCode() == 0) {
            courseList = gson.fromJson(baseJson.getData().toString(), new TypeToken<List<CourseEntity>>() {
            }.getType());
        }
        return courseList;
    }
}
