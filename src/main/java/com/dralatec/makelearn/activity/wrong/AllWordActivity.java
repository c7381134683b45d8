/*
 * Shows a subject's wrong-word list, lets the user switch between all words and one group, and
 * offers an edit mode for selecting several words to delete or add to a group. Data comes through
 * WrongPresenter: onCreate asks for the group list, and that callback picks which group to show
 * and requests either its words or all words. The word callbacks refill the shared wordLists that
 * the adapter renders. Group choices, moves and edits made on other screens arrive as EventBus
 * codes in onEventMainThread. The begin button fetches the settings first and then opens the study
 * screen with at most the recheck count of words, while isEditStyle and isFristComeIn gate item
 * clicks and the group popup.
 */
package com.dralatec.makelearn.activity.wrong;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralatec.makelearn.EventBus.EventBusBean;
import com.dralatec.makelearn.R;
import com.dralatec.makelearn.activity.common.BaseActivity;
import com.dralatec.makelearn.adapter.AllWordAdapter;
import com.dralatec.makelearn.bridge.WrongAllWordView;
import com.dralatec.makelearn.bridge.WrongGroupListView;
import com.dralatec.makelearn.bridge.WrongGroupWordView;
import com.dralatec.makelearn.bridge.WrongMoveWordView;
import com.dralatec.makelearn.bridge.WrongSettingInfoView;
import com.dralatec.makelearn.dialog.WrongGroupPopup;
import com.dralatec.makelearn.model.bean.BaseJson;
import com.dralatec.makelearn.model.bean.WrongSetting;
import com.dralatec.makelearn.model.bean.WrongSubjectGroups;
import com.dralatec.makelearn.model.bean.WrongWordDetail;
import com.dralatec.makelearn.presenter.WrongPresenter;
import com.dralatec.makelearn.utils.recyclerview.OnRecyclerItemClickListener;
import com.dralatec.makelearn.view.player.Player;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements five presenter view interfaces, and initClass registers this activity for each one,
 * so every success and fail callback below is delivered here.
 */
