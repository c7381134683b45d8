/*
 * Holds the values shown for an unlock choice: type, name, image address, id, two price Strings
 * (sPrice and mPrice), a study count, level, recommend and a nested DataJson. Every value is a
 * String except dataJson. Writing it with Java serialization also writes dataJson, so a non-null
 * DataJson must itself be Serializable.
 */
package com.dralatec.makelearn.model.bean;

import java.io.Serializable;

public class UnlockNeedData implements Serializable {
    private String type;
    private String name;
    private String imgurl;
    private String id;
    private String sPrice;
    private String mPrice;
    private String stydyCount;
    private String level;
    private String recommend;
    private DataJson dataJson;

    public void setDataJson(DataJson dataJson) {
        this.dataJson = dataJson;
    }

    public DataJson getDataJson() {
        return dataJson;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    /**
     * Setter and getter names keep the field's lowercase second letter, as in setmPrice,
     * getmPrice, setsPrice and getsPrice, so callers must use those exact spellings.
     */
    public void setmPrice(String mPrice) {
        this.mPrice = mPrice;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }

    public void setsPrice(String sPrice) {
        this.sPrice = sPrice;
    }

    public void setStydyCount(String stydyCount) {
        this.stydyCount = stydyCount;
    }

    public String getId() {
        return id;
    }

    public String getLevel() {
        return level;
    }

    public String getmPrice() {
        return mPrice;
    }

    public String getsPrice() {
        return sPrice;
    }

    public String getStydyCount() {
        return stydyCount;
    }

    public String getRecommend() {
        return recommend;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getImgurl() {
        return imgurl;
    }

    /**
     * Prints all ten fields, with dataJson rendered through its own toString. An unset dataJson
     * prints as dataJson=null.
     */
    @Override
    public String toString() {
        return "UnlockNeedData{" +
                "type='" + type + '\'' +
                ", name='" + name + '\'' +
                ", id='" + id + '\'' +
                ", sPrice='" + sPrice + '\'' +
                ", mPrice='" + mPrice + '\'' +
                ", stydyCount='" + stydyCount + '\'' +
                ", level='" + level + '\'' +
                ", recommend='" + recommend + '\'' +
                ", imgurl='" + imgurl + '\'' +
                ", dataJson=" + dataJson +
                '}';
    }
}
