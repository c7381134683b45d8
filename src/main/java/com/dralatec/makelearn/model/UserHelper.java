/*
 * Holds the signed-in user's profile and session values in one shared object, with each value
 * mirrored into a LoginCache. Every setter except setDeviceToken assigns the field and passes the
 * same value to the cache. Most getters return the field and read the cache only while the field
 * is empty or, for ints, still -1, then keep that result. The rest skip the field and read the
 * cache on every call. Callers reach the single instance through getInstance, so every part of the
 * app sees the same values.
 */
package com.dralatec.makelearn.model;

import android.text.TextUtils;
import android.util.Log;

public class UserHelper {
    private static final String TAG = "UserHelper";
    /**
     * volatile lets a thread that skips the lock in getInstance see a fully built object, not a
     * partly constructed one.
     */
    private static volatile UserHelper instance = null;
    private LoginCache loginCache = null;

    // 用户信息
    private String mobile; //手机号
    private String password; //登录密码
    private String token; //token
    /**
     * -1 means not yet loaded; getUid treats it as the cue to ask the cache.
     */
    private int uid = -1; // 用户的uid
    private String mail; //邮箱
    private String openid; // 用户的openid
    private String name; // 用户名称
    private String headImgUrl; // 用户的头像
    private String grade;  // 用户的年级
    private String invitationCode; //邀请码
    /**
     * Uses the same -1 not-yet-loaded rule as uid, checked in getMember.
     */
    private int    member = -1; //会员
    private String deviceToken; //设备token
    private String sign;
    private String subjectName;
    private String lessonJson;
    private String cardInfoJson;
    private String bannerInfoJson; //banner
    private String vipLine;
    private String freeMember; //是否免费会员



    private UserHelper() {
        // Built once here; every accessor calls into it, so it must exist before any getter or
        // setter runs.
        loginCache = new LoginCache();
    }

    public static UserHelper getInstance() {
        // Double-checked locking: the outer test avoids taking the lock after the first call, and
        // the inner test stops two threads that both saw null from each building an instance.
        if (instance == null) {
            synchronized (UserHelper.class) {
                if (instance == null) {
                    instance = new UserHelper();
                }
            }
        }
        return instance;
    }

    public void setToken(String token) {
        this.token = token;
        loginCache.setToken(token);
    }
    public String getToken() {
        // TextUtils.isEmpty is true for both null and "", so either falls back to the cache; if
        // the cache value is itself empty, every later call reads the cache again.
        if(TextUtils.isEmpty(token)) {
            this.token = loginCache.getToken();
        }
        return token;
    }

    public int getUid() {
        // Example: a fresh instance has uid -1, so the first call loads the cached id, say 42, and
        // later calls return 42 without touching the cache. If the cache also gives -1, each call
        // keeps asking it.
        if (uid == -1) {
            this.uid = loginCache.getUID();
        }
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
        loginCache.setUID(uid);
    }

    public String getVipLine() {
        if (TextUtils.isEmpty(vipLine)) {
            vipLine = loginCache.getVipLine();
        }
        return vipLine;
    }

    public void setVipLine(String vipLine) {
        this.vipLine = vipLine;
        loginCache.setVipLine(vipLine);
    }





    public int getMember() {
        if (member == -1) {
            member = loginCache.getMember();
        }
        return member;
    }
    public void setMember(int member) {
        Log.i(TAG, "---setMember===");
        this.member = member;
        loginCache.setMember(member);
    }


    public String getInvitationCode() {
        if (TextUtils.isEmpty(invitationCode)) {
            invitationCode = loginCache.getInvitationCode();
        }
        return invitationCode;
    }

    public void setInvitationCode(String invitationCode) {
        this.invitationCode = invitationCode;
        loginCache.setInvitationCode(invitationCode);
    }