public class AllWordActivity extends BaseActivity implements View.OnClickListener, WrongGroupListView, WrongGroupWordView, WrongMoveWordView, WrongAllWordView, WrongSettingInfoView {
    private static final String TAG = "AllWordActivity";
    private ImageView mIvBack;
    private LinearLayout mLlSelect, mllBeginText;
    private TextView mTvtitle, mTvEdit, mTvOk, mTvCancel, mTvSetting;
    private Button mBtnBegin, mBtnDelete, mBtnAdd;
    private RecyclerView mRecyclerView;
    private LinearLayout mLlBottom;
    private List<WrongSubjectGroups> groupList;
    private List<WrongWordDetail> wordLists;
    private AllWordAdapter mWordAdapter;
    private WrongPresenter mWrongPresenter;
    /**
     * Number of words to hand to the study screen, parsed from the settings' recheck count; it
     * stays 0 until settingInfoSuccess runs.
     */
    private int mTextSize = 0;
    /**
     * Subject id read from the intent, -1 when absent; it is sent to the presenter as a string.
     */
    private int mSubjectId = -1;
    private String mGroupId = "";
    private String mSubjectName = "";
    /**
     * Title saved when edit mode starts, so commonStyle can put it back after the title has shown
     * the selection count.
     */
    private String inviteStr = "";
    private ImageView mIvArrow;
    private boolean isEditStyle = false;//是否处于编辑状态
    private boolean isFristComeIn = true;//首次获取分组列表时不弹出分组选择
    /**
     * Id of the group currently shown. groupListSuccess loads all words for null, "", "0" or "-1".
     * It is set by groupListSuccess and by group choices in onEventMainThread, and is passed to
     * EditGroupActivity.
     */
    private String lastid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_word);
        // initView must run first because initData builds the adapter on mRecyclerView and
        // commonStyle changes these views.
        initView();
        initData();

    }

    private void initView() {
        mIvBack = (ImageView) getView(R.id.iv_back);
        mIvBack.setOnClickListener(this);
        mLlSelect = (LinearLayout) getView(R.id.ll_select_text);
        mTvtitle = (TextView) getView(R.id.tv_title);
        mTvEdit = (TextView) getView(R.id.tv_edit);
        mTvSetting = (TextView) getView(R.id.tv_setting);
        mBtnBegin = (Button) getView(R.id.btn_begin_text);
        mRecyclerView = (RecyclerView) getView(R.id.recyclerview);
        mLlBottom = (LinearLayout) getView(R.id.ll_bottom);
        mBtnDelete = (Button) getView(R.id.btn_delete);
        mBtnAdd = (Button) getView(R.id.btn_add);
        mTvOk = (TextView) getView(R.id.tv_ok);
        mTvCancel = (TextView) getView(R.id.tv_cancel);
        mllBeginText = (LinearLayout) getView(R.id.ll_begin_text);
        mIvArrow = (ImageView) getView(R.id.iv_arrow_title);
        mLlSelect.setOnClickListener(this);
        mTvEdit.setOnClickListener(this);
        mTvSetting.setOnClickListener(this);
        mBtnBegin.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
        mTvOk.setOnClickListener(this);
        mBtnAdd.setOnClickListener(this);
        mBtnDelete.setOnClickListener(this);

        setOnItemClick();

    }

    private void initData() {
        mSubjectId = getIntent().getIntExtra("SUBJECT_ID", -1);
        mSubjectName = getIntent().getStringExtra("SUBJECT_NAME");
        // The adapter has to exist before commonStyle, which calls allVisible on it.
        initClass();

        // Starts in normal mode; inviteStr is still "" at this point, so the title stays blank
        // until groupListSuccess sets it.
        commonStyle();
        action();
    }

    private void initClass() {

        groupList = new ArrayList<>();
        wordLists = new ArrayList<>();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets this same wordLists instance, so the callbacks clear and refill it in
        // place and then notify the adapter instead of replacing the list.
        mWordAdapter = new AllWordAdapter(AllWordActivity.this, R.layout.item_all_word, wordLists, this);
        mRecyclerView.setAdapter(mWordAdapter);
        mRecyclerView.setItemAnimator(null);
        //实例化
        mWrongPresenter = new WrongPresenter();
        mWrongPresenter.setGroupListView(this);
        mWrongPresenter.setGroupWordView(this);
        mWrongPresenter.setMoveWordView(this);
        mWrongPresenter.setAllWordView(this);
        mWrongPresenter.setSettingInfoView(this);
    }

    private void action() {
        //获取分组列表
        mWrongPresenter.getGroupList(mSubjectId + "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_ok:
                //全选
                mWordAdapter.allCheck();
                // After the adapter changes the selection, the buttons are recoloured and the
                // title shows the count.
                isBtnStyle();
                break;
            case R.id.ll_select_text:
                //获取分组列表
                mWrongPresenter.getGroupList(mSubjectId + "");
                break;
            case R.id.tv_edit:
                // The title is saved before isBtnStyle overwrites it with the selection count.
                inviteStr = mTvtitle.getText().toString();
                editStyle();
                isBtnStyle();
                AllSelectStyle();
                break;
            case R.id.tv_setting:
                //               设置识记次数与复习间隔
                Intent intent = new Intent(AllWordActivity.this, WrongSettingActivity.class);
                intent.putExtra("SUBJECT_ID", mSubjectId);
                startActivity(intent);
                break;
            case R.id.tv_cancel:
                //取消
                commonStyle();
                break;
            case R.id.btn_begin_text:
                //                调取设置信息并开始
                mWrongPresenter.getSettingInfo(mSubjectId + "");
                break;
            case R.id.btn_delete:
                //删除按钮
                if (mWordAdapter.getSelectNum() != 0) {
                    // Acts only when at least one word is selected, and afterwards returns to
                    // normal mode.
                    mWordAdapter.deleteCheckedItem();
                    commonStyle();
                }
                break;
            case R.id.btn_add:
                //                进入修改页面的添加到分组页面
                if (mWordAdapter.getSelectNum() != 0) {
                    // The selected words are not put in the intent. They stay in the adapter and
                    // are read when event 10021 arrives with the target group.
                    Intent intent1 = new Intent(this, EditGroupActivity.class);
                    intent1.putExtra("SUBJECT_ID", mSubjectId);
                    intent1.putExtra("TYPE", 2);
                    startActivity(intent1);
                }

                break;

            default:
                break;
        }


    }

    private void editStyle() {
        //切换到编辑状态的样式
        isEditStyle = true;
        // Playback is stopped when editing starts, just as on a group change, on pause and on
        // destroy.
        Player.getInstance().stop();
        mTvOk.setVisibility(View.VISIBLE);
        mTvCancel.setVisibility(View.VISIBLE);
        mIvArrow.setVisibility(View.GONE);
        mIvBack.setVisibility(View.GONE);
        mTvEdit.setVisibility(View.GONE);
        mTvSetting.setVisibility(View.GONE);
        mBtnBegin.setVisibility(View.GONE);
        mllBeginText.setVisibility(View.GONE);
        mLlBottom.setVisibility(View.VISIBLE);
        //并不可点击
        mLlSelect.setClickable(false);
        //单选按钮均不选
        mWordAdapter.allCheck(false);
        // Shows the check boxes that commonStyle hides.
        mWordAdapter.allVisible(true);
    }


    private void commonStyle() {
        //恢复普通状态的样式
        isEditStyle = false;
        mTvOk.setText("全选");
        // Restores the title saved when edit mode began.
        mTvtitle.setText(inviteStr);
        //并可点击
        mLlSelect.setClickable(true);
        //隐藏选择框
        mWordAdapter.allVisible(false);
        mTvOk.setVisibility(View.GONE);
        mTvCancel.setVisibility(View.GONE);
        mIvArrow.setVisibility(View.VISIBLE);
        mIvBack.setVisibility(View.VISIBLE);
        mTvEdit.setVisibility(View.VISIBLE);
        mTvSetting.setVisibility(View.VISIBLE);
        mBtnBegin.setVisibility(View.VISIBLE);
        mllBeginText.setVisibility(View.VISIBLE);
        mLlBottom.setVisibility(View.GONE);


    }

    private void isBtnStyle() {
        //添加按钮，删除按钮的样式
        if (mWordAdapter.getSelectItem() != null && mWordAdapter.getSelectItem().length > 0) {
            NoSelect(mBtnDelete);
            NoSelectRight(mBtnAdd);
        } else {
            haveSelect(mBtnAdd);
            haveSelect(mBtnDelete);
        }
        // For example, with three words checked the title shows the count 3.
        mTvtitle.setText("已选择" + mWordAdapter.getSelectNum() + "个词");


    }

    private void haveSelect(Button btnAdd) {
        //没有选中项时置灰
        btnAdd.setBackgroundResource(R.color.graycccccc);
        btnAdd.setTextColor(getResources().getColor(R.color.white));
        AllSelectStyle();
    }

    private void NoSelect(Button btnAdd) {
        //有选中项时
        btnAdd.setBackgroundResource(R.color.white);
        btnAdd.setTextColor(getResources().getColor(R.color.main_back_qian));
        AllSelectStyle();
    }

    private void NoSelectRight(Button btnAdd) {
        btnAdd.setBackgroundResource(R.color.main_back);
        btnAdd.setTextColor(getResources().getColor(R.color.white));
        AllSelectStyle();
    }

    private void AllSelectStyle() {
        //全选和取消全选按钮的文字变更
        if (mWordAdapter.getSelectItem().length < wordLists.size()) {
            mTvOk.setText("全选");
        } else {
            mTvOk.setText("取消全选");
        }
        if (mWordAdapter.getSelectItem() == null || mWordAdapter.getSelectItem().length == 0) {
            mTvOk.setText("全选");
        }
    }

    private void setOnItemClick() {
        //item点击事件
        mRecyclerView.addOnItemTouchListener(new OnRecyclerItemClickListener(mRecyclerView) {

            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // Taps on rows do nothing outside edit mode.
                if (isEditStyle) {
                    // Flips the model's check flag by layout position, then sets the icon directly
                    // on the tapped row instead of notifying the adapter, so only that row's image
                    // changes.
                    wordLists.get(vh.getLayoutPosition()).setCheck(!wordLists.get(vh.getLayoutPosition()).isCheck());
                    isBtnStyle();
                    mTvtitle.setText("已选择" + mWordAdapter.getSelectNum() + "个词");
                    ImageView iv = ((ImageView) (vh.itemView.findViewById(R.id.cb_book)));
                    if (wordLists.get(vh.getLayoutPosition()).isCheck()) {
                        iv.setBackgroundResource(R.mipmap.select_book_ture);
                    } else {
                        iv.setBackgroundResource(R.mipmap.select_book_false);
                    }
                }
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {

            }
        });
    }

    @Override
    public void groupListSuccess(List<WrongSubjectGroups> baseJson) {
//        处理分组列表
        lastid = baseJson.isEmpty() ? "" : baseJson.get(0).getLastNoteId();

        //默认标题为全部词汇，匹配到lastid的分组则显示分组名
        mTvtitle.setText("全部词汇");
        for (int i = 0; i < baseJson.size(); i++) {
            // Ids are compared as strings. For example, with lastid "7" and a group whose id is 7,
            // the title becomes that group's name; with no match it stays the all-words title.
            if ((baseJson.get(i).getId() + "").equals(lastid)) {
                mTvtitle.setText(baseJson.get(i).getName());
            }
        }
        //        看lastid是什么，查询分组词汇或全部词汇
        if (lastid != null && !lastid.equals("") && !lastid.equals("0") && !lastid.equals("-1")) {
            mWrongPresenter.getGroupWord(lastid);
        } else {
            Log.i(TAG, "groupListSuccess: " + lastid);
            mWrongPresenter.getAllWord(mSubjectId + "");
        }
//        添加分组名字
        groupList.clear();
        // Pseudo-entries with ids -2 and -1 go before and after the real groups. Their ids match
        // the "-2" and "-1" messages handled for code 10016.
        groupList.add(new WrongSubjectGroups(-2, "全部词汇", "-2", "-2"));
        groupList.addAll(baseJson);
        groupList.add(new WrongSubjectGroups(-1, "编辑分组", "-1", "-1"));
        //        非首次进入时弹出分组选择
        if (isFristComeIn == false) {
            WrongGroupPopup popup = new WrongGroupPopup(this, groupList);
            popup.setTheName(mTvtitle.getText().toString());
            popup.showPopupWindow(mLlSelect);
        }
        // The flag is cleared after every response, so later selector taps show the popup.
        isFristComeIn = false;

    }

    @Override
    public void groupListFail(String message) {

        showShortToast(message);
    }

    @Override
    public void groupWordSuccess(List<WrongWordDetail> baseJson) {
        //查询分组词汇
        wordLists.clear();
        wordLists.addAll(baseJson);
        mWordAdapter.notifyDataSetChanged();


    }

    @Override
    public void groupWordFail(String message) {
        showShortToast(message);


    }

    @Override
    public void onEventMainThread(EventBusBean busBean) {
        super.onEventMainThread(busBean);
        switch (busBean.getCode()) {
            case 10016:
                // Playback stops before any group switch or before opening the group editor.
                Player.getInstance().stop();
                //                选择分组
                mGroupId = busBean.getMessage();
                // The "-1" entry opens EditGroupActivity in type 3 and passes the current lastid.
                if (mGroupId.equals("-1")) {
//                    编辑分组
                    Intent intent = new Intent(this, EditGroupActivity.class);
                    intent.putExtra("SUBJECT_ID", mSubjectId);
                    intent.putExtra("TYPE", 3);
                    intent.putExtra("LAST_ID", lastid);
                    startActivity(intent);
                } else if (mGroupId.equals("-2")) {
//                    全部单词本
                    lastid = "0";
                    mWrongPresenter.getAllWord(mSubjectId + "");
                    // The title comes from the event's response field, not from groupList.
                    mTvtitle.setText(busBean.getReponse());


                } else {

                    // Remembers the chosen group so it can be passed on when editing groups.
                    lastid =mGroupId;
                    mWrongPresenter.getGroupWord(mGroupId);
                    mTvtitle.setText(busBean.getReponse());
                }

                break;
            case 10021:
                //                添加到分组
                if(mWordAdapter.getSelectItem()==null){
                    showShortToast("无法添加");
                }else{
                    // The event message is used as the target group id for the words still
                    // selected in the adapter.
                    mWrongPresenter.moveWord(mWordAdapter.getSelectItem(), busBean.getMessage());
                }

                break;
            case 10022:
                //                退出修改
                isFristComeIn = true;
                action();
                commonStyle();
                break;
            case 10026:
                //                删除分组
                mWrongPresenter.getAllWord(mSubjectId + "");
                mTvtitle.setText("全部词汇");
                break;
            default:
                break;
        }
    }

    @Override
    public void moveWordSuccess(BaseJson baseJson) {
        showShortToast("添加成功");
        // Edit mode ends only on success; on failure the selection stays.
        commonStyle();
    }

    @Override
    public void moveWordFail(String message) {
        showShortToast(message);

    }

    @Override
    public void allWordSuccess(List<WrongWordDetail> baseJson) {
        Log.i(TAG, "allWordSuccess: " + baseJson);
        wordLists.clear();
        wordLists.addAll(baseJson);
        // The same list instance is refilled, so the adapter sees the change after this notify.
        mWordAdapter.notifyDataSetChanged();

    }

    @Override
    public void allWordFail(String message) {
        showShortToast(message);
    }

    @Override
    public void settingInfoSuccess(WrongSetting baseJson) {
        Log.i(TAG, "settingInfoSuccess: " + baseJson.getRecheckNum());
        // Integer.parseInt throws NumberFormatException if the recheck count is null or not
        // numeric, and then startDetails is not reached.
        mTextSize = Integer.parseInt(baseJson.getRecheckNum());
        startDetails();
    }

    @Override
    public void settingInfoFail(String message) {
    }

    private void startDetails() {
        Intent intent = new Intent(AllWordActivity.this, WrongLessonDetailActivity.class);
        // This local list shadows the field; this.wordLists below always means the displayed list.
        List<WrongWordDetail> wordLists = new ArrayList<>();

        // The copy is capped at mTextSize. For example, a count of 5 with 12 words passes the
        // first 5, while 3 words pass all 3.
        if (mTextSize < this.wordLists.size()) {
            for (int i = 0; i < mTextSize; i++) {
                wordLists.add(this.wordLists.get(i));
            }
        } else {
            wordLists.addAll(this.wordLists);
        }


        // The emptiness check uses the full displayed list, not the capped copy.
        if (this.wordLists != null && this.wordLists.size() != 0) {
            Log.i(TAG, "onClickDDDD: " + mTextSize);
            Log.i(TAG, "onClickDDDD: " + this.wordLists);

            Log.i(TAG, "onClickDDDD: " + wordLists);
            // The list goes as a Serializable extra, so its WrongWordDetail elements must be
            // serializable too.
            intent.putExtra("DATA", (Serializable) wordLists);
            intent.putExtra("SUBJECT_NAME", mSubjectName);
            startActivity(intent);
        } else {
            showShortToast("当前分组无内容");
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any playback still running when the screen is destroyed.
        Player.getInstance().stop();
        isFristComeIn = true;
        mWordAdapter = null;
    }

    @Override
    protected void onPause() {
        // Playback is stopped before the screen loses focus.
        Player.getInstance().stop();
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The next group-list response after returning to this screen is treated as a first load
        // and does not open the popup.
        isFristComeIn = true;
    }
}
