/*
 * Binds wrong-word records to RecyclerView rows. Each row shows its 1-based number, a strip of
 * tappable voice icons decoded from the record's JSON, a check image, and either a picture or a
 * newline-joined list of names decoded from its content JSON. The list passed in is held rather
 * than copied, so the check and display flags set here are written onto the caller's records.
 * deleteCheckedItem drops checked records and sends their ids to a WrongPresenter. The presenter
 * reports success or failure back through mDeleteWordView, which shows it as a toast.
 */
package com.dralatec.makelearn.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dralatec.makelearn.R;
import com.dralatec.makelearn.bridge.WrongDeleteWordView;
import com.dralatec.makelearn.model.bean.BaseJson;
import com.dralatec.makelearn.model.bean.ListenVoiceJson;
import com.dralatec.makelearn.model.bean.WrongWordDetail;
import com.dralatec.makelearn.presenter.WrongPresenter;
import com.dralatec.makelearn.utils.recyclerview.BaseRecyAdapter;
import com.dralatec.makelearn.view.player.Player;

import java.util.ArrayList;
import java.util.List;

public class AllWordAdapter extends BaseRecyAdapter {
    private static final String TAG = "AllWordAdapter";
    private Context mContext;
    private List<WrongWordDetail> wordLists;
    /**
     * The presenter is created along with the adapter, and the constructor hooks up its delete
     * callback before any delete can be requested.
     */
    private WrongPresenter mWrongPresenter = new WrongPresenter();
    /**
     * Two contexts are taken: context goes to the base adapter, while mContext builds the voice
     * icons, drives Glide and shows the toasts.
     */
    public AllWordAdapter(Context context, int layoutId, List<WrongWordDetail> wordLists,Context mContext) {
        super(context, layoutId);
        this.wordLists = wordLists;
        this.mContext = mContext;
        // mDeleteWordView is already set here, even though it is declared further down, because
        // every field initializer runs before the constructor body.
        mWrongPresenter.setDeleteWordView(mDeleteWordView);
    }

    @Override
    public void onBindViewHolder(MYViewholder holder, int position) {
        final WrongWordDetail data = wordLists.get(position);
        Log.i(TAG, "onBindViewHolder: "+data);
        holder.setText(R.id.tv_position,(position+1)+"");
        final List<ListenVoiceJson.VoiceList> mItemVoice = getList(data.getVoiceJson());
        // Voice icons are appended to ll_voice on each bind, one per decoded voice entry.
        addImageView(holder,mItemVoice,position);
        holder.setVisible(R.id.cb_book,data.isDisplay());
        // The row's check state is shown by swapping the background image, not through a check box
        // state.
        holder.setBackgroundRes(R.id.cb_book,getCbBack(data.isCheck()));
        ImageView ivContent = (ImageView) holder.getView(R.id.iv_content);
        TextView tvContent = (TextView) holder.getView(R.id.tv_content);
        // Type "1" shows the picture and hides the text; any other type does the reverse. Both
        // views are still filled below.
        if (data.getType().equals("1")){
            ivContent.setVisibility(View.VISIBLE);
            tvContent.setVisibility(View.GONE);
        }else {
            ivContent.setVisibility(View.GONE);
            tvContent.setVisibility(View.VISIBLE);
        }
        holder.GlideImageYuanForListen(R.id.iv_content,data.getImg());
        holder.setText(R.id.tv_content,getTextForVoice(data.getContent()));
    }

