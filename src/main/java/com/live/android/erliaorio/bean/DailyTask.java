/*
 * One daily task entry mapped by Gson, with state, reward balance, image, target link and text.
 * getDesc chooses which text to show.
 */
package com.live.android.erliaorio.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DailyTask implements Serializable{

    @SerializedName("createTime")
    public String createTime;
    @SerializedName("id")
    public int id;
    @SerializedName("number")
    public int number;
    @SerializedName("course")
    public String course;
    @SerializedName("finishState")
    public int finishState;
    @SerializedName("type")
    public int type;
    @SerializedName("skipUrl")
    public String skipUrl;

    @SerializedName("name")
    public String name;

    @SerializedName("description")
    public String description;

    @SerializedName("image")
    public String image;

    @SerializedName("balance")
    public int balance;

    /**
     * Prefers course, then description, then "", so it never returns null. When course is empty
     * and description is "x", the result is "x".
     */
    public String getDesc(){
        if (!TextUtils.isEmpty(course)) return course;
        if (!TextUtils.isEmpty(description)) return description;
        return "";
    }
}
