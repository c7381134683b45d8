/*
 * Shows SynchronousPreviewClassInfo items in item_search_period rows. getViewHolder looks up a
 * row's views and saves the title's original colours. updateView uses the status and lock codes to
 * choose which of the lock, unlocked and offline icons are visible. It also sets the title to grey
 * or back to those saved colours. The status and locked strings must parse as integers.
 */
package com.dralatec.makelearn.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralatec.makelearn.R;
import com.dralatec.makelearn.model.bean.SynchronousPreviewClassInfo;
import com.prirotor.app.engine.OptimizedAdapter;

import java.util.List;

public class SearchPeriodAdapter extends OptimizedAdapter {

    private Context mContext;
    private List<SynchronousPreviewClassInfo> synchronousPreviewClassInfoList;
    private int isCollect=1;

    public SearchPeriodAdapter(Context context,List<SynchronousPreviewClassInfo> synchronousPreviewClassInfoList, int isCollect ) {
        super(context);
        this.synchronousPreviewClassInfoList=synchronousPreviewClassInfoList;
        this.mContext=context;
        this.isCollect=isCollect;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_search_period;
    }

    @Override
    protected View updateView(int position, View convertView, OptimizedAdapter.ViewHolder viewHolder) {

        ViewHolder holder = (ViewHolder) viewHolder;
        SynchronousPreviewClassInfo info = synchronousPreviewClassInfoList.get(position);

            // Status 1 is an online item. The offline marker is hidden and the title colour is
            // restored from mTitleColors, which undoes grey left by an offline item bound earlier
            // into this row.
            if (info != null && Integer.parseInt(info.getStatus()) == 1) {
                holder.mIvPeroidDown.setVisibility(View.GONE);
                holder.mTitle.setText(info.getName());
                holder.mTitle.setTextColor(holder.mTitleColors);
                // For a paid item, userLock 1 shows mIvLocked and hides mIvLock, and userLock 2
                // does the reverse. Any other userLock leaves both as they were. A free item
                // (locked 2) hides both.
                if (Integer.parseInt(info.getLocked()) == 1) {//这个章是收费
                    if (info.getUserLock() == 1) {//锁住了则显示锁
                        holder.mIvLock.setVisibility(View.GONE);
                        holder.mIvLocked.setVisibility(View.VISIBLE);
                    } else if (info.getUserLock() == 2) {//没锁
                        holder.mIvLocked.setVisibility(View.GONE);
                        holder.mIvLock.setVisibility(View.VISIBLE);
                    }
                } else if (Integer.parseInt(info.getLocked()) == 2) {//这个章是免费的

                    holder.mIvLock.setVisibility(View.GONE);
                    holder.mIvLocked.setVisibility(View.GONE);
                }
            }
            if (info != null && Integer.parseInt(info.getStatus()) == 2) {//下线的课
                // Visibility and colour are only set in these branches; other status values keep
                // the recycled row's state. Status 1 restores the title's own colour.
                holder.mIvPeroidDown.setVisibility(View.VISIBLE);
                holder.mTitle.setText(info.getName());
                // The offline title uses the fixed home_color_666666 grey, and both lock icons are
                // hidden whatever the lock code is.
                holder.mTitle.setTextColor(mContext.getResources().getColor(R.color.home_color_666666));
                holder.mIvLocked.setVisibility(View.GONE);
                holder.mIvLock.setVisibility(View.GONE);
            }
            // The introduction is set for every status value, including values that set nothing
            // else.
            holder.mPeriodIntroduceTv.setText(info.getIntroduce());
        return null;
    }

    @Override
    protected ViewHolder getViewHolder(View convertView) {
        // Returns null for a null view; otherwise the lookups run once per row view.
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = null;
        } else {
            viewHolder = new ViewHolder();
            viewHolder.mTitle = getViewFromParent((ViewGroup) convertView,R.id.synchronous_preview_title);
            // Read straight after lookup, before any bind changes the title, so this is the
            // layout's own colour list that status 1 restores.
            viewHolder.mTitleColors = viewHolder.mTitle.getTextColors();
            viewHolder.mIvLock = getViewFromParent((ViewGroup) convertView,R.id.syn_iv_lock);
            viewHolder.mIvLocked = getViewFromParent((ViewGroup) convertView,R.id.syn_iv_locked);
            viewHolder.mIvPeroidDown = getViewFromParent((ViewGroup) convertView,R.id.peroid_downs);
            viewHolder.mRedHeartTv = getViewFromParent((ViewGroup) convertView,R.id.course_record_collect);
            viewHolder.mPeriodIntroduceTv=getViewFromParent((ViewGroup)convertView,R.id.tv_period_introduction);
        }
        return viewHolder;
    }

    @Override
    public int getCount() {
        return synchronousPreviewClassInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    class ViewHolder implements OptimizedAdapter.ViewHolder{
        TextView mTitle;
        ImageView mIvLock;
        ImageView mIvLocked;
        ImageView mIvPeroidDown;
        TextView mRedHeartTv;
        TextView mPeriodIntroduceTv;
        ColorStateList mTitleColors;
    }

    private <E> E getViewFromParent(ViewGroup parentView, int resId) {
        return (E) parentView.findViewById(resId);
    }
}
