/*
 * Holds one course entry in a user's course record list. Most values, even numeric-looking ones
 * such as prices, counts, sort, level and locked, are Strings; progress is an int. Two booleans,
 * checked and show, sit beside the server-style fields and stay false until their setters run. All
 * values pass straight through getters and setters without conversion, so parsing and comparison
 * are left to callers.
 */
package com.dralatec.makelearn.model.bean;

public class MineCourseRecordInfo {

    private int id;
    /**
     * starPrice is a String here but an int in LessonDetailEntity. Copying it across needs
     * Integer.parseInt: "30" becomes 30, while null or empty text throws NumberFormatException.
     */
    private String starPrice;
    private String recommend;
    private String moneyPrice;
    private String name;
    /**
     * gradeType is a String here but an int in LessonsButton. Matching an entry to a button needs
     * a conversion, for example Integer.parseInt("2") == button.getGradeType().
     */
    private String gradeType;
    private String status;
    private String recommendImg;
    private String level;
    private String subject;
    private String img;
    //排序
    private String sort;
    private String favoriteCount;
    /**
     * paperCount and studyNum are Strings, so adding or comparing them as numbers needs parsing
     * first.
     */
    private String paperCount;
    //锁定值
    private String locked;
    private String favorite;
    private String collaborate;
    private String introduce;
    private String studyNum;
    //进度值
    private int progress;
    private String periodNum;
    //永久解锁:1:是 0：否
    private String userLock;
    private String firstImg;
    /**
     * over is a String here but an int in LessonDetailEntity. Test it with "1".equals(getOver())
     * rather than comparing against an int.
     */
    private String over;

    /**
     * checked and show are plain booleans that default to false. Only their setters change them;
     * no other field or method in this class reads them except toString.
     */
    private boolean checked;

    private boolean show;

    /**
     * levelName and level are held independently. Nothing here derives the name from the level, so
     * each must be set separately.
     */
    private String levelName;

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * The value is a "1" or "0" String, or null if never set. "1".equals(getUserLock()) covers all
     * three cases without a NullPointerException.
     */
    public String getUserLock() {
        return userLock;
    }

    public void setUserLock(String userLock) {
        this.userLock = userLock;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getStarPrice() {
        return starPrice;
    }

    public void setStarPrice(String starPrice) {
        this.starPrice = starPrice;
    }

    public String getRecommend() {
        return recommend;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }

    public String getMoneyPrice() {
        return moneyPrice;
    }

    public void setMoneyPrice(String moneyPrice) {
        this.moneyPrice = moneyPrice;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGradeType() {
        return gradeType;
    }

    public void setGradeType(String gradeType) {
        this.gradeType = gradeType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRecommendImg() {
        return recommendImg;
    }

    public void setRecommendImg(String recommendImg) {
        this.recommendImg = recommendImg;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    /**
     * sort is a String, so ordering entries by it compares text. For example, "10" sorts before
     * "9" unless both are parsed to numbers first.
     */
    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getFavoriteCount() {
        return favoriteCount;
    }

    public void setFavoriteCount(String favoriteCount) {
        this.favoriteCount = favoriteCount;
    }

    public String getPaperCount() {
        return paperCount;
    }

    public void setPaperCount(String paperCount) {
        this.paperCount = paperCount;
    }

    /**
     * locked is a String, so compare it with equals and not ==. It stays null when never set.
     */
    public String getLocked() {
        return locked;
    }

    public void setLocked(String locked) {
        this.locked = locked;
    }

    public String getFavorite() {
        return favorite;
    }

    public void setFavorite(String favorite) {
        this.favorite = favorite;
    }

    public String getCollaborate() {
        return collaborate;
    }

    public void setCollaborate(String collaborate) {
        this.collaborate = collaborate;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getStudyNum() {
        return studyNum;
    }

    public void setStudyNum(String studyNum) {
        this.studyNum = studyNum;
    }

    /**
     * progress is the only int among the counters here, so an unset entry reads as 0 rather than
     * null.
     */
    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getPeriodNum() {
        return periodNum;
    }

    public void setPeriodNum(String periodNum) {
        this.periodNum = periodNum;
    }

    public String getOver() {
        return over;
    }

    public void setOver(String over) {
        this.over = over;
    }

    public String getFirstImg() {
        return firstImg;
    }

    public void setFirstImg(String firstImg) {
        this.firstImg = firstImg;
    }

    @Override
    public String toString() {
        // Prints all twenty-seven fields in declaration order. Because numeric values are Strings,
        // they appear quoted, for example favoriteCount='12', while the int id and progress and
        // the two booleans print bare.
        return "MineCourseRecordInfo{" +
                "id=" + id +
                ", starPrice='" + starPrice + '\'' +
                ", recommend='" + recommend + '\'' +
                ", moneyPrice='" + moneyPrice + '\'' +
                ", name='" + name + '\'' +
                ", gradeType='" + gradeType + '\'' +
                ", status='" + status + '\'' +
                ", recommendImg='" + recommendImg + '\'' +
                ", level='" + level + '\'' +
                ", subject='" + subject + '\'' +
                ", img='" + img + '\'' +
                ", sort='" + sort + '\'' +
                ", favoriteCount='" + favoriteCount + '\'' +
                ", paperCount='" + paperCount + '\'' +
                ", locked='" + locked + '\'' +
                ", favorite='" + favorite + '\'' +
                ", collaborate='" + collaborate + '\'' +
                ", introduce='" + introduce + '\'' +
                ", studyNum='" + studyNum + '\'' +
                ", progress=" + progress +
                ", periodNum='" + periodNum + '\'' +
                ", userLock='" + userLock + '\'' +
                ", firstImg='" + firstImg + '\'' +
                ", over='" + over + '\'' +
                ", checked=" + checked +
                ", show=" + show +
                ", levelName='" + levelName + '\'' +
                '}';
    }
}
