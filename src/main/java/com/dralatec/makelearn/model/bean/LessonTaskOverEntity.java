/*
 * Holds the values describing where a learner stands after a task. These include whether another
 * task or period follows, a star count, a medal-related paper status, first-study and freeze
 * flags, and lesson and period names and ids. It is a plain holder: every value goes in through a
 * setter and comes out through a getter, named is... for booleans and get... for the rest. Nothing
 * is computed or checked inside.
 */
package com.dralatec.makelearn.model.bean;

public class LessonTaskOverEntity {

    /**
     * nextTask and nextPeriod are independent flags that both default to false. An object whose
     * setters were never called therefore reads as having neither a next task nor a next period.
     */
    private boolean nextTask;
    private int tid;
    private int star;//星星数量
    /**
     * The codes are 1 and 2, so the int default of 0 matches neither of them. Test for 2
     * explicitly rather than for "not 1".
     */
    private int paperStatus;//做一套试卷是否出现奖章1正常2出现
    private boolean nextPeriod;//是否有下一期
    private int pid;
    private boolean firstStudy;//是否第一次学习
    private String lessonName;
    /**
     * This class uses lessonId with getLessonId, while LessonDetailEntity uses lessonID with
     * getLessonID. Code that copies between the two must call each accessor by its own spelling.
     */
    private String lessonId;
    private boolean freezeStatus;
    private String periodName;

    private boolean bugPaper;
    /**
     * belongPeriodId is an int and belong is a String. Nothing in this class links or derives one
     * from the other, so each must be set on its own.
     */
    private int belongPeriodId;
    private String belong;

    public boolean isNextTask() {
        return nextTask;
    }

    public void setNextTask(boolean nextTask) {
        this.nextTask = nextTask;
    }

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public int getPaperStatus() {
        return paperStatus;
    }

    public void setPaperStatus(int paperStatus) {
        this.paperStatus = paperStatus;
    }

    public boolean isNextPeriod() {
        return nextPeriod;
    }

    public void setNextPeriod(boolean nextPeriod) {
        this.nextPeriod = nextPeriod;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public boolean isFirstStudy() {
        return firstStudy;
    }

    public void setFirstStudy(boolean firstStudy) {
        this.firstStudy = firstStudy;
    }

    public String getLessonName() {
        return lessonName;
    }

    public void setLessonName(String lessonName) {
        this.lessonName = lessonName;
    }

    public String getLessonId() {
        return lessonId;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public boolean isFreezeStatus() {
        return freezeStatus;
    }

    public void setFreezeStatus(boolean freezeStatus) {
        this.freezeStatus = freezeStatus;
    }

    public String getPeriodName() {
        return periodName;
    }

    public void setPeriodName(String periodName) {
        this.periodName = periodName;
    }

    public boolean isBugPaper() {
        return bugPaper;
    }

    public void setBugPaper(boolean bugPaper) {
        this.bugPaper = bugPaper;
    }

    public int getBelongPeriodId() {
        return belongPeriodId;
    }

    public void setBelongPeriodId(int belongPeriodId) {
        this.belongPeriodId = belongPeriodId;
    }

    public String getBelong() {
        return belong;
    }

    public void setBelong(String belong) {
        this.belong = belong;
    }

    @Override
    public String toString() {
        // Prints all fourteen fields in declaration order, with booleans as true or false and
        // Strings in single quotes. For example, an unset lessonName appears as lessonName='null'.
        return "LessonTaskOverEntity{" +
                "nextTask=" + nextTask +
                ", tid=" + tid +
                ", star=" + star +
                ", paperStatus=" + paperStatus +
                ", nextPeriod=" + nextPeriod +
                ", pid=" + pid +
                ", firstStudy=" + firstStudy +
                ", lessonName='" + lessonName + '\'' +
                ", lessonId='" + lessonId + '\'' +
                ", freezeStatus=" + freezeStatus +
                ", periodName='" + periodName + '\'' +
                ", bugPaper=" + bugPaper +
                ", belongPeriodId=" + belongPeriodId +
                ", belong='" + belong + '\'' +
                '}';
    }
}
