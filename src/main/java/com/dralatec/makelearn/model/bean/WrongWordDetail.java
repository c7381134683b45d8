/*
 * Describes one entry of a wrong-word list together with its display and playback state. The
 * constructor fills seven fields, and the rest start from their initializers. initS puts the six
 * flags back to those starting values. The getters for time, second and type return the starting
 * value instead of null, so callers may use the result directly.
 */
package com.dralatec.makelearn.model.bean;

import java.io.Serializable;

public class WrongWordDetail implements Serializable {
    /**
     * Field initializers run before this body, so the visible and check values passed here replace
     * the false defaults.
     */
    public WrongWordDetail(int nid, int id, String img, String voiceJson, String content, boolean visible, boolean check) {
        this.nid = nid;
        this.id = id;
        this.img = img;
        this.voiceJson = voiceJson;
        this.content = content;
        this.visible = visible;
        this.check = check;
    }

    private int nid;
    private int id;
    private String img;
    private String voiceJson;
    private String content;
    /**
     * Empty, "0" and "0" are also what getType, getTime and getSecond return after a setter has
     * stored null.
     */
    private String type = "";
    private String time = "0";
    private String second = "0";
    /**
     * Read and written through getVoicePosition and setVoicePosition; nothing in this class limits
     * its range.
     */
    private int mVoicePosition = 0;
    /**
     * The only flag that starts true; initS sets it back to true.
     */
    private boolean isGrayColor = true;
    private boolean isPlay = false;
    private boolean isCompoment = false;
    private boolean isDisplay = false;
    private boolean visible = false;
    private boolean check = false;

    public String getTime() {
        // Guards against setTime(null): the field then holds null, but callers still get "0".
        return time == null ? "0" : time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getSecond() {
        return second == null ? "0" : second;
    }

    public void setSecond(String second) {
        this.second = second;
    }

    public boolean isGrayColor() {
        return isGrayColor;
    }

    public void setGrayColor(boolean grayColor) {
        isGrayColor = grayColor;
    }

    public boolean isPlay() {
        return isPlay;
    }

    public void setPlay(boolean play) {
        isPlay = play;
    }

    public boolean isCompoment() {
        return isCompoment;
    }

    public void setCompoment(boolean compoment) {
        isCompoment = compoment;
    }

    public String getType() {
        return type == null ? "" : type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isDisplay() {
        return isDisplay;
    }

    public void setDisplay(boolean display) {
        isDisplay = display;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public int getNid() {
        return nid;
    }

    public void setNid(int nid) {
        this.nid = nid;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getVoiceJson() {
        return voiceJson;
    }

    public void setVoiceJson(String voiceJson) {
        this.voiceJson = voiceJson;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getVoicePosition() {
        return mVoicePosition;
    }

    public void setVoicePosition(int voicePosition) {
        mVoicePosition = voicePosition;
    }

    @Override
    public String toString() {
        return "WrongWordDetail{" +
                "nid=" + nid +
                ", id=" + id +
                ", img='" + img + '\'' +
                ", voiceJson='" + voiceJson + '\'' +
                ", content='" + content + '\'' +
                ", type='" + type + '\'' +
                ", time='" + time + '\'' +
                ", second='" + second + '\'' +
                ", mVoicePosition=" + mVoicePosition +
                ", isGrayColor=" + isGrayColor +
                ", isPlay=" + isPlay +
                ", isCompoment=" + isCompoment +
                ", isDisplay=" + isDisplay +
                ", visible=" + visible +
                ", check=" + check +
                '}';
    }

    /**
     * Clears isPlay, isCompoment, isDisplay, visible and check, and sets isGrayColor true,
     * matching the field defaults. nid, id, img, voiceJson, content, type, time, second and the
     * voice position keep their values.
     */
    public void initS() {
        isGrayColor = true;
        isPlay = false;
        isCompoment = false;
        isDisplay = false;
        visible = false;
        check = false;
    }
}
