/*
 * Holds an account-ban notice: title, user id, reason, lift time and appeal text. There are only
 * getters, so these values are set only through parseInfo.
 */
package com.live.android.erliaorio.bean;

import com.live.android.erliaorio.utils.CommTool;
import com.live.android.erliaorio.utils.LogDataUtils;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 封号信息
 */
public class ForbidInfo implements Serializable {
    // 标题
    private String forbid_title;
    // 用户id
    private  long forbid_id;
    // 封号原因
    private  String forbid_reason;
    //  解除时间
    private String forbid_remove;
    // 申诉说明
    private String forbid_appeal;

    public String getForbid_title() {
        return forbid_title;
    }



    public long getForbid_id() {
        return forbid_id;
    }


    public String getForbid_reason() {
        return forbid_reason;
    }

    public String getForbid_remove() {
        return forbid_remove;
    }


    public String getForbid_appeal() {
        return forbid_appeal;
    }



    /**
     * The JSON keys differ from the field names: uid, content, title, unTime and tip. A null
     * object leaves every field unchanged, and a missing key gives "" or 0.
     */
    public void parseInfo(JSONObject jsonObj){
        if (null == jsonObj) return;


        forbid_id = jsonObj.optLong("uid",0);
        forbid_reason = jsonObj.optString("content","");
        forbid_title = jsonObj.optString("title","");
        forbid_remove = jsonObj.optString("unTime","");
        forbid_appeal = jsonObj.optString("tip","");

    }
    /**
     * Any Exception from parsing is caught and its stack logged. The method then returns normally
     * and all fields keep their previous values.
     */
    public void parseInfo(String jsonStr){
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            parseInfo(jsonObj);
        } catch (Exception e) {
            LogDataUtils.printlnData(CommTool.getErrorStack(e, -1));
        }
    }
}
