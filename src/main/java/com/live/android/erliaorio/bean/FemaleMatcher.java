/*
 * Holds one match candidate's profile as read-only values filled by deserialization.
 */
package com.live.android.erliaorio.bean;

import java.io.Serializable;

/**
 * 心动匹配的用户。
 */
public class FemaleMatcher implements Serializable {

    private long uid;
    private String name;
    private String head;
    /**
     * gender, status and age are raw ints, and this class gives their values no meaning or range.
     */
    private int gender;
    private int status;
    private String about;
    private int age;

    public long getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getHead() {
        return head;
    }

    public int getGender() {
        return gender;
    }

    public int getStatus() {
        return status;
    }

    public String getAbout() {
        return about;
    }

    public int getAge() {
        return age;
    }
}
