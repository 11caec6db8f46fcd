/*
 * Serializable row model for the online and new-user notification list, in which one class serves
 * two row kinds chosen by viewType. The profile fields matter for user rows. Every field is
 * mutable through plain setters with no validation, so callers must keep viewType, type and greet
 * consistent themselves.
 */
package com.live.android.erliaorio.bean;

import java.io.Serializable;

/**
 * 上线/新用户通知；viewType 0 为时间标题行，1 为用户行。
 */
public class OnlineUser implements Serializable {

    private long uid;
    private String name;
    private String head;
    private String about;
    private int gender;
    private int age;
    // 1 已打招呼
    private int greet;
    // 0 新用户 1 上线
    private int type;
    /**
     * An int with no range check here.
     */
    private int hour;
    /**
     * A long that stays 0 until set; the unit is not fixed by this class.
     */
    private long loginTime;
    /**
     * Defaults to 0, so an instance that never gets setViewType(1) counts as a time header row,
     * not a user row.
     */
    private int viewType;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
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

    public int getGreet() {
        return greet;
    }

    public void setGreet(int greet) {
        this.greet = greet;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
