/*
 * Shows a lesson's listening items in a list, plays one at a time through the shared Player, and
 * lets the user save an item to a wrong-answer group. A tap on a play button stops that item or
 * starts it, pauses the others, unlocks the next item and starts a one-second timer that posts
 * tick events. startTime and playNext are public for outside code to drive ticks and advance to
 * the next item. The add button stores the item's position, then asks the WrongPresenter for
 * settings. Its callbacks either add the item to the default note or open a group-picker dialog
 * that can also create groups.
 */
package com.dralatec.makelearn.adapter;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dralatec.makelearn.EventBus.EventBusBean;
import com.dralatec.makelearn.R;
import com.dralatec.makelearn.activity.listenWrite.ListenLessonDetailActivity;
import com.dralatec.makelearn.bridge.WrongAddGroupView;
import com.dralatec.makelearn.bridge.WrongAddWordView;
import com.dralatec.makelearn.bridge.WrongGroupListView;
import com.dralatec.makelearn.bridge.WrongSettingInfoView;
import com.dralatec.makelearn.model.bean.BaseJson;
import com.dralatec.makelearn.model.bean.ListenVoiceJson;
import com.dralatec.makelearn.model.bean.WrongSetting;
import com.dralatec.makelearn.model.bean.WrongSubjectGroups;
import com.dralatec.makelearn.presenter.WrongPresenter;
import com.dralatec.makelearn.utils.recyclerview.BaseRecyAdapter;
import com.dralatec.makelearn.utils.recyclerview.OnRecyclerItemClickListener;
import com.dralatec.makelearn.view.player.Player;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ListenLessonDetailAdapter extends BaseRecyAdapter {

    /**
     * Click handlers, the timer and playNext change these items in place, so the list given to the
     * constructor holds the play, gray, display and elapsed-time state.
     */
    private List<ListenVoiceJson> VoiceLists;
    private static final String TAG = ListenLessonDetailAdapter.class.getSimpleName();
    private Context mContext;
    /**
     * Elapsed seconds and minutes of the current playback: startTime advances them, and stopTimer
     * or a restart in beginTimer sets them back to zero.
     */
    private int mSecondNum = 0;
    private int mMinuteNum = 0;
    private int mSubjectId = -1;
    private int mLessonId = -1;
    private WrongPresenter mWrongPresenter = new WrongPresenter();
    /**
     * Index of the item whose add button was tapped last; the presenter callbacks and dialog taps
     * read it later, since they carry no position.
     */
    private int mAddWrongToGroupPosition;
    /**
     * Set in settingInfoSuccess before addWord is called, then shown by addWordSuccess, so the
     * toast matches the path that was taken.
     */
    private String mToastMasesge = "添加成功";

    public ListenLessonDetailAdapter(Context context, int layoutId, List<ListenVoiceJson> VoiceLists, int mSubjectId, int mLessonId) {
        super(context, layoutId);
        this.mContext = context;
        this.VoiceLists = VoiceLists;
        this.mSubjectId = mSubjectId;
        this.mLessonId = mLessonId;
        // Java runs field initializers before the constructor body, so the four callback fields
        // declared below are already built when they are registered here.
        mWrongPresenter.setGroupListView(mGroupListView);
        mWrongPresenter.setAddGroupView(mAddGroupView);
        mWrongPresenter.setAddWordView(mAddWordView);
        mWrongPresenter.setSettingInfoView(mInfoView);

    }

    @Override
    public void onBindViewHolder(MYViewholder holder, int position) {
        ListenVoiceJson voiceJson = VoiceLists.get(position);
        // Shows a 1-based counter, e.g. position 2 of 5 items reads "3/5".
        holder.setText(R.id.tv_size, position + 1 + "/" + VoiceLists.size());
        holder.GlideImageYuanForListen(R.id.iv_voice_item_back, voiceJson.getLink());
        holder.setText(R.id.tv_content, getVoiceStr(voiceJson.getContent()));
        // getSecond holds the minute count written by startTime and must parse as an integer; with
        // minutes 0 and time "7" this shows "7秒", with 1 and "5" it shows "1分5秒".
        if (Integer.parseInt(voiceJson.getSecond()) <= 0) {
            holder.setText(R.id.tv_time, voiceJson.getTime() + "秒");
        } else {
            holder.setText(R.id.tv_time, voiceJson.getSecond() + "分" + voiceJson.getTime() + "秒");
        }
        // A gray item always gets the gray icon; otherwise the icon follows isPlay.
        if (voiceJson.isGrayColor()) {
            holder.setImageResource(R.id.iv_play, R.mipmap.gray_begin_listen_big);
        } else {
            if (voiceJson.isPlay()) {
                holder.setImageResource(R.id.iv_play, R.mipmap.big_plays);
            } else {
                holder.setImageResource(R.id.iv_play, R.mipmap.big_stop);
            }
        }
        LinearLayout mLlAddWrong = (LinearLayout) holder.getView(R.id.ll_add_wrong);
        ImageView ivPlay = (ImageView) holder.getView(R.id.iv_play);
        setOnClickAddWrong(mLlAddWrong, position);
        setOnClickIvPlay(ivPlay, position);
        // Items marked by setConpomentVisible show the add button, the image for type "1" or the
        // text for type "2", and this overrides the play icon chosen above.
        if (voiceJson.isCompoment()) {
            holder.setVisible(R.id.ll_add_wrong, true);
            holder.setVisible(R.id.iv_voice_item_back, voiceJson.getType().equals("1"));
            holder.setVisible(R.id.tv_content, voiceJson.getType().equals("2"));
            if (voiceJson.isPlay()) {
                holder.setImageResource(R.id.iv_play, R.mipmap.botton_play_zhen);
            } else {
                holder.setImageResource(R.id.iv_play, R.mipmap.botton_play);
            }
        } else {
            ((LinearLayout) holder.getView(R.id.ll_add_wrong)).setVisibility(View.INVISIBLE);
            holder.setVisible(R.id.iv_voice_item_back, false);
            holder.setVisible(R.id.tv_content, false);
        }

    }

    /**
     * Joins the names with newlines and no trailing one, e.g. ["a","b"] gives "a\nb"; an empty
     * list gives "".
     */
    private String getVoiceStr(List<ListenVoiceJson.NameList> content) {
        String str = "";
        for (int i = 0; i < content.size(); i++) {
            if (i + 1 == content.size()) {
                str = str + content.get(i).getName();
            } else {
                str = str + content.get(i).getName() + "\n";
            }
        }
        return str;
    }

    @Override
    public int getItemCount() {
        return VoiceLists.size();
    }

    @Override
    public boolean setRecyclable() {
        return false;
    }

    private void setOnClickIvPlay(ImageView ivPlay, final int position) {
        final ListenVoiceJson voiceJson = VoiceLists.get(position);
        ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "onClickSDFS ");
                // Taps on gray items do nothing.
                if (!voiceJson.isGrayColor()) {
                    // Stops only when the Player is both on this position and playing; any other
                    // case starts this item.
                    if (Player.getInstance().isSame(position) && Player.getInstance().isPlay()) {
                        Player.getInstance().stop();
                        stopTimer();
                        VoiceLists.get(position).setPlay(false);
                    } else {

                        EventBus.getDefault().post(new EventBusBean(10023));
                        // Clears every play flag first, so only this item is marked playing after
                        // the step below.
                        setAllPause();
                        int num = ListenLessonDetailActivity.switchTime;
                        VoiceLists.get(position).setDisplay(true);
                        Log.i(TAG, "onClickSDAW: " + ListenLessonDetailActivity.mLangleneType);
                        Log.i(TAG, "onClickSDAW: " + voiceJson.getVoice().get(ListenLessonDetailActivity.mLangleneType).getUrl());
                        // The voice is picked by the activity's static language index, and its
                        // repeat count and switch time go to the Player.
                        Player.getInstance().play(voiceJson.getVoice().get(ListenLessonDetailActivity.mLangleneType).getUrl(), position, ListenLessonDetailActivity.repeatNum, num);
                        // Starting an item unlocks the one after it.
                        setNextNoGray(position + 1);
                        VoiceLists.get(position).setPlay(true);
                        VoiceLists.get(position).setDisplay(true);
                        beginTimer();
                    }
                    notifyDataSetChanged();
                }

            }
        });

    }

    /**
     * Ungrays the item at this index only when it exists: with 5 items, index 4 passes (5 <= 5)
     * and index 5 is skipped.
     */
    private void setNextNoGray(int position) {
        if (position + 1 <= VoiceLists.size()) {
            VoiceLists.get(position).setGrayColor(false);
            notifyDataSetChanged();
        }
    }

    private void setOnClickAddWrong(LinearLayout mLlAddWrong, final int position) {
        mLlAddWrong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is stored before the asynchronous settings request, because the
                // callbacks only get the response.
                setAddWrongToGroupPosition(position);
                Log.i(TAG, "onClick:SSS "+mSubjectId);
                mWrongPresenter.getSettingInfo(mSubjectId + "");
            }
        });
    }

    public void setAddWrongToGroupPosition(int addWrongToGroupPosition) {
        this.mAddWrongToGroupPosition = addWrongToGroupPosition;
    }

    private Handler handler;
    private Runnable runable;

    // Restarts the timer that posts a tick event once per second.
    private void beginTimer() {
        // Cancels a running timer and resets the counters, so only one runnable ticks at a time.
        if (handler != null) {
            mSecondNum = 0;
            mMinuteNum = 0;
            handler.removeCallbacks(runable);
            handler = null;
        }
        // A no-argument Handler uses the calling thread's Looper, which is the main thread when
        // this runs from a click listener.
        handler = new Handler();
        runable = new Runnable() {
            @Override
            public void run() {
                // Each tick posts event 10019 and reschedules itself, so it repeats about every
                // 1000 ms until its callbacks are removed.
                EventBus.getDefault().post(new EventBusBean(10019));
                handler.postDelayed(this, 1000);
            }
        };
        handler.postDelayed(runable, 1000);
    }

    public void stopTimer() {
        if (handler != null) {
            handler.removeCallbacks(runable);
            handler = null;
            mSecondNum = 0;
            mMinuteNum = 0;
        }
    }

    /**
     * Adds one second and rolls 59 seconds over into a minute, e.g. 0:59 becomes 1:0. Seconds go
     * into time and minutes into second, which onBindViewHolder then renders.
     */
    public void startTime(int position) {
        Log.i(TAG, "startTime: " + position);
        if (mSecondNum == 59) {
            mSecondNum = 0;
            mMinuteNum += 1;
        } else {
            mSecondNum += 1;
        }
        VoiceLists.get(position).setTime(mSecondNum + "");
        VoiceLists.get(position).setSecond(mMinuteNum + "");
        notifyDataSetChanged();
    }

    public void setAllPause() {
        // A null or empty list returns without notifying.
        if (VoiceLists == null || VoiceLists.size() == 0) {
            return;
        }
        for (int i = 0; i < VoiceLists.size(); i++) {
            // Gray items keep their play flag.
            if (!VoiceLists.get(i).isGrayColor()) {
                VoiceLists.get(i).setPlay(false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Advances from the Player's current position. If that position is -1 or is the last item, it
     * pauses everything. Otherwise it plays the next item, clears the current one, ungrays the
     * item after the next and restarts the timer. For example, with 3 items at position 1, it
     * plays item 2 and setNextNoGray(3) does nothing.
     */
    public void playNext() {
        if (Player.getInstance().getVoicePosition() == -1) {
            setAllPause();
        } else if (Player.getInstance().getVoicePosition() + 1 < VoiceLists.size()) {
            int position = Player.getInstance().getVoicePosition();
            ListenVoiceJson voiceJson = VoiceLists.get(position + 1);
            Player.getInstance().play(voiceJson.getVoice().get(ListenLessonDetailActivity.mLangleneType).getUrl(), position + 1, ListenLessonDetailActivity.repeatNum, ListenLessonDetailActivity.switchTime);
            VoiceLists.get(position).setPlay(false);
            setNextNoGray(position + 2);
            VoiceLists.get(position + 1).setDisplay(true);
            VoiceLists.get(position + 1).setPlay(true);
            beginTimer();
            notifyDataSetChanged();
        } else {
            setAllPause();
        }
    }

    /**
     * Every ungrayed item that has been displayed gets the add button and content shown at its
     * next bind.
     */
    public void setConpomentVisible() {
        for (int i = 0; i < VoiceLists.size(); i++) {
            if (!VoiceLists.get(i).isGrayColor()) {
                if (VoiceLists.get(i).isDisplay()) {
                    VoiceLists.get(i).setCompoment(true);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns true only when every item is ungrayed and has been displayed; an empty list gives
     * true.
     */
    public boolean getAllStatue() {
        boolean state = true;
        for (int i = 0; i < VoiceLists.size(); i++) {
            if (VoiceLists.get(i).isGrayColor()) {
                state = false;
                break;
            }
            if (!VoiceLists.get(i).isDisplay()) {
                state = false;
                break;
            }
        }
        return state;
    }

    private WrongGroupListView mGroupListView = new WrongGroupListView() {
        @Override
        public void groupListSuccess(List<WrongSubjectGroups> baseJson) {
            // Opens the picker, or refreshes it if it is already showing.
            showDialog(baseJson);
        }

        @Override
        public void groupListFail(String message) {
            Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
        }
    };
    private WrongAddGroupView mAddGroupView = new WrongAddGroupView() {
        @Override
        public void addGroupSuccess(BaseJson baseJson) {
            Toast.makeText(mContext, "创建成功", Toast.LENGTH_SHORT).show();
            // Fetches the list again; the reply comes back through groupListSuccess and refills
            // the open dialog.
            mWrongPresenter.getGroupList(mSubjectId + "");
        }

        @Override
        public void addGroupFail(String message) {
            Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
        }
    };
    private ListenItemDialogItemAdapter mItemAdapter;
    private RecyclerView recyclerView;
    private WrongAddWordView mAddWordView = new WrongAddWordView() {
        @Override
        public void addWordSuccess(BaseJson baseJson) {
            Toast.makeText(mContext, mToastMasesge, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void addWordFail(String message) {
            Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
        }
    };

    private WrongSettingInfoView mInfoView = new WrongSettingInfoView() {
        @Override
        public void settingInfoSuccess(final WrongSetting baseJson) {
            Log.i(TAG, "settingInfoSuccess: " + baseJson.getDefaultNoteStatus());
            // Status "2" lets the user choose a group in the dialog. Any other value adds the item
            // straight to the default note id from the settings.
            if (baseJson.getDefaultNoteStatus().equals("2")) {
                mToastMasesge = "添加成功";
                mWrongPresenter.getGroupList(mSubjectId + "");
            } else {
                mToastMasesge = "添加到默认成功";
                // The item's voice list and content are sent as Gson JSON strings along with its
                // link and type.
                mWrongPresenter.addWord(mLessonId, baseJson.getDefaultNoteId(), VoiceLists.get(mAddWrongToGroupPosition).getLink(), new Gson().toJson(VoiceLists.get(mAddWrongToGroupPosition).getVoice()), new Gson().toJson(VoiceLists.get(mAddWrongToGroupPosition).getContent()), VoiceLists.get(mAddWrongToGroupPosition).getType());
            }
        }

        @Override
        public void settingInfoFail(String message) {

        }
    };
    /**
     * True while the new-group name field is showing; group taps are ignored during that time.
     */
    private boolean isShowEdit = false;

    public void showDialog(final List<WrongSubjectGroups> baseJson) {
        // The open dialog's taps read the latest list, which grows when a group is created there.
        mDialogGroups = baseJson;
        // If the dialog is still open, only its adapter is swapped for the new list.
        if (dialog != null && dialog.isShowing() && recyclerView != null) {
            mItemAdapter = new ListenItemDialogItemAdapter(mContext, R.layout.item_dialog_listen_group, baseJson);
            recyclerView.setAdapter(mItemAdapter);
        } else {
            // Otherwise a new dialog is built and stored in the shared field, and its buttons and
            // listeners are wired up.
            dialog = new Dialog(mContext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.setContentView(R.layout.dialog_listen_detail);
            dialog.show();
            final View line = dialog.findViewById(R.id.view_dialog_button_divider);
            final Button btnOk = (Button) dialog.findViewById(R.id.btn_ok);
            Button btnquxiao = (Button) dialog.findViewById(R.id.btn_cancel);
            ImageView imageView = (ImageView) dialog.findViewById(R.id.iv_group);
            final EditText editText = (EditText) dialog.findViewById(R.id.et_group);
            recyclerView = (RecyclerView) dialog.findViewById(R.id.recyclerview);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            mItemAdapter = new ListenItemDialogItemAdapter(mContext, R.layout.item_dialog_listen_group, baseJson);
            recyclerView.setAdapter(mItemAdapter);
            recyclerView.addOnItemTouchListener(new OnRecyclerItemClickListener(recyclerView) {
                @Override
                public void onItemClick(RecyclerView.ViewHolder vh) {
                    // A group tap adds the stored item to the tapped group and closes the dialog,
                    // but only while the name field is hidden.
                    if (!isShowEdit) {
                        ListenVoiceJson json = VoiceLists.get(mAddWrongToGroupPosition);
                        // The adapter position indexes mDialogGroups, so the tapped row maps to
                        // the group in the latest list.
                        mWrongPresenter.addWord(mLessonId, mDialogGroups.get(vh.getAdapterPosition()).getId() + "", json.getLink(), new Gson().toJson(json.getVoice()), new Gson().toJson(json.getContent()), VoiceLists.get(mAddWrongToGroupPosition).getType());
                        dialog.dismiss();
                    }
                }

                @Override
                public void onItemLongClick(RecyclerView.ViewHolder vh) {

                }
            });
            editText.setVisibility(View.GONE);
            btnOk.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
            isShowEdit = false;
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The icon toggles the name field, its OK button and the divider together.
                    if (!isShowEdit) {
                        isShowEdit = true;
                        editText.setVisibility(View.VISIBLE);
                        btnOk.setVisibility(View.VISIBLE);
                        line.setVisibility(View.VISIBLE);
                    } else {
                        isShowEdit = false;
                        editText.setVisibility(View.GONE);
                        btnOk.setVisibility(View.GONE);
                        line.setVisibility(View.GONE);
                    }
                }
            });
            btnquxiao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel closes the name field first; a second tap dismisses the dialog.
                    if (isShowEdit) {
                        editText.setVisibility(View.GONE);
                        btnOk.setVisibility(View.GONE);
                        line.setVisibility(View.GONE);
                        isShowEdit = false;
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty name shows a prompt and sends nothing.
                    if (editText.getText().length() == 0) {
                        Toast.makeText(mContext, "请输入名称", Toast.LENGTH_SHORT).show();
                    } else {
                        String str = editText.getText().toString();
                        // The result arrives in mAddGroupView, which reloads the groups on
                        // success.
                        mWrongPresenter.addGroup(mSubjectId + "", str);
                        editText.setVisibility(View.GONE);
                        btnOk.setVisibility(View.GONE);
                        line.setVisibility(View.GONE);
                        btnOk.setClickable(false);
                        isShowEdit = false;
                    }
                }
            });
        }

    }

    /**
     * Kept across showDialog calls so that a later call can tell whether the picker is still
     * showing.
     */
    private Dialog dialog = null;
    private List<WrongSubjectGroups> mDialogGroups;

}
