/*
 * Carries one course's full record as a Serializable bean, so an instance can be written and read
 * back with Java serialization. Every field is a String or an int, and both types are
 * serializable, so writeObject has no nested value that could fail. No serialVersionUID is
 * declared, so the runtime computes one from the class shape. Adding, removing or retyping a field
 * changes it and makes older serialized copies unreadable. All accessors are plain, with no
 * checks.
 */
package com.dralatec.makelearn.model.bean;

import java.io.Serializable;

/**
 * Any new field must also be serializable. A field of a non-serializable type would make
 * serializing an instance throw NotSerializableException.
 */
public class CourseDetailEntity implements Serializable{
    private int id;
    private String name;
    private String introduce;
    /**
     * An int code. Its display text is kept separately in levelName, and nothing here keeps the
     * two in step.
     */
    private int level;
    private String firstImg;
    private int subjectId;
    private String img;
    private int studyCount;
    private int favoriteCount;
    private int periodCount;
    private int paperCount;
    /**
     * Int flags such as locked, favorite, over, userLock and buy default to 0 until set. An unset
     * flag therefore reads the same as an explicit 0.
     */
    private int locked;
    private String gradeType;
    /**
     * starPrice is an int, while moneyPrice and paperPrice are Strings. Money amounts are kept as
     * given text, and a caller must parse them before any arithmetic.
     */
    private int starPrice;
    private String moneyPrice;
    private int status;
    private int recommend;
    private String gradeIntroduce;
    private int favorite;
    /**
     * progress is a raw int with no range enforced here. A caller expecting a percentage has to
     * clamp it itself.
     */
    private int progress;
    private int over;
    private String paperPrice;
    private int userLock;

    /**
     * levelName and collaborateID sit outside the main field block and have ordinary accessors.
     */
    private String levelName;
    private String collaborateID;

    public String getCollaborateID() {
        return collaborateID;
    }

    public void setCollaborateID(String collaborateID) {
        this.collaborateID = collaborateID;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    /**
     * starDisplay and starLevel are two separate ints, and no relation between them is checked.
     */
    private int starDisplay;

    public int getStarDisplay() {
        return starDisplay;
    }

    public void setStarDisplay(int starDisplay) {
        this.starDisplay = starDisplay;
    }

    public int getStarLevel() {
        return starLevel;
    }

    public void setStarLevel(int starLevel) {
        this.starLevel = starLevel;
    }

    private int starLevel;
    private int buy;
    /**
     * orderId is a String that stays null until set. It is independent of the buy flag, and
     * changing one never updates the other.
     */
    private String orderId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getFirstImg() {
        return firstImg;
    }

    public void setFirstImg(String firstImg) {
        this.firstImg = firstImg;
    }

    /**
     * Only the subject's int key is stored, not the subject record itself.
     */
    public int getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getStudyCount() {
        return studyCount;
    }

    public void setStudyCount(int studyCount) {
        this.studyCount = studyCount;
    }

    public int getFavoriteCount() {
        return favoriteCount;
    }

    public void setFavoriteCount(int favoriteCount) {
        this.favoriteCount = favoriteCount;
    }

    public int getPeriodCount() {
        return periodCount;
    }

    public void setPeriodCount(int periodCount) {
        this.periodCount = periodCount;
    }

    public int getPaperCount() {
        return paperCount;
    }

    public void setPaperCount(int paperCount) {
        this.paperCount = paperCount;
    }

    public int getLocked() {
        return locked;
    }

    public void setLocked(int locked) {
        this.locked = locked;
    }

    public String getGradeType() {
        return gradeType;
    }

    public void setGradeType(String gradeType) {
        this.gradeType = gradeType;
    }

    public int getStarPrice() {
        return starPrice;
    }

    public void setStarPrice(int starPrice) {
        this.starPrice = starPrice;
    }

    public String getMoneyPrice() {
        return moneyPrice;
    }

    public void setMoneyPrice(String moneyPrice) {
        this.moneyPrice = moneyPrice;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getRecommend() {
        return recommend;
    }

    public void setRecommend(int recommend) {
        this.recommend = recommend;
    }

    public String getGradeIntroduce() {
        return gradeIntroduce;
    }

    public void setGradeIntroduce(String gradeIntroduce) {
        this.gradeIntroduce = gradeIntroduce;
    }

    public int getFavorite() {
        return favorite;
    }

    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getOver() {
        return over;
    }

    public void setOver(int over) {
        this.over = over;
    }

    public String getPaperPrice() {
        return paperPrice;
    }

    public void setPaperPrice(String paperPrice) {
        this.paperPrice = paperPrice;
    }

    public int getUserLock() {
        return userLock;
    }

    public void setUserLock(int userLock) {
        this.userLock = userLock;
    }

    public int getBuy() {
        return buy;
    }

    public void setBuy(int buy) {
        this.buy = buy;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * Builds a debug string from 25 fields in declaration order, quoting String values so a null
     * shows as 'null'. levelName, collaborateID, starDisplay and starLevel are not printed.
     */
    @Override
    public String toString() {
        return "CourseDetailEntity{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", introduce='" + introduce + '\'' +
                ", level=" + level +
                ", firstImg='" + firstImg + '\'' +
                ", subjectId=" + subjectId +
                ", img='" + img + '\'' +
                ", studyCount=" + studyCount +
                ", favoriteCount=" + favoriteCount +
                ", periodCount=" + periodCount +
                ", paperCount=" + paperCount +
                ", locked=" + locked +
                ", gradeType='" + gradeType + '\'' +
                ", starPrice=" + starPrice +
                ", moneyPrice='" + moneyPrice + '\'' +
                ", status=" + status +
                ", recommend=" + recommend +
                ", gradeIntroduce='" + gradeIntroduce + '\'' +
                ", favorite=" + favorite +
                ", progress=" + progress +
                ", over=" + over +
                ", paperPrice='" + paperPrice + '\'' +
                ", userLock=" + userLock +
                ", buy=" + buy +
                ", orderId='" + orderId + '\'' +
                '}';
    }
}
