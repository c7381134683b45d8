/*
 * Shows listening items in RecyclerView rows: a 1-based number, either an image or a block of
 * text, and one tappable icon per voice clip. onBindViewHolder reads the item at the row's
 * position, adds the voice icons with addImageView, then picks image or text from the item's type.
 * Taps go to the shared Player instance, whose current voice position is compared with the row
 * position to decide between stopping and playing. The four setOnClicl helpers each bind a tap to
 * a fixed clip index.
 */
package com.dralatec.makelearn.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.dralatec.makelearn.R;
import com.dralatec.makelearn.model.bean.ListenVoiceJson;
import com.dralatec.makelearn.utils.recyclerview.BaseRecyAdapter;
import com.dralatec.makelearn.view.player.Player;

import java.util.List;

public class ListenBookAdapter extends BaseRecyAdapter {
    private static final String TAG = "ListenBookAdapter";
    private Context mContext;
    /**
     * Stored as passed in; getItemCount and onBindViewHolder both read it, so it must not be null.
     */
    private List<ListenVoiceJson> VoiceLists;

    public ListenBookAdapter(Context context, int layoutResId, List<ListenVoiceJson> voiceLists) {
        super(context, layoutResId);
        this.mContext = context;
        this.VoiceLists = voiceLists;
    }

    @Override
    public void onBindViewHolder(MYViewholder holder, int position) {
        final ListenVoiceJson mVoiceJSOn = VoiceLists.get(position);
        final List<ListenVoiceJson.VoiceList> mItemVoice = mVoiceJSOn.getVoice();
        Log.i(TAG, "onBindViewHolder: " + mVoiceJSOn);
        // Position is 0-based, so the first row shows "1".
        holder.setText(R.id.tv_position, (position + 1) + "");
        addImageView(holder, mItemVoice, position);
        // Only the type string "1" selects the image; any other type shows the joined content
        // names. A null type throws NullPointerException.
        if (mVoiceJSOn.getType().equals("1")) {
            holder.setVisible(R.id.iv_content, true);
            holder.setVisible(R.id.tv_content, false);
            holder.GlideImageYuanForListen(R.id.iv_content, mVoiceJSOn.getLink());
        } else {
            holder.setVisible(R.id.iv_content, false);
            holder.setVisible(R.id.tv_content, true);
            holder.setText(R.id.tv_content, getVoiceStr(mVoiceJSOn.getContent()));
        }

    }

    /**
     * Builds one icon for each entry of mItemVoice and appends it to ll_voice; views already in
     * ll_voice are not removed here.
     */
    private void addImageView(MYViewholder holder, final List<ListenVoiceJson.VoiceList> mItemVoice, final int position) {
        LinearLayout linearLayout = (LinearLayout) holder.getView(R.id.ll_voice);
        for (int i = 0; i < mItemVoice.size(); i++) {
            ImageView imageView = new ImageView(mContext);
            // Size and margin are raw pixel values, not dp, so the icons look physically smaller
            // on denser screens.
            LinearLayout.LayoutParams textViewParam = new LinearLayout.LayoutParams(70, 70);
            textViewParam.setMargins(15, 0, 0, 0);
            imageView.setLayoutParams(textViewParam);
            // The english image shows while Glide loads the clip's image into this icon.
            Glide.with(mContext).load(mItemVoice.get(i).getImg()).placeholder(R.mipmap.english).into(imageView);
            linearLayout.addView(imageView);
            // finalI copies the loop index so the listener can read it; the row position reaches
            // the listener through the final parameter.
            final int finalI = i;
            // Tapping the item that is currently playing stops it; otherwise this voice is played
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The check compares rows, not clips: while any clip of this row is playing,
                    // tapping a different icon in the same row stops playback instead of switching
                    // to that clip.
                    if (Player.getInstance().getVoicePosition() == position) {
                        Player.getInstance().stop();
                    } else {
                        Player.getInstance().play(mItemVoice.get(finalI).getUrl(), position, 1, 0);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return VoiceLists.size();
    }

    @Override
    public boolean setRecyclable() {
        return false;
    }

    /**
     * Joins the names with line breaks and no trailing break: names [a, b, c] give "a\nb\nc", and
     * an empty list gives an empty string.
     */
    private String getVoiceStr(List<ListenVoiceJson.NameList> mContentList) {
        String voiceStr = "";
        for (int i = 0; i < mContentList.size(); i++) {
            if (i + 1 == mContentList.size()) {
                voiceStr = voiceStr + mContentList.get(i).getName();
            } else {
                voiceStr = voiceStr + mContentList.get(i).getName() + "\n";
            }
        }
        return voiceStr;
    }

    /**
     * Binds a tap that plays the first clip if one exists, passing -1 instead of a row position.
     * The Two, Three and Four variants do the same for indices 1, 2 and 3, and each is guarded by
     * a size check, so a tap does nothing when the list is too short.
     */
    private void setOnCliclOne(ImageView mIvOne, final List<ListenVoiceJson.VoiceList> mItemVoice) {
        mIvOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemVoice.size() > 0) {
                    Player.getInstance().play(mItemVoice.get(0).getUrl(), -1, 1, 0);
                }
            }
        });
    }

    private void setOnCliclTwo(ImageView mIvOne, final List<ListenVoiceJson.VoiceList> mItemVoice) {
        mIvOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemVoice.size() > 1) {
                    Log.i(TAG, "onClickSDS: ");
                    Player.getInstance().play(mItemVoice.get(1).getUrl(), -1, 1, 0);
                }
            }
        });
    }

    private void setOnCliclThree(ImageView mIvOne, final List<ListenVoiceJson.VoiceList> mItemVoice) {
        mIvOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemVoice.size() > 2) {
                    Player.getInstance().play(mItemVoice.get(2).getUrl(), -1, 1, 0);
                }
            }
        });
    }

    private void setOnCliclFour(ImageView mIvOne, final List<ListenVoiceJson.VoiceList> mItemVoice) {
        mIvOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemVoice.size() > 3) {
                    Player.getInstance().play(mItemVoice.get(3).getUrl(), -1, 1, 0);
                }
            }
        });
    }

}
