/*
 * Adapter that binds each SynchronousPreviewClassInfo to a reused row. getViewHolder finds a row's
 * views once and, when isCollect is 0, hides the heart views. updateView chooses the right-hand
 * image, title colour and lock icons from the numeric codes status, over, locked and userLock.
 * Rows are recycled, so each branch sets the views it owns. A view that a branch leaves alone
 * keeps whatever an earlier item left on it.
 */
package com.dralatec.makelearn.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralatec.makelearn.R;
import com.dralatec.makelearn.model.bean.SynchronousPreviewClassInfo;
import com.dralatec.makelearn.utils.ImageUtil;
import com.prirotor.app.engine.OptimizedAdapter;

import java.util.List;

public class SynchronousPreviewClassAdapter extends OptimizedAdapter {
    private List<SynchronousPreviewClassInfo> synchronousPreviewClassInfoList;
    private Context mContext;
    /**
     * A value of 0 makes every new row hide the heart icon and its text; any other value leaves
     * them as in the layout.
     */
    private int isCollect = 1;

    public SynchronousPreviewClassAdapter(Context context, List<SynchronousPreviewClassInfo> synchronousPreviewClassInfoList, int isCollect) {
        super(context);
        // The list is kept by reference, so the caller's later changes to it show after
        // notifyDataSetChanged.
        this.synchronousPreviewClassInfoList = synchronousPreviewClassInfoList;
        mContext = context;
        this.isCollect = isCollect;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_synchronous_preview_class_item;
    }

    @Override
    protected View updateView(int position, View convertView, OptimizedAdapter.ViewHolder holder) {
        ViewHolder viewHolder = (ViewHolder) holder;
        SynchronousPreviewClassInfo mInfo = synchronousPreviewClassInfoList.get(position);
        // Status is parsed with Integer.parseInt, so a non-numeric status throws. Status 1 and 2
        // are handled; any other value leaves the recycled row unchanged.
        if (mInfo != null && Integer.parseInt(mInfo.getStatus()) == 1) {
            viewHolder.mIvPeroidDown.setVisibility(View.GONE);
            // Restores the title colour captured in getViewHolder, undoing the grey that a status
            // 2 item may have left on this recycled row.
            viewHolder.mTitle.setTextColor(viewHolder.mTitleColors);
            // Over codes 1, 2 and 3 select the underway, offthestocks and unlearned images, each
            // rounded on the right by ImageUtil. Other codes keep the previous background.
            if (mInfo.getOver() == 1) {
                BitmapDrawable bd2 = (BitmapDrawable) mContext.getResources().getDrawable(R.mipmap.underway);
                viewHolder.mIv.setBackground(new BitmapDrawable(ImageUtil.getRoundedCornerBitmapRight(bd2.getBitmap())));
            }
            if (mInfo.getOver() == 2) {
                BitmapDrawable bd2 = (BitmapDrawable) mContext.getResources().getDrawable(R.mipmap.offthestocks);
                viewHolder.mIv.setBackground(new BitmapDrawable(ImageUtil.getRoundedCornerBitmapRight(bd2.getBitmap())));
            }
            if (mInfo.getOver() == 3) {
                BitmapDrawable bd2 = (BitmapDrawable) mContext.getResources().getDrawable(R.mipmap.unlearned);
                viewHolder.mIv.setBackground(new BitmapDrawable(ImageUtil.getRoundedCornerBitmapRight(bd2.getBitmap())));
            }
            viewHolder.mTitle.setText(mInfo.getName());
            // When the task count is null, the text left by a previous item remains.
            if (mInfo.getTaskCount() != null) {
                viewHolder.mLearn.setText(mInfo.getTaskCount() + "个");
            }
            // With locked 1, userLock 1 shows only the locked icon and userLock 2 shows only the
            // lock icon. Locked 2 hides both icons.
            if (Integer.parseInt(mInfo.getLocked()) == 1) {
                if (mInfo.getUserLock() == 1) {
                    viewHolder.mIvLock.setVisibility(View.GONE);
                    viewHolder.mIvLocked.setVisibility(View.VISIBLE);
                } else if (mInfo.getUserLock() == 2) {
                    viewHolder.mIvLocked.setVisibility(View.GONE);
                    viewHolder.mIvLock.setVisibility(View.VISIBLE);
                }
            } else if (Integer.parseInt(mInfo.getLocked()) == 2) {
                viewHolder.mIvLock.setVisibility(View.GONE);
                viewHolder.mIvLocked.setVisibility(View.GONE);
            }
        }
        if (mInfo != null && Integer.parseInt(mInfo.getStatus()) == 2) {
            // Status 2 shows the period-ended marker, uses the shared image, greys the title and
            // hides both lock icons regardless of the lock codes.
            viewHolder.mIvPeroidDown.setVisibility(View.VISIBLE);
            BitmapDrawable bd2 = (BitmapDrawable) mContext.getResources().getDrawable(R.mipmap.peroid_downs);
            viewHolder.mIv.setBackground(new BitmapDrawable(ImageUtil.getRoundedCornerBitmapRight(bd2.getBitmap())));
            viewHolder.mTitle.setText(mInfo.getName());
            viewHolder.mTitle.setTextColor(mContext.getResources().getColor(R.color.home_color_666666));
            viewHolder.mIvLocked.setVisibility(View.GONE);
            viewHolder.mIvLock.setVisibility(View.GONE);
        }
        return null;
    }

