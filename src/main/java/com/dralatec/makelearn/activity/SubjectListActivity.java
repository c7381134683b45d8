/*
 * Shows two lists of subjects fetched by SubjectListPresenter, one of SubjectNewEntity rows and
 * one of CollaborateNewEntity rows, each in its own ListView. initData registers the activity as
 * the presenter's view, requests the data and shows a progress dialog. The presenter then answers
 * through getSubjectListSuccess or getSubjectListFail, and both dismiss that dialog. The two
 * adapters read straight from the activity's two list fields, so a refresh replaces the list
 * contents and then calls notifyDataSetChanged. Tapping a row in either list opens
 * CourseListActivity with that row's id and name.
 */
package com.dralatec.makelearn.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dralatec.makelearn.R;
import com.dralatec.makelearn.activity.common.BaseActivity;
import com.dralatec.makelearn.bridge.SubjectListView;
import com.dralatec.makelearn.model.bean.CollaborateNewEntity;
import com.dralatec.makelearn.model.bean.SubjectEntity;
import com.dralatec.makelearn.model.bean.SubjectNewEntity;
import com.dralatec.makelearn.presenter.SubjectListPresenter;
import com.dralatec.makelearn.utils.ImageUtil;
import com.dralatec.makelearn.utils.ListViewHeight;

import java.util.ArrayList;
import java.util.List;

