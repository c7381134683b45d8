/*
 * Shows a lesson's detail list in two kinds of row. Row 0 inflates a header layout and fills it
 * with the book name, name and introduction of the first TaskProcessInfo. Every later row inflates
 * a layout that holds a nested ListView, backed by a SynchronousPreviewClassDetailProgressAdapter
 * over that item's own task list. getView ignores the passed view and inflates a new row on every
 * call.
 */
package com.dralatec.makelearn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dralatec.makelearn.R;
import com.dralatec.makelearn.model.bean.TaskProcessInfo;
import com.dralatec.makelearn.utils.ListViewHeight;

import java.util.List;

public class SynchronousPreviewClassDetailAdapter extends BaseAdapter {

    private List<TaskProcessInfo> taskProcessInfoList;
    private LayoutInflater inflator;
    private BaseAdapter mBaseAdapter;
    private Context mContext;

    /**
     * Shared across rows and reassigned on every getView call, so these point only at the views of
     * the row built most recently.
     */
    private TextView mTitle, mbookTitle, bookTitle, bookCotent;
    private ImageView mIv;
    private View topLine, bottonLine;
    private ListView mListView;

    public SynchronousPreviewClassDetailAdapter(Context context, List<TaskProcessInfo> taskProcessInfoList) {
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
        // The id is simply the position, so ids change if the list is reordered.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        TaskProcessInfo taskProcessInfo = taskProcessInfoList.get(i);

        // The header fields come only from element 0. For the other elements only getTaskList is
        // read, and their book name, name and introduction are never shown.
        if (i == 0) {
            view = inflator.inflate(R.layout.activity_synchronous_preview_class_detail_itemtop, null);
            mbookTitle = (TextView) view.findViewById(R.id.class_detail_title);
            bookTitle = (TextView) view.findViewById(R.id.class_detail_book_title);
            bookCotent = (TextView) view.findViewById(R.id.class_detail_book_content);

            mbookTitle.setText(taskProcessInfo.getBookName());
            bookTitle.setText(taskProcessInfo.getName());
            bookCotent.setText(taskProcessInfo.getIntroduce());
        } else {
            view = inflator.inflate(R.layout.activity_synchronous_preview_class_detail_item, null);
            mListView = (ListView) view.findViewById(R.id.task_listview);

            List<TaskProcessInfo> taskLists = taskProcessInfo.getTaskList();

            // Each non-header row gets its own nested adapter. mBaseAdapter is overwritten on each
            // call and keeps only the last one.
            mBaseAdapter = new SynchronousPreviewClassDetailProgressAdapter(mContext, taskLists);
            mListView.setAdapter(mBaseAdapter);
            // Runs after setAdapter, so the helper works on the adapter and rows just attached to
            // this nested list.
            ListViewHeight.setListViewHeightBasedOnChildren(mListView);
            mBaseAdapter.notifyDataSetChanged();
        }


        return view;
    }
}
