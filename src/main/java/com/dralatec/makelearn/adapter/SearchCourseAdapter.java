/*
 * Shows MyCollectCourseInfo items in item_search_course rows. getViewHolder caches a row's image,
 * hot marker and three text views. updateView fills them from the item at the given position,
 * loading the picture through ImageUtil or clearing it. getCount follows the size of the list
 * passed to the constructor, which the adapter holds by reference.
 */
package com.dralatec.makelearn.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dralatec.makelearn.R;
import com.dralatec.makelearn.model.bean.MyCollectCourseInfo;
import com.dralatec.makelearn.utils.ImageUtil;
import com.prirotor.app.engine.OptimizedAdapter;

import java.util.List;

public class SearchCourseAdapter extends OptimizedAdapter {

    private Context mContext;
    private List<MyCollectCourseInfo> mMyCollectCourseInfoLists;
    private final static String TAG=SearchCourseAdapter.class.getSimpleName();
    private int isCollect=1;

    public SearchCourseAdapter(Context context, List<MyCollectCourseInfo> courseInfoLists,int isCollect) {
        super(context);
        this.mMyCollectCourseInfoLists = courseInfoLists;
        this.mContext=context;
        setIsCollect(isCollect);
    }
    public void setIsCollect(int isCollect){
        this.isCollect=isCollect;
    }
    @Override
    protected int getLayoutId() {
        return R.layout.item_search_course;
    }

    @Override
    protected View updateView(int position, View convertView, OptimizedAdapter.ViewHolder viewHolder) {
        ViewHolder holder = (ViewHolder) viewHolder;
        MyCollectCourseInfo info = mMyCollectCourseInfoLists.get(position);
        holder.mTitle.setText(info.getName());
        // The study count is joined to "人已学习", so a count of 12 reads "12人已学习".
        holder.mCourseNum.setText(info.getStudyCount()+"人已学习");
        holder.mCourseLevel.setText(info.getLevelName());

        // Null or empty image skips loading and clears the recycled row's earlier picture.
        if (info.getImg() != null && !"".equals(info.getImg())) {
            mContext.getResources().getDrawable(R.drawable.rectangle_pic_bg);
            // FIT_XY stretches the loaded picture to fill the view, ignoring its aspect ratio.
            holder.mIv.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageUtil.glideSimple(holder.mIv,info.getImg(),mContext);
        } else {
            Glide.clear(holder.mIv);
            holder.mIv.setImageDrawable(null);
        }
        // The hot marker is hidden first and shown only for recommend 1, so a recycled row does
        // not keep an earlier item's marker. getRecommend() must hold a decimal integer, or
        // parseInt throws NumberFormatException.
        holder.mIvHot.setVisibility(View.GONE);
        if(Integer.parseInt(info.getRecommend())==1){
            holder.mIvHot.setVisibility(View.VISIBLE);
        }

        return null;
    }

    @Override
    protected ViewHolder getViewHolder(View convertView) {
        // Returns null for a null view; otherwise it does one findViewById per child, once per row
        // view.
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = null;
        } else {
            viewHolder = new ViewHolder();
            viewHolder.mIv = (ImageView) convertView.findViewById(R.id.home_recommend_course_img);
            viewHolder.mIvHot = (ImageView) convertView.findViewById(R.id.iv_hot);
            viewHolder.mCourseNum = (TextView) convertView.findViewById(R.id.home_recommend_course_num);
            viewHolder.mTitle = (TextView) convertView.findViewById(R.id.home_recommend_course_title);
            viewHolder.mCourseLevel = (TextView) convertView.findViewById(R.id.home_recommend_course_level);
        }
        return viewHolder;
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
     * The row's child views, cached across every bind of the same recycled row.
     */
    class ViewHolder implements OptimizedAdapter.ViewHolder{
        ImageView mIv;
        ImageView mIvHot;
        TextView mCourseNum;
        TextView mTitle;
        TextView mCourseLevel;
    }

    private <E> E getViewFromParent(ViewGroup viewGroup, int resId) {
        return (E) viewGroup.findViewById(resId);
    }
}
