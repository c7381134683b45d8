/*
 * Keeps one course record as Serializable data in which ids, prices, counts, flags and the level
 * are all Strings, and only the two timestamps are longs. Most members just store or return a
 * field. getLevel instead turns the stored level text into a display label at call time, so the
 * field itself keeps the raw code. toString works from the raw fields and does not use the
 * getters.
 */
package com.dralatec.makelearn.model.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared. Changing the field set alters the computed one and stops older
 * serialized copies from being read back.
 */
public class DataJson implements Serializable {
    private String id;
    private String name;
    private String starPrice;
    private String moneyPrice;
    /**
     * Stringroduce and introduce are separate fields with their own accessors and hold separate
     * values.
     */
    private String Stringroduce;

    /**
     * Prints the raw level string, not the label from getLevel, so a malformed level never throws
     * here. Strings are quoted and the two long timestamps are not.
     */
    @Override
    public String toString() {
        return "DataJson{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", starPrice='" + starPrice + '\'' +
                ", moneyPrice='" + moneyPrice + '\'' +
                ", Stringroduce='" + Stringroduce + '\'' +
                ", gradeType='" + gradeType + '\'' +
                ", gradeStringroduce='" + gradeStringroduce + '\'' +
                ", recommend='" + recommend + '\'' +
                ", recommendImg='" + recommendImg + '\'' +
                ", gradeIntroduce='" + gradeIntroduce + '\'' +
                ", level='" + level + '\'' +
                ", subject='" + subject + '\'' +
                ", img='" + img + '\'' +
                ", introduce='" + introduce + '\'' +
                ", sort='" + sort + '\'' +
                ", studyCount='" + studyCount + '\'' +
                ", favoriteCount='" + favoriteCount + '\'' +
                ", status='" + status + '\'' +
                ", periodCount='" + periodCount + '\'' +
                ", paperCount='" + paperCount + '\'' +
                ", locked='" + locked + '\'' +
                ", collaborateID='" + collaborateID + '\'' +
                ", createBy='" + createBy + '\'' +
                ", updateBy='" + updateBy + '\'' +
                ", updateAt=" + updateAt +
                ", createAt=" + createAt +
                '}';
    }

    /**
     * Several String fields share one declaration. gradeStringroduce and gradeIntroduce are
     * distinct fields, each with its own accessors.
     */
    private String gradeType, gradeStringroduce, recommend, recommendImg, gradeIntroduce;

    public void setintroduce(String introduce) {
    }

    private String level;
    private String subject;
    private String img;
    private String introduce;
    private String sort;
    /**
     * Counts such as studyCount are Strings, so a caller must parse them before comparing or
     * summing. As text, "12".compareTo("9") is negative, so "12" sorts before "9".
     */
    private String studyCount;

    public void setGradeStringroduce(String gradeStringroduce) {
        this.gradeStringroduce = gradeStringroduce;
    }

    public void setGradeIntroduce(String gradeIntroduce) {
        this.gradeIntroduce = gradeIntroduce;
    }

    public String getGradeIntroduce() {
        return gradeIntroduce;
    }

    public void setMoneyPrice(String moneyPrice) {
        this.moneyPrice = moneyPrice;
    }

    public void setStarPrice(String starPrice) {
        this.starPrice = starPrice;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStudyCount(String studyCount) {
        this.studyCount = studyCount;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }

    private String favoriteCount, status, periodCount, paperCount, locked, collaborateID, createBy, updateBy;
    /**
     * updateAt and createAt are primitive longs that default to 0 when never set, while the String
     * fields default to null.
     */
    private long updateAt, createAt;

    public void setCollaborateID(String collaborateID) {
        this.collaborateID = collaborateID;
    }

    /**
     * The long is stored exactly as passed, with no unit conversion or validation.
     */
    public void setCreateAt(long createAt) {
        this.createAt = createAt;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public void setFavoriteCount(String favoriteCount) {
        this.favoriteCount = favoriteCount;
    }

    public void setGradeType(String gradeType) {
        this.gradeType = gradeType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImg(String img) {

        this.img = img;
    }

    public void setStringroduce(String Stringroduce) {
        this.Stringroduce = Stringroduce;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setLocked(String locked) {
        this.locked = locked;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPaperCount(String paperCount) {
        this.paperCount = paperCount;
    }

    public void setPeriodCount(String periodCount) {
        this.periodCount = periodCount;
    }

    public void setRecommendImg(String recommendImg) {
        this.recommendImg = recommendImg;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setUpdateAt(long updateAt) {
        this.updateAt = updateAt;
    }

    public void setUpdateBy(String updateBy) {
        this.updateBy = updateBy;
    }

    public String getImg() {

        return img;
    }

    public String getCollaborateID() {
        return collaborateID;
    }

    public long getCreateAt() {
        return createAt;
    }

    public String getCreateBy() {
        return createBy;
    }

    public String getFavoriteCount() {
        return favoriteCount;
    }

    public String getintroduce() {
        return introduce;
    }

    public String getId() {
        return id;
    }

    /**
     * Parses level with Integer.parseInt and maps the number to a label. Codes 0 through 6 give
     * grade labels, 11 through 15 give lettered level labels, and any other number, such as 7 or
     * 10, falls to the default label. For example, level "3" yields "三年级" and "12" yields "B级". A
     * null or non-numeric level makes parseInt throw NumberFormatException, which escapes this
     * getter. The parse runs again on every call.
     */
    public String getLevel() {
        int s = Integer.parseInt(level);
        String va;
        // The default branch is written first, but a switch checks every case label before falling
        // back to default, so its position has no effect.
        switch (s) {
            default:
                va = "meishuju";
                break;
            case 0:
                va = "幼升小";
                break;
            case 1:
                va = "一年级";
                break;
            case 2:
                va = "二年级";
                break;
            case 3:
                va = "三年级";
                break;
            case 4:
                va = "四年级";
                break;
            case 5:
                va = "五年级";
                break;
            case 6:
                va = "六年级";
                break;
            case 11:
                va = "A级";
                break;
            case 12:
                va = "B级";
                break;
            case 13:
                va = "C级";
                break;
            case 14:
                va = "D级";
                break;
            case 15:
                va = "E级";
                break;
        }
        // va is assigned on every path, including default, so the compiler accepts returning it
        // without an initial value.
        return va;
    }

    public String getLocked() {
        return locked;
    }

    public String getPaperCount() {
        return paperCount;
    }

    public String getPeriodCount() {
        return periodCount;
    }

    public String getRecommend() {
        return recommend;
    }

    public String getSort() {
        return sort;
    }

    public String getStudyCount() {
        return studyCount;
    }

    public String getSubject() {
        return subject;
    }

    public long getUpdateAt() {
        return updateAt;
    }

    public String getUpdateBy() {
        return updateBy;
    }

    public String getGradeType() {
        return gradeType;
    }

    public String getStringroduce() {
        return Stringroduce;
    }

    public String getName() {
        return name;
    }


    public String getRecommendImg() {
        return recommendImg;
    }

    public String getMoneyPrice() {
        return moneyPrice;
    }


    public String getStarPrice() {
        return starPrice;
    }

    public String getStatus() {
        return status;
    }

    public String getGradeStringroduce() {
        return gradeStringroduce;
    }
}
