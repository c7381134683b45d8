/*
 * Holds one lesson or paper entry's display, pricing, lock and progress state as private fields.
 * Each field is read and written only through its matching getter and setter, with no checks and
 * no derived values. Flags are stored as numeric or string codes whose meanings are noted beside
 * each field, so callers compare against those codes rather than booleans. Related values use
 * different Java types: star prices are ints while money prices are Strings, so arithmetic across
 * them needs parsing first. toString renders the held values for logging.
 */
package com.dralatec.makelearn.model.bean;

/**
 * 课程详情实体类
 */

public class LessonDetailEntity {
    private int id;//ID
    /**
     * type is an int code set, while noteType below is a String code set with other numbers. For
     * example, 勤记课 is type 3 but noteType "1", so a check must use the field and the code set it
     * belongs to.
     */
    private int type;//类型 1.测试显示 2.系统课 3.勤记课
    private int level;
    private int favorite;//收藏
    private String img;//封面图
    private int sort;//排序
    private int favoriteCount;//收藏数
    private int star;
    /**
     * Every identifier except id is a String, so compare these with equals, not ==. Matching one
     * against the int id needs an explicit conversion.
     */
    private String lessonID;//课本ID
    private String subjectID;//科目id
    private String lessonName;//教材名称
    private String bookID;//书ID
    private String paperID;//试卷id
    private String name;//名称
    private String introduce;//简介
    private int starLevel;//星级
    /**
     * starPrice is an int, while moneyPrice, paperPrice and totalPaperPrice are Strings. Summing a
     * star price with a money price therefore needs Integer.parseInt or similar first, which
     * throws NumberFormatException on null or non-numeric text.
     */
    private int starPrice;//星星 购买价格
    /**
     * An int field that is never set stays 0, which here reads as not unlocked. userLock is held
     * separately, and this class does not tie the two together, so both must be checked when
     * deciding access.
     */
    private int locked;//是否解锁 1已解锁 0未解锁
    private int starDisplay;
    private String progress;//进度条 "8/5"  手动拼接后台只有 8
    private int over;//是否完成 1完成0未完成
    private int userLock;//是否永久解锁 1是 0否
    private int taskCount;//试卷关联的任务数
    private String moneyPrice;//价格
    /**
     * status is a String, so test it with "1".equals(getStatus()). That form returns false instead
     * of throwing when status was never set and is null.
     */
    private String status;//上下架（1：上架 0：下架）
    private String periodName;//期数的名称
    private String paperPrice;//单个试卷的价格
    /**
     * The total is stored exactly as given and is never recomputed from paperPrice. If paperPrice
     * changes through its setter, this value keeps its old content until setTotalPaperPrice is
     * also called.
     */
    private String totalPaperPrice;//所有试卷的价格和
    /**
     * buy uses 1 and 2 rather than 1 and 0. A never-set field stays 0 and matches neither code, so
     * buy != 1 counts it as not bought while buy == 2 does not.
     */
    private int buy;//购买 1：已经购买过 2：没有购买过
    private String noteType;//直播间的课程类型的判断 1:勤记课 2:荣程教材 3:四驾马车 4:在线教育视频课 5:名师大讲堂
    /**
     * lockType has no default and stays null until set, so compare it as "1".equals(getLockType())
     * to avoid a NullPointerException.
     */
    private String lockType;//学期级别的锁类型 1:学期永久解锁

    public String getNoteType() {
        return noteType;
    }

    public void setNoteType(String noteType) {
        this.noteType = noteType;
    }

    public String getLockType() {
        return lockType;
    }

    public void setLockType(String lockType) {
        this.lockType = lockType;
    }

    public String getPeriodName() {
        return periodName;
    }

    public void setPeriodName(String periodName) {
        this.periodName = periodName;
    }

    public int getStarLevel() {
        return starLevel;
    }

    public void setStarLevel(int starLevel) {
        this.starLevel = starLevel;
    }

    public int getStarDisplay() {
        return starDisplay;
    }

    public void setStarDisplay(int starDisplay) {
        this.starDisplay = starDisplay;
    }

    public int getUserLock() {
        return userLock;
    }

    public void setUserLock(int userLock) {
        this.userLock = userLock;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getFavorite() {
        return favorite;
    }

    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getFavoriteCount() {
        return favoriteCount;
    }

    public void setFavoriteCount(int favoriteCount) {
        this.favoriteCount = favoriteCount;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public String getLessonID() {
        return lessonID;
    }

    public void setLessonID(String lessonID) {
        this.lessonID = lessonID;
    }

    public String getSubjectID() {
        return subjectID;
    }

    public void setSubjectID(String subjectID) {
        this.subjectID = subjectID;
    }

    public String getLessonName() {
        return lessonName;
    }

    public void setLessonName(String lessonName) {
        this.lessonName = lessonName;
    }

    public String getBookID() {
        return bookID;
    }

    public void setBookID(String bookID) {
        this.bookID = bookID;
    }

    public String getPaperID() {
        return paperID;
    }

    public void setPaperID(String paperID) {
        this.paperID = paperID;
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

    public int getStarPrice() {
        return starPrice;
    }

    public void setStarPrice(int starPrice) {
        this.starPrice = starPrice;
    }

    public int getLocked() {
        return locked;
    }

    public void setLocked(int locked) {
        this.locked = locked;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public int getOver() {
        return over;
    }

    public void setOver(int over) {
        this.over = over;
    }

    public int getTaskCount() {
        return taskCount;
    }

    public void setTaskCount(int taskCount) {
        this.taskCount = taskCount;
    }

    public String getMoneyPrice() {
        return moneyPrice;
    }

    public void setMoneyPrice(String moneyPrice) {
        this.moneyPrice = moneyPrice;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPaperPrice() {
        return paperPrice;
    }

    public void setPaperPrice(String paperPrice) {
        this.paperPrice = paperPrice;
    }

    public String getTotalPaperPrice() {
        return totalPaperPrice;
    }

    public void setTotalPaperPrice(String totalPaperPrice) {
        this.totalPaperPrice = totalPaperPrice;
    }

    public int getBuy() {
        return buy;
    }

    public void setBuy(int buy) {
        this.buy = buy;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and ints are printed bare. A null String
        // prints as the text null inside the quotes: if img was never set, the output contains
        // img='null'.
        return "LessonDetailEntity{" +
                "id=" + id +
                ", type=" + type +
                ", level=" + level +
                ", favorite=" + favorite +
                ", img='" + img + '\'' +
                ", sort=" + sort +
                ", favoriteCount=" + favoriteCount +
                ", star=" + star +
                ", lessonID='" + lessonID + '\'' +
                ", subjectID='" + subjectID + '\'' +
                ", lessonName='" + lessonName + '\'' +
                ", bookID='" + bookID + '\'' +
                ", paperID='" + paperID + '\'' +
                ", name='" + name + '\'' +
                ", introduce='" + introduce + '\'' +
                ", starPrice=" + starPrice +
                ", locked=" + locked +
                ", progress='" + progress + '\'' +
                ", over=" + over +
                ", userLock=" + userLock +
                ", taskCount=" + taskCount +
                ", moneyPrice='" + moneyPrice + '\'' +
                ", status='" + status + '\'' +
                ", paperPrice='" + paperPrice + '\'' +
                ", totalPaperPrice='" + totalPaperPrice + '\'' +
                ", buy=" + buy +
                '}';
    }
}
