/*
 * Holds a greeting's text, voice address, second value and default way. All fields are settable,
 * so a greeting can be composed locally.
 */
package com.live.android.erliaorio.bean;

import java.io.Serializable;

/**
 * 打招呼内容；defaultWay 为默认方式。
 */
public class FindGreetInfo implements Serializable {

    private String msgContent;
    private String voiceUrl;
    /**
     * second sits beside voiceUrl, but nothing here checks one against the other.
     */
    private int second;
    /**
     * defaultWay is a raw int, and this class does not limit its values.
     */
    private int defaultWay;

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    public int getSecond() {
        return second;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public int getDefaultWay() {
        return defaultWay;
    }

    public void setDefaultWay(int defaultWay) {
        this.defaultWay = defaultWay;
    }
}
