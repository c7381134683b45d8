/*
 * Shows a task's text either as HTML in a WebView or as styled plain text in a TextView, and hides
 * whichever one is not used. Task types 1 and 2 and unstructured introductions go to the WebView.
 * A structured introduction is parsed as a JSON list, and its first item's text, colour and size
 * fill the TextView. The WebView is set up once in init and destroyed when the view detaches, and
 * the back button takes part in the EventBus 10037 chain like the other task views.
 */
package com.dralatec.makelearn.activity.lessonwidget;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dralatec.makelearn.EventBus.EventBusBean;
import com.dralatec.makelearn.R;
import com.dralatec.makelearn.model.bean.LessonUnitlEntity;
import com.dralatec.makelearn.model.bean.TaskJson;
import com.dralatec.makelearn.utils.StringUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述：简单textview显示加载方式
 */
public class TaskSimpleTextView extends TaskBaseRelativelayout {
    private static final String TAG = "TaskSimpleTextView";
    private TextView mTextView;
    private TextView mTvAnim;
    private TextView mTvNum;
    private LinearLayout mLlweb;
    private WebView mWebView;
    /**
     * Kept for the text size conversion in setData.
     */
    private Context mContext;
    private int sort;

    public TaskSimpleTextView(Context context) {
        super(context);
        init(context, null);
    }

    public TaskSimpleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TaskSimpleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.task_textview, null);
        mTextView = (TextView) view.findViewById(R.id.text);
        mTvAnim = (TextView) view.findViewById(R.id.tv_back_anim);
        mTvNum = (TextView) view.findViewById(R.id.tv_num);
        mLlweb = (LinearLayout) view.findViewById(R.id.ll_web);
        mWebView = (WebView) view.findViewById(R.id.web_view);
        mTvAnim.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBusBean eventBusBean = new EventBusBean(10037);
                eventBusBean.setDictationType(sort);
                EventBus.getDefault().post(eventBusBean);
                backinitAnnimation(mTvAnim);
            }
        });
        // initWeb runs once here, before any setData can load HTML.
        initWeb(mWebView);
        setTvAnim(mTvAnim);
        addView(view);
    }


    public void setData(LessonUnitlEntity tasklJson) {
        Log.i(TAG, "setData: " + tasklJson.getTaskType());
        // As in the other task views, types "1" and "2" go together here, and both always show
        // HTML.
        if (tasklJson.getTaskType().equals("1") || tasklJson.getTaskType().equals("2")) {
            showHtmlInWebview(tasklJson.getIntroduce());
            mTextView.setVisibility(View.GONE);
        } else {
            if (StringUtils.containIntype(tasklJson.getIntroduce())) {
                String array = tasklJson.getIntroduce();
                Gson gson = new Gson();
                TaskJson taskJson = null;
                // Backslashes are removed so the escaped JSON parses as a list of TaskJson.
                List<TaskJson> list = gson.fromJson(array.replace("\\", ""), new TypeToken<List<TaskJson>>() {
                }.getType());
                // Only the first item is shown; an empty list makes get(0) throw.
                taskJson = list.get(0);
                Log.i(TAG, "setData: " + taskJson);
                mTextView.setText(taskJson.getText());
                // StringUtils converts the colour and the size, and the size conversion uses the
                // context kept in init.
                mTextView.setTextColor(StringUtils.setTextColors(taskJson.getColor()));
                mTextView.setTextSize(StringUtils.setTextStyle(mContext, taskJson.getSize()));
                mLlweb.setVisibility(View.GONE);
            } else {
                String array = tasklJson.getIntroduce();
                // Removes the first and last characters, so quotes around a nine-character HTML
                // string leave seven. Strings of up to two characters go through unchanged.
                if (array.length() > 2) {
                    array = array.substring(1, array.length() - 1);
                }
                showHtmlInWebview(array);
                mTextView.setVisibility(View.GONE);
            }
        }
        mTvNum.setText(tasklJson.getSort() + "");
        mWebView.setMinimumWidth((int) (mWebView.getContentHeight() * mWebView.getScale()));
        initBackStyle(tasklJson);
        sort = tasklJson.getSort();
        setSort(sort);
    }


    /**
     * Cuts the first and last character and renders the rest as HTML. Before Android N it also
     * removes each two-character backslash-t sequence first.
     */
    private void settext(String array) {
        String text = array.substring(1, array.length() - 1);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mTextView.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY));
        } else {
            mTextView.setText(Html.fromHtml(text.replace("\\t", "")));
        }
    }

    /**
     * Same back-button rules as the other task views; the entity is also logged.
     */
    private void initBackStyle(LessonUnitlEntity tasklJson) {
        Log.i(TAG, "initBackStyle: " + tasklJson);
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
                // Answers only a post from the previous task; for example, sort 3 reacts to 2.
                if (this.sort == sort + 1) {
                    backWritestyle(mTvAnim);
                }
                break;
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        // Loading is stopped and the children are removed before destroy, because the WebView
        // cannot be used after destroy.
        mWebView.stopLoading();
        mWebView.removeAllViews();
        mWebView.destroy();
        super.onDetachedFromWindow();
    }
}
