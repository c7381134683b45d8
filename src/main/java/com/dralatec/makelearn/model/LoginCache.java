/*
 * Persists the signed-in user's profile, credentials and cached content as key-value entries
 * through SPUtils against the application context, so values outlive any instance and the class
 * keeps no fields of its own. Each setter writes one key and its matching getter reads it back,
 * casting the stored object to String with "" as the fallback or to int with -1. The password is
 * never stored as given: setKeyPassword first turns it into a SHA-256 hex digest, so
 * getKeyPassword returns that digest. Several getters are static and can be read without an
 * instance, while every setter needs one.
 */
package com.dralatec.makelearn.model;

import android.util.Log;

import com.dralatec.makelearn.MakeLearnApplication;
import com.dralatec.makelearn.utils.SPUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class LoginCache {

    /**
     * Log tag used only by getCardInfoJson.
     */
    public static final String Tag="LoginCache";
    /**
     * These strings are the stored identifiers, so renaming one leaves values saved under the old
     * name unreadable.
     */
    private static final String KEY_MOBILE = "key_mobile";
    private static final String KEY_PASSWORD = "key_password";
    private static final String KEY_NAME = "key_name";
    private static final String KEY_OPENID = "key_openid";
    private static final String KEY_HEAD_IMG_URL = "key_head_img";
    /**
     * The constant name and the stored key are spelled differently; getKeyShgn and setKeySign both
     * use this one key.
     */
    private static final String KEY_SHGN = "key_sign";
    private static final String KEY_TOKEN = "key_token"; //登录的token
    private static final String INVITATION_CODE = "invitation_code";//邀请码
    private static final String MEMBER = "member";  //会员信息
    private static final String DEVICE_TOKEN = "device_token";
    private static final String SUBJECT_NAME = "SUBJECT_NAME";
    private static final String LESSON_JSON = "LESSON_JSON";
    private static final String CARD_INFO_JSON = "CARD_INFO_JSON";
    private static final String BANNER_INFO_JSON = "BANNER_INFO_JSON";
    private static final String VIP_LINE = "vip_line";
    private static final String KEY_UID = "key_uid";
    private static final String KEY_MAIL = "key_mail";

    private static final String KEY_GRADE = "key_grade";
    private static final String KEY_FREE_MEMBER = "key_free_member";


    /**
     * There is no per-instance state, so separate instances all read and write the same stored
     * values.
     */
    public LoginCache() {
    }


    public String getKeyMobile() {
        // Returns "" when no mobile has been saved.
        return (String) SPUtils.get(MakeLearnApplication.getAppContext(), KEY_MOBILE, "");
    }

    public String getKeyPassword() {
        // Returns the stored digest, not the plain password, so a caller comparing passwords must
        // hash its input the same way; "" means none saved or cleared.
        return (String) SPUtils.get(MakeLearnApplication.getAppContext(), KEY_PASSWORD, "");
    }

    public String getKeyShgn() {
        return (String) SPUtils.get(MakeLearnApplication.getAppContext(), KEY_SHGN, "");
    }

    public void setKeyMobile(String mobile) {
        SPUtils.put(MakeLearnApplication.getAppContext(), KEY_MOBILE, mobile);
    }

    // 只保存密码的SHA-256摘要，空密码（退出登录）保存为空
    public void setKeyPassword(String password) {
        // Null and "" both store "", so clearing and logging out leave the same value; a password
        // such as "abc" is stored as a 64-character lowercase hex string.
        SPUtils.put(MakeLearnApplication.getAppContext(), KEY_PASSWORD, password == null || password.isEmpty() ? "" : digest(password));
    }

    /**
     * Hashes the UTF-8 bytes of the password and renders the 32-byte result as hex.
     */
    private static String digest(String password) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8))) {
                // %02x keeps leading zeros so each byte is exactly two characters, e.g. 0x0a
                // becomes "0a" rather than "a"; negative bytes still print as two digits such as
                // "ff".
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Falls back to "", which the stored value cannot tell apart from a cleared password.
            return "";
        }
    }

    public void setKeySign(String sign) {
        SPUtils.put(MakeLearnApplication.getAppContext(), KEY_SHGN, sign);
    }


    // 设置token
    public void setToken(String token){
        SPUtils.put(MakeLearnApplication.getAppContext(), KEY_TOKEN, token);
    }
    public String getToken(){
        // Returns "" when no token has been saved.
        String token = (String) SPUtils.get(MakeLearnApplication.getAppContext(), KEY_TOKEN, "");
        return token;
    }

    //邀请码
    public void setInvitationCode(String invitationCode){
        SPUtils.put(MakeLearnApplication.getAppContext(),INVITATION_CODE,invitationCode);
    }
    public String getInvitationCode(){
        String invitationCode = (String) SPUtils.get(MakeLearnApplication.getAppContext(), INVITATION_CODE, "");
        return invitationCode;
    }
    //未保存时返回-1
    public int getMember(){
        // The cast assumes the value was saved as an int, as setMember does.
        int member = (int) SPUtils.get(MakeLearnApplication.getAppContext(), MEMBER, -1);
        return member;
    }

    public void setMember(int member){
        SPUtils.put(MakeLearnApplication.getAppContext(), MEMBER,member);
    }

    public void setVipLine(String vipLine){
        SPUtils.put(MakeLearnApplication.getAppContext(),VIP_LINE,vipLine);
    }
    public String getVipLine(){
        String vipLine = (String) SPUtils.get(MakeLearnApplication.getAppContext(), VIP_LINE, "");
        return vipLine;
    }
    public void setDeviceToken(String deviceToken) {
        SPUtils.put(MakeLearnApplication.getAppContext(), DEVICE_TOKEN, deviceToken);
    }

    public String getDeviceToken() {
        String deviceToken = (String) SPUtils.get(MakeLearnApplication.getAppContext(), DEVICE_TOKEN, "");
        return deviceToken;
    }
    //UID
    public void  setUID(int uid){
        SPUtils.put(MakeLearnApplication.getAppContext(),KEY_UID,uid);
    }
    public int getUID(){
        // Returns -1 when no uid has been saved, the same default as getMember.
        int uid = (int) SPUtils.get(MakeLearnApplication.getAppContext(),KEY_UID,-1);
        return uid;
    }
    //openId
    public void setKeyOpenid(String openid){
        SPUtils.put(MakeLearnApplication.getAppContext(), KEY_OPENID, openid);
    }
    public String getKeyOpenid(){
        String openid = (String) SPUtils.get(MakeLearnApplication.getAppContext(), KEY_OPENID, "");
        return openid;
    }
    //头像
    public void setKeyHeadImgUrl(String headImgUrl) {
        SPUtils.put(MakeLearnApplication.getAppContext(), KEY_HEAD_IMG_URL, headImgUrl);
    }
    public String getKeyHeadImgUrl(){
        String headImgUrl = (String) SPUtils.get(MakeLearnApplication.getAppContext(), KEY_HEAD_IMG_URL, "");
        return headImgUrl;
    }
    //用户姓名
    public void  setName(String name){
        SPUtils.put(MakeLearnApplication.getAppContext(),KEY_NAME,name);
    }
    public String getName(){
        String name = (String) SPUtils.get(MakeLearnApplication.getAppContext(), KEY_NAME, "");
        return name;
    }
    //年级
    public String getGrade() {
        String grade = (String) SPUtils.get(MakeLearnApplication.getAppContext(), KEY_GRADE, "");
        return grade;
    }

    public void setGrade(String grade) {
        SPUtils.put(MakeLearnApplication.getAppContext(), KEY_GRADE, grade);
    }
    //邮箱
    public String getMail() {
        String mail = (String) SPUtils.get(MakeLearnApplication.getAppContext(), KEY_MAIL, "");
        return mail;
    }

    public void setMail(String mail) {
        SPUtils.put(MakeLearnApplication.getAppContext(), KEY_MAIL, mail);
    }
    //科目名称
    public static String getSubjectName() {
        // Static, unlike setSubjectName, so it can be read without an instance.
        String subjectName = (String) SPUtils.get(MakeLearnApplication.getAppContext(), SUBJECT_NAME, "");

        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        SPUtils.put(MakeLearnApplication.getAppContext(), SUBJECT_NAME, subjectName);
    }
    //课程集合
    public static String getLessonJson() {
        // Returns the raw JSON text as stored; parsing is left to the caller, and "" means nothing
        // cached.
        String lessonJson = (String) SPUtils.get(MakeLearnApplication.getAppContext(), LESSON_JSON, "");

        return lessonJson;
    }

    public void setLessonJson(String lessonJson) {
        SPUtils.put(MakeLearnApplication.getAppContext(), LESSON_JSON, lessonJson);
    }
   //会员卡信息
    public static String getCardInfoJson() {
        String cardInfoJson = (String) SPUtils.get(MakeLearnApplication.getAppContext(), CARD_INFO_JSON, "");
       // Writes the full stored JSON to the log on every read.
       Log.i(Tag, "getCardInfoJson: ==="+cardInfoJson);
        return cardInfoJson;
    }

   public void setCardInfoJson(String cardInfoJson) {
       SPUtils.put(MakeLearnApplication.getAppContext(), CARD_INFO_JSON,cardInfoJson);
   }
    //banner信息
   public static String getBannerInfoJson() {
       // Returns "" until setBannerInfoJson has stored something.
       String bannerInfoJson = (String) SPUtils.get(MakeLearnApplication.getAppContext(),BANNER_INFO_JSON, "");

       return bannerInfoJson;
   }

    public void setBannerInfoJson(String bannerInfoJson) {
        SPUtils.put(MakeLearnApplication.getAppContext(),BANNER_INFO_JSON, bannerInfoJson);
    }

    /**
     * 是否拥有免费会员
     */
    public static String getKeyFreeMember() {
        // Stored as a string rather than a boolean, so callers must compare against whatever text
        // setFreeMember was given; "" when never set.
        String free = (String) SPUtils.get(MakeLearnApplication.getAppContext(), KEY_FREE_MEMBER, "");

        return free;
    }

    public void setFreeMember(String freeMember) {
        SPUtils.put(MakeLearnApplication.getAppContext(), KEY_FREE_MEMBER, freeMember);
    }
}
