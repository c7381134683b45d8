/*
 * Shows one task image with its number and the back button that the task views share. setData
 * picks the image address, loads it through ImageUtil and sets the back button's style. Taps post
 * EventBus code 10037 so the next task in sort order changes style.
 */
package com.dralatec.makelearn.activity.lessonwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralatec.makelearn.EventBus.EventBusBean;
import com.dralatec.makelearn.R;
import com.dralatec.makelearn.model.bean.LessonUnitlEntity;
import com.dralatec.makelearn.utils.ImageUtil;
import com.dralatec.makelearn.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述：单独显示一张图片
 */
public class TaskSimpleImageView extends TaskBaseRelativelayout {
    private static final String TAG = "TaskSimpleImageView";
    private ImageView mImageView;
    private TextView mTvNum;
    private TextView mTvAnim;
    private int sort;

    public TaskSimpleImageView(Context context) {
        super(context);
        init(context);
    }

    public TaskSimpleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TaskSimpleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.task_imageview, null);
        mImageView = (ImageView) view.findViewById(R.id.imageview);
        mTvNum = (TextView) view.findViewById(R.id.tv_num);
        mTvAnim = (TextView) view.findViewById(R.id.tv_back_anim);
        mTvAnim.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBusBean eventBusBean = new EventBusBean(10037);
                eventBusBean.setDictationType(sort);
                EventBus.getDefault().post(eventBusBean);
                backinitAnnimation(mTvAnim);
            }
        });
        setTvAnim(mTvAnim);
        // Unlike the audio view, the content is added at full width with wrapped height.
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setData(LessonUnitlEntity entity) {
        String image = entity.getLink();
        // True for every task type except "1" and "2", which show the raw link.
        if (!entity.getTaskType().equals("1") && !entity.getTaskType().equals("2")) {
            // With a structured introduce, the picture comes from the entity's img field, not from
            // the link.
            if (StringUtils.containIntype(entity.getIntroduce())) {
                image = entity.getImg();
            } else {
                // Links of four characters or fewer are used as they are.
                if (entity.getLink().length() > 4) {
                    // strip backslashes, then the surrounding quotes
                    String link = entity.getLink().replace("\\", "");
                    // For example, a seven-character link wrapped in double quotes loses them and
                    // keeps five characters.
                    image = link.substring(1, link.length() - 1);
                }
            }
        }
        Log.i(TAG, "setData: " + image);
        // The chosen address goes to ImageUtil whether or not the branches above changed it.
        ImageUtil.glideSimpleCenterFx(mImageView, image);
        mTvNum.setText(entity.getSort() + "");
        sort = entity.getSort();
        initBackStyle(entity);
        setSort(sort);
    }

    private void initBackStyle(LessonUnitlEntity tasklJson) {
        // Same rules as the other task views: step 2 only, sort 1 reset and hidden, sort 2
        // backWritestyle, the rest backGrayStyle.
        if (tasklJson.getStep().equals("2")) {
            if (tasklJson.getSort() == 1) {
                backinitAnnimation(mTvAnim);
                mTvAnim.setVisibility(View.GONE);
            } else if (tasklJson.getSort() == 2) {
                backWritestyle(mTvAnim);
            } else {
                backGrayStyle(mTvAnim);
            }
        } else {
            mTvAnim.setVisibility(GONE);
        }
    }

    @Override
    public void onEventMainThread(EventBusBean busBean) {
        super.onEventMainThread(busBean);
        switch (busBean.getCode()) {
            case 10037:
                int sort = busBean.getDictationType();
                // Reacts only to a tap on the task just before this one; for example, sort 5
                // answers a post carrying 4.
                if (this.sort == sort + 1) {
                    backWritestyle(mTvAnim);
                }
                break;
        }

    }
}
