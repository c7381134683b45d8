/*
 * Binds a list of PeriodItemEntity objects into item_period rows through OptimizedAdapter.
 * getViewHolder looks up a row's child views once per row view. updateView then fills them for a
 * position from the item's name, introduction, image, lock flags, star level and progress code.
 * The lock icon also depends on the user's membership, read from UserHelper. Rows are recycled, so
 * any branch that sets nothing leaves the earlier item's icon or text in place.
 */
package com.dralatec.makelearn.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dralatec.makelearn.R;
import com.dralatec.makelearn.model.UserHelper;
import com.dralatec.makelearn.model.bean.PeriodItemEntity;
import com.dralatec.makelearn.utils.ImageUtil;
import com.prirotor.app.engine.OptimizedAdapter;

import java.util.List;

public class PeriodAdapter extends OptimizedAdapter {

    private String TAG = "PeriodAdapter";
    private List<PeriodItemEntity> mPeriodList;
    /**
     * Holds the row bound most recently; updateView replaces it on every call.
     */
    private ViewHolder holder;
    private Context mContext;

    /**
     * The child views of one row, filled once by getViewHolder and reused for every position later
     * bound into that row.
     */
    class ViewHolder implements OptimizedAdapter.ViewHolder{
        ImageView periodState;
        ImageView periodLock;
        TextView periodNameTv;
        TextView periodIntroduceTv;
        RatingBar starRb;
        LinearLayout starBarLl;
        TextView mTvStatue;
    }

    public PeriodAdapter(Context context, List<PeriodItemEntity> periodList) {
        super(context);
        this.mPeriodList = periodList;
        this.mContext=context;
    }

    @Override
    public int getCount() {
        return mPeriodList.size();
    }

    @Override
    public Object getItem(int position) {
        return mPeriodList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_period;
    }

    /**
     * Fills a recycled row for a position. periodState receives the Glide image here and, further
     * down, a background drawable chosen from the progress code.
     */
    @Override
    protected View updateView(int position, View convertView, OptimizedAdapter.ViewHolder viewHolder) {
            holder = (ViewHolder) viewHolder;
        //手动设置每个Item
        PeriodItemEntity entity = mPeriodList.get(position);

        holder.periodNameTv.setText(entity.getName());
        holder.periodIntroduceTv.setText(entity.getIntroduce());
        //网络图片用Glide

    ImageUtil.glideSimple(holder.periodState,entity.getImg(),mContext);

        Log.i(TAG, "updateView: "+entity.getUserLock());
        //如果是收费课程
        if (entity.getLocked() == 1) {
            //用户的等级为2或者用户为会员
            if (entity.getUserLock()==2||UserHelper.getInstance().getMember()==1) {
                // A paid item (locked 1) gets the unlock icon when userLock is 2 or the user is a
                // member; userLock 1 without membership gets the lock. Example: locked 1, userLock
                // 1 and member 1 gives the unlock icon. Other userLock values set nothing.
                holder.periodLock.setBackgroundResource(R.mipmap.course_unlock);
            //用户的状态是未购买的状态
        }else if(entity.getUserLock()==1){
                holder.periodLock.setBackgroundResource(R.mipmap.course_lock);
            }
        }
        //如果不是收费的课程
        if (entity.getLocked() == 2) {
            // Resource id 0 clears the background, so a free item (locked 2) shows no lock. Locked
            // values other than 1 or 2 keep the recycled row's icon.
            holder.periodLock.setBackgroundResource(0);
        }

        holder.starRb.setRating(entity.getStarLevel());
        Log.i(TAG, "---entity.getStarLevel()===" +entity.getStarLevel());
        Log.i(TAG, "---starRb.getRating()===" +holder.starRb.getRating());
        //根据显示登陆状态,是否显示评星
        if (entity.getStarDisplay() == 1) {
            holder.starBarLl.setVisibility(View.VISIBLE);
        } else {
            holder.starBarLl.setVisibility(View.GONE);
        }

        // Maps the string progress code to 0..2, and any other code keeps -1. getOver() must not
        // be null, since a switch on a null String throws NullPointerException.
        int number = -1;
        switch (entity.getOver()) {
            case "1":
                number = 0;
                break;
            case "2":
                number = 1;
                break;
            case "3":
                number = 2;
                break;
        }
        switch (number) {
            // Code "1" becomes 0 and gives green with "进行中"; "2" gives blue with "已完成"; "3" gives
            // grey with "未学习". The default branch only logs, so the row keeps its previous status.
            case 0:
                holder.periodState.setBackgroundResource(R.drawable.course_detail_back_right_green);
                holder.mTvStatue.setText("进行中");
                break;
            case 1:
                holder.periodState.setBackgroundResource(R.drawable.course_detail_back_right_blue);
                holder.mTvStatue.setText("已完成");
                break;
            case 2:
                holder.mTvStatue.setText("未学习");
                holder.periodState.setBackgroundResource(R.drawable.course_detail_back_right_gray);
                break;
            default:
                Log.d(TAG, "number is wrong ");
        }
        return null;
    }

    /**
     * Returns null for a null view; otherwise each child is found by id once.
     */
    @Override
    protected ViewHolder getViewHolder(View convertView) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = null;
        } else {
            viewHolder = new ViewHolder();
            viewHolder.periodNameTv = getViewFromParent((ViewGroup) convertView, R.id.tv_period_name);
            viewHolder.periodIntroduceTv = getViewFromParent((ViewGroup) convertView, R.id.tv_period_introduce);
            viewHolder.periodState=getViewFromParent((ViewGroup)convertView,R.id.iv_period_state);
            viewHolder.periodLock = getViewFromParent((ViewGroup) convertView, R.id.iv_period_lock);
            viewHolder.starBarLl = getViewFromParent((ViewGroup) convertView, R.id.course_item_star_bar_ll);
            viewHolder.starRb = getViewFromParent((ViewGroup) convertView, R.id.include_star_number_rb);
            viewHolder.mTvStatue=getViewFromParent((ViewGroup) convertView,R.id.tv_right_statue);
        }
        return viewHolder;
    }

    /**
     * An unchecked cast whose type is inferred from the assignment target, so an id naming a view
     * of another type throws ClassCastException where the result is assigned.
     */
    private <E> E getViewFromParent(ViewGroup parentView, int resId) {
        return (E) parentView.findViewById(resId);
    }
}
