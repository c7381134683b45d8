/*
 * Shows a horizontal list of subject images in the wrong-answer header. Each row loads the
 * subject's value into iv_img through the base holder's GlideImageYuan helper, with FIT_CENTER
 * scaling. The count follows the list passed in at construction.
 */
package com.dralatec.makelearn.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.dralatec.makelearn.R;
import com.dralatec.makelearn.model.bean.WrongHeadSubject;
import com.dralatec.makelearn.utils.recyclerview.BaseRecyAdapter;

import java.util.List;

public class WrongHeadSubAdapter extends BaseRecyAdapter {
    private List<WrongHeadSubject> mSubjects;

    public WrongHeadSubAdapter(Context context, int layoutId, List<WrongHeadSubject> subjects) {
        super(context, layoutId);
        mSubjects = subjects;
    }

    @Override
    public void onBindViewHolder(MYViewholder holder, int i) {
            // The value from getValue is passed straight to the image helper as the image source.
            holder.GlideImageYuan(R.id.iv_img, mSubjects.get(i).getValue(), ImageView.ScaleType.FIT_CENTER);
    }

    @Override
    public int getItemCount() {
        return mSubjects.size();
    }

    @Override
    public boolean setRecyclable() {
        // Reports false to the base class's recycling setting, the same as WrongFragmentAdapter.
        return false;
    }
}
