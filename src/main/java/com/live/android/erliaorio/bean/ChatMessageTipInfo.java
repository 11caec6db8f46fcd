/*
 * Holds the tip texts and a countdown shown at the top of a private chat.
 */
package com.live.android.erliaorio.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 私聊顶部提示；anchorNoticesList 由回复中 anchorNotices 的图片地址填入。
 */
public class ChatMessageTipInfo implements Serializable {
    // 未接来电回拨倒计时（秒）
    private long countDownTime;
    private String missedTips;
    private String newComerTips;
    private String authTips;
    /**
     * This is the only settable field. It stays null until set, and the getter returns the same
     * list, so changes made through it show here.
     */
    private List<String> anchorNoticesList;

    public long getCountDownTime() {
        return countDownTime;
    }

    public String getMissedTips() {
        return missedTips;
    }

    public String getNewComerTips() {
        return newComerTips;
    }

    public String getAuthTips() {
        return authTips;
    }

    public List<String> getAnchorNoticesList() {
        return anchorNoticesList;
    }

    public void setAnchorNoticesList(List<String> anchorNoticesList) {
        this.anchorNoticesList = anchorNoticesList;
    }
}
