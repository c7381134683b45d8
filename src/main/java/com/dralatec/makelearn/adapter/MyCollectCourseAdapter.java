/*
 * Binds each MyCollectCourseInfo in a list to a reused row showing cover, title, level, learner
 * count, a lesson-count label, a completion percentage and a progress bar. Status 1 restores
 * normal colours and icons from the defaults captured in getViewHolder, while status 2 hides the
 * progress views and, unless progress is -1, greys the texts and swaps the hearts, so each bind
 * must undo what an earlier item left on a reused row. notifyDataSetChanged is overridden to count
 * calls, and only while that count is exactly one does binding animate the bar on a background
 * thread; otherwise the bar is set at once.
 */
package com.dralatec.makelearn.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dralatec.makelearn.MakeLearnApplication;
import com.dralatec.makelearn.R;
import com.dralatec.makelearn.model.UserHelper;
import com.dralatec.makelearn.model.bean.MyCollectCourseInfo;
import com.dralatec.makelearn.utils.ImageUtil;
import com.prirotor.app.engine.OptimizedAdapter;

import java.text.DecimalFormat;
import java.util.List;

public class MyCollectCourseAdapter extends OptimizedAdapter {
    private static final String TAG = "MyCollectCourseAdapter";

    private List<MyCollectCourseInfo> mMyCollectCourseInfoLists;
    private int isCollect = 1;
    private Context mContext;
    /**
     * Incremented after each notifyDataSetChanged; updateView compares it to 1, so the first
     * refresh animates the bars and later ones set them directly.
     */
    private int notifyNum = 0;

    public MyCollectCourseAdapter(Context context, List<MyCollectCourseInfo> myCollectCourseInfoLists, int iscollect) {
        super(context);
        this.mMyCollectCourseInfoLists = myCollectCourseInfoLists;
        mContext = context;
        setIsCollect(iscollect);
    }

    public void setIsCollect(int iscollect) {
        this.isCollect = iscollect;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_activity_mine_collect_course;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        notifyNum++;
    }

