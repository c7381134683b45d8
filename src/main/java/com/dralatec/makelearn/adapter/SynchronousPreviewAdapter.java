/*
 * Shows Book items in activity_synchronous_preview_item rows with a cover image, name and
 * publisher name. getViewHolder caches the three views once per row view. updateView loads or
 * clears the cover and maps the press code to a name from Constants.PUBLISH_NAMES.
 */
package com.dralatec.makelearn.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dralatec.makelearn.R;
import com.dralatec.makelearn.constant.Constants;
import com.dralatec.makelearn.model.bean.Book;
import com.dralatec.makelearn.utils.ImageUtil;
import com.prirotor.app.engine.OptimizedAdapter;

import java.util.List;

public class SynchronousPreviewAdapter extends OptimizedAdapter {

    private Context mContext;
    private List<Book> synchronousPreviewInfoList;
    private final static String TAG=SynchronousPreviewAdapter.class.getSimpleName();

    public SynchronousPreviewAdapter(Context context, List<Book> lists) {
        super(context);
        this.synchronousPreviewInfoList=lists;
        this.mContext=context;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_synchronous_preview_item;
    }

    @Override
    protected View updateView(int position, View convertView, OptimizedAdapter.ViewHolder viewHolder) {
        ViewHolder holder = (ViewHolder) viewHolder;
        Book info = synchronousPreviewInfoList.get(position);
        // Null or empty image skips loading and clears the recycled row's earlier picture.
        if (info.getImg() != null && !"".equals(info.getImg())) {
            ImageUtil.glideSimple(holder.mImg,info.getImg(),mContext);
        } else {
            Glide.clear(holder.mImg);
            holder.mImg.setImageDrawable(null);
        }
        holder.mTitle.setText(info.getName());
        // Press is a 1-based index, so "1" reads PUBLISH_NAMES[0]. A non-numeric code throws
        // NumberFormatException, and a code outside 1..length throws
        // ArrayIndexOutOfBoundsException. A null press sets nothing and leaves the recycled row's
        // publisher text.
        if(info.getPress()!=null){
            holder.mLearn.setText(Constants.PUBLISH_NAMES[Integer.parseInt(info.getPress())-1]);
        }
        return null;
    }

    @Override
    protected ViewHolder getViewHolder(View convertView) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = null;
        } else {
            viewHolder = new ViewHolder();
            viewHolder.mImg=getViewFromParent((ViewGroup)convertView,R.id.iv_book_img);
            // The scale type is set once here because the holder stays with its row view, so every
            // image later bound into it is stretched to fill.
            viewHolder.mImg.setScaleType(ImageView.ScaleType.FIT_XY);
            viewHolder.mTitle = getViewFromParent((ViewGroup) convertView, R.id.synchronous_preview_name);
            viewHolder.mLearn = getViewFromParent((ViewGroup) convertView, R.id.tv_publish_name);
        }
        return viewHolder;
    }

    @Override
    public int getCount() {
        // Logs on every call; the count tracks the list passed to the constructor.
        Log.i(TAG, "getCount: ==="+synchronousPreviewInfoList.size());
        return synchronousPreviewInfoList.size();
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
        TextView mLearn;
        ImageView mImg;
    }

    private <E> E getViewFromParent(ViewGroup parentView, int resId) {
        return (E) parentView.findViewById(resId);
    }
}
