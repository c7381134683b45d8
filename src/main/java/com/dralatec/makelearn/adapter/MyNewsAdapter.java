/*
 * Shows message center entries with a title, the publish date as year-month-day, and a red dot for
 * messages whose userRead flag is 1. setAllRead sets every message's flag to 2 and redraws, which
 * hides all the dots.
 */
package com.dralatec.makelearn.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralatec.makelearn.R;
import com.dralatec.makelearn.model.bean.NewsList;
import com.prirotor.app.engine.OptimizedAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 消息中心
 */

public class MyNewsAdapter extends OptimizedAdapter {

    private static final String TAG = "MyNewsAdapter";//消息中心
    private List<NewsList> lists;
    public MyNewsAdapter(Context context, List<NewsList>data){
        super(context);
        lists=data;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_news_item;
    }

    @Override
    protected View updateView(int position, View convertView, OptimizedAdapter.ViewHolder viewHolder) {
        MyViewHolder holder = (MyViewHolder) viewHolder;
        final NewsList myNewsInfo = lists.get(position);
        holder.tv_title.setText(myNewsInfo.getTitle());
        // publishAt is concatenated into a string and then parsed back as a long, so it must hold
        // epoch milliseconds.
        holder.tv_time.setText(formatTime("" + myNewsInfo.getPublishAt()));
        // Only value 1 shows the dot; any other value, including 2 set by setAllRead, hides it.
        if (myNewsInfo.getUserRead()==1){
            holder.mIvRed.setVisibility(View.VISIBLE);
        }else {
            holder.mIvRed.setVisibility(View.GONE);
        }
        return null;
    }

    private String formatTime(String timeStamp){
        long time=Long.valueOf(timeStamp);
        Date date = new Date(time);
        // Example: the start of the epoch in UTC formats as "1970-01-01". The device's default
        // time zone can shift the date by one day.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String format = formatter.format(date);
        return format;
    }


    @Override
    protected OptimizedAdapter.ViewHolder getViewHolder(View convertView) {
        MyViewHolder viewHolder = new MyViewHolder();
        viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_mine_news_time);
        viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_mine_news_title);
        viewHolder.mIvRed=(ImageView) convertView.findViewById(R.id.iv_red);
        return viewHolder;
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int i) {
        // No item is exposed through the adapter; callers read messages from the list passed to
        // the constructor.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    public void setAllRead(){
        // Changes the flag on the list entries themselves, so the caller's list objects are marked
        // read too.
        for(int i=0;i<lists.size();i++){
            lists.get(i).setUserRead(2);
        }
        notifyDataSetChanged();
    }

    class MyViewHolder implements OptimizedAdapter.ViewHolder {
        TextView tv_title, tv_time;
        ImageView mIvRed;
    }
}
