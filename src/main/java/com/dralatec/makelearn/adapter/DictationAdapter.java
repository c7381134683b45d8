/*
 * Binds each lesson entry of a ListenCourseDetail to a dictation list row, showing its name and a
 * status button. The status string picks the button's look: "1" gives the blue "start dictation"
 * button, and any other value gives the green "test again" one. The row count is the data list's
 * size.
 */
package com.dralatec.makelearn.adapter;

import android.content.Context;
import android.util.Log;

import com.dralatec.makelearn.R;
import com.dralatec.makelearn.model.bean.ListenCourseDetail;
import com.dralatec.makelearn.utils.recyclerview.BaseRecyAdapter;

import java.util.List;

/**
 * 类描述:测试列表适配器
 */

public class DictationAdapter extends BaseRecyAdapter {

    private static final String TAG = "DictationAdapter";
    private List<ListenCourseDetail.periodLists> data;

    public DictationAdapter(Context context, int itemRes, List<ListenCourseDetail.periodLists> data) {
        super(context, itemRes);

        this.data=data;
    }

    @Override
    public void onBindViewHolder(MYViewholder holder, int position) {

        ListenCourseDetail.periodLists periodLists=data.get(position);
        Log.i(TAG, "onBindViewHolder: "+periodLists);
        holder.setText(R.id.tv_name,periodLists.getName());

        // Compared as a string, so a null status throws NullPointerException here and every entry
        // needs a status value.
        if (periodLists.getStatus().equals("1")){

            holder.setBackgroundRes(R.id.tv_statue, R.mipmap.blue_listen_detial);
            holder.setText(R.id.tv_statue,"开始听写");
        }else {

            holder.setBackgroundRes(R.id.tv_statue, R.mipmap.green_listen_detail);
            holder.setText(R.id.tv_statue,"再测一遍");

        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public boolean setRecyclable() {
        return false;
    }


}
