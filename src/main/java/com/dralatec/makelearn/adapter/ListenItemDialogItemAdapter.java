/*
 * Binds each group to a row that shows its name followed by its word count in parentheses.
 */
package com.dralatec.makelearn.adapter;

import android.content.Context;

import com.dralatec.makelearn.R;
import com.dralatec.makelearn.model.bean.WrongSubjectGroups;
import com.dralatec.makelearn.utils.recyclerview.BaseRecyAdapter;

import java.util.List;

public class ListenItemDialogItemAdapter extends BaseRecyAdapter {
   private List<WrongSubjectGroups> baseJson;

    public ListenItemDialogItemAdapter(Context context, int layoutResId, List<WrongSubjectGroups> data) {
        super(context, layoutResId);
        this.baseJson = data;
    }

    @Override
    public void onBindViewHolder(MYViewholder holder, int position) {
        // Example: a group named Unit 1 with a word count of 12 shows as "Unit 1(12)".
        holder.setText(R.id.tv_name, baseJson.get(position).getName()+"("+baseJson.get(position).getWordCount()+")");
    }

    @Override
    public int getItemCount() {
        return baseJson.size();
    }

    @Override
    public boolean setRecyclable() {
        return false;
    }

}
