/*
 * Holds a login response: code and message for the outcome, then token, device token, uid and
 * profile fields such as nick, mail, grade, member and sign. All are read-only; the int fields
 * read 0 when never assigned, so a 0 code looks the same as a missing one.
 */
package com.dralatec.makelearn.model.bean;

/**
 * 登录结果（整包解析）
 */
public class LoginJson {
    private int code;
    private String deviceToken;
    private String grade;
    private String mail;
    private int member;
    private String message;
    private String nick;
    private String sign;
    private String token;
    private int uid;

    public int getCode() {
        return code;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public String getGrade() {
        return grade;
    }

    public String getMail() {
        return mail;
    }

    public int getMember() {
        return member;
    }

    public String getMessage() {
        return message;
    }

    public String getNick() {
        return nick;
    }

    public String getSign() {
        return sign;
    }

    public String getToken() {
        return token;
    }

    public int getUid() {
        return uid;
    }
}
