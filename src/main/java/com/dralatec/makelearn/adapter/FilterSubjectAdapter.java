/*
 * Shows a grade's subjects as single-choice tags in a RecyclerView, with the first one drawn
 * selected. Every bound tag's TextView goes into a shared list. A tap on any tag paints all stored
 * tags unselected before painting the tapped one selected.
 */
package com.dralatec.makelearn.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dralatec.makelearn.R;
import com.dralatec.makelearn.model.bean.GetSubjectOfGrade;
import com.dralatec.makelearn.utils.recyclerview.BaseRecyAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述:选择科目
 */

public class FilterSubjectAdapter extends BaseRecyAdapter {

    private List<GetSubjectOfGrade> mSubjectList;
    /**
     * Appended to on each bind and read only by the click handler.
     */
    private ArrayList<TextView> mTextViews = new ArrayList<>();
    public FilterSubjectAdapter(Context context, int itemRes, List<GetSubjectOfGrade> mSubjectList) {
        super(context, itemRes);
        this.mSubjectList=mSubjectList;


    }

    @Override
    public void onBindViewHolder(final MYViewholder holder, int position) {

        final GetSubjectOfGrade data = mSubjectList.get(position);

        final TextView textView = holder.getView(R.id.tv_subject_name);
        mTextViews.add(textView);
        holder.setText(R.id.tv_subject_name,data.getName());

        // Position decides the colors on each bind, so rebinding position 0 shows it selected
        // again whatever was tapped last.
        if (position==0){
            setItemBlue(holder);
        }else {
            setItemGray(holder);

        }

        // The listener is set straight on the TextView and captures this bind's holder, so a tap
        // repaints the row that holder belongs to.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //布局重置
                for (int i = 0; i < mTextViews.size(); i++) {

                    // Resets all stored tags first, so after setItemBlue only the tapped one shows
                    // as selected among the stored views.
                    setItemGray(mTextViews.get(i));
                }

                setItemBlue(holder);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mSubjectList.size();
    }

    @Override
    public boolean setRecyclable() {
        return false;
    }


    //设置itemView选中状态
    private void setItemBlue(final MYViewholder itemBlue) {

        itemBlue.setTextColor(R.id.tv_subject_name, mContext.getResources().getColor(R.color.white));

        itemBlue.setBackgroundRes(R.id.tv_subject_name, R.mipmap.fiter_back_blue);
    }


    //设置itemView未选中状态
    private void setItemGray(final MYViewholder holder) {

        holder.setTextColor(R.id.tv_subject_name, mContext.getResources().getColor(R.color.home_color_first_num));

        holder.setBackgroundRes(R.id.tv_subject_name, R.mipmap.filer_back_write);
    }

    //设置itemView未选中状态
    private void setItemGray(TextView holder) {

        // Repaints a stored view directly with the same unselected color and background that the
        // holder overload uses.
        holder.setTextColor(mContext.getResources().getColor(R.color.home_color_first_num));

        holder.setBackgroundResource(R.mipmap.filer_back_write);
    }
}
