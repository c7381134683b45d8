/*
 * Embeds a lesson video in a JCVideoPlayerStandard, with a thumbnail, a download button and the
 * shared back button. setData works out the video address from the entity's link, sets up the
 * player only when that address is non-empty, and loads the thumbnail with Glide. The download
 * button posts EventBus code 10035 with the address, name and image. The back button posts 10037
 * so the next task in sort order changes style. Releasing the player is left to an explicit
 * onDestory call.
 */
package com.dralatec.makelearn.activity.lessonwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.dralatec.makelearn.EventBus.EventBusBean;
import com.dralatec.makelearn.MakeLearnApplication;
import com.dralatec.makelearn.R;
import com.dralatec.makelearn.model.bean.DownLoadInfo;
import com.dralatec.makelearn.model.bean.LessonUnitlEntity;
import com.dralatec.makelearn.model.bean.TaskJson;
import com.dralatec.makelearn.utils.StringUtils;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import org.greenrobot.eventbus.EventBus;

public class TaskVideoView extends TaskBaseRelativelayout {

    private static final String TAG = "TaskVideoView";
    private JCVideoPlayerStandard videoplayer;
    private TextView mTvBack;
    /**
     * Entity from the last setData call; link, name and img are taken from it for the download
     * event.
     */
    LessonUnitlEntity entity;
    private String link;
    private String name;
    private String img;
    private int sort;


    public TaskVideoView(Context context) {
        super(context);
        initView(context);
    }

    public TaskVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TaskVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_task_video, null);
        videoplayer = (JCVideoPlayerStandard) view.findViewById(R.id.videoplayer);
        mTvBack = (TextView) view.findViewById(R.id.tv_back_anim);
        mTvBack.setOnClickListener(mOnClickListener);
        // Both buttons share one listener, which tells them apart by view id.
        view.findViewById(R.id.iv_download).setOnClickListener(mOnClickListener);
        setTvAnim(mTvBack);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }


    public void setData(LessonUnitlEntity entity) {
        this.entity = entity;
        img = entity.getImg();
        name = entity.getName();
        link = entity.getLink();
        // As in the audio and image views, this test excludes both "1" and "2"; for those two
        // types the link is used unchanged.
        if (!entity.getTaskType().equals("1") && !entity.getTaskType().equals("2")) {
            if (StringUtils.containIntype(entity.getIntroduce())) {
                Gson gson = new Gson();
                // The video address is read from the JSON's audioLink field.
                TaskJson taskJson = gson.fromJson(link.replace("\\", ""), TaskJson.class);
                link = taskJson.getAudioLink();
            } else {
                // Null or empty links are left as they are, which keeps substring from running on
                // them.
                if (link == null || link.equals("")) {
                } else {
                    // strip backslashes, then the surrounding quotes
                    String trimmed = link.replace("\\", "");
                    link = trimmed.substring(1, trimmed.length() - 1);
                }
            }
        } else {
            link = entity.getLink();
        }
        if (entity.getStep().equals("2")) {
        }
        initBackStyle(entity);
        sort = entity.getSort();
        setSort(sort);
        // With no address the player is not set up at all.
        if (StringUtils.isNotEmpty(link)) {
            videoplayer.setUp(link
                    , 0, "");
        }
        if (StringUtils.isNotEmpty(img)) {
            // Loaded with the application context, so the request follows the app's lifecycle
            // rather than an activity's.
            Glide.with(MakeLearnApplication.getAppContext()).load(img).into(videoplayer.thumbImageView);
        }
    }

    OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Code 10035 carries the link, name and image as a DownLoadInfo.
                case R.id.iv_download:
                    EventBusBean busBean = new EventBusBean(10035);
                    DownLoadInfo in = new DownLoadInfo();
                    // These values come from the last setData; before any setData, all three are
                    // null.
                    in.setLink(link);
                    in.setName(name);
                    in.setImg(img);
                    busBean.setLoadInfo(in);
                    EventBus.getDefault().post(busBean);
                    break;
                case R.id.tv_back_anim:
                    // Same chain as the other task views: the view with the next sort switches to
                    // backWritestyle, and this button gets backinitAnnimation.
                    EventBusBean eventBusBean = new EventBusBean(10037);
                    eventBusBean.setDictationType(sort);
                    EventBus.getDefault().post(eventBusBean);
                    backinitAnnimation(mTvBack);
                    break;
                default:
                    break;

            }
        }
    };

    /**
     * Step 2 only: sort 1 reset and hidden, sort 2 backWritestyle, later sorts backGrayStyle.
     * Other steps hide the button.
     */
    private void initBackStyle(LessonUnitlEntity tasklJson) {
        if (tasklJson.getStep().equals("2")) {
            if (tasklJson.getSort() == 1) {
                backinitAnnimation(mTvBack);
                mTvBack.setVisibility(View.GONE);
            } else if (tasklJson.getSort() == 2) {
                backWritestyle(mTvBack);
            } else {
                backGrayStyle(mTvBack);
            }
        } else {
            mTvBack.setVisibility(GONE);
        }
    }

    @Override
    public void onEventMainThread(EventBusBean busBean) {
        super.onEventMainThread(busBean);
        switch (busBean.getCode()) {
            case 10037:
                int sort = busBean.getDictationType();
                // For example, a tap on task 2 posts 2, and only the view with sort 3 reacts.
                if (this.sort == sort + 1) {
                    backWritestyle(mTvBack);
                }
                break;

        }
    }

    /**
     * Not a framework callback, so the owner must call it. The player is released only while it is
     * visible; a hidden or gone player is left as it is.
     */
    public void onDestory() {
        if (videoplayer != null && videoplayer.getVisibility() == View.VISIBLE) {
            videoplayer.release();
        }
    }
}
