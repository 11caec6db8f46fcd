/*
 * Carries one chat, system, secretary, gift, call or ban message through parsing, local storage
 * and display. parseInfo is the entry point for received data. It overwrites the common fields
 * from the JSON, derives direction by comparing the sender with the uid in user preferences, and
 * then branches on the type to fill the type-specific fields. For chat, gift and call messages it
 * calls parseChatContent, which splits the body from the conversation id and derives the local id;
 * because that fallback reads id, id must already be set. createAuthTip builds a synthetic row
 * that is not parsed from any data. Every other member is a plain accessor, so callers can change
 * any field parseInfo set.
 */
package com.live.android.erliaorio.bean;

import android.text.TextUtils;

import com.live.android.erliaorio.app.ErliaoApplication;
import com.live.android.erliaorio.db.UserInfoSharedPreference;
import com.live.android.erliaorio.utils.LogDataUtils;
import com.live.android.erliaorio.utils.MessageUtil;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 聊天、系统和小秘书消息。收到的消息由 parseInfo 从推送/MQTT 的 data 解析，
 * 本地消息保存在 messages 表（MessageDao）。
 */
public class MessageInfo implements Serializable {

    // 私聊中插入的认证提示行
    public static final int TYPE_AUTH_TIP = 9001;

    // 违规消息（不可重发）
    public boolean isIllegal;

    // 消息 id（服务端 msgId），用于去重
    private String id;
    // 会话消息 id，撤回和去重用
    private String f_id;
    // 本地消息 id，更新发送状态用
    private String m_id;
    /**
     * For chat, gift and call types this holds only the text part of content after splitting; for
     * every other type it holds the raw content.
     */
    private String body;
    // 0 收到 1 发出
    private int direction;
    /**
     * 0 when the key is absent; together with ownUid this decides direction.
     */
    private long fromUid;
    private String fromUsername;
    private long toUid;
    private String toUsername;
    private String head;
    private int gender;
    private int level;
    // 8001 文字 8002 图片 8003 语音 3005 礼物 3012 音视频通话 3002 系统 3003 小秘书
    private int msgType;
    /**
     * Milliseconds; parseInfo falls back to the moment of parsing, so a message without sendTime
     * sorts as just received.
     */
    private long sendTime;
    // 0 发送中 1 成功 3 失败
    private int state;
    // 未读语音/未接来电红点
    private int redPoint;
    /**
     * parseInfo never sets this, so it keeps whatever a caller or the store assigned.
     */
    private int unreadCount;
    // 会话排序
    private int sortIndex;
    /**
     * This and the system fields below are filled by parseInfo only for types 3002 and 3003; for
     * other types they keep their previous values.
     */
    private String systemContent;
    private String systemUrl;
    private String systemButton;
    private int systemTarget;
    private String systemId;
    private String systemName;
    private String systemTitle;
    private String systemImg;
    private String jumpUrl;
    private String pushTitle;
    // 0 只通知不保存
    private int needSave = 1;
    /**
     * The gift fields are filled only for type 3005; when the attachment lacks a key they become
     * "" or 0.
     */
    private String giftIcon;
    private int giftCharm;
    private int giftExp;
    private String giftUrl;
    private int giftTime;
    /**
     * The image fields are filled only when a 3001 message maps to 8002.
     */
    private String imageLarge;
    private String imageSmall;
    /**
     * The voice fields are filled only when a 3001 message maps to 8003.
     */
    private String voiceUrl;
    private int voiceTime;
    // 封号信息（3011）
    private ForbidInfo forbidInfo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getF_id() {
        return f_id;
    }

    public void setF_id(String f_id) {
        this.f_id = f_id;
    }

    public String getM_id() {
        return m_id;
    }

