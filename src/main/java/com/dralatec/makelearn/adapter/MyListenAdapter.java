/*
 * Shows a RecyclerView list of listen courses in which list entry 0 is never shown as a course:
 * position p shows entry p+1, and the last position shows an "add" tile whose visibility follows
 * entry 0's visible flag. Edit mode is held in each entry's visible and check flags. allVisible,
 * oneVisible, checked and allChecked change those flags and then redraw. deleteItem splits a list
 * into the ids of checked entries and the unchecked remainder, which becomes the new backing list.
 */
package com.dralatec.makelearn.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dralatec.makelearn.R;
import com.dralatec.makelearn.model.bean.ListenCourse;
import com.dralatec.makelearn.utils.recyclerview.BaseRecyAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的绘本列表
 */

public class MyListenAdapter extends BaseRecyAdapter {
    private static final String TAG = "MyListenAdapter";//我的绘本列表
    private List<ListenCourse> mListListen;

    public MyListenAdapter(Context context, int itemLayoutId, List<ListenCourse> mListListen) {
        super(context, itemLayoutId);
        this.mListListen = mListListen;
    }

    /**
     * Example with 4 entries: positions 0 to 2 show entries 1 to 3, and position 3 shows the add
     * tile. An empty list has a count of 0, so this method is not called.
     */
    public void onBindViewHolder(MYViewholder holder, int position) {
        Log.i(TAG, "onBindViewHolder: "+mListListen);
        if (position == mListListen.size() - 1) {//最后一个
           setNoVis(holder,mListListen.get(0));
        } else {
            ListenCourse listen = mListListen.get(position + 1);
            holder.GlideImageYuan(R.id.iv_backgrund, listen.getImg(), ImageView.ScaleType.FIT_XY);
            holder.setVisible(R.id.cb_book, listen.isVisible());
            holder.setChecked(R.id.cb_book, listen.isCheck());
            holder.setText(R.id.tv_name, listen.getVersion());
            holder.setText(R.id.tv_grade, listen.getName());
        }
    }

    private void setNoVis(MYViewholder holder, ListenCourse book) {
        // Turns the row into the add tile: the checkbox and name block are hidden and a fixed
        // image is shown, visible only when the given entry's visible flag is set.
        ImageView  deleteView = (ImageView) holder.getView(R.id.iv_backgrund);
        deleteView.setScaleType(ImageView.ScaleType.FIT_XY);
        CheckBox cb = (CheckBox) holder.getView(R.id.cb_book);
        cb.setVisibility(View.GONE);
        LinearLayout mll = (LinearLayout) holder.getView(R.id.ll_name);
        mll.setVisibility(View.GONE);
        deleteView.setImageResource(R.mipmap.add_books);
        if (book.isVisible()) {
            deleteView.setVisibility(View.VISIBLE);
        } else {
            deleteView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mListListen.size();
    }

    @Override
    public boolean setRecyclable() {
        return false;
    }

    public void allVisible(boolean isvisible) {
        for (ListenCourse book : mListListen) {
            book.setVisible(isvisible);
        }
        notifyDataSetChanged();
    }

    public void oneVisible(int position, boolean isvisible) {
        // The position indexes the list directly, so position 0 is the entry behind the add tile,
        // not the first course shown.
        mListListen.get(position).setVisible(isvisible);
        notifyDataSetChanged();
    }

    public void allChecked(boolean isChecked) {
        // Starts at 1 so entry 0, which backs the add tile, is never checked or unchecked.
        for (int i = 1; i < mListListen.size(); i++) {
            mListListen.get(i).setCheck(isChecked);
        }
        notifyDataSetChanged();
    }

    /**
     * Skips item 0, the add tile's backing entry, just as allChecked does.
     */
    public boolean IsAllChecked() {
        // With only entry 0, or an empty list, there is nothing to test and the result is true.
        for (int i = 1; i < mListListen.size(); i++) {
            if (!mListListen.get(i).isCheck())
                return false;
        }
        return true;
    }

    /**
     * Works on the list passed in, not on mListListen. Every checked entry, entry 0 included, is
     * removed. It returns the checked ids in list order, and the unchecked entries become the new
     * backing list; nothing is redrawn, so the caller must notify.
     */
    public Integer[] deleteItem(List<ListenCourse> listens) {
        List<Integer> ids=new ArrayList<>();
        List<ListenCourse> listenList=new ArrayList<>();
        listenList.addAll(listens);
        int size = listens.size();
        for (int q = 0; q < size; q++) {
            ListenCourse listen = listens.get(q);
            if (listen.isCheck()){
                ids.add(listen.getId());
                // ArrayList.remove(Object) removes the first element equal to this entry.
                listenList.remove(listen);
            }
        }
        Integer[] ints = new Integer[ids.size()];
        for(int q=0;q<ids.size();q++){
            ints[q]=ids.get(q);
        }
        Log.i(TAG, "deleteItem: "+ints.length);
        // Replaces the reference, so a list obtained earlier from getListListen no longer reflects
        // the adapter's contents.
        mListListen=listenList;
        return ints;
    }

    public void checked(int position) {
        // Positions at or past the end are ignored. Otherwise the check flag is flipped and the
        // list redrawn.
        if (position < mListListen.size()) {
            if (mListListen.get(position).isCheck()) {
                mListListen.get(position).setCheck(false);
            } else
                mListListen.get(position).setCheck(true);
            notifyDataSetChanged();
        }
    }

    public int getCheckSize() {
        int w = 0;
        // Counts from index 0, so unlike allChecked and IsAllChecked, a checked entry 0 is
        // included.
        for (int i = 0; i < mListListen.size(); i++) {
            if (mListListen.get(i).isCheck()) {
                w++;
            }
        }
        return w;
    }

    public List<ListenCourse> getListListen(){
        return mListListen;
    }
}
