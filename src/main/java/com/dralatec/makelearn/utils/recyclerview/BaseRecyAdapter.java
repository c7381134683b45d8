/*
 * Base RecyclerView adapter that inflates the single layout given to the constructor for every
 * item, passes it through ScaleCalculator and wraps it in a MYViewholder. viewType is ignored, so
 * all rows share layoutId. Subclasses supply binding, item count and whether holders may be
 * recycled.
 */
package com.dralatec.makelearn.utils.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prirotor.scaleview.ScaleCalculator;

public abstract class BaseRecyAdapter extends RecyclerView.Adapter<BaseRecyAdapter.MYViewholder> {
    public Context mContext;
    public int layoutId;

    public BaseRecyAdapter(Context mContext, int layoutId) {
        this.mContext = mContext;
        this.layoutId = layoutId;
    }

    /**
     * attachToRoot is false so RecyclerView can add the view itself. The view is scaled before it
     * is returned.
     */
    public View onBaseCreateViewHolder(ViewGroup parent, Context context, int layoutId) {
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        ScaleCalculator.getInstance().scaleView(view);
        return view;
    }

    @Override
    public MYViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        MYViewholder mViewholder = new MYViewholder(onBaseCreateViewHolder(parent, mContext, layoutId));
        // The subclass is asked once per created holder. Returning false stops RecyclerView from
        // reusing that holder.
        mViewholder.setIsRecyclable(setRecyclable());
        return mViewholder;
    }

    public abstract boolean setRecyclable();

    @Override
    public abstract void onBindViewHolder(MYViewholder holder, int position);

    @Override
    public abstract int getItemCount();

    public class MYViewholder extends BaseViewHolder {

        public MYViewholder(View view) {
            super(view);
        }
    }

}
