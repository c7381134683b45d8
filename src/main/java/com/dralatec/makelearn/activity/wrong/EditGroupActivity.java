/*
 * Shows one subject's vocabulary groups in a list and, depending on the TYPE extra, lets the user
 * choose a default group, choose a target group, or create, rename and delete groups. The activity
 * registers itself as every callback view on a WrongPresenter. Each successful add, rename or
 * delete triggers a fresh getGroupList call, and its result replaces the list the adapter reads.
 * Choices go back to other screens as EventBus events before the activity finishes. onDestroy
 * posts one more event whose code depends on whether a group matching LAST_ID was deleted.
 */
package com.dralatec.makelearn.activity.wrong;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralatec.makelearn.EventBus.EventBusBean;
import com.dralatec.makelearn.R;
import com.dralatec.makelearn.activity.common.BaseActivity;
import com.dralatec.makelearn.bridge.WrongAddGroupView;
import com.dralatec.makelearn.bridge.WrongDeleteGroupView;
import com.dralatec.makelearn.bridge.WrongGroupListView;
import com.dralatec.makelearn.bridge.WrongRenameGroupView;
import com.dralatec.makelearn.dialog.AddGroupDialog;
import com.dralatec.makelearn.model.bean.BaseJson;
import com.dralatec.makelearn.model.bean.WrongSubjectGroups;
import com.dralatec.makelearn.presenter.WrongPresenter;
import com.dralatec.makelearn.utils.recyclerview.BaseRecyAdapter;
import com.dralatec.makelearn.utils.recyclerview.OnRecyclerItemClickListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class EditGroupActivity extends BaseActivity implements View.OnClickListener, AddGroupDialog.DialogLisener, WrongGroupListView, WrongDeleteGroupView, WrongRenameGroupView, WrongAddGroupView {
    /**
     * The three mode constants are matched against the "TYPE" intent extra; any other value,
     * including the -1 default, leaves the toolbar as laid out and makes plain item taps do
     * nothing.
     */
    public static final int DEFAULT_GROUP = 1;  //默认分组
    public static final int ADD_GROUP = 2;   //添加到分组
    public static final int EDIT_GROUP = 3;   //编辑分组

    private static final String TAG = "EditGroupActivity";
    private ImageView mIvBack;
    private TextView mTvtitle;
    private ImageView mIvRight;
    private RecyclerView mRecyclerView;

    /**
     * The same list instance is handed to EditAdapter, so refreshes must clear and refill it in
     * place; assigning a new list here would leave the adapter showing the old one.
     */
    private List<WrongSubjectGroups> baseJson;
    private EditAdapter mEdtAdapter;
    private int type = -1;
    private WrongPresenter mPresenter;

    private int mSubjectId = -1;
    private TextView mTvCancel;
    private LinearLayout mLlAllGroup;
    private TextView mTvGroupNum;
    /**
     * 1 means delete the group together with its words and 2 means delete only the group, matching
     * the two dialog buttons; it is sent to the presenter as a string.
     */
    private int mDeleteType = -1;
    /**
     * Index into baseJson of the row whose rename dialog is open; set by a row click in edit mode
     * and read by dialogOk.
     */
    private int mRenameGroupNum = -1;
    private AddGroupDialog dialog;
    /**
     * Selects what dialogOk does: true creates a group, false renames the group at
     * mRenameGroupNum.
     */
    private boolean isNew = true;
    private String lastId = "";
    /**
     * Set when a delete request is sent for the group whose id equals lastId; it chooses the event
     * code posted in onDestroy.
     */
    private boolean isDeleteSame = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_group);
        intView();
        // intView has to run first, because initdata configures the views it looks up.
        initdata();
    }

    private void intView() {
        mIvBack = (ImageView) getView(R.id.iv_back);
        mTvtitle = (TextView) getView(R.id.tv_action_title);
        mIvRight = (ImageView) getView(R.id.iv_right_icon);
        mRecyclerView = (RecyclerView) getView(R.id.recyclerview);
        mTvCancel = (TextView) getView(R.id.tv_cancel);
        mLlAllGroup = (LinearLayout) getView(R.id.ll_select);
        mTvGroupNum = (TextView) getView(R.id.tv_name);
        mIvBack.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
    }


    /**
     * The order matters: InitUI reads mSubjectId from the intent and initClass creates mPresenter,
     * and action needs both.
     */
    private void initdata() {
        InitUI();
        initClass();
        action();
    }

    private void action() {
        mPresenter.getGroupList(mSubjectId + "");
    }

    private void initClass() {
        baseJson = new ArrayList<>();
        mPresenter = new WrongPresenter();
        mPresenter.setGroupListView(this);
        mPresenter.setDeleteGroupView(this);
        mPresenter.setRenameGroupView(this);
        mPresenter.setAddGroupView(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mEdtAdapter = new EditAdapter(this, R.layout.item_edit, baseJson);
        mRecyclerView.setAdapter(mEdtAdapter);

        setOnClickItem();
    }


    /**
     * In edit and add modes the back icon becomes an add-group icon, so iv_back opens the create
     * dialog (see onClick). Only edit mode shows the all-groups summary row.
     */
    private void InitUI() {
        Intent intent = getIntent();
        type = intent.getIntExtra("TYPE", -1);
        lastId = intent.getStringExtra("LAST_ID");
        mSubjectId = intent.getIntExtra("SUBJECT_ID", -1);
        if (type == DEFAULT_GROUP) {
            mIvBack.setImageResource(R.mipmap.back);
            mTvtitle.setText("默认分组");
            mIvRight.setVisibility(View.GONE);
        }
        if (type == EDIT_GROUP) {
            mLlAllGroup.setVisibility(View.VISIBLE);
            mIvBack.setImageResource(R.mipmap.add_group);
            mTvtitle.setText("编辑分组");
            mIvRight.setVisibility(View.GONE);
            mTvCancel.setVisibility(View.VISIBLE);
            mTvCancel.setText("取消");
        }

        if (type == ADD_GROUP) {
            mIvBack.setImageResource(R.mipmap.add_group);
            mTvtitle.setText("添加到分组");
            mIvRight.setVisibility(View.GONE);
            mTvCancel.setVisibility(View.VISIBLE);
            mTvCancel.setText("取消");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // Only in default-group mode does the left icon act as back; in the other modes it
                // opens the create-group dialog.
                if (type == DEFAULT_GROUP) {
                    finish();
                    break;
                }
                // Reset here so that a rename opened earlier, which sets isNew to false, does not
                // turn this dialog's OK into a rename.
                isNew = true;
                dialog = new AddGroupDialog("新建分组", this, this);
                dialog.show();
                break;
            case R.id.tv_cancel:
                back();
                break;
        }
    }

    private void back() {
        finish();
    }

    @Override
    public void dialogOk(String editStr) {
        Log.i(TAG, "onClickQQQQQ: ");
        if (isNew) {
            mPresenter.addGroup(mSubjectId + "", editStr);
        } else {
            // Uses the row index captured when the rename dialog was opened, and sends that
            // group's id as a string.
            mPresenter.renameGroup(editStr, baseJson.get(mRenameGroupNum).getId() + "");
        }

    }

    @Override
    public void dialogcancels(String editStr) {

    }

    @Override
    public void groupListSuccess(List<WrongSubjectGroups> baseJson) {
        Log.i(TAG, "groupListSuccess: " + baseJson);
        // Refilled in place because the adapter holds this same list; the parameter shadows the
        // field, hence the explicit this.
        this.baseJson.clear();
        this.baseJson.addAll(baseJson);
        // The header total sums every group's count; for example, counts "3", "5" and "0" give
        // 所有词汇(8).
        mTvGroupNum.setText("所有词汇" + "(" + getAllNum(baseJson) + ")");
        mEdtAdapter.notifyDataSetChanged();
    }

    private int getAllNum(List<WrongSubjectGroups> baseJson) {
        int num = 0;
        for (int i = 0; i < baseJson.size(); i++) {
            // Word counts arrive as strings; Integer.parseInt throws NumberFormatException for a
            // null or non-numeric value.
            num += Integer.parseInt(baseJson.get(i).getWordCount());
        }
        return num;
    }

    @Override
    public void groupListFail(String message) {
        showShortToast(message);
    }

    @Override
    public void deleteGroupSuccess(BaseJson baseJson) {
        showShortToast("删除成功");
        // The list is reloaded from the presenter rather than edited locally, so counts and the
        // default marker come from fresh data.
        mPresenter.getGroupList(mSubjectId + "");
    }

    @Override
    public void deleteGroupFail(String message) {
        showShortToast(message);
    }

    @Override
    public void renameGroupSuccess(BaseJson baseJson) {
        showShortToast("重命名成功");
        // action reloads the group list, so the new name appears only after that second request
        // succeeds.
        action();
    }

    @Override
    public void renameGroupFail(String message) {
        showShortToast(message);
    }

    @Override
    public void addGroupSuccess(BaseJson baseJson) {
        showShortToast("新建成功");
        action();
    }

    @Override
    public void addGroupFail(String message) {
        showShortToast(message);
    }


    /**
     * Reads the activity's list by reference, so notifyDataSetChanged on it reflects each refill
     * done in groupListSuccess.
     */
    private class EditAdapter extends BaseRecyAdapter {
        private List<WrongSubjectGroups> baseJson;

        public EditAdapter(Context context, int layoutId, List<WrongSubjectGroups> datas) {
            super(context, layoutId);
            this.baseJson = datas;
        }

        @Override
        public void onBindViewHolder(MYViewholder holder, int position) {
            WrongSubjectGroups groups = baseJson.get(position);
            holder.setVisible(R.id.iv_check, true);
            holder.setText(R.id.tv_name, groups.getName() + "(" + groups.getWordCount() + ")");
            Log.i(TAG, "onBindViewHolder: " + groups);
            // Every row is compared with the default note id carried by the first group; the row
            // whose id matches it as a string gets the checked image.
            if (baseJson.get(0).getDefaultNoteId().equals(groups.getId() + "")) {
                holder.setImageResource(R.id.iv_check, R.mipmap.select_btn_ture);
            }
            if (type == EDIT_GROUP) {
                holder.setVisibleIn(R.id.iv_check, false);
                holder.setVisibleIn(R.id.iv_select, true);
                // The group named 未分组词汇 never shows the delete icon in edit mode, so it cannot be
                // deleted from this screen.
                if (groups.getName().equals("未分组词汇")) {
                    holder.setVisibleIn(R.id.iv_select, false);
                }
            }
            if (type == ADD_GROUP) {
                holder.setVisibleIn(R.id.iv_check, false);
                holder.setVisibleIn(R.id.iv_select, false);
            }
            ImageView ivDelete = (ImageView) holder.getView(R.id.iv_select);
            LinearLayout mLinearLayout = (LinearLayout) holder.getView(R.id.ll_select);
            // Row-level rename is wired only in edit mode. The delete listener below is attached
            // in every mode, but add mode hides its icon.
            if (type == EDIT_GROUP) {
                setonClickItemLl(mLinearLayout, position);
            }
            setDeleteOnClick(ivDelete, position);
        }

        @Override
        public int getItemCount() {
            return baseJson.size();
        }

        @Override
        public boolean setRecyclable() {
            return false;
        }
    }

    /**
     * The position is captured at bind time and later used as an index into baseJson when the
     * rename is confirmed.
     */
    private void setonClickItemLl(LinearLayout mLinearLayout, final int position) {
        mLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isNew = false;
                mRenameGroupNum = position;
                // The dialog is prefilled with the current name; its OK result goes to dialogOk,
                // which renames because isNew was just set to false.
                final AddGroupDialog dialog = new AddGroupDialog("重命名分组", EditGroupActivity.this, EditGroupActivity.this);
                dialog.setReName(baseJson.get(position).getName());
                dialog.show();
            }
        });
    }

    public void setDeleteOnClick(ImageView ivDelete, final int position) {
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopup(position);
            }
        });
    }

    /**
     * The tapped row's layout position indexes baseJson. Default mode posts 10020 and add mode
     * posts 10021, each carrying the group id twice, and then closes. Edit mode ignores this tap
     * because its rows have their own click listener.
     */
    private void setOnClickItem() {
        mRecyclerView.addOnItemTouchListener(new OnRecyclerItemClickListener(mRecyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                if (type == DEFAULT_GROUP) {
                    EventBus.getDefault().post(new EventBusBean(10020, baseJson.get(vh.getLayoutPosition()).getId() + "", baseJson.get(vh.getLayoutPosition()).getId() + ""));//通知主界面更改默认下标
                    finish();
                } else if (type == ADD_GROUP) {
                    EventBus.getDefault().post(new EventBusBean(10021, baseJson.get(vh.getLayoutPosition()).getId() + "", baseJson.get(vh.getLayoutPosition()).getId() + ""));
                    finish();
                }
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {

            }
        });
    }

    /**
     * A title-less, transparent, centred dialog whose two buttons are relabelled as the two delete
     * choices; both send the delete request and close it.
     */
    private void showPopup(final int position) {

        final WrongSubjectGroups groups = baseJson.get(position);
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setContentView(R.layout.dialog_clear_data);
        dialog.show();

        TextView tvwarn = (TextView) dialog.findViewById(R.id.tv_title);
        tvwarn.setText("是否连同该分组的词汇一起删除？");
        Button btnquxiao = (Button) dialog.findViewById(R.id.btn_dismiss);
        btnquxiao.setText("全部删除");
        btnquxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compares string ids. The flag is set when the request is sent, not when
                // deleteGroupSuccess reports back.
                if (lastId.equals(groups.getId() + "")) {
                    isDeleteSame = true;
                }
                mDeleteType = 1;
                mPresenter.deleteGroup(groups.getId() + "", mDeleteType + "");
                // This redraw happens before the server replies; the list only changes after
                // deleteGroupSuccess reloads it.
                mEdtAdapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        });

        Button btnOk = (Button) dialog.findViewById(R.id.btn_ok);
        btnOk.setText("只删分组");
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lastId.equals(groups.getId() + "")) {
                    isDeleteSame = true;
                }
                mDeleteType = 2;
                mPresenter.deleteGroup(groups.getId() + "", mDeleteType + "");
                mEdtAdapter.notifyDataSetChanged();
                dialog.dismiss();

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Posts 10022 normally, or 10026 once a group matching LAST_ID had a delete request sent.
        if (!isDeleteSame) {
            EventBus.getDefault().post(new EventBusBean(10022));
        } else
            EventBus.getDefault().post(new EventBusBean(10026));

    }
}
