/*
 * Binds each SynchronousPreviewClassInfo in a list to a reused row showing lesson name, title,
 * introduction, star rating, a state badge used as the picture background, and lock icons. Status
 * is parsed from a string: status 1 picks the badge from the over value and sets the lock icons
 * from the locked, user lock and member values, while status 2 swaps in a fixed badge, greys the
 * title and heart and hides both locks. getViewHolder saves each row's title colours and heart
 * drawable so every bind can start from them.
 */
package com.dralatec.makelearn.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dralatec.makelearn.R;
import com.dralatec.makelearn.model.UserHelper;
import com.dralatec.makelearn.model.bean.SynchronousPreviewClassInfo;
import com.dralatec.makelearn.utils.ImageUtil;
import com.prirotor.app.engine.OptimizedAdapter;

import java.util.List;

public class MyCollectPeriodAdapter extends OptimizedAdapter {
    private static final String TAG = MyCollectPeriodAdapter.class.getSimpleName();
    private List<SynchronousPreviewClassInfo> synchronousPreviewClassInfoList;
    private int isCollect = 1;
    private Context mContext;

    public MyCollectPeriodAdapter(Context context, List<SynchronousPreviewClassInfo> synchronousPreviewClassInfoLists, int iscollect) {
        super(context);
        this.synchronousPreviewClassInfoList = synchronousPreviewClassInfoLists;
        mContext = context;
        this.isCollect = iscollect;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_mycollect_period;
    }

    @Override
    protected View updateView(int position, View row, OptimizedAdapter.ViewHolder initialHolder) {
        ViewHolder holder = (ViewHolder) initialHolder;
        SynchronousPreviewClassInfo info = synchronousPreviewClassInfoList.get(position);
        Log.i(TAG, "updateVssiew: " + info);
        holder.mTvInCourse.setText(info.getLessonName());
        holder.mTitle.setTextColor(holder.mTitleColors);
        holder.mRedHeartIv.setImageDrawable(holder.mHeartDrawable);
        // Integer.parseInt throws on a null or non-numeric status, and a status other than 1 or 2
        // leaves the badge and lock icons as an earlier bind left them.
        if (null != info && Integer.parseInt(info.getStatus()) == 1) {
            holder.mIvPeroidDown.setVisibility(View.GONE);
            // Each over value loads a mipmap and casts it to BitmapDrawable, which throws
            // ClassCastException if the resource is not a bitmap, then sets a new BitmapDrawable
            // of ImageUtil.getRoundedCornerBitmapRight's result as the background. An over value
            // other than 1, 2 or 3 keeps the previous background.
            if (info.getOver() == 1) {
                //进行中的
                BitmapDrawable bd2 = (BitmapDrawable) mContext.getResources().getDrawable(R.mipmap.underway);
                holder.mIv.setBackground(new BitmapDrawable(ImageUtil.getRoundedCornerBitmapRight(bd2.getBitmap())));
            }
            if (info.getOver() == 2) {
                //下架
                BitmapDrawable bd2 = (BitmapDrawable) mContext.getResources().getDrawable(R.mipmap.offthestocks);
                holder.mIv.setBackground(new BitmapDrawable(ImageUtil.getRoundedCornerBitmapRight(bd2.getBitmap())));
            }
            if (info.getOver() == 3) {
                //未学习
                BitmapDrawable bd2 = (BitmapDrawable) mContext.getResources().getDrawable(R.mipmap.unlearned);
                holder.mIv.setBackground(new BitmapDrawable(ImageUtil.getRoundedCornerBitmapRight(bd2.getBitmap())));
            }
            holder.mTitle.setText(info.getName());

            holder.mStarBarRb.setRating(info.getStarLevel());
            if (info.getStarDisplay() == 1) {
            } else {
            }
            //设置课时Locked问题
            if (Integer.parseInt(info.getLocked()) == 1) {
                if (info.getUserLock() == 1) {
                    holder.mIvLock.setVisibility(View.GONE);
                    holder.mIvLocked.setVisibility(View.VISIBLE);
                } else if (info.getUserLock() == 2) {
                    holder.mIvLocked.setVisibility(View.GONE);
                    holder.mIvLock.setVisibility(View.VISIBLE);
                }

                //判断是会员
                if (UserHelper.getInstance().getMember() == 1) {
                    holder.mIvLock.setVisibility(View.VISIBLE);
                    holder.mIvLocked.setVisibility(View.GONE);
                }
            } else if (Integer.parseInt(info.getLocked()) == 2) {
                //不需要设置锁定
                holder.mIvLock.setVisibility(View.GONE);
                holder.mIvLocked.setVisibility(View.GONE);
            }
        }
        // Status 2 overrides any badge set above and always hides both lock icons. The grey text
        // and heart set here are restored to the layout defaults at the start of each bind.
        if (Integer.parseInt(info.getStatus()) == 2) {

            //停更
            BitmapDrawable bd2 = (BitmapDrawable) mContext.getResources().getDrawable(R.mipmap.peroid_downs);
            // The peroid_downs badge replaces any badge from the over value; this branch also sets
            // CENTER_CROP on the picture, which the status 1 branch never sets back.
            holder.mIv.setBackground(new BitmapDrawable(ImageUtil.getRoundedCornerBitmapRight(bd2.getBitmap())));
            holder.mIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.mTitle.setText(info.getName());
            holder.mTitle.setTextColor(mContext.getResources().getColor(R.color.home_color_666666));
            holder.mIvLocked.setVisibility(View.GONE);
            holder.mIvLock.setVisibility(View.GONE);
            holder.mRedHeartIv.setImageResource(R.mipmap.grey_heart_collect);

        }
        // The introduction is set for every status.
        holder.mPeriodIntroduceTv.setText(info.getIntroduce());
        return row;
    }

