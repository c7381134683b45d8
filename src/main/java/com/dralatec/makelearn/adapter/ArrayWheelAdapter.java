package com.dralatec.makelearn.adapter;

import com.dralatec.pickerview.WheelAdapter;

import java.util.List;

/**
 * Wheel adapter over a list of strings.
 */
public class ArrayWheelAdapter implements WheelAdapter {

    private List<String> mItems;

    /**
     * Returned unchanged by getMaximumLength; it is not derived from the items.
     */
    private int mLength;

    /**
     * @param items  the items shown by the wheel
     * @param length the value reported as the maximum length
     */
    public ArrayWheelAdapter(List<String> items, int length) {
        mItems = items;
        mLength = length;
    }

    @Override
    public int getItemsCount() {
        // mItems must not be null, because size() is called here without a check.
        return mItems.size();
    }

    /**
     * Out-of-range indexes yield null.
     */
    @Override
    public String getItem(int index) {
        if (index >= 0 && index < mItems.size()) {
            return mItems.get(index);
        }
        return null;
    }

    @Override
    public int getMaximumLength() {
        return mLength;
    }
}
