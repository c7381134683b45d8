/*
 * An abstract base for a picker that fills three WheelView columns. Subclasses supply the text for
 * each position and fill the wheels in setPicker. The wheels are injected through setOptionsView
 * before any other call. setLabels, setCyclic and setTextSize then apply the same label,
 * non-cyclic mode and scaled text size to all three wheels, so all three must be non-null.
 */
package com.dralatec.makelearn.popup;

import android.content.Context;

import com.dralatec.pickerview.WheelView;
import com.prirotor.app.engine.log.Logger;
import com.prirotor.scaleview.ScaleCalculator;

/**
 * 选项数据适配器
 */
public abstract class OptionsAdapter {

    private static final String TAG = "OptionsAdapter";

    protected Context mContext;

    protected WheelView mOption1;

    protected WheelView mOption2;

    protected WheelView mOption3;

    public OptionsAdapter(Context context){
        this.mContext = context;
    }

    public abstract String getOption1Data(int position);

    public abstract String getOption2Data(int position);

    public abstract String getOption3Data(int position);

    public abstract void setPicker();


    public void setOptionsView(WheelView option1, WheelView option2, WheelView option3) {
        this.mOption1 = option1;
        this.mOption2 = option2;
        this.mOption3 = option3;
    }

    public void setLabels(){

        // Each wheel gets an empty label, so no extra text is drawn next to the values.
        mOption1.setLabel("");

        mOption2.setLabel("");

        mOption3.setLabel("");
    }


    public void setCyclic(){
        // All three wheels stop at their first and last items instead of wrapping around.
        mOption1.setCyclic(false);

        mOption2.setCyclic(false);

        mOption3.setCyclic(false);
    }

    public void setTextSize(){

        // The base size 35 is passed through ScaleCalculator so the same setting suits different
        // screens.
        int size = ScaleCalculator.getInstance().scaleTextSize(35);

        Logger.d(TAG, "Wheel text size : " + size);

        // TEXT_SIZE is a public field written directly on each wheel instance.
        mOption1.TEXT_SIZE = size;

        mOption2.TEXT_SIZE = size;

        mOption3.TEXT_SIZE = size;
    }

}
