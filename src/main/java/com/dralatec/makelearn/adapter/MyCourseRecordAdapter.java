/*
 * Binds each course record to a list row showing its title, a "第n/m节" period label, a completion
 * percentage, an image, and recommend, favorite and lock badges. Records with status 1 show the
 * progress bar and percentage; records with status 2 get a grey title and overlay images, and
 * their progress and lock views are hidden. Each progress bar animates from zero on a background
 * thread only for rows bound while notifyNum is exactly 1, and at most once per course id, tracked
 * in idSet; every other bind sets the bar directly. Selection checkboxes appear when isShow is
 * true, and their checked state comes from isCheckedMap, keyed by course id.
 */
package com.dralatec.makelearn.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dralatec.makelearn.R;
import com.dralatec.makelearn.activity.MyCourseRecordActivity;
import com.dralatec.makelearn.constant.Constants;
import com.dralatec.makelearn.model.bean.MineCourseRecordInfo;
import com.dralatec.makelearn.utils.ImageUtil;
import com.prirotor.app.engine.OptimizedAdapter;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class MyCourseRecordAdapter extends OptimizedAdapter {

    private static final String TAG = "MyCourseRecordAdapter";
    /**
     * Holds the caller's list by reference, so changes the caller makes to it appear after the
     * next notifyDataSetChanged.
     */
    private List<MineCourseRecordInfo> lists;
    private Context mContext;

    /**
     * Selection mode: when true, every row shows its checkbox; when false, every row hides it.
     */
    private boolean isShow = false;

    /**
     * Maps course id to checked state. Once the map is non-empty, it must hold an entry for every
     * id shown, because updateView unboxes the looked-up value straight into setChecked.
     */
    public HashMap<Integer, Boolean> isCheckedMap = new HashMap<Integer, Boolean>();

    private boolean isFirst = true;

    /**
     * notifyDataSetChanged方法调用的次数，做为控制进度条延迟启动的标志
     */
    private int notifyNum = 0;
    private MyCourseRecordActivity myCourseRecordActivity;

    /**
     * Course ids whose progress bar has already been animated, so each course animates at most
     * once for the life of this adapter.
     */
    private HashSet<Integer> idSet = new HashSet<>();

    public void setFirst(boolean first) {
        isFirst = first;
    }

    /**
     * Puts false for every record currently in lists, unchecking all of them. Entries for ids no
     * longer in the list are kept.
     */
    public void setIsCheckedMap(){
        Log.i(TAG,"---MyCourseRecordAdapter===setIsCheckedMap===");
        for (MineCourseRecordInfo mineCourseRecordInfo : lists) {
            isCheckedMap.put(mineCourseRecordInfo.getId(),false);
        }
    }

    /**
     * The context is cast to MyCourseRecordActivity, so any other Context throws
     * ClassCastException. isShow is unboxed, so passing null throws as well.
     */
    public MyCourseRecordAdapter(Context context, List<MineCourseRecordInfo> data, Boolean isShow){
        super(context);
        mContext = context;
        myCourseRecordActivity = (MyCourseRecordActivity) mContext;
        lists = data;
        this.isShow = isShow;

    }

    /**
     * Redraws through the overridden notifyDataSetChanged, so this call also adds one to
     * notifyNum.
     */
    public void setIsShow(boolean isShow){
        this.isShow = isShow;
        notifyDataSetChanged();
        Log.i(TAG,"---MyCourseRecordAdapter===setIsShow==="+isShow);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_course_record_item;
    }

    @Override
    protected View updateView(final int position, View convertView, ViewHolder holder) {
        Log.i(TAG, "updateView: ---" + isCheckedMap.size());
        MyViewHolder viewHolder = (MyViewHolder) holder;
        final MineCourseRecordInfo mineCourseRecordInfo = lists.get(position);

        // 150 out of 255 leaves the background about 59% opaque.
        viewHolder.iv_undercarriage.getBackground().setAlpha(150); //取值为0-255，0则为完全透明，255则为不透明
        // Tags the bar with its position so the animation thread can tell when the holder has been
        // rebound to another row.
        viewHolder.progressBar.setTag(position);

        int progressLength = mineCourseRecordInfo.getProgress();


        // Example: progress 3 with periodNum "12" gives "第3/12节", where the number starts at
        // character index 1.
        SpannableString s = new SpannableString("第" + mineCourseRecordInfo.getProgress() + "/" + mineCourseRecordInfo.getPeriodNum() + "节");

        // The span starts at index 1 and covers one digit (blue) or two digits (green). Progress
        // with three or more characters gets no colour, and a value such as -1 counts as two
        // characters.
        if ((progressLength + "").length() == 1) {
            s.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.course_tv_blue)), 1, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } else if ((progressLength + "").length() == 2) {
            s.setSpan(new ForegroundColorSpan(Color.GREEN), 1, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        // 设置更新进度条
        DecimalFormat df = new DecimalFormat("0.0");

        // 期数为null时，进度条百分比为0
        if ("".equals(mineCourseRecordInfo.getPeriodNum()) || mineCourseRecordInfo.getPeriodNum() == null || Integer.parseInt(mineCourseRecordInfo.getPeriodNum()) == 0) {
            // An empty, null or zero period count shows "完成0%". A non-numeric period count makes
            // parseInt throw before this line is reached.
            viewHolder.mCurrentProgressTv.setText("完成" + 0 + "%");
        } else {
            // The int is divided by a float, so the result keeps its fraction. Example: 3 / 12 *
            // 100 = 25.0, shown as "完成25.0%" with the "0.0" pattern. Only negative values are
            // raised to 0; for example, 15 of 12 shows 125.0.
            float progress = (mineCourseRecordInfo.getProgress()) / (Float.parseFloat(mineCourseRecordInfo.getPeriodNum())) * 100;

            final int progressInt = (int) progress;

            if (progress < 0) {
                progress = 0;
            }
            viewHolder.mCurrentProgressTv.setText("完成" + df.format(progress) + "%");
        }

        //获取的status判断课是上架还是下架 1上架 2下架
        if (viewHolder != null) {
            // Status is parsed as an int, so a null or non-numeric status throws. Status 1 takes
            // the on-shelf layout.
            if (Integer.parseInt(mineCourseRecordInfo.getStatus()) == 1) {
                viewHolder.progressBar.setIndeterminate(false);
                // A maximum of 100 lets the percentage from percentOf be passed to setProgress
                // unchanged.
                viewHolder.progressBar.setMax(100);
                viewHolder.tv_period.setVisibility(View.VISIBLE);
                viewHolder.progressBar.setVisibility(View.VISIBLE);

                viewHolder.mCurrentProgressTv.setVisibility(View.VISIBLE);

                Log.i(TAG, "updateView: --setProgress:----" + notifyNum);
                // Animates only when exactly one notifyDataSetChanged has been counted and this id
                // has not been animated yet. Rows bound before that call or after later calls, or
                // already animated, take the direct setProgress branch.
                if (notifyNum == 1 && !idSet.contains(lists.get(position).getId())) {
                    Log.i(TAG, "updateView: --setProgress:----new Thread----");
                    // The id is recorded before the thread starts, so rebinding the same row
                    // during the animation takes the direct branch instead of starting a second
                    // thread.
                    idSet.add(lists.get(position).getId());
                    // The worker thread raises the bar by 1% every 20 ms. Example: 25% takes 26
                    // steps, about 0.5 s. If the holder is recycled for another row while the
                    // thread is still running, the bar's position tag changes and the thread stops.
                    new Thread(new Runnable() {
                        int progressInt = -1;
                        @Override
                        public void run() {
                            // The percentage is read again inside the thread, from the list entry
                            // at this position at the time the thread runs.
                            float progress = percentOf(lists.get(position));
                            progressInt = (int) progress;
                            try{
                                // The loop bound is inclusive, so the bar stops exactly at the
                                // truncated percentage. A course at 0% still gets one
                                // setProgress(0) call.
                                for (int i = 0; i <= progressInt; i++) {
                                    if (!Integer.valueOf(position).equals(viewHolder.progressBar.getTag())) {
                                        break;
                                    }
                                    viewHolder.progressBar.setProgress(i);
                                    Thread.sleep(20);
                                }
                            }
                            catch (InterruptedException e){
                                e.printStackTrace();
                            }
                        }
                    }).start();
                } else {
                    Log.i(TAG, "updateView: --setProgress:----setProgress----");
                    // The cast truncates: 25.9% becomes 25.
                    viewHolder.progressBar.setProgress((int) percentOf(mineCourseRecordInfo));
                }

                viewHolder.tv_title.setText(mineCourseRecordInfo.getName());
                // Restores the title colours captured in getViewHolder, because a reused holder
                // may still carry the grey set for an off-shelf row.
                viewHolder.tv_title.setTextColor(viewHolder.mTitleColors);
                viewHolder.tv_period.setText(s);
                viewHolder.tv_rank.setText(mineCourseRecordInfo.getLevelName());
                viewHolder.tv_perpleNum.setText(mineCourseRecordInfo.getStudyNum() + "人已学习");
                if (mineCourseRecordInfo != null && !"".equals(mineCourseRecordInfo)) {
                    ImageUtil.glideSimple(viewHolder.tv_picture, mineCourseRecordInfo.getImg(), mContext);
                    viewHolder.tv_picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // Hides both off-shelf overlays, which a reused holder may have shown for a
                    // status 2 row.
                    viewHolder.iv_undercarriage.setVisibility(View.INVISIBLE);
                    viewHolder.iv_undercarriages.setVisibility(View.INVISIBLE);
                }
                //获取的Recommend判断课是否为推荐课程 1为推荐，2不是
                if (mineCourseRecordInfo.getRecommend() != null) {
                    if (Integer.parseInt(mineCourseRecordInfo.getRecommend()) == 1) {
                        viewHolder.iv_reconmend.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.iv_reconmend.setVisibility(View.INVISIBLE);
                    }
                }
                //获取的Favorite判断课是否收藏 1为收藏，2 没收藏
                if (mineCourseRecordInfo.getFavorite() != null) {
                    // Favorite value 1 shows the red heart and "已收藏". Any other non-null value
                    // shows the grey heart and "未收藏".
                    if (Integer.parseInt(mineCourseRecordInfo.getFavorite()) == 1) {
                        viewHolder.iv_favoriteRed.setVisibility(View.VISIBLE);
                        viewHolder.iv_favoriteGray.setVisibility(View.INVISIBLE);
                        //收藏课程
                        viewHolder.mIsSelection.setText("已收藏");
                    } else {
                        viewHolder.iv_favoriteRed.setVisibility(View.INVISIBLE);
                        viewHolder.iv_favoriteGray.setVisibility(View.VISIBLE);
                        viewHolder.mIsSelection.setText("未收藏");
                    }
                }

                //判断VIP 课或者已购课程
                if (Integer.parseInt(mineCourseRecordInfo.getLocked()) == 1) {
                    // For locked courses, userLock 1 and userLock 2 each show one of the two lock
                    // images. Any other userLock value leaves both as the holder last had them.
                    if (Integer.parseInt(mineCourseRecordInfo.getUserLock()) == 1) {
                        viewHolder.iv_locked.setVisibility(View.GONE);
                        viewHolder.iv_lock.setVisibility(View.VISIBLE);
                    }
                    if (Integer.parseInt(mineCourseRecordInfo.getUserLock()) == 2) {
                        viewHolder.iv_lock.setVisibility(View.GONE);
                        viewHolder.iv_locked.setVisibility(View.VISIBLE);
                    }
                }
                //获取的Locked判断课是否上锁，1上锁，2没上锁 是否VIP课
                if (Integer.parseInt(mineCourseRecordInfo.getLocked()) == 2) {
                    // Unlocked courses hide both lock images.
                    viewHolder.iv_locked.setVisibility(View.GONE);
                    viewHolder.iv_lock.setVisibility(View.GONE);
                }

            }
        }

        if (mineCourseRecordInfo != null) {
            //status为2 下架课程（我的课，收藏）
            if (Integer.parseInt(mineCourseRecordInfo.getStatus()) == 2) {
                viewHolder.tv_title.setText(mineCourseRecordInfo.getName());
                // Off-shelf rows use a fixed grey title. The on-shelf branch restores the original
                // colours.
                viewHolder.tv_title.setTextColor(mContext.getResources().getColor(R.color.home_color_666666));
                viewHolder.tv_period.setVisibility(View.INVISIBLE);

                //获取的等级显示
                int level = Integer.parseInt(mineCourseRecordInfo.getLevel());
                // Level 0 to 6 indexes GRADE_NAMES directly. Level 11 to 15 indexes ENGLISH_LEVEL
                // at level - 11; for example, 13 maps to index 2. Any other level leaves tv_rank
                // with its previous text.
                if (level >= 0 && level < 7) {
                    viewHolder.tv_rank.setText(Constants.GRADE_NAMES[Integer.parseInt(mineCourseRecordInfo.getLevel())]);
                }
                if (level > 10 && level < 16) {
                    viewHolder.tv_rank.setText(Constants.ENGLISH_LEVEL[Integer.parseInt(mineCourseRecordInfo.getLevel()) - 11]);
                }
                viewHolder.tv_perpleNum.setText(mineCourseRecordInfo.getStudyNum() + "人已学习");
                if (mineCourseRecordInfo != null && !"".equals(mineCourseRecordInfo)) {
                    ImageUtil.glideSimple(viewHolder.tv_picture, mineCourseRecordInfo.getImg(), mContext);
                    //图片填充类型的设置
                    viewHolder.tv_picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    viewHolder.iv_undercarriage.setVisibility(View.VISIBLE);
                    viewHolder.iv_undercarriages.setVisibility(View.VISIBLE);
                }
                //获取的Recommend判断课是否为推荐课程 1为推荐，2不是
                if (mineCourseRecordInfo.getRecommend() != null) {
                    if (Integer.parseInt(mineCourseRecordInfo.getRecommend()) == 1) {
                        // Only value 1 hides the badge here. Other values leave its visibility as
                        // it was.
                        viewHolder.iv_reconmend.setVisibility(View.INVISIBLE);
                    }
                }
                // Both heart images are shown together on off-shelf rows.
                viewHolder.iv_favoriteRed.setVisibility(View.VISIBLE);
                viewHolder.iv_favoriteGray.setVisibility(View.VISIBLE);

                viewHolder.progressBar.setVisibility(View.GONE);
                viewHolder.mCurrentProgressTv.setVisibility(View.GONE);

                //课程下架隐藏
                viewHolder.iv_locked.setVisibility(View.GONE);
                viewHolder.iv_lock.setVisibility(View.GONE);
            }
        }

        // Runs for every row regardless of status, so selection mode covers both on-shelf and
        // off-shelf courses.
        if (isShow) {
            viewHolder.checkBox.setVisibility(View.VISIBLE);
        } else {
            viewHolder.checkBox.setVisibility(View.GONE);
        }
       // Checked state is applied only after setIsCheckedMap or a caller has filled the map. While
       // it is empty, the checkbox keeps its previous state.
       if (isCheckedMap.size()>0){
            Log.i(TAG, "---isCheckedMap.size===" + String.valueOf(isCheckedMap.get(mineCourseRecordInfo.getId())));
            viewHolder.checkBox.setChecked(isCheckedMap.get(mineCourseRecordInfo.getId()));
        }
        Log.i(TAG, "updateView: -" + mineCourseRecordInfo.getId() + "===" + mineCourseRecordInfo.isChecked());

        // Applies to every status other than 1, including values that neither branch above
        // handles, so progress and lock views never show for those rows.
        if (Integer.parseInt(mineCourseRecordInfo.getStatus()) != 1) {
            viewHolder.tv_period.setVisibility(View.GONE);
            viewHolder.mCurrentProgressTv.setVisibility(View.GONE);
            viewHolder.progressBar.setVisibility(View.GONE);
            viewHolder.iv_locked.setVisibility(View.GONE);
            viewHolder.iv_lock.setVisibility(View.GONE);
        }
        // Returns the view it was given. The holder's child views were filled in place.
        return convertView;
    }

    /**
     * Percentage of periods studied, or 0 when the period count is missing or zero.
     */
    private float percentOf(MineCourseRecordInfo info) {
        String periodNum = info.getPeriodNum();
        if (periodNum == null || "".equals(periodNum) || Float.parseFloat(periodNum) == 0) {
            return 0;
        }
        // Example: progress 3 of "12" periods gives 25.0. The float division keeps fractions such
        // as 33.333 for 1 of 3.
        return info.getProgress() / Float.parseFloat(periodNum) * 100;
    }

    @Override
    protected ViewHolder getViewHolder(View convertView) {
        MyViewHolder viewHolder = new MyViewHolder();
        viewHolder.tv_period = (TextView) convertView.findViewById(R.id.course_record_tv_period);
        viewHolder.tv_perpleNum = (TextView) convertView.findViewById(R.id.course_record_tv__peoplenumber);
        viewHolder.tv_picture = (ImageView) convertView.findViewById(R.id.course_record_iv_picture);
        viewHolder.tv_rank = (TextView) convertView.findViewById(R.id.course_record_tv_rank);
        viewHolder.tv_title = (TextView) convertView.findViewById(R.id.course_record_tv_title);
        // Captures the layout's original title colours once per holder, so updateView can restore
        // them after an off-shelf row turned the title grey.
        viewHolder.mTitleColors = viewHolder.tv_title.getTextColors();
        viewHolder.iv_favoriteRed = (ImageView) convertView.findViewById(R.id.course_record_iv_red_heart);
        viewHolder.iv_reconmend = (ImageView) convertView.findViewById(R.id.course_record_iv_recommend);
        viewHolder.iv_favoriteGray = (ImageView) convertView.findViewById(R.id.course_record_iv_grey_heart);
        viewHolder.iv_locked = (ImageView) convertView.findViewById(R.id.course_record_iv_lock);
        viewHolder.iv_lock = (ImageView) convertView.findViewById(R.id.course_record_iv_locked);
        viewHolder.iv_undercarriage = (ImageView) convertView.findViewById(R.id.iv_picture_uns);
        viewHolder.iv_undercarriages = (ImageView) convertView.findViewById(R.id.collect_iv_picture_uns);
        viewHolder.mCurrentProgressTv = (TextView) convertView.findViewById(R.id.tv_current_progress);
        viewHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.progress_bar);
        viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_choose_item);
        viewHolder.mBottomLl = (LinearLayout) convertView.findViewById(R.id.ll_bottom_button);
        viewHolder.mIsSelection = (TextView) convertView.findViewById(R.id.course_record_collect);
        // The checkbox cannot be tapped directly; its state changes only through isCheckedMap in
        // updateView.
        viewHolder.checkBox.setClickable(false);
        return viewHolder;
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int i) {
        return lists.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the item id, so ids are not stable when the list changes.
        return i;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // The count is raised after every call, including the one made by setIsShow. updateView
        // animates only at a count of exactly 1, which makes the animation a one-time effect.
        notifyNum ++;
    }

    class MyViewHolder implements OptimizedAdapter.ViewHolder {
        TextView tv_title, tv_perpleNum, tv_rank, tv_period,mIsSelection;
        ImageView tv_picture, iv_undercarriage, iv_undercarriages;
        ImageView iv_favoriteRed, iv_favoriteGray, iv_locked,iv_lock, iv_reconmend;
        TextView mCurrentProgressTv;
        ProgressBar progressBar;
        CheckBox checkBox;
        LinearLayout mBottomLl;
        ColorStateList mTitleColors;
    }
}
