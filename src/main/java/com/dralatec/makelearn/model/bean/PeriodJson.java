/*
 * Groups a name string, a number string and an int state. The only constructor takes all three at
 * once, so every instance starts fully filled, and the setters replace values one at a time.
 * Accessor names keep the field's lowercase second letter, as in getcName and getmNub, so callers
 * must use those exact spellings.
 */
package com.dralatec.makelearn.model.bean;

public class PeriodJson {
    private String cName;
    private String mNub;
    private int state;

    public PeriodJson(String cName, String mNub, int state) {
        this.cName = cName;
        this.mNub = mNub;
        this.state = state;
    }

    public void setcName(String cName) {
        this.cName = cName;
    }

    public void setmNub(String mNub) {
        this.mNub = mNub;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getcName() {
        return cName;
    }

    public String getmNub() {
        return mNub;
    }

    public int getState() {
        return state;
    }
}
