/*
 * Dropdown list of WrongSubjectGroups entries. The constructor inflates the layout, builds a
 * RecyclerView with the inner adapter over the given list, and sets up a full-width, focusable
 * popup. Tapping a row posts an EventBus event with code 10016, the group id and the name, then
 * closes the popup. Tapping the dimmed overlay view also closes it. theName picks the row drawn in
 * the highlight colour, so it must be set before the rows are bound.
 */
package com.dralatec.makelearn.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dralatec.makelearn.EventBus.EventBusBean;
import com.dralatec.makelearn.MakeLearnApplication;
import com.dralatec.makelearn.R;
import com.dralatec.makelearn.model.bean.WrongSubjectGroups;
import com.dralatec.makelearn.utils.recyclerview.BaseRecyAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class WrongGroupPopup extends PopupWindow {
    private static final String TAG = "DictationDialog";

    private Context mContext;
    private View root;
    private RecyclerView mRecyclerView;
    private View mView;
    /**
     * Compared with equals against each row name; the empty default only matches a row with an
     * empty name.
     */
    private String theName = "";
    private List<WrongSubjectGroups> groupLists;

    public WrongGroupPopup(Context context, List<WrongSubjectGroups> wrongentity) {
        Log.i(TAG, "WrongGroupPopup: "+wrongentity);
        mContext = context;
        groupLists = wrongentity;
        root = LayoutInflater.from(context).inflate(R.layout.dialog_dictation, null);
        initView(root);
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(false);
        // Colour 0 is fully transparent, so only the layout's own views are visible.
        setBackgroundDrawable(new ColorDrawable(0));
    }

    /**
     * Acts as a toggle: a call while the popup is visible dismisses it instead of showing it
     * again.
     */
    public void showPopupWindow(View anchor) {
        if (!this.isShowing()) {
            this.showAsDropDown(anchor);
        } else {
            this.dismiss();
        }
    }

    private void initView(View root) {
        mView = root.findViewById(R.id.view);
        // Semi-transparent overlay next to the list; clicking it closes the popup.
        mView.setAlpha(0.3f);
        mRecyclerView = (RecyclerView) root.findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        WrongAdapter adapter = new WrongAdapter(mContext, R.layout.item_dialog_dictation, groupLists);
        mRecyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Counts -1 and -2 produce no suffix; any other value is wrapped, so "12" becomes "(12)".
     */
    private String getCount(String num) {
        if (num.equals("-1")||num.equals("-2")) {
            return "";
        } else {
            return "(" + num + ")";
        }
    }


    private class WrongAdapter extends BaseRecyAdapter {

        private static final String TAG = "DictationAdapter";
        private List<WrongSubjectGroups> groupLists;
        private int mAllNum;

        public WrongAdapter(Context context, int layoutId, List<WrongSubjectGroups> wrongentity) {
            super(context, layoutId);
            groupLists = wrongentity;
        }

        @Override
        public void onBindViewHolder(MYViewholder holder, final int position) {
            WrongSubjectGroups dictationEntity = groupLists.get(position);

            TextView tvName = (TextView) holder.getView(R.id.tv_name);
            // Label is the name plus the count suffix, e.g. name "A" with count "5" shows "A(5)".
            holder.setText(R.id.tv_name, dictationEntity.getName() + getCount(dictationEntity.getWordCount()) );
            // The row named "编辑分组" gets the main background colour and white text.
            if (dictationEntity.getName().equals("编辑分组")) {
                tvName.setBackgroundResource(R.color.main_back);
                tvName.setTextColor(MakeLearnApplication.getAppContext().getResources().getColor(R.color.white));
            }
           // Any row whose name contains "全部词汇" is relabelled with the total from getAllNum,
           // replacing the per-row count set above.
           if (dictationEntity.getName().contains("全部词汇")) {
                tvName.setText("全部词汇" + "(" + getAllNum() + ")");
            }


            // Applied last, so a match overrides the white text set for the edit row.
            if (dictationEntity.getName().equals(theName)) {
                tvName.setTextColor(MakeLearnApplication.getAppContext().getResources().getColor(R.color.main_back_qian));
            }

            holder.setOnClickListener(R.id.tv_name, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                        // Looks up the row by the final position captured at bind time, and
                        // concatenation turns the id into a String for the event.
                        String  groudId = groupLists.get(position).getId() + "";
                    EventBus.getDefault().post(new EventBusBean(10016, groudId, groupLists.get(position).getName()));
                    dismiss();
                }
            });
        }

        @Override
        public int getItemCount() {
            return groupLists.size();
        }

        @Override
        public boolean setRecyclable() {
            return false;
        }
        /**
         * Adds only counts that parse to zero or more, so the -1 and -2 values are left out:
         * counts "3", "-1" and "4" give 7. Every count must be an integer string, or parseInt
         * throws NumberFormatException.
         */
        public int getAllNum(){

            int num=0;
            for (int i = 0; i < groupLists.size(); i++) {
                Log.i(TAG, "getAllNum: "+groupLists);
                if (Integer.parseInt(groupLists.get(i).getWordCount())>=0){
                    num = num +Integer.parseInt(groupLists.get(i).getWordCount());
                    Log.i(TAG, "getAllNum: "+num);
                }
            }

            return num;
        }
    }


    public String getTheName() {
        return theName;
    }

    public void setTheName(String theName) {
        this.theName = theName;
    }
}
