/*
 * Feeds a plain list of strings to a picker with three wheel slots, using only the first; the
 * other two wheels are hidden and report no data.
 */
package com.dralatec.makelearn.adapter;

import android.content.Context;
import android.view.View;

import com.dralatec.makelearn.popup.OptionsAdapter;

import java.util.List;

public class ArrayOptionsAdapter extends OptionsAdapter {
    private List<String> mList;
    private int mIndex;

    public ArrayOptionsAdapter(Context context, List<String> list, int defIndex) {
        super(context);
        mList = list;
        mIndex = defIndex;
    }

    @Override
    public void setPicker() {
        mOption1.setVisibility(View.VISIBLE);
        mOption2.setVisibility(View.GONE);
        mOption3.setVisibility(View.GONE);

        mOption1.setAdapter(new ArrayWheelAdapter(mList, mList.size()));
        // A default index at or past the end falls back to the first entry, so with three items
        // and defIndex 5, item 0 is shown.
        if (mIndex < mList.size()) {
            mOption1.setCurrentItem(mIndex);
        } else {
            mOption1.setCurrentItem(0);
        }
    }

    /**
     * Returns the string at the wheel position, or null when the position lies outside the list.
     */
    @Override
    public String getOption1Data(int option) {
        String name;
        if (option >= 0 && option < mList.size()) {
            name = mList.get(option);
        } else {
            name = null;
        }
        return name;
    }

    @Override
    public String getOption2Data(int option) {
        return null;
    }

    @Override
    public String getOption3Data(int option) {
        return null;
    }
}
