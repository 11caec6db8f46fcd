/*
 * Holds one entry of a visitor list: the visitor's uid, name, head image, about text, gender, age
 * and status. It also keeps visiTime, the visit time as a string. There are no setters, so each
 * value stays as the object was built.
 */
package com.live.android.erliaorio.bean;

import java.io.Serializable;

/**
 * 访客。
 */
public class Vistor implements Serializable {

    private long uid;
    private String name;
    private String head;
    private String about;
    private int gender;
    private int age;
    private int status;
    private String visiTime;

    public long getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getHead() {
        return head;
    }

    public String getAbout() {
        return about;
    }

    public int getGender() {
        return gender;
    }

    public int getAge() {
        return age;
    }

    public int getStatus() {
        return status;
    }

    public String getVisiTime() {
        return visiTime;
    }
}
