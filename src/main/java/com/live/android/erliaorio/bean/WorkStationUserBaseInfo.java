/*
 * Holds an anchor's certification profile: head image, name, about text, the submitted selfie and
 * an example selfie. It also carries the mask flag and two mask titles. Only head and selfie have
 * setters, so those two can be replaced after building while the rest stay as built.
 */
package com.live.android.erliaorio.bean;

import java.io.Serializable;

/**
 * 主播认证资料；mask 0 为不显示遮罩提示。
 */
public class WorkStationUserBaseInfo implements Serializable {

    private String head;
    private String name;
    private String about;
    private String selfie;
    private String exampleSelfie;
    private int mask;
    private String maskTitle;
    private String maskTitle2;

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getName() {
        return name;
    }

    public String getAbout() {
        return about;
    }

    public String getSelfie() {
        return selfie;
    }

    public void setSelfie(String selfie) {
        this.selfie = selfie;
    }

    public String getExampleSelfie() {
        return exampleSelfie;
    }

    public int getMask() {
        return mask;
    }

    public String getMaskTitle() {
        return maskTitle;
    }

    public String getMaskTitle2() {
        return maskTitle2;
    }
}
