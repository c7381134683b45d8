/*
 * Shows a multiple-choice question with an image or a tappable audio area above answer rows built
 * from parallel key and text arrays. setData resets the selection state and rebuilds the rows. A
 * tap on a row stores that row's tag in selectKey and repaints every row. showAnswerResult then
 * locks the choice, records a wrong pick in wrongKey and repaints in result mode. The audio
 * variant of setData also creates a MediaPlayer whose position a Timer copies into the progress
 * bar; the timer task, the completion listener and onDestory share a lock on the view instance,
 * and the public onDestory releases the player and timer.
 */
package com.dralatec.makelearn.activity.lessonwidget;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dralatec.makelearn.R;
import com.dralatec.makelearn.utils.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class QuestionReadingWordView extends RelativeLayout{

    TextView tvTitle;
    ImageView tvImage;
    LinearLayout llChilds;
    View rlVideo;
    QuestionAnswerView qavAnswer;
    ProgressBar pbProgressbar;
    /**
     * Clickable row areas, each tagged with its choice key; index i here matches index i in
     * numViews, which setTextBackGround relies on when painting both.
     */
    private List<View> itemViews;
    /**
     * Key labels of each row, which receive the up, right or wrong icon backgrounds.
     */
    private List<View> numViews;
    private Context mContext;
    /**
     * Key of the row last tapped; an empty string means nothing has been chosen yet.
     */
    private String selectKey="";
    /**
     * Set only by showAnswerResult: the picked key when it differs from rightKey, otherwise empty.
     */
    private String wrongKey="";
    private String rightKey="";
    /**
     * True until showAnswerResult locks the answer; it switches setTextBackGround from selection
     * colours to result colours.
     */
    private boolean isCanChoice=true;

    public QuestionReadingWordView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context,attrs);
    }

    private void init(Context context,AttributeSet attrs) {
        mContext=context;
        View view = LayoutInflater.from(context).inflate(R.layout.layout_question_choose_view,null);
        qavAnswer=view.findViewById(R.id.qav_answer);
        tvTitle=view.findViewById(R.id.tv_question);
        tvImage=view.findViewById(R.id.iv_image);
        llChilds=view.findViewById(R.id.ll_childs);
        rlVideo=view.findViewById(R.id.rl_video);
        pbProgressbar=view.findViewById(R.id.pb_progressbar);
        addView(view);
    }
    public QuestionReadingWordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public QuestionReadingWordView(Context context) {
        super(context);
        init(context,null);
    }

    /**
     * results and pictures are read pairwise by index, so pictures must be at least as long as
     * results. Earlier rows are removed from llChilds and the row lists are rebuilt before the
     * new rows are added.
     */
    public void setData(String question, String rightChoice, String[] results, String[] pictures){
        // Each setData starts a fresh question: old rows, row lists and keys are dropped, and
        // choosing is unlocked again.
        llChilds.removeAllViews();
        itemViews=new ArrayList<>();
        numViews  =new ArrayList<>();
        selectKey="";
        wrongKey="";
        isCanChoice=true;
        rightKey=rightChoice;
        tvTitle.setText(question);
        tvImage.setVisibility(View.VISIBLE);
        rlVideo.setVisibility(View.GONE);
        for (int i = 0; i <results.length ; i++) {
            addView(results[i],pictures[i]);
        }
    }
    private String url;
    /**
     * Audio variant: the image is hidden and the audio area shown. playMusic runs after the rows
     * are built and reads the url field set here.
     */
    public void setData(String question,String url, String rightChoice, String[] results, String[] pictures){
        this.url=url;
        llChilds.removeAllViews();
        itemViews=new ArrayList<>();
        numViews  =new ArrayList<>();
        selectKey="";
        wrongKey="";
        isCanChoice=true;
        rightKey=rightChoice;
        tvTitle.setText(question);
        tvImage.setVisibility(View.GONE);
        rlVideo.setVisibility(View.VISIBLE);
        for (int i = 0; i <results.length ; i++) {
            addView(results[i],pictures[i]);
        }
        playMusic();
    }

    public boolean isChoiced(){
        // Returns false once the answer has been shown, so a second showAnswerResult call does
        // nothing; before that it is true only after a row has been tapped.
        return isCanChoice? StringUtils.isNotEmpty(selectKey):false;
    }

    public void showAnswerResult(){
        if (isChoiced()){
            // Locking first makes the setTextBackGround call below paint result colours. Example:
            // rightKey "A" and a tap on "B" give wrongKey "B", so row B is painted wrong and row A
            // right.
            isCanChoice=false;
            if (selectKey.equals(rightKey)){
                wrongKey="";
            }else{
                wrongKey=selectKey;
            }
            setTextBackGround();
            qavAnswer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds one answer row: choiceKey goes to the left label and becomes the row tag, and
     * choiceValue is shown as the row text. Only the rl_image area listens for taps.
     */
    private void addView(String choiceKey,String choiceValue){
        View itemView=LayoutInflater.from(mContext).inflate(R.layout.layout_item_choice_text,null);
        TextView tvKey=itemView.findViewById(R.id.tv_left_title);
        tvKey.setText(choiceKey);
        TextView tvTitle=itemView.findViewById(R.id.tv_title);
        tvTitle.setText(choiceValue);
        View view=itemView.findViewById(R.id.rl_image);
        view.setOnClickListener(onClickListener);
        view.setTag(choiceKey);
        itemViews.add(view);
        View numView=itemView.findViewById(R.id.tv_left_title);
        numViews.add(numView);
        itemView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        llChilds.addView(itemView);
    }
    private void setTextBackGround(){

        for (int i = 0; i <itemViews.size() ; i++) {
            View view=itemViews.get(i);
            // The tag set in addView is the row's key, so each row compares its own key with the
            // stored keys.
            String key=view.getTag().toString();
            if (isCanChoice){
                if (key.equals(selectKey)){
                    view.setBackgroundResource(R.drawable.shape_choice_txt_bg_down);
                    numViews.get(i).setBackgroundResource(R.mipmap.img_item_right);
                }else{
                    view.setBackgroundResource(R.drawable.shape_choice_txt_bg_up);
                    numViews.get(i).setBackgroundResource(R.mipmap.img_item_up);
                }
            }else{
                // Result mode matches by containment, not equality: a row is wrong if its key
                // contains wrongKey, otherwise right if it contains rightKey, otherwise neutral.
                if (StringUtils.isNotEmpty(wrongKey)&&key.indexOf(wrongKey)>-1){
                    view.setBackgroundResource(R.drawable.shape_choice_txt_bg_wrong);
                    numViews.get(i).setBackgroundResource(R.mipmap.img_item_wrong_bg);
                }else{
                    if (key.indexOf(rightKey)>-1){
                        view.setBackgroundResource(R.drawable.shape_choice_txt_bg_down);
                        numViews.get(i).setBackgroundResource(R.mipmap.img_item_right);
                    }else{
                        view.setBackgroundResource(R.drawable.shape_choice_txt_bg_up);
                        numViews.get(i).setBackgroundResource(R.mipmap.img_item_up);
                    }
                }
            }
        }
    }
    private View.OnClickListener onClickListener=new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Taps still register after the answer is shown. selectKey changes, but result colours
            // depend only on wrongKey and rightKey, so the rows look the same.
            selectKey=v.getTag().toString();
            setTextBackGround();
        }
    };

    /**
     * Timer and task that copy the playback position into pbProgressbar; both are created per
     * playback and cleared by the completion listener and by onDestory.
     */
    private Timer mTimer;
    private TimerTask mTimerTask;
    private MediaPlayer mediaPlayer;

    /**
     * isPlayOver is set on completion or on a failed load, and a tap then restarts through
     * playMusic; taps are ignored while isLoading is true.
     */
    private boolean isPlayOver=false;
    private boolean isLoading=false;
    /**
     * prepare() is synchronous, so when it succeeds isLoading is set true. Errors leave the player
     * unprepared and mark playback as over, so a tap on the audio area tries again.
     */
    private void playMusic(){
        // Releases any earlier player and timer first, so a replay or a second setData does not
        // leave two players running.
        onDestory();
        mediaPlayer = new MediaPlayer();

        try {
            isPlayOver=false;
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepare();//准备播放
            isLoading=true;
        } catch (IllegalArgumentException e) {
            //准备失败时标记为结束，点击可重新加载
            isPlayOver=true;
        } catch (IllegalStateException e) {
            isPlayOver=true;
        } catch (IOException e) {
            isPlayOver=true;
        }
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The bar's max is the track duration in milliseconds, so values from
                // getCurrentPosition map one-to-one onto it.
                mediaPlayer.start();
                pbProgressbar.setMax(mediaPlayer.getDuration());
                pbProgressbar.setProgress(0);

                isLoading=false;
                //添加定时器
                mTimer = new Timer();
                mTimerTask = new TimerTask() {
                    @Override
                    public void run() {
                        synchronized (QuestionReadingWordView.this) {
                            // A task that has been replaced, or cleared by completion or
                            // onDestory, sees a different mTimerTask and returns without touching
                            // the player. The check runs under the same lock those methods hold.
                            if (mTimerTask != this) {
                                return;
                            }
                            if (isPlayOver){
                                pbProgressbar.setProgress(pbProgressbar.getMax());
                            }else{
                                pbProgressbar.setProgress(mediaPlayer.getCurrentPosition());
                            }
                        }

                    }
                };
                // First tick runs at once, then every 20 ms on the Timer's own thread.
                mTimer.schedule(mTimerTask,0,20);
            }
        });




        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                synchronized (QuestionReadingWordView.this) {
                    // The fields are cleared inside the lock, so a timer tick cannot read
                    // mediaPlayer after it has been released.
                    isPlayOver=true;
                    mediaPlayer.release();//资源释放
                    mediaPlayer=null;
                    mTimerTask.cancel();
                    mTimerTask = null;
                    mTimer.cancel();//结束定时器
                    mTimer = null;
                }
            }
        });
        rlVideo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // While isLoading is true, taps are ignored. After playback ends or fails, a tap
                // reloads from url. Otherwise a tap toggles between pause and resume.
                if(!isLoading){
                    if (isPlayOver){
                        playMusic();
                    }else{
                        if(mediaPlayer.isPlaying()){
                            mediaPlayer.pause();
                        }else{
                            mediaPlayer.start();
                        }
                    }

                }

            }
        });

    }
    public void onDestory(){
        // Locks the view instance, the same monitor the timer task and completion listener use.
        // Each resource is set to null after release, so a second call skips them.
        synchronized (this) {
            if (mTimerTask != null) {
                mTimerTask.cancel();
                mTimerTask = null;
            }
            if (mTimer != null) {
                mTimer.cancel();//结束定时器
                mTimer = null;
            }
            if(mediaPlayer != null){
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }
}
