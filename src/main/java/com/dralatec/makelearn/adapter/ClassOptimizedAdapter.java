/*
 * Base class for ListView adapters that use the view-holder pattern: subclasses name a layout per
 * position, build a holder from a freshly inflated view, and fill that holder on every getView
 * call.
 */
package com.dralatec.makelearn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class ClassOptimizedAdapter extends BaseAdapter {

    protected Context mContext;
    protected LayoutInflater mLayoutInflater;

    public ClassOptimizedAdapter(Context context) {
        // Only the application context is kept, so the adapter holds no reference to an activity.
        mContext=context.getApplicationContext();
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // On first use, the layout is inflated and its holder is stored as the view's tag; a
        // recycled view gets its holder back from that tag.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(getLayoutId(position), null);
            viewHolder = getViewHolder(convertView, position);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The view returned by updateView is ignored, and convertView is always returned.
        updateView(position, convertView, viewHolder);
        return convertView;
    }

    protected abstract int getLayoutId(int position);

    protected abstract View updateView(int position, View convertView, ViewHolder viewHolder);

    protected abstract ViewHolder getViewHolder(View convertView, int positon);

    //没具体方法的接口
    public interface ViewHolder {
    }
}