    public void setOpenid(String openid) {
        this.openid = openid;
        loginCache.setKeyOpenid(openid);

    }
    public String getOpenid() {
        if (TextUtils.isEmpty(openid)) {
            this.openid = loginCache.getKeyOpenid();
        }

        return openid;
    }
    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
        loginCache.setKeyHeadImgUrl(headImgUrl);

    }
    public String getHeadImgUrl() {
        if (TextUtils.isEmpty(headImgUrl)) {
            headImgUrl = loginCache.getKeyHeadImgUrl();
        }
        return headImgUrl;
    }
    public void setName(String name) {
        this.name = name;
        loginCache.setName(name);
    }

    public String getName() {
        if (TextUtils.isEmpty(name)) {
            this.name = loginCache.getName();
        }
        return name;
    }


    public void setGrade(String grade) {
        this.grade = grade;
        loginCache.setGrade(grade);
    }

    public String getGrade() {
        if (TextUtils.isEmpty(grade)) {
            grade = loginCache.getGrade();
        }
        return grade;
    }

    public void setMail(String mail) {
        this.mail = mail;
        loginCache.setMail(mail);
    }

    public String getMail() {
        if (TextUtils.isEmpty(mail)) {
            mail = loginCache.getMail();
        }
        return mail;
    }

    public void setDeviceToken(String deviceToken) {
        // Writes no cache entry, unlike the other setters; getDeviceToken falls back to the cache
        // only while this field is empty.
        this.deviceToken = deviceToken;
    }

    public String getDeviceToken() {
        if(TextUtils.isEmpty(deviceToken)){
            deviceToken = loginCache.getDeviceToken();
        }
        return deviceToken;
    }


    public String getSubjectName() {
        if (TextUtils.isEmpty(subjectName)) {
            subjectName = loginCache.getSubjectName();
        }
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
        loginCache.setSubjectName(subjectName);
    }

    public String getLessonJson() {
        if (TextUtils.isEmpty(lessonJson)) {
            lessonJson = loginCache.getLessonJson();
        }
        return lessonJson;
    }
    public void setLessonJson(String lessonJson) {
        this.lessonJson = lessonJson;
        loginCache.setLessonJson(lessonJson);
    }
    public String getCardInfoJson() {
        // Reads the cache on every call and overwrites the field, so the returned value is
        // whatever the cache gives back, not the field set by setCardInfoJson.
        cardInfoJson = loginCache.getCardInfoJson();
        Log.i(TAG, "getCardInfoJson: ==="+cardInfoJson);
        return cardInfoJson;
    }

    public void setCardInfoJson(String cardInfoJson) {
        this.cardInfoJson = cardInfoJson;
        loginCache.setCardInfoJson(cardInfoJson);
    }

    public String getBannerInfoJson() {
        // Banner data follows the same pattern: fresh cache read each call, logged, then returned.
        bannerInfoJson = loginCache.getBannerInfoJson();
        Log.i(TAG, "getBannerInfoJson: ==="+bannerInfoJson);
        return bannerInfoJson;
    }

    public void setBannerInfoJson(String bannerInfoJson) {
        this.bannerInfoJson = bannerInfoJson;
        loginCache.setBannerInfoJson(bannerInfoJson);
    }


   public String getMobile(){
        // Returns the cache value, not the mobile field assigned in setMobile.
        return loginCache.getKeyMobile();
   }
   public void setMobile(String mobile){
       this.mobile = mobile;
       loginCache.setKeyMobile(mobile);
   }

    public String getPassword(){
        // Password is likewise read from the cache on each call.
        return loginCache.getKeyPassword();
    }
    public void setPassword(String password){
        this.password = password;
        loginCache.setKeyPassword(password);
    }

    public String getSign(){
        // Reads through getKeyShgn while setSign writes through setKeySign.
        return loginCache.getKeyShgn();
    }
    public void setSign(String sign){
        this.sign = sign;
        loginCache.setKeySign(sign);
    }



   public String getFreeMember(){
       // The free-member value comes straight from the cache each time, never from the field.
       return loginCache.getKeyFreeMember();

   }
   public void setFreeMember(String freeMember){
       this.freeMember = freeMember;
       loginCache.setFreeMember(freeMember);
   }
}