    /**
     * Each icon is a 70 by 70 pixel ImageView with a 15 pixel left margin, and it shows the
     * english mipmap until Glide loads the entry's image.
     */
    private void addImageView(final MYViewholder holder, final List<ListenVoiceJson.VoiceList> mItemVoice, final int position) {
        LinearLayout linearLayout = (LinearLayout) holder.getView(R.id.ll_voice);
        for (int i = 0 ;i<mItemVoice.size();i++){
            ImageView imageView = new ImageView(mContext);
            LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(70, 70);
            para.setMargins(15,0,0,0);// 设置边距
            imageView.setLayoutParams(para);
            Glide.with(mContext).load(mItemVoice.get(i).getImg()).placeholder(R.mipmap.english).into(imageView);
            linearLayout.addView(imageView);
            // finalI copies the loop index so the click listener can capture it.
            final int finalI = i;
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When the player's voice position equals this row's position, a tap on any
                    // icon in the row stops playback; otherwise the tapped entry's URL starts
                    // playing, tagged with this row's position.
                    if (Player.getInstance().getVoicePosition()==position){
                        Player.getInstance().stop();
                    }else {
                        Player.getInstance().play(mItemVoice.get(finalI).getUrl(),position,1,0);
                    }
                }
            });
        }
    }

    private int getCbBack(boolean isCheck) {
        if (isCheck){
            return R.mipmap.select_book_ture;
        }else {
            return R.mipmap.select_book_false;
        }
    }

    /**
     * Parses content as a JSON array of names and joins them with newlines, with none trailing:
     * names "cat" and "dog" give "cat\ndog", and an empty array gives "".
     */
    private String getTextForVoice(String content) {
        List<ListenVoiceJson.NameList> data = new Gson().fromJson(content,new TypeToken<List<ListenVoiceJson.NameList>>(){}.getType());
        String names = "";
        for (int i=0;i<data.size();i++){
            if (i+1==data.size()){
                names +=data.get(i).getName();
            }else {
                names +=data.get(i).getName()+"\n";
            }

        }

        return names;
    }
    private List<ListenVoiceJson.VoiceList> getList(String json) {
        List<ListenVoiceJson.VoiceList> data = new Gson().fromJson(json,new TypeToken<List<ListenVoiceJson.VoiceList>>(){}.getType());
        return data;
    }
    @Override
    public int getItemCount() {
        return wordLists.size();
    }

    @Override
    public boolean setRecyclable() {
        return false;
    }
    /**
     * Sets every record's check flag to isAll and redraws all rows.
     */
    public void allCheck(boolean isAll) {
        for (int i = 0 ; i<wordLists.size(); i++){
            wordLists.get(i).setCheck(isAll);
        }
        notifyDataSetChanged();
    }
    /**
     * Toggles select-all: if every record is checked, all are cleared; otherwise all are checked.
     * With three records of which two are checked, all three end up checked. An empty list counts
     * as all checked and stays unchanged.
     */
    public void allCheck() {
        boolean isAll = true ;
        for (int i = 0 ; i<wordLists.size(); i++){
            if (!wordLists.get(i).isCheck()){
                isAll = false;
            }
        }if (isAll){
            allCheck(false);
        }else {
            allCheck(true);
        }
        notifyDataSetChanged();
    }

    public void allVisible(boolean visible) {
        for (int i = 0 ; i<wordLists.size(); i++){
            wordLists.get(i).setDisplay(visible);
        }
        notifyDataSetChanged();
    }
    /**
     * Walks backwards so that removing index j never shifts a record still to be visited. Ids are
     * collected last-first, so checked records at 0 and 2 give [id2, id0]. Rows leave the list
     * before the presenter replies. When the list is non-empty but nothing is checked, an empty id
     * array is still sent.
     */
    public void deleteCheckedItem(){
        int positionSize = wordLists.size();
        List<Integer> idLists = new ArrayList<>();
        if (wordLists.size() != 0){
            for (int j = positionSize-1; j >= 0; j--) {
                if(wordLists.get(j).isCheck()){
                    idLists.add(wordLists.get(j).getId());
                    wordLists.remove(j);
                }
            }
            Log.i(TAG, "deleteCheckedItem: "+idLists);
            Integer[] integers = new Integer[idLists.size()];
            for (int q = 0 ;q<idLists.size();q++){
                integers[q] = idLists.get(q);
            }
            mWrongPresenter.deleteWord(integers);
        }

    }

    /**
     * Gathers the ids of checked records in the same last-first order without removing anything.
     * An empty list, or a list with no checked record, yields an empty array.
     */
    public Integer[] getSelectItem() {
        int positionSize = wordLists.size();
        List<Integer> idLists = new ArrayList<>();
        Integer[] integers;
        if(wordLists.size() == 0){
             integers = new Integer[0];
        }else{
            for (int j = positionSize-1; j >= 0; j--) {
                if(wordLists.get(j).isCheck()){
                    idLists.add(wordLists.get(j).getId());
                }
            }
            Log.i(TAG, "deleteCheckedItem: "+idLists);
            integers = new Integer[idLists.size()];
            for (int q = 0 ;q<idLists.size();q++){
                integers[q] = idLists.get(q);
            }
        }
        return integers;
    }
    /**
     * Returns the number of checked records, as counted by getSelectItem.
     */
    public int getSelectNum() {
        Integer[] selectItem = getSelectItem();
        if (selectItem == null){
            return 0;
        }else {
            return selectItem.length;
        }
    }
    /**
     * Receives the presenter's delete outcome: a fixed toast on success, or the given message on
     * failure.
     */
    private WrongDeleteWordView mDeleteWordView = new WrongDeleteWordView() {
        @Override
        public void deleteWordSuccess(BaseJson baseJson) {
            Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void deleteWordFail(String msg) {
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
        }
    };
}
