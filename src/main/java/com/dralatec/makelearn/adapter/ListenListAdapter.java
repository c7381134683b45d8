/*
 * Shows courses in a list with a selection mode. allVisible turns the checkboxes on or off, while
 * checked and allChecked set the check flags on the course objects, and each of them rebinds the
 * list. getCheckSize and deleteItem then read those flags to count the checked courses or collect
 * their ids.
 */
package com.dralatec.makelearn.adapter;

import android.content.Context;
import android.util.Log;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.dralatec.makelearn.R;
import com.dralatec.makelearn.model.bean.ListenCourse;
import com.dralatec.makelearn.utils.recyclerview.BaseRecyAdapter;

import java.util.ArrayList;
import java.util.List;

public class ListenListAdapter extends BaseRecyAdapter {
    private List<ListenCourse> mListListen;
    private static final String TAG = "MyBookAdapter";
    public ListenListAdapter(Context context, int layoutId, List<ListenCourse> currList) {
        super(context, layoutId);
        this.mListListen = currList;
    }

    @Override
    public void onBindViewHolder(MYViewholder holder, int position) {
        ListenCourse currBookBean = mListListen.get(position);
        holder.GlideImageYuan(R.id.iv_backgrund,currBookBean.getImg(),ImageView.ScaleType.FIT_XY);
        holder.setVisible(R.id.cb_book,currBookBean.isVisible());
        holder.setChecked(R.id.cb_book,currBookBean.isCheck());
        holder.setText(R.id.tv_name,currBookBean.getVersion());
        holder.setText(R.id.tv_grade,currBookBean.getName());
        CheckBox cbBook = (CheckBox) holder.getView(R.id.cb_book);
        // Courses flagged as removed get a checkbox that can't be clicked and a gray background.
        if (currBookBean.isRemove()){
            cbBook.setClickable(false);
            cbBook.setBackgroundResource(R.mipmap.gray_cuirce);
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
    /**
     * Sets every course's checkbox visibility and rebinds.
     */
    public void allVisible(boolean show) {
        for (ListenCourse course : mListListen) {
            course.setVisible(show);
        }
        notifyDataSetChanged();
    }
    public void allChecked(boolean checke) {
        for (ListenCourse course : mListListen) {
            course.setCheck(checke);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the ids of checked courses in list order, or null when none is checked. Items stay
     * in the list, and the list is only rebound when at least one id is found.
     */
    public Integer[] deleteItem() {
        List<Integer> ids = new ArrayList<>();
        Log.i(TAG, "deleteIAAAtem: "+mListListen);
        for (int i = 0; i < mListListen.size(); i++) {
            ListenCourse listenCourse = mListListen.get(i);
            if (listenCourse.isCheck()){
                Log.i(TAG, "deleteItem: "+listenCourse.getId());
                ids.add(listenCourse.getId());
            }
        }
        Integer ints[] =null;
        if (ids.size() == 0){
            ints = null;
        }else {
            ints = new Integer[ids.size()];
            for (int i = 0; i < ids.size(); i++) {
                ints[i] = ids.get(i);
            }
            Log.i(TAG, "deleteItem: "+ints[0]);
            notifyDataSetChanged();
        }
        return ints;

    }

    /**
     * Flips one course's check flag and rebinds.
     */
    public void checked(int position) {
        if (mListListen.get(position).isCheck()){
            mListListen.get(position).setCheck(false);
        }else {
            mListListen.get(position).setCheck(true);
        }
        notifyDataSetChanged();
    }

    /**
     * Counts checked courses, giving 0 for an empty list.
     */
    public int getCheckSize() {
        int num = 0;
        for (int i = 0; i < mListListen.size(); i++) {
            ListenCourse course = mListListen.get(i);
            if (course.isCheck()){
                num++;
            }
        }
        return num;
    }
}
