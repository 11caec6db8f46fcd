/*
 * Carries what the call page shows about the other user: their profile, whether they are followed,
 * and the newcomer texts. Unlike the read-only beans, every field has a setter, so the page can
 * update values such as follow in place.
 */
package com.live.android.erliaorio.bean;

import java.io.Serializable;

/**
 * 通话页面信息（来电信令 attachment / callingPageInfo 的 info）。
 */
public class CallPageInfo implements Serializable {

    /**
     * Java serialization of this object also serializes userSimple, so UserBaseInfo must be
     * Serializable whenever this field is non-null.
     */
    private UserBaseInfo userSimple;
    private boolean follow;
    /**
     * The newcomer title, desc and welfare texts go with this flag, and nothing here clears them
     * when it is false.
     */
    private boolean newcomer;
    private String newcomerTitle;
    private String newcomerDesc;
    private String newcomerWelfare;

    public UserBaseInfo getUserSimple() {
        return userSimple;
    }

    public void setUserSimple(UserBaseInfo userSimple) {
        this.userSimple = userSimple;
    }

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public boolean isNewcomer() {
        return newcomer;
    }

    public void setNewcomer(boolean newcomer) {
        this.newcomer = newcomer;
    }

    public String getNewcomerTitle() {
        return newcomerTitle;
    }

    public void setNewcomerTitle(String newcomerTitle) {
        this.newcomerTitle = newcomerTitle;
    }

    public String getNewcomerDesc() {
        return newcomerDesc;
    }

    public void setNewcomerDesc(String newcomerDesc) {
        this.newcomerDesc = newcomerDesc;
    }

    public String getNewcomerWelfare() {
        return newcomerWelfare;
    }

    public void setNewcomerWelfare(String newcomerWelfare) {
        this.newcomerWelfare = newcomerWelfare;
    }
}
