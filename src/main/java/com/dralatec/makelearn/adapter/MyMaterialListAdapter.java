/*
 * Shows purchased materials as rows with the price prefixed by "¥ ", the name, and the payment
 * date as month-day. The payment time arrives as a string and is parsed as epoch milliseconds
 * before formatting.
 */
package com.dralatec.makelearn.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.dralatec.makelearn.R;
import com.dralatec.makelearn.model.bean.UseBuyMaterail;
import com.prirotor.app.engine.OptimizedAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 我的材料列表
 */

public class MyMaterialListAdapter extends OptimizedAdapter {

    private static final String TAG = "MyMaterialListAdapter";//我的材料列表
    private List<UseBuyMaterail> lists;

    public MyMaterialListAdapter(Context context, List<UseBuyMaterail> data) {
        super(context);
        lists = data;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_mine_material_item;
    }

    @Override
    protected View updateView(int position, View convertView, ViewHolder viewHolder) {
        MyViewHolder holder = (MyViewHolder) viewHolder;
        final UseBuyMaterail useBuyMaterail = lists.get(position);
        // Example: a price of "9.9" shows as "¥ 9.9".
        holder.tv_money.setText("¥ "+useBuyMaterail.getPrice());
       Log.i(TAG, "updateView: "+useBuyMaterail.getPayAt());
        holder.tv_title.setText(useBuyMaterail.getName());
        holder.tv_time.setText(formatTime(useBuyMaterail.getPayAt()));
        return null;
    }
    private String formatTime(String timeStamp){
        // Long.valueOf throws on a null or non-numeric string. The value is taken as milliseconds
        // since the epoch.
        long time=Long.valueOf(timeStamp);
        Date date = new Date(time);
        // Month and day only, in the device's default time zone. Payments from different years can
        // therefore show the same label.
        SimpleDateFormat formatter = new SimpleDateFormat("MM-dd");
        String format = formatter.format(date);
        return format;
    }

    @Override
    protected ViewHolder getViewHolder(View convertView) {
        MyViewHolder holder = new MyViewHolder();
        holder.tv_time = (TextView) convertView.findViewById(R.id.mine_materail_item_time);
        holder.tv_money = (TextView) convertView.findViewById(R.id.mine_materail_item_money);
        holder.tv_title=(TextView) convertView.findViewById(R.id.mine_material_item_title);
        return holder;
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int i) {
        // No item is exposed through the adapter; callers read records from the list passed to the
        // constructor.
        return null;
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    class MyViewHolder implements OptimizedAdapter.ViewHolder {
        TextView  tv_time, tv_money,tv_title;
    }
}
