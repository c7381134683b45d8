/*
 * Holds sign-in data: week and day count Strings, a consecutive count, two day lists and a member
 * flag. The JSON key "continue" is a Java reserved word, so Gson's @SerializedName maps it onto
 * continueX. The nested WebBean and AndroidDayListBean each wrap a single String per list entry.
 * setAndroidDayList and setDayList both write the same androidDayList field, so whichever is
 * called last decides its value.
 */
package com.dralatec.makelearn.model.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SignInfoEntity {
    private String week;
    private String dayCount;
    /**
     * If the annotation is removed, Gson matches on the field name and looks for a "continueX" key
     * instead, so this value would stay 0.
     */
    @SerializedName("continue") private int continueX;
    private List<WebBean> webDayList;
    private List<AndroidDayListBean> androidDayList;
    private boolean member;

    public boolean isMember() {
        return member;
    }

    public void setMember(boolean member) {
        this.member = member;
    }

    public void setAndroidDayList(List<AndroidDayListBean> androidDayList) {
        this.androidDayList = androidDayList;
    }

    public List<WebBean> getWebDayList() {
        return webDayList;
    }

    public void setWebDayList(List<WebBean> webDayList) {
        this.webDayList = webDayList;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getDayCount() {
        return dayCount;
    }

    public void setDayCount(String dayCount) {
        this.dayCount = dayCount;
    }

    public int getContinueX() {
        return continueX;
    }

    public void setContinueX(int continueX) {
        this.continueX = continueX;
    }

    public List<AndroidDayListBean> getAndroidDayList() {
        return androidDayList;
    }

    /**
     * Assigns the same field as setAndroidDayList above; the two methods are interchangeable.
     */
    public void setDayList(List<AndroidDayListBean> androidDayList) {
        this.androidDayList = androidDayList;
    }

    /**
     * The output covers week, dayCount, continueX and androidDayList. webDayList and member do not
     * appear in it.
     */
    @Override
    public String toString() {
        return "SignInfoEntity{" +
                "week='" + week + '\'' +
                ", dayCount='" + dayCount + '\'' +
                ", continueX=" + continueX +
                ", androidDayList=" + androidDayList +
                '}';
    }

    public static class WebBean {

        private String sign;

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        @Override
        public String toString() {
            return "WebBean{" +
                    "sign='" + sign + '\'' +
                    '}';
        }
    }

    /**
     * day is held as a String, so a value with a leading zero keeps it. Parsing it to an int would
     * drop that zero.
     */
    public static class AndroidDayListBean {
        /**
         * day : 0719
         */

        private String day;

        public String getDay() {
            return day;
        }

        public void setDay(String day) {
            this.day = day;
        }

        @Override
        public String toString() {
            return "AndroidDayListBean{" +
                    "day='" + day + '\'' +
                    '}';
        }
    }
}
