/*
 * Holds a user's profile and stats: nick, mail, grade, image, scores, learning time and purchases,
 * invitation and recommend fields, member data and sign. Types are mixed: defeat is a float,
 * member and sign are ints, and every other value, including the scores and learnTime, is a string
 * that callers must parse before doing arithmetic. The empty constructor leaves each field at its
 * default, null, 0 or 0.0f, until it is filled from outside the class.
 */
package com.dralatec.makelearn.model.bean;

/**
 * 个人信息
 */
public class PersonelInfo {
    private float defeat;
    private String freeMember;
    private String gameScore;
    private String grade;
    private String img;
    private String invitationCode;
    private String learnBuy;
    private String learnScore;
    private String learnTime;
    private String mail;
    /**
     * member is an int, unlike freeMember, which is a string.
     */
    private int member;
    private String nick;
    private String recommendFlag;
    private String recommendStatus;
    private String score;
    private int sign;
    private String statsDisplay;
    private String vipLine;

    public PersonelInfo() {
    }

    public float getDefeat() {
        return defeat;
    }

    public String getFreeMember() {
        return freeMember;
    }

    public String getGameScore() {
        return gameScore;
    }

    public String getGrade() {
        return grade;
    }

    public String getImg() {
        return img;
    }

    public String getInvitationCode() {
        return invitationCode;
    }

    public String getLearnBuy() {
        return learnBuy;
    }

    public String getLearnScore() {
        return learnScore;
    }

    public String getLearnTime() {
        return learnTime;
    }

    public String getMail() {
        return mail;
    }

    public int getMember() {
        return member;
    }

    public String getNick() {
        return nick;
    }

    public String getRecommendFlag() {
        return recommendFlag;
    }

    public String getRecommendStatus() {
        return recommendStatus;
    }

    public String getScore() {
        return score;
    }

    public int getSign() {
        return sign;
    }

    public String getStatsDisplay() {
        return statsDisplay;
    }

    public String getVipLine() {
        return vipLine;
    }
}
