/*
 * Lets the user pick a subject and a grade from two three-column grids, then opens
 * HomeSearchActivity with the "subjectId" and "levelId" extras. initData asks the subject
 * presenter for subjects. Its success callback appends them, selects the first subject's id and
 * asks for that subject's grade list. getDifDesListSuccess rebuilds the grade list with a "全部" row
 * at the top. Tapping a subject reloads its grades and clears the grade choice. Tapping a grade
 * stores its name, or empty for the top row. The grade section is hidden when the user's grade is
 * "0".
 */
package com.dralatec.makelearn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralatec.makelearn.MakeLearnApplication;
import com.dralatec.makelearn.R;
import com.dralatec.makelearn.activity.common.BaseActivity;
import com.dralatec.makelearn.adapter.FilterGradeAdapter;
import com.dralatec.makelearn.adapter.FilterSubjectAdapter;
import com.dralatec.makelearn.bridge.GetDifDesView;
import com.dralatec.makelearn.bridge.SubjectOfGradeView;
import com.dralatec.makelearn.model.UserHelper;
import com.dralatec.makelearn.model.bean.DifDesEntity;
import com.dralatec.makelearn.model.bean.GetSubjectOfGrade;
import com.dralatec.makelearn.presenter.GetDifDesPresenter;
import com.dralatec.makelearn.presenter.SubjectOfGradePresenter;
import com.dralatec.makelearn.utils.recyclerview.OnRecyclerItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class HomeFilterActivity extends BaseActivity implements View.OnClickListener, SubjectOfGradeView, GetDifDesView {
    private static final String TAG = HomeFilterActivity.class.getSimpleName();
    private ImageView mIvBack;
    private TextView mTitle;
    private ImageView mIvRightSearch;

    private LinearLayout mHomeSubject;
    private LinearLayout mHomeGrade;


    private RecyclerView mRclSubject;
    private RecyclerView mRclGrede;

    private SubjectOfGradePresenter mGradePresenter;

    /**
     * The adapters are built over these same list objects. They are changed in place and followed
     * by notifyDataSetChanged, never reassigned after init.
     */
    private List<DifDesEntity> mDifDesEntities;
    private List<GetSubjectOfGrade> mSubjectList;
    private FilterSubjectAdapter mSubjectAdapter;
    private FilterGradeAdapter mGradeAdapter;
    private GetDifDesPresenter mDifDesPresenter;
    /**
     * An empty string means no subject or grade is chosen. It is passed to the search screen as
     * is.
     */
    private String mSubjectId = "";
    private String mGradeId = "";
    private Button mBtnSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_filter);
        initView();
        initData();
    }

    public void initView() {
        mIvBack =getView(R.id.iv_back);
        mIvRightSearch =getView(R.id.iv_right_icon);
        mTitle = getView(R.id.tv_title);
        mHomeSubject = getView(R.id.home_search_subject);
        mHomeGrade = getView(R.id.home_search_grade);
        mRclSubject = getView(R.id.rcl_subject);
        mRclGrede =getView(R.id.rcl_grade);
        mBtnSearch = getView(R.id.btn_search);
        mIvBack.setOnClickListener(this);
        mBtnSearch.setOnClickListener(this);
    }

    public void initData() {
        showGradeUi();
        init();
        // mGradePresenter is created in init, so this call has to come after it.
        mGradePresenter.getFirstSubject();


    }

    private void init() {
        mDifDesEntities = new ArrayList<>();
        mSubjectList = new ArrayList<>();

        mGradeAdapter = new FilterGradeAdapter(MakeLearnApplication.getAppContext(),R.layout.item_home_grade
                ,mDifDesEntities);
        mSubjectAdapter = new FilterSubjectAdapter(MakeLearnApplication.getAppContext(), R.layout.item_home_subject
                , mSubjectList);
        mGradePresenter = new SubjectOfGradePresenter(this);
        mDifDesPresenter= new GetDifDesPresenter(this,this);
        mRclGrede.setLayoutManager(new GridLayoutManager(this, 3));
        mRclSubject.setLayoutManager(new GridLayoutManager(this, 3));
        mRclSubject.setAdapter(mSubjectAdapter);
        mRclGrede.setAdapter(mGradeAdapter);
        setItemOnClick();
    }

    private void showGradeUi() {
        mIvRightSearch.setVisibility(View.GONE);
        mTitle.setText("课程筛选");
        mTitle.setVisibility(View.VISIBLE);
        // Checking for an empty grade before parseInt keeps "" from reaching it. Only a value
        // parsing to 0 hides the grade section.
        if (!UserHelper.getInstance().getGrade().equals("") && Integer.parseInt(UserHelper.getInstance().getGrade()) == 0) {
            mHomeGrade.setVisibility(View.GONE);
        }
    }
    private void setItemOnClick() {

        mRclSubject.addOnItemTouchListener(new OnRecyclerItemClickListener(mRclSubject) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // Switching subjects clears mGradeId so a grade from the previous subject is not
                // sent, then reloads that subject's grades.
                mSubjectId = mSubjectList.get(vh.getLayoutPosition()).getId()+"";
                mGradeId="";
                mDifDesPresenter.getDifDesList(mSubjectId);
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {

            }
        });


        mRclGrede.addOnItemTouchListener(new OnRecyclerItemClickListener(mRclGrede) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {

                // The grade filter stores the grade name, not an id. Position 0 is the "全部" row
                // added in getDifDesListSuccess, so choosing it clears the filter to empty.
                mGradeId = mDifDesEntities.get(vh.getLayoutPosition()).getGradeName()+"";
                if (vh.getAdapterPosition()==0){
                    mGradeId="";
                }
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;

            case R.id.btn_search:
            // Both ids lead to toSearch. Only btn_search gets this listener in initView.
            case R.id.synchronous_preview_confirm_btn:
                toSearch();
                break;

        }
    }
    private void toSearch() {
        Intent intent= new Intent(this,HomeSearchActivity.class);
        Log.i(TAG, "toSearch: subjectId=" + mSubjectId + "-------mGradeId=" + mGradeId);
        intent.putExtra("subjectId", mSubjectId);
        // The chosen grade name travels under the "levelId" key.
        intent.putExtra("levelId", mGradeId);
        startActivity(intent);
    }

    @Override
    public void subjectOfGradeSuccess(List<GetSubjectOfGrade> data) {
        // Items are appended to the list, and the first subject becomes the default selection. An
        // empty list makes get(0) throw IndexOutOfBoundsException.
        mSubjectList.addAll(data);
        mSubjectId =  data.get(0).getId()+"";
        mDifDesPresenter.getDifDesList(mSubjectId);
        UIRespose();
    }

    @Override
    public void subjectOfGradeFail(String message) {
        showShortToast(message);
    }

    private void UIRespose() {
        mSubjectAdapter.notifyDataSetChanged();
        // The grade list has not changed yet at this point. It is filled later by
        // getDifDesListSuccess.
        mGradeAdapter.notifyDataSetChanged();
    }

    @Override
    public void getDifDesListSuccess(List<DifDesEntity> difDesEntities) {
        Log.i(TAG, "getDifDesListSuccess: "+difDesEntities);
        // Entries whose level is "幼升小" are removed from the incoming list before it is shown.
        for (int i = 0; i < difDesEntities.size(); i++) {
            DifDesEntity data = difDesEntities.get(i);
            if (data.getLevel().equals("幼升小")) {
                difDesEntities.remove(i);
            }
        }
        mDifDesEntities.clear();
        // This placeholder always sits at position 0, which the grade click handler treats as "no
        // grade".
        DifDesEntity dif = new DifDesEntity(0,"","全部");
        mDifDesEntities.add(dif);

        mDifDesEntities.addAll(difDesEntities);
        mGradeAdapter.notifyDataSetChanged();
    }

    @Override
    public void getDifDesListFail(String message) {
        showShortToast(message);
    }
}
