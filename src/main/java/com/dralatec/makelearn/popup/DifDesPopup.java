/*
 * A full-screen popup that lists difficulty description entries in a ListView and closes when its
 * background area is tapped. The constructor inflates the layout, sets a full-screen size, and
 * binds the given list through a DifficultyDescriptionAdapter. The popup keeps the list only by
 * reference and does not copy it.
 */
package com.dralatec.makelearn.popup;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dralatec.makelearn.R;
import com.dralatec.makelearn.adapter.DifficultyDescriptionAdapter;
import com.dralatec.makelearn.model.bean.DifDesEntity;

import java.util.List;

public class DifDesPopup extends BasePopupWindow {
    private static final String TAG = "DifDesPopup";
    private Context mContext;
    private List<DifDesEntity> mDifDesList;
    private ListView mDifDesLv;
    private DifficultyDescriptionAdapter mDifDesAdapter;
    private View popupView;
    private View view_bg;

    public DifDesPopup(Context context, List<DifDesEntity> difDesList) {
        super(context);
        mContext = context;
        mDifDesList = difDesList;
        // This logs the whole list through its toString, which can be long for large lists.
        Log.i(TAG, "DifDesPopup: list====" + mDifDesList);
        popupView = LayoutInflater.from(mContext).inflate(R.layout.dif_des_popup, null);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // This calls PopupWindow's setContentView(View), so the base class's mRootView stays null
        // and its show helpers return without showing.
        setContentView(popupView);
        mDifDesLv = (ListView) popupView.findViewById(R.id.lv_dif_des);
        // The cast requires rl_bg to be a RelativeLayout in the layout, otherwise construction
        // fails with a ClassCastException.
        view_bg = (RelativeLayout) popupView.findViewById(R.id.rl_bg);
        mDifDesAdapter = new DifficultyDescriptionAdapter(mContext, mDifDesList);
        mDifDesLv.setAdapter(mDifDesAdapter);
        //背景
        view_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
