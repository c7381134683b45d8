/*
 * Shows grade levels as a single-choice set of tags in a RecyclerView, with the first item drawn
 * selected. Each bound tag's TextView is added to a shared list. A tap paints every stored tag
 * unselected, then paints the tapped one selected. Items whose level text is "幼升小" are bound like
 * the others and then hidden.
 */
package com.dralatec.makelearn.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dralatec.makelearn.R;
import com.dralatec.makelearn.model.bean.DifDesEntity;
import com.dralatec.makelearn.utils.recyclerview.BaseRecyAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述:选择年级2
 */

public class FilterGradeAdapter extends BaseRecyAdapter {

    private List<DifDesEntity> difDesEntities;
    /**
     * Gets one entry per bind call and is read only by the click handler, which walks it to paint
     * every stored tag unselected.
     */
    private ArrayList<TextView> mTextViews = new ArrayList<>();
    public FilterGradeAdapter(Context context, int itemRes, List<DifDesEntity> difDesEntities) {
        super(context, itemRes);
        this.difDesEntities=difDesEntities;


    }

    @Override
    public void onBindViewHolder(final MYViewholder holder, int position) {

        final DifDesEntity data = difDesEntities.get(position);

        final TextView textView = holder.getView(R.id.tv_subject_name);
        mTextViews.add(textView);
        holder.setText(R.id.tv_subject_name,data.getLevel());

        // The selection look is set from the position at bind time, so rebinding position 0 paints
        // it blue again whichever tag was tapped last.
        if (position==0){
            setItemBlue(holder);
        }else {
            setItemGray(holder);

        }

        holder.setOnClickListener(R.id.tv_subject_name, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //布局重置
                for (int i = 0; i < mTextViews.size(); i++) {

                    // Gray goes first onto every stored tag, the tapped one included, so the blue
                    // painted next leaves one selected tag among those stored.
                    setItemGray(mTextViews.get(i));
                }

                setItemBlue(holder);
            }
        });

        // Checked after the click listener is attached, so the hidden item still carries a
        // listener; getLevel must not return null or equals throws.
        if (data.getLevel().equals("幼升小")){
            holder.setVisible(R.id.tv_subject_name,false);
        }
    }

    @Override
    public int getItemCount() {
        return difDesEntities.size();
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

        // This overload repaints a stored view directly, because the click handler holds TextViews
        // rather than holders.
        holder.setTextColor(mContext.getResources().getColor(R.color.home_color_first_num));

        holder.setBackgroundResource(R.mipmap.filer_back_write);
    }
}