    @Override
    protected ViewHolder getViewHolder(View convertView) {
        ViewHolder viewHolder = null;
        // A null convertView gets no holder.
        if (convertView == null) {
            return viewHolder;
        }
        viewHolder = new ViewHolder();
        viewHolder.mTitle = getViewFromParent((ViewGroup) convertView, R.id.synchronous_preview_title);
        // The colours are saved before any binding changes them, so status 1 rows can restore them
        // later.
        viewHolder.mTitleColors = viewHolder.mTitle.getTextColors();
        viewHolder.mLearn = getViewFromParent((ViewGroup) convertView, R.id.synchronous_preview_task_num);
        viewHolder.mIv = getViewFromParent((ViewGroup) convertView, R.id.synchronous_preview_img_right);
        viewHolder.mIvLock = getViewFromParent((ViewGroup) convertView, R.id.syn_iv_lock);
        viewHolder.mIvLocked = getViewFromParent((ViewGroup) convertView, R.id.syn_iv_locked);
        viewHolder.mIvPeroidDown = getViewFromParent((ViewGroup) convertView, R.id.peroid_downs);
        viewHolder.mRedHeartIv = getViewFromParent((ViewGroup) convertView, R.id.peroids_iv_red_heart);
        viewHolder.mRedHeartTv = getViewFromParent((ViewGroup) convertView, R.id.course_record_collect);
        if (isCollect == 0) {
            viewHolder.mRedHeartIv.setVisibility(View.INVISIBLE);
            viewHolder.mRedHeartTv.setVisibility(View.INVISIBLE);
        }
        return viewHolder;
    }

    static class ViewHolder implements OptimizedAdapter.ViewHolder {
        TextView mTitle;
        TextView mLearn;
        ImageView mIv;
        ImageView mIvLock;
        ImageView mIvLocked;
        ImageView mIvPeroidDown; //课程周期已结束
        //收藏标志
        ImageView mRedHeartIv;
        TextView mRedHeartTv;
        ColorStateList mTitleColors;
    }

    @Override
    public int getCount() {
        // The count follows the list size directly.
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

    /**
     * The cast is unchecked, so a wrong expected type surfaces as a ClassCastException where the
     * result is assigned.
     */
    private <E extends View> E getViewFromParent(ViewGroup convertView, int id) {
        return (E) convertView.findViewById(id);
    }
}
