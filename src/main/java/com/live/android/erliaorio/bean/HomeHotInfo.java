/*
 * One user card in a home list, holding profile fields, status values, a follow flag, a greet flag
 * and a viewType. viewType marks the item as a user row or a title row. It implements IMultiType,
 * whose getItemViewType returns 1 here, while getViewType returns the stored 0 or 1. Most fields
 * have getters only.
 */
package com.live.android.erliaorio.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HomeHotInfo implements IMultiType, Serializable {

    private int viewType = 0;
    private int status;
    private long shortId;
    private String head;
    private String name;
    private long number;
    private int age;
    private int gender;
    private int level;
    private String city;
    private String about;
    private long uid;
    private int second;
    private int valid;
    /**
     * A local flag changed through setFollow; it starts as false.
     */
    private boolean isFollow = false;

    /**
     * Gson maps the JSON key isGreet into this field, which stays an int rather than a boolean.
     */
    @SerializedName("isGreet")
    private int greet;

    public int getGreet() {
        return greet;
    }

    public void setGreet(int greet) {
        this.greet = greet;
    }

    public int getSecond() {
        return second;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public boolean isFollow() {
        return isFollow;
    }

    public void setFollow(boolean follow) {
        isFollow = follow;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public String getAbout() {
        return about;
    }

    public int getAge() {
        return age;
    }

    /**
     * Returns 1 for every instance, whatever viewType holds.
     */
    @Override
    public int getItemViewType() {
        return 1;
    }


    /**
     * viewType = 0; 在线用户
     * viewType = 1; 标题
     */
    public int getViewType() {
        return viewType;
    }

    public int getStatus() {
        return status;
    }

    public String getCity() {
        return city;
    }

    public int getGender() {
        return gender;
    }

    public String getHead() {
        return head;
    }

    public int getLevel() {
        return level;
    }

    // 名字超过 6 个字符时截断显示
    public String getName() {
        // An 8-character name such as "abcdefgh" becomes "abcde...", which is also 8 characters. A
        // name of exactly 6 characters is returned as is. A null or empty name passes through
        // unchanged.
        if (!TextUtils.isEmpty(name) && name.length() > 6) {
            return name.substring(0, 5) + "...";
        } else {
            return name;
        }
    }

    public long getNumber() {
        return number;
    }

    public long getShortId() {
        return shortId;
    }

    public long getUid() {
        return uid;
    }

    public int getValid() {
        return valid;
    }
}
