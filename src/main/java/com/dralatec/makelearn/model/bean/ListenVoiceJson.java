/*
 * Models one dictation entry: content names, a link, timing strings, a type string and a list of
 * voices each with image, name and url. Four extra boolean flags sit beside the parsed data and
 * start false. These flags, together with second and time, are the only fields with setters, so a
 * screen can change them on a held instance without parsing again.
 */
package com.dralatec.makelearn.model.bean;

import java.util.List;

/**
 * 听写条目：type "1" 为图片、"2" 为文字；compoment、display、grayColor、play 为本地界面状态。
 */
public class ListenVoiceJson {
    private List<ListenVoiceJson.NameList> content;
    private String link;
    private String second;
    private String time;
    private String type;
    /**
     * content and voice stay null when never assigned, so callers check before iterating.
     */
    private List<ListenVoiceJson.VoiceList> voice;
    private boolean compoment;
    private boolean display;
    private boolean grayColor;
    private boolean play;

    public List<ListenVoiceJson.NameList> getContent() {
        return content;
    }

    public String getLink() {
        return link;
    }

    /**
     * second and time are strings, not numbers, so any arithmetic on them needs a conversion by
     * the caller.
     */
    public String getSecond() {
        return second;
    }

    public void setSecond(String second) {
        this.second = second;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getType() {
        return type;
    }

    public List<ListenVoiceJson.VoiceList> getVoice() {
        return voice;
    }

    public boolean isCompoment() {
        return compoment;
    }

    public void setCompoment(boolean compoment) {
        this.compoment = compoment;
    }

    public boolean isDisplay() {
        return display;
    }

    public void setDisplay(boolean display) {
        this.display = display;
    }

    public boolean isGrayColor() {
        return grayColor;
    }

    public void setGrayColor(boolean grayColor) {
        this.grayColor = grayColor;
    }

    public boolean isPlay() {
        return play;
    }

    public void setPlay(boolean play) {
        this.play = play;
    }

    /**
     * Wraps just a name string, one per item of the content list.
     */
    public static class NameList {
        private String name;

        public String getName() {
            return name;
        }
    }

    /**
     * Carries an image, a name and a url for one voice item, all as strings.
     */
    public static class VoiceList {
        private String img;
        private String name;
        private String url;

        public String getImg() {
            return img;
        }

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }
    }
}