    @Override
    protected View updateView(final int position, View view, OptimizedAdapter.ViewHolder initialHolder) {
        final ViewHolder holder = (ViewHolder) initialHolder;
        final MyCollectCourseInfo info = mMyCollectCourseInfoLists.get(position);
        // An alpha of 150 out of 255 makes the shade background partly transparent.
        holder.mIvShade.getBackground().setAlpha(150);
        // The animation thread checks this tag against its own position before every step, so when
        // the row is rebound to another position the old animation stops.
        holder.progressBar.setTag(position);
        // String.equals is false for any argument that is not a String, so only the null test can
        // skip this block.
        if (info != null && !"".equals(info)) {
            holder.mTitle.setText(info.getName());

            // Status 1 resets visibility and every text colour to the defaults saved in the
            // holder, undoing the greying a status 2 item may have left on this reused row.
            if (info.getStatus() == 1) {
                //已上架
                ImageUtil.glideSimple(holder.mIv, info.getImg(), mContext);
                holder.mIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                holder.mIvShade.setVisibility(View.GONE);
                holder.mIvStatus.setVisibility(View.GONE);
                holder.mTvPregress.setVisibility(View.VISIBLE);
                holder.mCurrentProgressTv.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.mTvPregress.setTextColor(holder.mPregressColors);
                holder.mCollect.setTextColor(holder.mCollectColors);
                holder.mTitle.setTextColor(holder.mTitleColors);
                holder.mGrade.setTextColor(holder.mGradeColors);
                holder.mLearn.setTextColor(holder.mLearnColors);
                holder.mIvCollect.setVisibility(View.VISIBLE);
                holder.getmIvCollected.setVisibility(View.GONE);
            } else if (info.getStatus() == 2) {
                //已下架
                Glide.with(MakeLearnApplication.getAppContext()).load(info.getImg())
                        .centerCrop()
                        .crossFade()
                        .into(holder.mIv);
                holder.mTvPregress.setVisibility(View.GONE);
                holder.mCurrentProgressTv.setVisibility(View.GONE);
            }

        }

        if (info != null && null != info.getStudyCount()) {
            holder.mLearn.setText(info.getStudyCount() + "人已学习");
        }
        //专辑的Locked
        if (Integer.parseInt(info.getLocked()) == 1 && info.getStatus() == 1) {
            Log.i(TAG, "updateView:111 ");
            //判断是否有权  1没权 2有权
            if (Integer.parseInt(info.getUserLock()) == 1) {
                holder.mIvLocked.setVisibility(View.GONE);
                if (UserHelper.getInstance().getMember() == 1) {
                    holder.mIvlock.setVisibility(View.GONE);
                    holder.mIvLocked.setVisibility(View.VISIBLE);
                }
            }

            if (Integer.parseInt(info.getUserLock()) == 2) {
                //有权限，不需要设置蒙版
                Log.i(TAG, "updateView: 1111");
                holder.mIvlock.setVisibility(View.GONE);
            }
        }
        //专辑的Locked
        if (Integer.parseInt(info.getLocked()) == 2 || info.getStatus() == 2) {
            holder.mIvlock.setVisibility(View.GONE);
            holder.mIvLocked.setVisibility(View.GONE);
        }
        final int progressLength = info.getProgress();
        SpannableString spannableString;

        // Progress 0 shows the full count and -1 shows zero. Example with 12 lessons: progress 0
        // gives 第12/12节, -1 gives 第0/12节 and 5 gives 第5/12节.
        if (progressLength == 0) {
            spannableString = new SpannableString("第" + info.getPeriodCount() + "/" + info.getPeriodCount() + "节");
        }else if (progressLength == -1){
            spannableString = new SpannableString("第" + 0 + "/" + info.getPeriodCount() + "节");
        }else {
            spannableString = new SpannableString("第" + progressLength + "/" + info.getPeriodCount() + "节");
        }
        // The span covers only index 1, the first character after 第, so only the first digit gets
        // the course_tv_blue colour: in 第12/12节 only the 1 is coloured.
        spannableString.setSpan(new ForegroundColorSpan(
                        mContext.getResources().getColor(R.color.course_tv_blue)),
                1, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        DecimalFormat progressDF = new DecimalFormat("0.0");
        // The text is guarded against a null or zero period count. The "" check compares
        // contents, so an empty string does not reach parseInt. Example: progress
        // 3 of 12 gives "完成25.0%", and a negative progress is clamped to 0.
        if (null != info.getPeriodCount() && !"".equals(info.getPeriodCount()) && 0 != Integer.parseInt(info.getPeriodCount())) {
            float divisionResult = (float) info.getProgress() / Float.parseFloat(info.getPeriodCount());
            divisionResult = divisionResult * 100;
            if(divisionResult < 0 ){
                divisionResult = 0;
            }
            holder.mCurrentProgressTv.setText("完成" + progressDF.format(divisionResult) + "%");
        } else {
            holder.mCurrentProgressTv.setText("完成0%");
        }
        //判断是否是停更
        if (progressLength >= 0 && info.getStatus() == 2) {
            holder.mIvCollect.setVisibility(View.GONE);
            holder.getmIvCollected.setVisibility(View.VISIBLE);
            holder.mCollect.setTextColor(mContext.getResources().getColor(R.color.item_text_color));
            holder.mTitle.setTextColor(mContext.getResources().getColor(R.color.item_text_color));
            holder.mGrade.setTextColor(mContext.getResources().getColor(R.color.item_text_color));
            holder.mLearn.setTextColor(mContext.getResources().getColor(R.color.item_text_color));
        }


        // -1 sets the bar to 0 at once, matching the 第0/N节 label.
        if (progressLength == -1){
            holder.progressBar.setProgress(0);
        }else {
            // Animates only when notifyDataSetChanged has run exactly once; with the count at 0 or
            // above 1 the else branch sets the bar directly.
            if (notifyNum == 1) {
                new Thread(new Runnable() {
                    int progressInt = -2;

                    @Override
                    public void run() {
                        // An empty or missing period count leaves the bar at 0. Float division by
                        // zero gives Infinity, and casting that to int gives Integer.MAX_VALUE,
                        // which the loop below caps at the bar's maximum.
                        String periodCount = mMyCollectCourseInfoLists.get(position).getPeriodCount();
                        if (null == periodCount || "".equals(periodCount)) {
                            holder.progressBar.setProgress(0);
                            return;
                        }
                        float divisionResult = (float) progressLength / Float.parseFloat(periodCount);
                        divisionResult = divisionResult * 100;
                        progressInt = (int) (divisionResult);
                        // A progress of 0 animates to the target 100, matching the N/N label built
                        // for that case. Example: 3 of 12 gives 25, so the loop sets 0 through 25
                        // with a 20 ms pause each, about half a second.
                        if (progressInt == 0) {
                            progressInt = 100;
                        }

                        try {
                            // The bound keeps every step within the bar's maximum, and the tag
                            // check runs before each step, not only once.
                            for (int i = 0; i <= progressInt && i <= holder.progressBar.getMax(); i++) {
                                if (!Integer.valueOf(position).equals(holder.progressBar.getTag())) {
                                    break;
                                }
                                holder.progressBar.setProgress(i);
                                Thread.sleep(20);
                            }

                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            } else {
                //设置进度条
                String periodCount = mMyCollectCourseInfoLists.get(position).getPeriodCount();
                if (null != periodCount && !"".equals(periodCount)) {
                    // The cast truncates: progress 1 of 3 gives 33.33 and sets 33.
                    float divisionResult = (float) info.getProgress() / Float.parseFloat(periodCount);
                    divisionResult = divisionResult * 100;
                    holder.progressBar.setProgress((int) divisionResult);
                } else {
                    holder.progressBar.setProgress(0);
                }
            }
        }

        if (info.getStatus() == 1 && null != info) {
            holder.mTvPregress.setText(spannableString);
        }
        // Status 2 keeps the label but greys it and hides the bar, which a later status 1 bind
        // makes visible again.
        if (info.getStatus() == 2 && null != info) {
            holder.mTvPregress.setText(spannableString);
            setColor(holder.mTvPregress);
            holder.progressBar.setVisibility(View.GONE);
        }

        holder.mGrade.setText(info.getLevelName());
        // getRecommend is compared as a string, so only exactly "1" shows the badge.
        if (info.getRecommend().equals("1")) {
            Log.i(TAG, "updateView: =============recommend");
            holder.mIvRecommend.setVisibility(View.VISIBLE);
        } else {
            holder.mIvRecommend.setVisibility(View.GONE);
        }
        // These two lines run for every row, so both lock icons end hidden whatever the lock
        // checks above chose.
        holder.mIvlock.setVisibility(View.GONE);
        holder.mIvLocked.setVisibility(View.GONE);
        return view;
    }

    private void setColor(TextView textView) {
        textView.setTextColor(mContext.getResources().getColor(R.color.home_color_666666));
    }

    /**
     * A null row yields a null holder. The default text colours read here, once per row view, are
     * what status 1 binds restore.
     */
    @Override
    protected ViewHolder getViewHolder(View row) {
        ViewHolder viewHolder;
        if (row == null) {
            viewHolder = null;
        } else {
            viewHolder = new ViewHolder();
            viewHolder.mTitle = getViewFromParent((ViewGroup) row, R.id.collect_course_record_tv_title);
            viewHolder.mIvLocked = getViewFromParent((ViewGroup) row, R.id.collect_course_record_iv_lock);
            viewHolder.mIvlock = getViewFromParent((ViewGroup) row, R.id.collect_course_record_iv_locked);
            viewHolder.mTvPregress = getViewFromParent((ViewGroup) row, R.id.collect_course_record_tv_period);
            viewHolder.mLearn = getViewFromParent((ViewGroup) row, R.id.collect_course_record_tv__peoplenumber);
            viewHolder.mGrade = getViewFromParent((ViewGroup) row, R.id.collect_course_record_tv_rank);
            viewHolder.mIvRecommend = getViewFromParent((ViewGroup) row, R.id.collect_course_record_iv_recommend);
            viewHolder.mIvCollect = getViewFromParent((ViewGroup) row, R.id.collect_course_record_iv_red_heart);
            viewHolder.getmIvCollected = getViewFromParent((ViewGroup) row, R.id.collect_course_record_iv_grey_heart);
            viewHolder.mCollect = getViewFromParent((ViewGroup) row, R.id.collect_course_record_collect);
            viewHolder.mIv = getViewFromParent((ViewGroup) row, R.id.collect_iv_picture);
            viewHolder.mIvShade = getViewFromParent((ViewGroup) row, R.id.iv_undercarriages);
            viewHolder.mIvStatus = getViewFromParent((ViewGroup) row, R.id.collect_iv_picture_un);
            viewHolder.mCurrentProgressTv = getViewFromParent((ViewGroup) row, R.id.tv_current_progress);
            viewHolder.progressBar = getViewFromParent((ViewGroup) row, R.id.progress_bar);
            viewHolder.mPregressColors = viewHolder.mTvPregress.getTextColors();
            viewHolder.mCollectColors = viewHolder.mCollect.getTextColors();
            viewHolder.mTitleColors = viewHolder.mTitle.getTextColors();
            viewHolder.mGradeColors = viewHolder.mGrade.getTextColors();
            viewHolder.mLearnColors = viewHolder.mLearn.getTextColors();
        }
        return viewHolder;
    }

    /**
     * Views of one row plus their original text colours, kept so a reused row can be returned to
     * its default look.
     */
    class ViewHolder implements OptimizedAdapter.ViewHolder {
        TextView mTitle;
        TextView mGrade;
        ImageView mIvlock;
        ImageView mIvLocked;
        TextView mLearn;
        ImageView mIv;
        TextView mTvPregress;
        ImageView mIvCollect;
        ImageView mIvRecommend;
        TextView mCollect;
        ImageView getmIvCollected;
        ImageView mIvShade;
        ImageView mIvStatus;
        TextView mCurrentProgressTv;
        ProgressBar progressBar;
        ColorStateList mPregressColors;
        ColorStateList mCollectColors;
        ColorStateList mTitleColors;
        ColorStateList mGradeColors;
        ColorStateList mLearnColors;
    }

    @Override
    public int getCount() {
        return mMyCollectCourseInfoLists.size();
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
     * The cast is unchecked, so a view of the wrong type only fails with ClassCastException at the
     * assignment in getViewHolder.
     */
    @SuppressWarnings("unchecked")
    private <E> E getViewFromParent(ViewGroup row, int id) {
        return (E) row.findViewById(id);
    }


}
