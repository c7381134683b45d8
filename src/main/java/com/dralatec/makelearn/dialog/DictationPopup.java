/*
 * Full-width drop-down popup listing dictation options chosen by a type code: 1, 2 or 3 each fill
 * a fixed list of label/number entries, any other type leaves it empty. Tapping an entry posts an
 * EventBusBean with code 10011 carrying the type and the entry's number, then closes the popup.
 * Every dismiss, by entry, by the dimmed overlay or by toggling, posts an EventBusBean with code
 * 10014, so subscribers see 10011 followed by 10014 after a selection.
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

import com.dralatec.makelearn.EventBus.EventBusBean;
import com.dralatec.makelearn.R;
import com.dralatec.makelearn.model.bean.DialogDictationEntity;
import com.dralatec.makelearn.utils.recyclerview.BaseRecyAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DictationPopup extends PopupWindow {


    private static final String TAG = "DictationDialog";
    /**
     * Stays -1 when built with the one-argument constructor, which also sets no content view.
     */
    private int mType = -1;
    private List<DialogDictationEntity> mEntityList;
    private RecyclerView mRecyclerView;
    private View mView;
    private View root;
    private Context mContext;

    /**
     * Leaves type, context and content unset; only the two-argument constructor builds the list.
     */
    public DictationPopup(Context context) {
        super(context);
    }

    public DictationPopup(Context context, int type) {
        mType = type;
        // The context must be stored before initView, which uses it for the layout manager and
        // adapter.
        this.mContext = context;
        root = LayoutInflater.from(context).inflate(R.layout.dialog_dictation, null);
        initView(root);
        setContentView(root);

        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // Focusable so the popup takes touch and key input while shown.
        this.setFocusable(true);

        this.setOutsideTouchable(false);  //设置点击外部消失要加背景
        this.setBackgroundDrawable(new ColorDrawable(0));

    }

    /**
     * Toggles: shows below the anchor if hidden, otherwise dismisses, which also posts the 10014
     * event.
     */
    public void showPopupWindow(View view) {
        if (!this.isShowing()) {
            this.showAsDropDown(view);
        } else {
            this.dismiss();
        }
    }


    private void initView(View root) {
        // The adapter gets this same list object, so the entries added by addData afterwards are
        // what it displays.
        mEntityList = new ArrayList<>();
        mEntityList.clear();
        mView = root.findViewById(R.id.view);
        // Semi-transparent overlay view; tapping it closes the popup through the overridden
        // dismiss.
        mView.setAlpha(0.3f);
        mRecyclerView = (RecyclerView) root.findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(layoutManager);
        DictationDialogAdapter adapter = new DictationDialogAdapter(mContext, R.layout.item_dialog_dictation, mEntityList);
        mRecyclerView.setAdapter(adapter);
        addData();
        adapter.notifyDataSetChanged();
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void addData() {
        // Each entry's number is the code later posted: type 1 gives 1 or 2, type 2 gives seconds
        // 0, 5, 10, 20, 30, 40, type 3 gives counts 1 to 5.
        if (mType == 1) {
            mEntityList.add(new DialogDictationEntity("顺序默写", 1));
            mEntityList.add(new DialogDictationEntity("随机默写", 2));
        } else if (mType == 2) {
            mEntityList.add(new DialogDictationEntity("手工切换", 0));
            mEntityList.add(new DialogDictationEntity("5秒自动切换", 5));
            mEntityList.add(new DialogDictationEntity("10秒自动切换", 10));
            mEntityList.add(new DialogDictationEntity("20秒自动切换", 20));
            mEntityList.add(new DialogDictationEntity("30秒自动切换", 30));
            mEntityList.add(new DialogDictationEntity("40秒自动切换", 40));
        } else if (mType == 3) {
            mEntityList.add(new DialogDictationEntity("只读1次", 1));
            mEntityList.add(new DialogDictationEntity("重复2次", 2));
            mEntityList.add(new DialogDictationEntity("重复3次", 3));
            mEntityList.add(new DialogDictationEntity("重复4次", 4));
            mEntityList.add(new DialogDictationEntity("重复5次", 5));
        }
        Log.i(TAG, "addData: " + mType);
        Log.i(TAG, "addData: " + mEntityList.size());

    }

    /**
     * Binds each entry's name to a row and turns a tap on it into the selection event.
     */
    private class DictationDialogAdapter extends BaseRecyAdapter {

        /**
         * Same list instance as the popup's field, passed in by the constructor.
         */
        private List<DialogDictationEntity> mEntityList;
        private static final String TAG = "DictationAdapter";

        public DictationDialogAdapter(Context context, int layout_id, List<DialogDictationEntity> list) {
            super(context, layout_id);
            this.mEntityList = list;
            Log.i(TAG, "DictationDialogAdapter: " + list.size());
        }

        @Override
        public void onBindViewHolder(MYViewholder holder, int position) {
            final DialogDictationEntity dictationEntity = mEntityList.get(position);
            holder.setText(R.id.tv_name, dictationEntity.getName());
            holder.setOnClickListener(R.id.tv_name, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: with type 2, tapping the 10-second entry posts code 10011 with type
                    // 2 and dictation code 10.
                    EventBusBean busBean = new EventBusBean(10011);
                    busBean.setDictationType(mType);
                    busBean.setDictationCode(dictationEntity.getNum());
                    EventBus.getDefault().post(busBean);
                    // Dismissing here also posts 10014, right after the selection event.
                    DictationPopup.this.dismiss();
                }
            });
        }

        @Override
        public int getItemCount() {
            return mEntityList.size();
        }

        @Override
        public boolean setRecyclable() {
            return false;
        }

    }

    /**
     * Posts 10014 after every dismissal, whatever triggered it.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        EventBus.getDefault().post(new EventBusBean(10014));
    }

    public int getType() {
        return mType;
    }
}
