package com.live.android.erliaorio.bean;

import android.text.TextUtils;

import com.do_.do_.do_.for__2;

import java.io.Serializable;

/**
 * Task entry mapped from JSON by the annotated key names.
 */
public class DailyTask implements Serializable{

    @for__2(do__5 = "createTime")
    public String createTime;
    @for__2(do__5 = "id")
    public int id;
    @for__2(do__5 = "number")
    public int number;
    @for__2(do__5 = "course")
    public String course;
    @for__2(do__5 = "finishState")
    public int finishState;
    @for__2(do__5 = "type")
    public int type;
    @for__2(do__5 = "skipUrl")
    public String skipUrl;

    @for__2(do__5 = "name")
    public String name;

    @for__2(do__5 = "description")
    public String description;

    @for__2(do__5 = "image")
    public String image;

    @for__2(do__5 = "balance")
    public int balance;

    /**
     * Prefers course over description and never returns null. For example, course "" and
     * description "x" gives "x"; both empty gives "".
     */
    public String getDesc(){
        if (!TextUtils.isEmpty(course)) return course;
        if (!TextUtils.isEmpty(description)) return description;
        return "";
    }
}
