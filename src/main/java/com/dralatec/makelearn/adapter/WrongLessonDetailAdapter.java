/*
 * Drives a RecyclerView list of wrong-word listening items, each carrying a JSON list of
 * selectable voices, a JSON name list, an elapsed play time and flags for locked (gray), playing,
 * displayed and expanded state. Tapping play starts the shared Player singleton on the item's
 * chosen voice URL, unlocks the following item and starts a one-second Handler loop that posts
 * event 10019. playNext moves playback to the next item, and startTime advances the elapsed time
 * stored on a given item. Deletion goes through WrongPresenter, whose results are shown as toasts
 * through mWordView. The list passed in is held by reference and changed in place.
 */
package com.dralatec.makelearn.adapter;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dralatec.makelearn.EventBus.EventBusBean;
import com.dralatec.makelearn.R;
import com.dralatec.makelearn.activity.wrong.WrongLessonDetailActivity;
import com.dralatec.makelearn.bridge.WrongDeleteWordView;
import com.dralatec.makelearn.model.bean.BaseJson;
import com.dralatec.makelearn.model.bean.ListenVoiceJson;
import com.dralatec.makelearn.model.bean.WrongWordDetail;
import com.dralatec.makelearn.presenter.WrongPresenter;
import com.dralatec.makelearn.utils.recyclerview.BaseRecyAdapter;
import com.dralatec.makelearn.view.player.Player;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class WrongLessonDetailAdapter extends BaseRecyAdapter {

    private static final String TAG = WrongLessonDetailAdapter.class.getSimpleName();
    private Context mContext;
    /**
     * Held by reference from the constructor, so flag changes, removals and clearing here are seen
     * by whoever owns the list.
     */
    private List<WrongWordDetail> VoiceLists;
    /**
     * Elapsed-time counters shared by all rows; startTime writes them onto one item, and
     * beginTimer and stopTimer reset them to zero.
     */
    private int mSecondNum = 0;
    private int mMinuteNum = 0;
    private Runnable runable;
    private Handler handler;
    private int mSubjectId = -1;
    private WrongPresenter mWrongPresenter = new WrongPresenter();
    /**
     * Index of the row whose delete icon was last tapped; showDialog copies it as the row to
     * delete.
     */
    public int position = -1;
    private boolean isAllDelete = false;

    public WrongLessonDetailAdapter(Context context, int layoutId, List<WrongWordDetail>
            VoiceLists,
                                    int subjectId) {
        super(context, layoutId);
        this.mContext = context;
        this.VoiceLists = VoiceLists;
        this.mSubjectId = subjectId;
        // mWordView is already set here because field initializers run before the constructor
        // body, whatever their order in the class.
        mWrongPresenter.setDeleteWordView(mWordView);
    }

    @Override
    public void onBindViewHolder(final MYViewholder holder, final int position) {
        final WrongWordDetail voiceJson = VoiceLists.get(position);
        Gson gson = new Gson();
        // The voice JSON is parsed again on every bind, so a changed voicePosition is picked up on
        // the next redraw.
        final List<ListenVoiceJson.VoiceList> mVoiceList = gson.fromJson(voiceJson.getVoiceJson
                (), new TypeToken<List<ListenVoiceJson.VoiceList>>() {
        }.getType());
        Log.i(TAG, "onBindViewHolder: " + mVoiceList);
        // The addition runs before the string join, so row 0 of 5 shows "1/5", not "01/5".
        holder.setText(R.id.tv_size, position + 1 + "/" + VoiceLists.size());
        holder.GlideImageYuanForListen(R.id.iv_voice_item_back, voiceJson.getImg());
        holder.setText(R.id.tv_content, getVoiceStr(voiceJson.getContent()));
        // getSecond holds the minute count and getTime the seconds (see startTime), so 0 minutes
        // shows "7秒" and 1 minute shows "1分7秒"; a non-numeric value makes parseInt throw.
        if (Integer.parseInt(voiceJson.getSecond()) <= 0) {
            holder.setText(R.id.tv_time, voiceJson.getTime() + "秒");
        } else {
            holder.setText(R.id.tv_time, voiceJson.getSecond() + "分" +
                    voiceJson.getTime() + "秒");
        }
        holder.setText(R.id.tv_switch, mVoiceList.get(voiceJson.getVoicePosition()).getName());
        // Locked rows hide the voice switch and show the gray play icon; unlocked rows show play
        // or stop depending on isPlay.
        if (voiceJson.isGrayColor()) {
            holder.setVisible(R.id.btn_switch, false);
            holder.setVisible(R.id.tv_switch, false);
            holder.setImageResource(R.id.iv_play, R.mipmap.gray_begin_listen_big);
        } else {
            holder.setVisible(R.id.btn_switch, true);
            holder.setVisible(R.id.tv_switch, true);
            if (voiceJson.isPlay()) {
                holder.setImageResource(R.id.iv_play, R.mipmap.big_plays);
            } else {
                holder.setImageResource(R.id.iv_play, R.mipmap.big_stop);
            }
        }

        ImageView mDeleteWrong = holder.getView(R.id.iv_delete);
        ImageView ivPlay = holder.getView(R.id.iv_play);
        Button mBtnSwitch = holder.getView(R.id.btn_switch);
        setOnClickAddWrong(mDeleteWrong, position);
        setOnClickIvPlay(ivPlay, position, holder);
        setOnClickSwitch(mBtnSwitch, position, mVoiceList.size(), voiceJson.getVoicePosition());

        // Expanded rows show the image for type "1" or the text for type "2" plus the delete icon,
        // and their play icon replaces the one set above.
        if (voiceJson.isCompoment()) {
            holder.setVisible(R.id.iv_voice_item_back, voiceJson.getType().equals("1"));
            holder.setVisible(R.id.tv_content, voiceJson.getType().equals("2"));
            holder.setVisible(R.id.iv_delete, true);
            if (voiceJson.isPlay()) {
                holder.setImageResource(R.id.iv_play, R.mipmap.botton_play_zhen);
            } else {
                holder.setImageResource(R.id.iv_play, R.mipmap.botton_play);
            }
        } else {
            holder.setVisible(R.id.iv_voice_item_back, false);
            holder.setVisible(R.id.tv_content, false);
            holder.setVisible(R.id.iv_delete, false);
        }
    }

    /**
     * Joins the parsed names with newlines and no trailing newline, e.g. [A, B, C] gives
     * "A\nB\nC"; an empty list gives "".
     */
    private String getVoiceStr(String content) {

        List<ListenVoiceJson.NameList> data = new Gson().fromJson(content, new
                TypeToken<List<ListenVoiceJson.NameList>>
                        () {
                }.getType());
        String str = "";
        for (int i = 0; i < data.size(); i++) {
            if (i + 1 == data.size()) {
                str += data.get(i).getName();
            } else {
                str += data.get(i).getName() + "\n";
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

    /**
     * Cycles the row's voice index, wrapping to 0: with 3 voices, index 2 becomes 0. nowPosition
     * is captured at bind time, and notifyDataSetChanged rebinds it with the new value.
     */
    private void setOnClickSwitch(Button mBtnSwitch, final int position, final int totalNum,
                                  final int nowPosition) {
        mBtnSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "onClick: nowPosition=" + nowPosition + "\ntotalNum=" + totalNum + "\n" +
                        "position=" + position);
                if ((nowPosition + 1) < totalNum) {
                    VoiceLists.get(position).setVoicePosition(nowPosition + 1);
                } else {
                    VoiceLists.get(position).setVoicePosition(0);
                }
                Toast.makeText(mContext, "语言切换成功", Toast.LENGTH_SHORT).show();
                EventBus.getDefault().post(new EventBusBean(10024));
                notifyDataSetChanged();
            }
        });
    }

    /**
     * The voice list is parsed once when the listener is set, but voicePosition is read from the
     * item at click time.
     */
    private void setOnClickIvPlay(ImageView ivPlay, final int position, final MYViewholder holder)
    {
        Log.i(TAG, "setOnClickIvPlay:S " + position);
        final WrongWordDetail voiceJson = VoiceLists.get(position);
        Gson gson = new Gson();
        final List<ListenVoiceJson.VoiceList> mVoiceList = gson.fromJson(voiceJson.getVoiceJson
                (), new TypeToken<List<ListenVoiceJson.VoiceList>>() {
        }.getType());
        ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!voiceJson.isGrayColor()) {
                    // A tap on the row that is already playing stops the player and the timer; any
                    // other tap switches playback to this row.
                    if (Player.getInstance().isSame(position) && Player.getInstance().isPlay()) {
                        Player.getInstance().stop();
                        stopTimer();
                        VoiceLists.get(position).setPlay(false);
                    } else {
                        EventBus.getDefault().post(new EventBusBean(10023));
                        // Clears the play flag on every unlocked row and stops the timer, so only
                        // the new row ends up flagged as playing.
                        setAllPause();
                        // Switch time and repeat count come from static fields on
                        // WrongLessonDetailActivity and are passed straight to Player.
                        int num = WrongLessonDetailActivity.switchTime;
                        VoiceLists.get(position).setDisplay(true);
                        Log.i(TAG, "setOnClickIvPlay:SS " + position);
                        // 播放音频
                        Player.getInstance().play(
                                mVoiceList.get(voiceJson.getVoicePosition()).getUrl(), position,
                                WrongLessonDetailActivity
                                        .repeatNum,
                                num);
                        // Starting a row unlocks the row after it.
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

    private void setNextNoGray(int position) {
        // The check amounts to position < size, so the row after the last one is skipped: with 5
        // rows, index 5 is ignored.
        if ((position + 1) <= VoiceLists.size()) {
            VoiceLists.get(position).setGrayColor(false);
            notifyDataSetChanged();
        }
    }

    /**
     * 删除错词的点击事件
     */
    private void setOnClickAddWrong(ImageView mIvDelete, final int position) {
        // Each bind overwrites this with the bound row's index, so the click handler sets it again
        // to the tapped row before opening the dialog.
        this.position = position;
        mIvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WrongLessonDetailAdapter.this.position = position;
                Log.i(TAG, "onClick: " + mSubjectId);
                showDialog("是否删除错词？");
            }
        });
    }

    /**
     * 开启计时器
     */
    private void beginTimer() {
        // A running loop is removed and the counters are zeroed first, so each new play counts
        // from 0:00 and only one loop ever runs.
        if (handler != null) {
            handler.removeCallbacks(runable);
            mSecondNum = 0;
            mMinuteNum = 0;
            handler = null;
        }
        // The Handler binds to the looper of the calling thread, which for click handlers is the
        // main thread.
        handler = new Handler();
        runable = new Runnable() {
            public void run() {
                // handler自带方法实现定时器
                EventBus.getDefault().post(new EventBusBean(10019));
                // The runnable reposts itself every 1000 ms, posting event 10019 each tick, until
                // stopTimer removes it.
                handler.postDelayed(runable, 1000);
            }
        };
        // 开始计时
        handler.postDelayed(runable, 1000);
    }

    /**
     * 停止计时器
     */
    public void stopTimer() {
        // The pending callback is removed before the handler is dropped, so no tick fires after
        // stopping.
        if (handler != null) {
            handler.removeCallbacks(runable);
            handler = null;
            mSecondNum = 0;
            mMinuteNum = 0;
        }
    }

    /**
     * 累加播放时间
     */
    public void startTime(int position) {
        Log.i(TAG, "startTime: " + position);
        // Rolls seconds into minutes: 0:59 becomes 1:00 and 1:05 becomes 1:06, written to the item
        // at the given index.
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
        for (int i = 0; i < VoiceLists.size(); i++) {
            // Locked rows keep their play flag; only unlocked rows are reset.
            if (!VoiceLists.get(i).isGrayColor()) {
                VoiceLists.get(i).setPlay(false);
            }
        }
        stopTimer();
        notifyDataSetChanged();
    }

    /**
     * 播放下一个listen
     */
    public void playNext() {
        Log.i(TAG, "playNext: ");
        // Player's index -1 means nothing is playing, so everything is paused.
        if (Player.getInstance().getVoicePosition() == -1) {
            setAllPause();
            return;
        } else if ((Player.getInstance().getVoicePosition() + 1) < VoiceLists.size()) {
            // With the player on index 2 of 5 rows, this plays index 3, clears index 2's play flag
            // and unlocks index 4; on the last row everything is paused instead.
            int position = Player.getInstance().getVoicePosition();

            final WrongWordDetail voiceJson = VoiceLists.get(position + 1);//获取下一个item播放
            Gson gson = new Gson();
            final List<ListenVoiceJson.VoiceList> mVoiceList = gson.fromJson(voiceJson
                            .getVoiceJson
                                    (),
                    new TypeToken<List<ListenVoiceJson.VoiceList>>() {
                    }.getType());
            // 播放音频
            Player.getInstance().play(
                    mVoiceList.get(voiceJson.getVoicePosition()).getUrl(), position + 1,
                    WrongLessonDetailActivity
                            .repeatNum,
                    WrongLessonDetailActivity.switchTime);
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

    public void setConpomentVisible() {
        for (int i = 0; i < VoiceLists.size(); i++) {
            // Only rows that are unlocked and already displayed become expanded.
            if (!VoiceLists.get(i).isGrayColor() && VoiceLists.get(i).isDisplay()) {
                VoiceLists.get(i).setCompoment(true);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns true only if every row is unlocked and displayed; an empty list also returns true.
     */
    public boolean getAllStatue() {
        for (int i = 0; i < VoiceLists.size(); i++) {
            if (!VoiceLists.get(i).isGrayColor() && VoiceLists.get(i).isDisplay()) {
                continue;
            } else {
                return false;
            }
        }
        return true;
    }

    private Dialog dialog = null;

    public void showDialog(String title) {
        // The target index is fixed when the dialog opens, so later binds that overwrite position
        // do not change which row is deleted.
        final int deletePosition = position;
        // Any dialog still open is cancelled, so at most one confirmation is shown.
        if (dialog != null) {
            dialog.cancel();
        }
        dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().
                setBackgroundDrawableResource(android.R.color.transparent);

        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setContentView(R.layout.dialog_clear_data);
        dialog.show();
        TextView tvtitle = (TextView) dialog.findViewById(R.id.tv_title);
        tvtitle.setText(title);
        Button btnquxiao = (Button) dialog.findViewById(R.id.btn_dismiss);
        btnquxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button btnOk = (Button) dialog.findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isAllDelete = false;
                Integer[] id = {VoiceLists.get(deletePosition).getId()};
                // The delete request is sent and the row is removed locally right away, without
                // waiting for the presenter's result.
                mWrongPresenter.deleteWord(id);

                // Removing a row at or before the playing index shifts the indices Player relies
                // on, so playback stops: playing 3 and deleting 1 stops it, while a player index
                // of -1 never does.
                if (Player.getInstance().getVoicePosition() >= deletePosition) {
                    Player.getInstance().stop();
                    setAllPause();
                }
                VoiceLists.remove(deletePosition);
                notifyDataSetChanged();
                dialog.dismiss();
            }
        });
    }

    /**
     * Sends every row id in a single delete request, then stops playback and empties the list.
     */
    public void deleteAllWord() {
        isAllDelete = true;
        List<Integer> data = new ArrayList<>();
        for (int i = 0; i < VoiceLists.size(); i++) {
            data.add(VoiceLists.get(i).getId());
        }
        Integer[] ids = new Integer[data.size()];
        for (int i = 0; i < data.size(); i++) {
            ids[i] = data.get(i);
        }
        mWrongPresenter.deleteWord(ids);
        Player.getInstance().stop();
        setAllPause();
        VoiceLists.clear();
        notifyDataSetChanged();
    }

    /**
     * Presenter callbacks for deletion; they only show a toast with the success text or the
     * failure message.
     */
    private WrongDeleteWordView mWordView = new WrongDeleteWordView() {

        @Override
        public void deleteWordSuccess(BaseJson mBaseJson) {
            Toast.makeText(mContext, "删除错词成功", Toast
                    .LENGTH_SHORT).show();
        }

        @Override
        public void deleteWordFail(String msg) {
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
        }
    };

}