    /**
     * Returns null for a null row. For a real row each view is looked up once, and the title's
     * original ColorStateList and the heart's first drawable are kept, the values updateView
     * restores at the start of each bind.
     */
    @Override
    protected ViewHolder getViewHolder(View row) {
        ViewHolder viewHolder;
        if (row == null) {
            viewHolder = null;
        } else {
            viewHolder = new ViewHolder();
            viewHolder.mTitle = getViewFromParent((ViewGroup) row, R.id.synchronous_preview_title);
            viewHolder.mIv = getViewFromParent((ViewGroup) row, R.id.synchronous_preview_img_right);
            viewHolder.mIvLock = getViewFromParent((ViewGroup) row, R.id.syn_iv_lock);
            viewHolder.mIvLocked = getViewFromParent((ViewGroup) row, R.id.syn_iv_locked);

            viewHolder.mIvPeroidDown = getViewFromParent((ViewGroup) row, R.id.peroid_downs);
            viewHolder.mRedHeartIv = getViewFromParent((ViewGroup) row, R.id.peroids_iv_red_heart);
            viewHolder.mRedHeartTv = getViewFromParent((ViewGroup) row, R.id.course_record_collect);
            viewHolder.mPeriodIntroduceTv = getViewFromParent((ViewGroup) row, R.id.tv_period_introduce);
            viewHolder.mStarBarLl = getViewFromParent((ViewGroup) row, R.id.star_bar_ll);
            viewHolder.mStarBarRb = getViewFromParent((ViewGroup) row, R.id.include_star_number_rb);
            viewHolder.mTvInCourse = getViewFromParent((ViewGroup) row, R.id.tv_in_course);
            viewHolder.mTitleColors = viewHolder.mTitle.getTextColors();
            viewHolder.mHeartDrawable = viewHolder.mRedHeartIv.getDrawable();
        }
        return viewHolder;
    }

    /**
     * Cached views of one row, with the defaults needed to undo status 2 greying on reuse.
     */
    class ViewHolder implements OptimizedAdapter.ViewHolder {
        TextView mTitle;
        TextView mTvInCourse;
        TextView mPeriodIntroduceTv;
        ImageView mIv;
        ImageView mIvLock;
        ImageView mIvLocked;

        ImageView mIvPeroidDown;
        ImageView mRedHeartIv;
        TextView mRedHeartTv;

        LinearLayout mStarBarLl;
        RatingBar mStarBarRb;
        ColorStateList mTitleColors;
        Drawable mHeartDrawable;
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

    /**
     * Unchecked generic cast: the target field's type decides the cast, so a mismatched view fails
     * with ClassCastException on assignment.
     */
    @SuppressWarnings("unchecked")
    private <E> E getViewFromParent(ViewGroup row, int id) {
        return (E) row.findViewById(id);
    }
}
