/*
 * Lists the tasks of one lesson step as rows inside the nested list of
 * SynchronousPreviewClassDetailAdapter. Each row shows the task name and id joined by "|", and the
 * connecting top line is hidden for the first row only. Rows are inflated fresh on every call, so
 * no view state carries over between positions.
 */
package com.dralatec.makelearn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralatec.makelearn.R;
import com.dralatec.makelearn.model.bean.TaskProcessInfo;

import java.util.List;

public class SynchronousPreviewClassDetailProgressAdapter extends BaseAdapter {

    private List<TaskProcessInfo> taskProcessInfoList;
    private LayoutInflater inflator;
    private BaseAdapter mBaseAdapter;
    private Context mContext;

    private TextView mTitle, mbookTitle, bookTitle, bookCotent;
    private ImageView mIv;
    private View topLine, bottonLine;

    public SynchronousPreviewClassDetailProgressAdapter(Context context, List<TaskProcessInfo> taskProcessInfoList) {
        this.taskProcessInfoList = taskProcessInfoList;
        this.mContext = context;
        inflator = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return taskProcessInfoList.size();
    }

    @Override
    public Object getItem(int i) {
        return taskProcessInfoList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        TaskProcessInfo taskProcessInfo = taskProcessInfoList.get(position);

        // The passed view is replaced, so every row is built from scratch and the visibility below
        // must be set in both branches.
        view = inflator.inflate(R.layout.activity_synchronous_preview_class_detail_item_progress, null);
        mTitle = (TextView) view.findViewById(R.id.text);
        mIv = (ImageView) view.findViewById(R.id.img);
        topLine = view.findViewById(R.id.top_line);
        bottonLine = view.findViewById(R.id.bottom_line);

        String id = taskProcessInfo.getId();
        // For example, name "Unit 1" and id "7" give "Unit 1|7". A null name or id appears as the
        // text "null".
        String aa = taskProcessInfo.getName()+"|"+id;
        mTitle.setText(aa);
        // Position 0 has no predecessor to connect to, so its top line is removed from layout;
        // every other row shows it. The bottom line is left as the layout defines it.
        if (position == 0) {
            topLine.setVisibility(View.GONE);
        } else {
           topLine.setVisibility(View.VISIBLE);
        }
        return view;
    }
}
