/*
 * A full-screen popup with a translucent background that shows a grid of level strings and reports
 * the tapped one to a ChoseLevelListener. The constructor inflates the layout, applies size and
 * background, and gives the same list to a LevelAdapter along with the currently shown level. Item
 * taps call the listener with the string at the tapped position but do not dismiss the popup.
 * Background taps go to the click listener passed in by the caller, if any.
 */
package com.dralatec.makelearn.popup;

import android.app.Activity;
import android.graphics.drawable.PaintDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.dralatec.makelearn.R;
import com.dralatec.makelearn.adapter.LevelAdapter;

import java.util.List;

public class ChoseLevelPopup extends BasePopupWindow {
    private static final String TAG = "ChoseLevelPopup";
    /**
     * This hides the base class's mContext with an Activity-typed field; both refer to the same
     * object because super(context) receives it too.
     */
    private Activity mContext;
    private List<String> mLevelList;
    private View popupView;
    private View view_bg;
    private String mCurrentLevelStr;//当前组件显示的年级
    private ChoseLevelListener choseLevelListener;
    private GridView levelsGv;
    private LevelAdapter levelAdapter;

    public void setChoseLevelListener(ChoseLevelListener choseLevelListener) {
        this.choseLevelListener = choseLevelListener;
    }

    public ChoseLevelPopup(Activity context, String currentLevelStr, List<String> levelList, View.OnClickListener onClickListener) {
        super(context);
        mContext = context;
        this.mCurrentLevelStr = currentLevelStr;
        mLevelList = levelList;
        popupView = LayoutInflater.from(mContext).inflate(R.layout.popup_chose_level, null);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // This calls PopupWindow's setContentView(View), so the base class's mRootView stays null
        // and its show helpers return without showing.
        setContentView(popupView);
        setBackgroundDrawable(new PaintDrawable(popupView.getResources().getColor(R.color.home_color_translucent)));
        Log.i(TAG, "ChoseSubjectPopup: ======1====");
        levelsGv = (GridView) popupView.findViewById(R.id.gv_level);
        view_bg = popupView.findViewById(R.id.view_bg);
        // The adapter receives the same list object and the current level string; the positions
        // reported below index that list.
        levelAdapter = new LevelAdapter(mContext, mCurrentLevelStr, mLevelList);
        levelsGv.setAdapter(levelAdapter);
        levelsGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (choseLevelListener != null) {
                    // The position is used directly as an index into mLevelList, so the list must
                    // not change order or size while the grid shows it.
                    choseLevelListener.choseLevel(mLevelList.get(position));
                    Log.i(TAG, "onItemClick: listener==sub name===" + mLevelList.get(position));
                }
            }
        });

        // Without a caller-supplied listener, taps on the background area do nothing.
        if (onClickListener != null) {
            view_bg.setOnClickListener(onClickListener);
        }
    }

    public interface ChoseLevelListener {
        /**
         * Although the parameter is named subId, it receives the level string from mLevelList.
         */
        void choseLevel(String subId);
    }
}