    public void setM_id(String m_id) {
        this.m_id = m_id;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public long getFromUid() {
        return fromUid;
    }

    public void setFromUid(long fromUid) {
        this.fromUid = fromUid;
    }

    public String getFromUsername() {
        return fromUsername;
    }

    public void setFromUsername(String fromUsername) {
        this.fromUsername = fromUsername;
    }

    public long getToUid() {
        return toUid;
    }

    public void setToUid(long toUid) {
        this.toUid = toUid;
    }

    public String getToUsername() {
        return toUsername;
    }

    public void setToUsername(String toUsername) {
        this.toUsername = toUsername;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getRedPoint() {
        return redPoint;
    }

    public void setRedPoint(int redPoint) {
        this.redPoint = redPoint;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public String getSystemContent() {
        return systemContent;
    }

    public void setSystemContent(String systemContent) {
        this.systemContent = systemContent;
    }

    public String getSystemUrl() {
        return systemUrl;
    }

    public void setSystemUrl(String systemUrl) {
        this.systemUrl = systemUrl;
    }

    public String getSystemButton() {
        return systemButton;
    }

    public void setSystemButton(String systemButton) {
        this.systemButton = systemButton;
    }

    public int getSystemTarget() {
        return systemTarget;
    }

    public void setSystemTarget(int systemTarget) {
        this.systemTarget = systemTarget;
    }

    public String getSystemId() {
        return systemId;
    }

    public void setSystemId(String systemId) {
        this.systemId = systemId;
    }

    public String getSystemName() {
        return systemName;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }

    public String getSystemTitle() {
        return systemTitle;
    }

    public void setSystemTitle(String systemTitle) {
        this.systemTitle = systemTitle;
    }

    public String getSystemImg() {
        return systemImg;
    }

    public void setSystemImg(String systemImg) {
        this.systemImg = systemImg;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public String getPushTitle() {
        return pushTitle;
    }

    public void setPushTitle(String pushTitle) {
        this.pushTitle = pushTitle;
    }

    public int getNeedSave() {
        return needSave;
    }

    public void setNeedSave(int needSave) {
        this.needSave = needSave;
    }

    public String getGiftIcon() {
        return giftIcon;
    }

    public void setGiftIcon(String giftIcon) {
        this.giftIcon = giftIcon;
    }

    public int getGiftCharm() {
        return giftCharm;
    }

    public void setGiftCharm(int giftCharm) {
        this.giftCharm = giftCharm;
    }

    public int getGiftExp() {
        return giftExp;
    }

    public void setGiftExp(int giftExp) {
        this.giftExp = giftExp;
    }

    public String getGiftUrl() {
        return giftUrl;
    }

    public void setGiftUrl(String giftUrl) {
        this.giftUrl = giftUrl;
    }

    public int getGiftTime() {
        return giftTime;
    }

    public void setGiftTime(int giftTime) {
        this.giftTime = giftTime;
    }

    public String getImageLarge() {
        return imageLarge;
    }

    public void setImageLarge(String imageLarge) {
        this.imageLarge = imageLarge;
    }

    public String getImageSmall() {
        return imageSmall;
    }

    public void setImageSmall(String imageSmall) {
        this.imageSmall = imageSmall;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    public int getVoiceTime() {
        return voiceTime;
    }

    public void setVoiceTime(int voiceTime) {
        this.voiceTime = voiceTime;
    }

    public ForbidInfo getForbidInfo() {
        return forbidInfo;
    }

    public void setForbidInfo(ForbidInfo forbidInfo) {
        this.forbidInfo = forbidInfo;
    }

    /**
     * 私聊历史较少时列表末尾的认证提示行。
     */
    public static MessageInfo createAuthTip() {
        // Created with the special type 9001 so it cannot collide with any type parseInfo assigns;
        // id, f_id, m_id and the user fields stay null or 0.
        MessageInfo info = new MessageInfo();
        info.setMsgType(TYPE_AUTH_TIP);
        // Marked successful so the row is not drawn as sending or failed.
        info.setState(1);
        // Stamped with the current time so it sorts as the newest row.
        info.setSendTime(System.currentTimeMillis());
        return info;
    }

    /**
     * Fills this message from the data object of a push or MQTT SYS message. Common keys: msgId
     * (or id), type, subType, content, fromUid, toUid, fromUsername, toUsername, head, gender,
     * level, sendTime (ms; receipt time when absent). Per-type keys sit in the "attachment"
     * object under the names of the fields they fill. Type 3001 is a chat message whose subType
     * 1/2/3 gives 8001 text, 8002 image or 8003 voice; its content is "text&lt;###&gt;f_id" and is
     * split into body and f_id. Direction is 1 when fromUid is the logged-in user. Malformed JSON
     * is logged and leaves the fields as they were.
     */
    public void parseInfo(String json, int type) {
        // Only the JSONObject constructor throws on malformed text, and then no field has been
        // touched. Any exception raised after the assignments begin leaves the earlier fields
        // updated and the later ones unchanged.
        try {
            JSONObject obj = new JSONObject(json);
            // A missing attachment is replaced by an empty object, so the per-type reads below
            // need no null checks and simply get their defaults.
            JSONObject attachment = obj.optJSONObject("attachment");
            if (attachment == null) {
                attachment = new JSONObject();
            }
            String content = obj.optString("content", "");

            // msgId is preferred; if it is absent or empty, id is used, and "" results when both
            // are missing. Example: {"id":"a1"} gives id "a1".
            id = obj.optString("msgId", "");
            if (TextUtils.isEmpty(id)) {
                id = obj.optString("id", "");
            }
            fromUid = obj.optLong("fromUid", 0);
            toUid = obj.optLong("toUid", 0);
            fromUsername = obj.optString("fromUsername", "");
            toUsername = obj.optString("toUsername", "");
            head = obj.optString("head", "");
            gender = obj.optInt("gender", 0);
            level = obj.optInt("level", 0);
            // The fallback is evaluated on every call, even when the key is present.
            sendTime = obj.optLong("sendTime", System.currentTimeMillis());
            // ownUid is 0 when no user is stored.
            long ownUid = UserInfoSharedPreference.getUserInfoLong(ErliaoApplication.getInstance(), "uid", 0L);
            // The ownUid != 0 guard stops a message with no fromUid (0) from counting as sent
            // while no user is stored. Example: ownUid 0 and fromUid 0 give direction 0; ownUid 7
            // and fromUid 7 give 1.
            direction = ownUid != 0 && fromUid == ownUid ? 1 : 0;
            // Every parsed message counts as delivered.
            state = 1;
            // This raw type is kept for every case except 3001, which replaces it below.
            msgType = type;

            switch (type) {
                case 3001:
                    // subType defaults to 1, and any value other than 2 or 3 falls through to
                    // text. Example: subType 3 gives 8003, while subType 5 or no subType gives
                    // 8001.
                    int subType = obj.optInt("subType", 1);
                    msgType = subType == 2 ? 8002 : (subType == 3 ? 8003 : 8001);
                    // Must run after id is assigned, because parseChatContent falls back to id for
                    // f_id.
                    parseChatContent(content);
                    if (msgType == 8002) {
                        imageLarge = attachment.optString("imageLarge", "");
                        // When imageSmall is absent it reuses the large image URL, so both fields
                        // are set.
                        imageSmall = attachment.optString("imageSmall", imageLarge);
                    } else if (msgType == 8003) {
                        voiceUrl = attachment.optString("voiceUrl", "");
                        voiceTime = attachment.optInt("voiceTime", 0);
                        // Without an explicit value, a received voice message (direction 0) gets a
                        // red point of 1 and the user's own voice message gets 0.
                        redPoint = attachment.optInt("redPoint", direction == 0 ? 1 : 0);
                    }
                    break;
                case 3005:
                    // Gift messages share the chat split of content into body and f_id.
                    parseChatContent(content);
                    giftIcon = attachment.optString("giftIcon", "");
                    giftCharm = attachment.optInt("giftCharm", 0);
                    giftExp = attachment.optInt("giftExp", 0);
                    giftUrl = attachment.optString("giftUrl", "");
                    giftTime = attachment.optInt("giftTime", 0);
                    break;
                case 3012:
                    parseChatContent(content);
                    // Unlike voice, a call's red point defaults to 0 in both directions.
                    redPoint = attachment.optInt("redPoint", 0);
                    break;
                case 3002:
                case 3003:
                    // System and secretary messages keep content whole, with no f_id split.
                    body = content;
                    // When the attachment has no systemContent, the top-level content is reused.
                    systemContent = attachment.optString("systemContent", content);
                    systemTitle = attachment.optString("systemTitle", "");
                    systemImg = attachment.optString("systemImg", "");
                    systemUrl = attachment.optString("systemUrl", "");
                    systemButton = attachment.optString("systemButton", "");
                    systemTarget = attachment.optInt("systemTarget", 0);
                    systemId = attachment.optString("systemId", "");
                    systemName = attachment.optString("systemName", "");
                    jumpUrl = attachment.optString("jumpUrl", "");
                    pushTitle = attachment.optString("pushTitle", "");
                    // Re-read only for these two types; every other type leaves needSave at its
                    // current value, which starts at 1.
                    needSave = attachment.optInt("needSave", 1);
                    break;
                case 3011:
                    body = content;
                    // Checks the original object rather than the local variable, which was
                    // replaced with an empty object and so is never null. forbidInfo is created
                    // only when the data really carried an attachment; otherwise it keeps its
                    // previous value.
                    if (obj.optJSONObject("attachment") != null) {
                        forbidInfo = new ForbidInfo();
                        forbidInfo.parseInfo(attachment);
                    }
                    break;
                default:
                    // Unknown types get only the common fields and the raw content.
                    body = content;
                    break;
            }
        } catch (Exception e) {
            // The exception is logged and swallowed, so callers cannot tell a failed parse from a
            // successful one.
            LogDataUtils.printlnData("parseInfo " + type + ": " + e);
        }
    }

    // content 为 "正文<###>f_id"；没有 f_id 时用消息 id
    private void parseChatContent(String content) {
        // Takes the text part of content as split by MessageUtil.
        body = MessageUtil.getMessageByString(content);
        // Yields null or empty when content has no id part.
        f_id = MessageUtil.getFidNullable(content);
        // Example: content "hi" with no separator and id "m9" gives f_id "m9"; content with an id
        // part keeps that id instead.
        if (TextUtils.isEmpty(f_id)) {
            f_id = id;
        }
        // m_id is always overwritten with f_id here, so a parsed message's local id equals its
        // conversation id.
        m_id = f_id;
    }
}
