/*
 * Binds a list of information entries to card rows that show a title, an image, a summary and a
 * publish time. getView inflates item_card_information only when no view is recycled, caches the
 * four child views in a ViewHolder stored as the view's tag, and otherwise reuses that holder.
 * Each bind loads the image through ImageUtil and turns the publish time into a short
 * month-and-day label with formatTime.
 */
package com.dralatec.makelearn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralatec.makelearn.R;
import com.dralatec.makelearn.model.bean.InformationEntity;
import com.dralatec.makelearn.utils.ImageUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class InformationAdapter extends BaseAdapter {
    private Context mContext;
    private List<InformationEntity> mInformationList;
    /**
     * Scratch value overwritten on every getView call; it only carries the current row's publish
     * time.
     */
    private String infoTime;

    public InformationAdapter(Context context, List<InformationEntity> mInformationList) {
        mContext = context;
        this.mInformationList = mInformationList;
    }

    @Override
    public int getCount() {
        return mInformationList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InformationEntity mInformation = mInformationList.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_card_information, null);
            viewHolder = new ViewHolder();
            viewHolder.informationTitle = convertView.findViewById(R.id.content_title);
            viewHolder.informationImage = convertView.findViewById(R.id.content_title_pic);
            viewHolder.informationOutline = convertView.findViewById(R.id.information_content_outline);
            viewHolder.informationTime = convertView.findViewById(R.id.information_time);
            // The tag lets the else branch recover the holder without repeating the findViewById
            // lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.informationTitle.setText(mInformation.getTitle());
        mContext.getResources().getDrawable(R.drawable.rectangle_pic_bg);
        // FIT_XY stretches the loaded image to fill the view whatever its aspect ratio.
        viewHolder.informationImage.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageUtil.glideSimple(viewHolder.informationImage, mInformation.getImg(), mContext);
        viewHolder.informationOutline.setText(mInformation.getSummary());
        infoTime = mInformation.getPublishat();
        // A null or empty publish time clears the text, so a recycled view doesn't keep the
        // previous row's time.
        if (infoTime != null && !infoTime.isEmpty()) {
            viewHolder.informationTime.setText(formatTime(infoTime));
        } else {
            viewHolder.informationTime.setText("");
        }
        return convertView;
    }

    /**
     * Parses the string as epoch milliseconds, so a non-numeric value throws
     * NumberFormatException. The pattern prints the month without padding and the day as two
     * digits, followed by 日, in the device's default time zone.
     */
    private String formatTime(String time) {
        long timeL = Long.valueOf(time).longValue();
        Date date = new Date(timeL);
        SimpleDateFormat sdf = new SimpleDateFormat("M月dd日");
        return sdf.format(date);
    }

    class ViewHolder {
        TextView informationTitle;
        ImageView informationImage;
        TextView informationOutline;
        TextView informationTime;
        TextView summaryTv;
    }
}
