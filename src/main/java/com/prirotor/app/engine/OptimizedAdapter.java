/*
 * Implements BaseAdapter.getView with row reuse. A row layout is inflated only when the list
 * offers no recycled view. Its holder is built once by the subclass and stored as the view's tag.
 * Every call then passes the position, row and holder to updateView for binding.
 */
package com.prirotor.app.engine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 优化的列表适配器基类：一行只加载一次布局，行的ViewHolder保存在View的tag中复用。
 * 子类只需提供布局id、创建ViewHolder和填充一行的数据。
 */
public abstract class OptimizedAdapter extends BaseAdapter {

    protected Context mContext;

    protected LayoutInflater mInflater;

    public OptimizedAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // With attachToRoot false, the row gets the parent's layout params without being added
            // to it; the list adds the row itself.
            convertView = mInflater.inflate(getLayoutId(), parent, false);
            holder = getViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // Every recycled row was inflated by this adapter, so its tag is a holder from
            // getViewHolder.
            holder = (ViewHolder) convertView.getTag();
        }
        // The value returned by updateView is not used: the row is always the recycled/inflated view.
        updateView(position, convertView, holder);
        return convertView;
    }

    /**
     * @return 一行的布局id
     */
    protected abstract int getLayoutId();

    /**
     * 为新加载的一行创建ViewHolder（查找子View）
     */
    protected abstract ViewHolder getViewHolder(View view);

    /**
     * 把position处的数据填入一行
     */
    protected abstract View updateView(int position, View view, ViewHolder viewHolder);

    //没具体方法的接口
    public interface ViewHolder {
    }
}
