/*
 * Fills list rows for a book's lessons, each showing the lesson name, an intro text, an optional
 * star rating, a lock icon and a status image. The base adapter supplies the inflated view and the
 * holder built by getViewHolder, and updateView maps one lesson's fields onto that holder. Status
 * images are decoded from resources and given right-side rounded corners through ImageUtil before
 * being set as backgrounds. setDataAndClear refills the same list object the adapter was built
 * with, then redraws.
 */
package com.dralatec.makelearn.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dralatec.makelearn.R;
import com.dralatec.makelearn.model.UserHelper;
import com.dralatec.makelearn.model.bean.BookLessonItemEntity;
import com.dralatec.makelearn.utils.ImageUtil;
import com.prirotor.app.engine.OptimizedAdapter;

import java.util.List;

public class BookLessonsAdapter extends OptimizedAdapter {

    private static final String TAG = "BookLessonsAdapter";
    private List<BookLessonItemEntity> mBookLessonList;
    /**
     * Holds whichever row holder was bound last; it is overwritten on every updateView call.
     */
    private ViewHolder holder;
    private Context mContext;
    /**
     * Scratch drawables used while building the status backgrounds.
     */
    private BitmapDrawable bd3;
    private BitmapDrawable bd4;

    public BookLessonsAdapter(Context context, List<BookLessonItemEntity> bookLessonLists) {
        super(context);
        this.mBookLessonList = bookLessonLists;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mBookLessonList.size();
    }


    @Override
    public Object getItem(int position) {
        return mBookLessonList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_book_lesson;
    }

    @Override
    protected View updateView(int position, View view, OptimizedAdapter.ViewHolder viewHolder) {
        holder = (ViewHolder) viewHolder;
        BookLessonItemEntity lesson = mBookLessonList.get(position);
        holder.periodNameTv.setText(lesson.getName());
        Log.i(TAG, "updateView: task num===" + lesson.getTaskCount());
        // A null task count blanks the intro; otherwise the intro is shown with a trailing
        // newline.
        if (lesson.getTaskCount() == null) {
            holder.totalTaskNumTv.setText("");
        } else {
            holder.totalTaskNumTv.setText(lesson.getIntroduce() + "\n");
        }
        holder.starRb.setRating(lesson.getStarLevel());
        // When stars are shown, the intro is written again without the trailing newline, replacing
        // the text set above.
        if (lesson.getStarDisplay() == 1) {
            holder.starBarLl.setVisibility(View.VISIBLE);
            holder.totalTaskNumTv.setText(lesson.getIntroduce());
        } else {
            holder.starBarLl.setVisibility(View.GONE);
        }
        // For a locked lesson, the icon follows the user's own lock flag. A member (getMember() ==
        // 1) always sees it unlocked, because that check runs last and overwrites the icon. An
        // unlocked lesson has its lock background cleared.
        if (lesson.getLocked() == 1) {
            if (lesson.getUserLock() == 1) {       //锁定
                holder.lockStateIv.setBackgroundResource(R.mipmap.course_lock);
            } else {
                holder.lockStateIv.setBackgroundResource(R.mipmap.course_unlock);
            }
            if (UserHelper.getInstance().getMember() == 1) {         //是会员
                holder.lockStateIv.setBackgroundResource(R.mipmap.course_unlock);
            }
        } else {                                                  //没锁定，学
            holder.lockStateIv.setBackgroundResource(0);
        }
        // Status 1 picks a progress image from the over field, status 2 shows the downloads image
        // and status 3 clears the background. Any other status leaves the view as it was.
        switch (lesson.getStatus()) {
            case 1:
            String over = lesson.getOver();
                int i = -1;
                // Maps over values "1", "2" and "3" to 0, 1 and 2. Any other value keeps -1 and
                // reaches the default branch, which only logs.
                switch (over) {
                    case "1":
                        i = 0;
                        break;
                    case "2":
                        i = 1;
                        break;
                    case "3":
                        i = 2;
                }
                switch (i) {
                    case 0:
                        bd3 = (BitmapDrawable) mContext.getResources().getDrawable(R.mipmap.underway);
                        holder.periodState.setBackground(new BitmapDrawable(ImageUtil.getRoundedCornerBitmapRight(bd3.getBitmap())));
                        break;
                    case 1:
                        bd3 = (BitmapDrawable) mContext.getResources().getDrawable(R.mipmap.offthestocks);
                        holder.periodState.setBackground(new BitmapDrawable(ImageUtil.getRoundedCornerBitmapRight(bd3.getBitmap())));
                        bd3 = null;
                        break;
                    case 2:
                        bd4 = (BitmapDrawable) mContext.getResources().getDrawable(R.mipmap.unlearned);
                        holder.periodState.setBackground(new BitmapDrawable(ImageUtil.getRoundedCornerBitmapRight(bd4.getBitmap())));
                        bd4 = null;
                        break;
                    default:
                        Log.d(TAG, "number is wrong ");

                }
                break;
            case 2:
                // Only this branch forces periodState to be visible.
                holder.periodState.setVisibility(View.VISIBLE);
                BitmapDrawable bitmapDrawable = (BitmapDrawable) mContext.getResources().getDrawable(R.mipmap.peroid_downs);
                holder.periodState.setBackground(new BitmapDrawable(ImageUtil.getRoundedCornerBitmapRight(bitmapDrawable.getBitmap())));
                break;
            case 3:
                holder.periodState.setBackgroundResource(0);
                break;

        }
        return null;
    }


    @Override
    protected ViewHolder getViewHolder(View convertView) {
        // A null convertView yields a null holder; otherwise each child view is looked up once by
        // id.
        ViewHolder holder = convertView == null ? null : new ViewHolder();
        if (convertView != null) {
            holder.periodNameTv = getViewFromParent((ViewGroup) convertView, R.id.tv_period_name);
            holder.totalTaskNumTv = getViewFromParent((ViewGroup) convertView, R.id.tv_total_task_num);
            holder.periodState = getViewFromParent((ViewGroup) convertView, R.id.iv_period_state);
            holder.lockStateIv = getViewFromParent((ViewGroup) convertView, R.id.iv_lock_state);
            holder.periosDownIv = getViewFromParent((ViewGroup) convertView, R.id.iv_period_downs);
            holder.starBarLl = getViewFromParent((ViewGroup) convertView, R.id.course_item_star_bar_ll);
            holder.starRb = getViewFromParent((ViewGroup) convertView, R.id.include_star_number_rb);
        }
        return holder;
    }

    /**
     * The return type is inferred from the field being assigned, so an id that points at a view of
     * another class fails with ClassCastException at the assignment rather than here.
     */
    private <E> E getViewFromParent(ViewGroup parent, int id) {
        return (E) parent.findViewById(id);
    }


    /**
     * Caches the child views of one lesson row.
     */
    class ViewHolder implements OptimizedAdapter.ViewHolder {
        TextView periodNameTv;
        TextView totalTaskNumTv;
        ImageView periodState;
        ImageView lockStateIv;
        ImageView periosDownIv;
        LinearLayout starBarLl;
        RatingBar starRb;

    }

    /**
     * Clears before copying, so the argument must be a different list object from the one held;
     * passing the held list itself would leave the adapter empty.
     */
    public void setDataAndClear(List<BookLessonItemEntity> bookLessonLists) {
        this.mBookLessonList.clear();
        this.mBookLessonList.addAll(bookLessonLists);
        notifyDataSetChanged();
    }


}