public class SubjectListActivity extends BaseActivity implements SubjectListView, View.OnClickListener {
    /**
     * Extra keys read by the opened course list page; SUBJECT_ID carries an int and SUBJECT_NAME a
     * String.
     */
    public static final String SUBJECT_ID = "SUBJECT_ID";
    public static final String SUBJECT_NAME = "SUBJECT_NAME";
    private static final String TAG = "SubjectListActivity";
    private SubjectListPresenter mSubjectListPresenter;
    private ListView mInsideSubjectLv;
    private ListView mOutsideSubjectLv;
    /**
     * The activity keeps this same list instance for its whole life and only clears and refills
     * it, so the adapter and the click handler always index the current rows.
     */
    private List<SubjectNewEntity> mInsideSubjectList = new ArrayList<>();
    private List<CollaborateNewEntity> mOutsideSubjectList = new ArrayList<>();
    private InsideSubjcetAdapter mInsideSubjcetAdapter;
    private OutsideSubjcetAdapter mOutsideSubjcetAdapter;
    private LayoutInflater mLayoutInflater;
    private ImageView mBackIv;
    private TextView mTitleTv;
    /**
     * Id and name of the row tapped most recently, in either list; each tap overwrites them before
     * navigating.
     */
    private int mSubjectId;
    private String mSubjectName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject_list);

        // initView must run first, because initData sets adapters and listeners on the ListViews
        // that initView looks up.
        initView();
        initData();
    }

    private void initView() {
        mInsideSubjectLv = (ListView) getView(R.id.activity_inside_subject_lv);
        mOutsideSubjectLv = (ListView) getView(R.id.activity_outside_subject_lv);
        mLayoutInflater = LayoutInflater.from(this);
        mBackIv = (ImageView) getView(R.id.iv_back);
        mTitleTv = (TextView) getView(R.id.action_bar_tv);
        mTitleTv.setText("课外提升");
        mBackIv.setOnClickListener(this);
    }

    private void initData() {
        mSubjectListPresenter = new SubjectListPresenter();
        // The view has to be attached before getSubjectList is called, so the presenter has
        // somewhere to deliver its result.
        mSubjectListPresenter.setmSubjectListView(this);
        mSubjectListPresenter.getSubjectList();

        mInsideSubjcetAdapter = new InsideSubjcetAdapter(this, R.layout.item_subject_new);
        mInsideSubjectLv.setAdapter(mInsideSubjcetAdapter);

        mOutsideSubjcetAdapter = new OutsideSubjcetAdapter(this, R.layout.item_subject_new);
        mOutsideSubjectLv.setAdapter(mOutsideSubjcetAdapter);

        mInsideSubjectLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mInsideSubjectList directly, which lines up with the rows
                // because the adapter's getCount returns that list's size.
                mSubjectId = mInsideSubjectList.get(position).getId();
                mSubjectName = mInsideSubjectList.get(position).getSubjectName();
                toCourseListPage(mSubjectId, mSubjectName);
            }
        });

        mOutsideSubjectLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Both the id and the name are taken from the collaborate entry.
                mSubjectId = mOutsideSubjectList.get(position).getId();
                mSubjectName = mOutsideSubjectList.get(position).getCollaborateName();
                toCourseListPage(mSubjectId, mSubjectName);
            }
        });
        // The dialog is shown last and stays up until one of the presenter callbacks dismisses it.
        showProgressDialog(null, null);
    }

    private void toCourseListPage(int subjectId, String subjectName) {
        Intent intent = new Intent(this, CourseListActivity.class);
        intent.putExtra(SUBJECT_ID, subjectId);
        intent.putExtra(SUBJECT_NAME, subjectName);
        // The subject name is sent a second time under the key type, so the opened page receives
        // the same String under both SUBJECT_NAME and type.
        intent.putExtra("type", subjectName);
        startActivity(intent);
    }

    @Override
    public void getSubjectListSuccess(List<SubjectNewEntity> subjectList, List<CollaborateNewEntity> collaborateList) {
        // Clearing before addAll replaces the rows instead of appending, so a repeated successful
        // load does not duplicate them; an empty subjectList leaves this list empty.
        mInsideSubjectList.clear();
        mInsideSubjectList.addAll(subjectList);
        mInsideSubjcetAdapter.notifyDataSetChanged();
        // Called after notifyDataSetChanged so it works from the adapter's updated row count.
        ListViewHeight.setListViewHeightBasedOnChildren(mInsideSubjectLv);

        mOutsideSubjectList.clear();
        mOutsideSubjectList.addAll(collaborateList);
        mOutsideSubjcetAdapter.notifyDataSetChanged();
        ListViewHeight.setListViewHeightBasedOnChildren(mOutsideSubjectLv);
        // The dialog is dismissed only after both lists have been updated.
        dismissProgressDialog();
    }

    @Override
    public void getSubjectListSuccess(List<SubjectEntity> subjectList) {

    }

    @Override
    public void getSubjectListFail(String msg) {
        // On failure both lists keep whatever they held before, and the message appears as a short
        // toast.
        dismissProgressDialog();
        showShortToast(msg);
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

    /**
     * ArrayAdapter serves only as a base here: getCount and getView are overridden to read
     * mInsideSubjectList, so the rows shown come from that list and not from ArrayAdapter's own
     * empty list.
     */
    private class InsideSubjcetAdapter extends ArrayAdapter {

        public InsideSubjcetAdapter(Context context, int resource) {

            super(context, resource);
        }

        @Override
        public int getCount() {
            return mInsideSubjectList.size();
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A recycled row is reused as it is, and only a null convertView causes a new
            // inflation. Every field is set again below, so stale data from the recycled row is
            // overwritten.
            if (convertView == null) {
                convertView = mLayoutInflater.inflate(R.layout.item_subject_new, null);
            }

            ImageView subjectIv = (ImageView) convertView.findViewById(R.id.subject_list_item_iv);
            TextView chineseNameTv = (TextView) convertView.findViewById(R.id.item_subject_chinese_name_tv);
            TextView englishNameTv = (TextView) convertView.findViewById(R.id.item_subject_english_name_tv);

            SubjectNewEntity subjectNewEntity = mInsideSubjectList.get(position);

            chineseNameTv.setText(subjectNewEntity.getSubjectName());
            // The second text view shows the entity's getChineseCode value, not a second form of
            // the name.
            englishNameTv.setText(subjectNewEntity.getChineseCode());

            // The image is loaded through ImageUtil, with this activity as the context.
            ImageUtil.glideSimple(subjectIv, subjectNewEntity.getSubjectImg(), SubjectListActivity.this);


            return convertView;
        }
    }

    /**
     * Follows the same pattern as InsideSubjcetAdapter, but over mOutsideSubjectList and the
     * CollaborateNewEntity name, code and image getters, inflating the same item layout.
     */
    private class OutsideSubjcetAdapter extends ArrayAdapter {

        public OutsideSubjcetAdapter(Context context, int resource) {
            super(context, resource);
        }

        @Override
        public int getCount() {
            return mOutsideSubjectList.size();
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = mLayoutInflater.inflate(R.layout.item_subject_new, null);
            }

            CollaborateNewEntity collaborateNewEntity = mOutsideSubjectList.get(position);

            TextView chineseNameTv = (TextView) convertView.findViewById(R.id.item_subject_chinese_name_tv);
            TextView englishNameTv = (TextView) convertView.findViewById(R.id.item_subject_english_name_tv);
            chineseNameTv.setText(collaborateNewEntity.getCollaborateName());
            englishNameTv.setText(collaborateNewEntity.getChineseCode());

            ImageView subjectIv = (ImageView) convertView.findViewById(R.id.subject_list_item_iv);
            ImageUtil.glideSimple(subjectIv, collaborateNewEntity.getCollaborateImg(), SubjectListActivity.this);

            return convertView;
        }
    }

}
