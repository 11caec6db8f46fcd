/*
 * Holds one server reply about a user: the base profile, the login key, photos, relationship
 * flags, counters and the IM connection settings. Only imSetting is filled here, by parseImSetting
 * from a JSON object. The other fields have getters, and only the follow and pull-black flags also
 * have setters. UserInfoSharedPreference stores the whole object as JSON through GsonTools and
 * rebuilds it from that JSON later.
 */
package com.live.android.erliaorio.bean;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.List;

/**
 * 用户详情：登录、注册、校验用户和个人主页接口的整个回复。
 */
public class UserDetailInfo implements Serializable {
    private UserBaseInfo user;
    /**
     * Stored by UserInfoSharedPreference only on login or register. A later profile refresh leaves
     * the stored key as it was.
     */
    private String loginKey;
    // 需要补充性别等资料时为 true
    private boolean ask;
    /**
     * Also copied to its own SHOW_NEW preference key by UserInfoSharedPreference.putUser.
     */
    private String showNew;
    private List<PhotoInfo> photeList;
    private boolean followFlag;
    private boolean pullblackFlag;
    private boolean newComerCardFlag;
    private boolean limitTimeDiscounts;
    private boolean loveWallSwitch;
    private int newVisitNum;
    // IM 连接配置
    private ImConnectInfo imSetting;

    public UserBaseInfo getUser() {
        return user;
    }

    public String getLoginKey() {
        return loginKey;
    }

    public boolean isAsk() {
        return ask;
    }

    public String getShowNew() {
        return showNew;
    }

    public List<PhotoInfo> getPhoteList() {
        return photeList;
    }

    public boolean isFollowFlag() {
        return followFlag;
    }

    /**
     * Follow and pull-black are the only flags here that can change after the object is built.
     */
    public void setFollowFlag(boolean followFlag) {
        this.followFlag = followFlag;
    }

    public boolean isPullblackFlag() {
        return pullblackFlag;
    }

    public void setPullblackFlag(boolean pullblackFlag) {
        this.pullblackFlag = pullblackFlag;
    }

    public boolean isNewComerCardFlag() {
        return newComerCardFlag;
    }

    public boolean isLimitTimeDiscounts() {
        return limitTimeDiscounts;
    }

    public boolean getLoveWallSwitch() {
        return loveWallSwitch;
    }

    public int getNewVisitNum() {
        return newVisitNum;
    }

    public ImConnectInfo getImSetting() {
        return imSetting;
    }

    /**
     * Reads the imSetting object of the reply (url, clientId, userName, pwd). A reply without it
     * leaves imSetting null.
     */
    public void parseImSetting(JSONObject jsonObj) {
        if (jsonObj == null) {
            imSetting = null;
            return;
        }
        // A key missing from the object becomes an empty string, so each IM field is non-null
        // whenever the object itself was given.
        imSetting = new ImConnectInfo();
        imSetting.setUrl(jsonObj.optString("url", ""));
        imSetting.setClientId(jsonObj.optString("clientId", ""));
        imSetting.setUserName(jsonObj.optString("userName", ""));
        imSetting.setPwd(jsonObj.optString("pwd", ""));
    }
}
