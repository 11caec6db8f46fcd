/*
 * Serializable profile record for one user, filled from the user or userSimple object the API
 * returns. It is a flat set of fields with plain accessors and no validation or derived values:
 * age is stored beside birthday rather than computed from it, and measurements and prices are held
 * as text. Most fields have setters so callers can patch a cached copy after an edit, while
 * userType, authenticate and doNotDisturb expose getters only.
 */
package com.live.android.erliaorio.bean;

import java.io.Serializable;

/**
 * 用户基础信息；字段名即接口 JSON 的键（user / userSimple 对象）。
 */
public class UserBaseInfo implements Serializable {

    /**
     * uid and shortId are separate longs; nothing here links one to the other, and both read 0
     * until assigned.
     */
    private long uid;
    private long shortId;
    private String name;
    private String head;
    private String headHD;
    private String about;
    // 1 男 2 女
    private int gender;
    /**
     * This field, authenticate and doNotDisturb have no setters, so code that uses the accessors
     * cannot change them after the object is filled.
     */
    private int userType;
    private int authenticate;
    private int doNotDisturb;
    /**
     * age and birthday are stored independently; setting one does not update the other, so the two
     * can disagree after a partial edit.
     */
    private int age;
    private String birthday;
    /**
     * An int code; the mapping to sign names is not held in this class.
     */
    private int starSign;
    private String city;
    // 手机号
    private String number;
    private String job;
    private String kind;
    /**
     * Height and the body measurements are strings, so they hold whatever text was received and
     * are never checked as numbers here.
     */
    private String height;
    private String bust;
    private String waist;
    private String hip;
    private String canSex;
    private String wechat;
    private String qq;
    private String salary;
    private String emotion;
    // 语音介绍地址
    private String voice;
    // 语音时长
    private int second;
    /**
     * status and level are plain ints with no range enforced by this class.
     */
    private int status;
    private int level;
    /**
     * The follow and fan counts are replaced outright by their setters, not incremented.
     */
    private int followNum;
    private int fansNum;
    // 钻石余额
    private int jewel;
    /**
     * The voice and video prices are display-ready text rather than numbers, so no arithmetic is
     * done on them here.
     */
    private String voicePriceStr;
    private String videoPriceStr;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getShortId() {
        return shortId;
    }

    public void setShortId(long shortId) {
        this.shortId = shortId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getHeadHD() {
        return headHD;
    }

    public void setHeadHD(String headHD) {
        this.headHD = headHD;
    }

    public String getAbout() {
        return about;
    }

    public void setAbout(String about) {
        this.about = about;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getStarSign() {
        return starSign;
    }

    public void setStarSign(int starSign) {
        this.starSign = starSign;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getBust() {
        return bust;
    }

    public void setBust(String bust) {
        this.bust = bust;
    }

    public String getWaist() {
        return waist;
    }

    public void setWaist(String waist) {
        this.waist = waist;
    }

    public String getHip() {
        return hip;
    }

    public void setHip(String hip) {
        this.hip = hip;
    }

    public String getCanSex() {
        return canSex;
    }

    public void setCanSex(String canSex) {
        this.canSex = canSex;
    }

    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getSalary() {
        return salary;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }

    public String getEmotion() {
        return emotion;
    }

    public void setEmotion(String emotion) {
        this.emotion = emotion;
    }

    public String getVoice() {
        return voice;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }

    public int getSecond() {
        return second;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getFollowNum() {
        return followNum;
    }

    public void setFollowNum(int followNum) {
        this.followNum = followNum;
    }

    public int getFansNum() {
        return fansNum;
    }

    public void setFansNum(int fansNum) {
        this.fansNum = fansNum;
    }

    public int getJewel() {
        return jewel;
    }

    public void setJewel(int jewel) {
        this.jewel = jewel;
    }

    public String getVoicePriceStr() {
        return voicePriceStr;
    }

    public void setVoicePriceStr(String voicePriceStr) {
        this.voicePriceStr = voicePriceStr;
    }

    public String getVideoPriceStr() {
        return videoPriceStr;
    }

    public void setVideoPriceStr(String videoPriceStr) {
        this.videoPriceStr = videoPriceStr;
    }

    public int getUserType() {
        return userType;
    }

    public int getAuthenticate() {
        return authenticate;
    }

    public int getDoNotDisturb() {
        return doNotDisturb;
    }
}
