/*
 * Draws the home-page leaderboard from a list of RankingEntity, one row per entry in list order.
 * updateView writes each user's shortened nickname, learn time and learn score, then marks the
 * rank. The first three rows show a medal image from RankingList and hide the number; later rows
 * show the position plus one as text. getViewHolder finds a row's views once, and setName trims
 * long nicknames.
 */
package com.dralatec.makelearn.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralatec.makelearn.R;
import com.dralatec.makelearn.model.bean.RankingEntity;
import com.prirotor.app.engine.OptimizedAdapter;

import java.util.List;

/**
 * 描述：排行榜适配器
 */
public class HomeRankingAdapter extends OptimizedAdapter {

    private static final String TAG = HomeRankingAdapter.class.getSimpleName();
    private List<RankingEntity> mRankingEntity;
    /**
     * Overwritten with the current entry on every updateView call and only meaningful during that
     * call.
     */
    private RankingEntity entity;
    Context mContext;
    private String mName;
    /**
     * Medal images looked up by row position; updateView reads this table for the top three rows.
     */
    private int[] RankingList = {
            R.mipmap.ranking_gold_medal, R.mipmap.ranking_silver_medal,
            R.mipmap.ranking_bronze_medal, R.mipmap.ranking_four,
            R.mipmap.ranking_five, R.mipmap.ranking_six,
            R.mipmap.ranking_seven, R.mipmap.ranking_eight,
            R.mipmap.ranking_eight, R.mipmap.ranking_eight,
    };

    /**
     * Create an adapter with a given context.
     *
     * @param context
     */
    public HomeRankingAdapter(Context context, List<RankingEntity> rankingEntity) {
        super(context);
        mContext = context;
        mRankingEntity = rankingEntity;
        Log.i(TAG, "HomeRankingAdapter: --------" + mRankingEntity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_ranking_item;
    }

    @Override
    public int getCount() {
        return mRankingEntity.size();
    }

    @Override
    public Object getItem(int position) {
        return mRankingEntity.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    protected View updateView(int position, View view, OptimizedAdapter.ViewHolder viewHolder) {
        HomeRankingAdapter.ViewHolder holder = (HomeRankingAdapter.ViewHolder) viewHolder;

        entity = mRankingEntity.get(position);
        Log.i(TAG, "updateView: -----------" + entity.toString());

        holder.mRankingUserName.setText(setName(entity.getNick()));
        // Concatenating with an empty string hands setText text rather than a number.
        holder.mRankingday.setText("" + entity.getLearnTime());
        holder.mRankingperiod.setText("" + entity.getLearnScore());

        // Rows 0, 1 and 2 take the first three images of RankingList, and row 3 shows "4". Each
        // branch sets both views' visibility, so a filled row shows exactly one of them.
        if (position < 3) {
            holder.mTvRankNum.setVisibility(View.GONE);
            holder.mRanking.setVisibility(View.VISIBLE);
            holder.mRanking.setImageResource(RankingList[position]);
        } else {
            holder.mTvRankNum.setVisibility(View.VISIBLE);
            holder.mRanking.setVisibility(View.GONE);
            holder.mTvRankNum.setText((position + 1) + "");
        }


        return null;
    }

    @Override
    protected HomeRankingAdapter.ViewHolder getViewHolder(View view) {
        HomeRankingAdapter.ViewHolder viewHolder = null;
        // A null view gives a null holder; otherwise each of the row's views is found by id once.
        if (view == null) {
            viewHolder = null;
        } else {
            viewHolder = new HomeRankingAdapter.ViewHolder();
            viewHolder.mRanking = (ImageView) view.findViewById(R.id.iv_ranking);
            viewHolder.mRankingUserName = (TextView) view.findViewById(R.id.tv_ranking_user_name);
            viewHolder.mRankingperiod = (TextView) view.findViewById(R.id.tv_ranking_finish_period);
            viewHolder.mRankingday = (TextView) view.findViewById(R.id.tv_ranking_finish_day);
            viewHolder.mLine = view.findViewById(R.id.view_line);
            viewHolder.mTvRankNum = (TextView) view.findViewById(R.id.tv_ranknum);
        }
        return viewHolder;
    }

    class ViewHolder implements OptimizedAdapter.ViewHolder {
        ImageView mRanking;
        TextView mRankingUserName, mRankingperiod, mRankingday, mTvRankNum;
        View mLine;
    }

    /**
     * Nicknames of 7 or more characters keep only their last six plus "...", so "abcdefgh" becomes
     * "cdefgh...". Names of 6 characters or fewer pass through unchanged. A null nick throws
     * NullPointerException at length().
     */
    public String setName(String rank){
        Log.i(TAG, "setName: "+rank);
        if (rank.length()>=7){
            rank = rank.substring(rank.length()-6,rank.length())+"...";
        }
        Log.i(TAG, "setName: "+rank);
        return rank;
    }
}
