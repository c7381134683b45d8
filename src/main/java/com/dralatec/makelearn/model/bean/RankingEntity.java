/*
 * Holds one row of a ranking: a nickname plus learning time, grade and learning score, all three
 * as ints. The values are set through setters and read through getters with no conversion.
 * toString prints all four values for logging.
 */
package com.dralatec.makelearn.model.bean;

public class RankingEntity {
    private int learnTime;
    private int grade;
    private int learnScore;
    private String nick;

    public int getLearnTime() {
        return learnTime;
    }

    public int getGrade() {
        return grade;
    }

    public int getLearnScore() {
        return learnScore;
    }

    public String getNick() {
        return nick;
    }

    public void setLearnTime(int learnTime) {
        this.learnTime = learnTime;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public void setLearnScore(int learnScore) {
        this.learnScore = learnScore;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    @Override
    public String toString() {
        return "RankingEntity{" +
                ", nick='" + nick + '\'' +
                ", learnTime='" + learnTime + '\'' +
                ", learnScore='" + learnScore + '\'' +
                ", grade='" + grade +
                '}';
    }
}
