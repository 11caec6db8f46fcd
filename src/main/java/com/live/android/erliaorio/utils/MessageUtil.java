/*
 * Joins a message text and an fId into one body with the "<###>" marker and splits such bodies
 * back apart. The getters accept either a MessageInfo or its raw string. A body without the marker
 * counts as plain text, and null or empty input gives null. isTurnbackMessage separately checks a
 * "<>"-delimited body for two fixed leading codes.
 */
package com.live.android.erliaorio.utils;

import android.text.TextUtils;

import com.live.android.erliaorio.bean.MessageInfo;

/**
 * 得到or获取消息类的工具
 */

public class MessageUtil {
    public static final String MESSAGE_SPLIT_KEY = "<###>";

    /**
     * The inverse of the getters: buildContent("hi", "42") gives "hi<###>42", from which
     * getMessageBody returns "hi" and getFId returns "42".
     */
    public static String buildContent(String msg, String fId) {
        return msg + MESSAGE_SPLIT_KEY + fId;
    }

    public static String getMessageBody(MessageInfo messageInfo) {
        String msg;

        if (messageInfo == null || TextUtils.isEmpty(messageInfo.getBody())) {
            msg = null;
        } else {
            if (!messageInfo.getBody().contains(MESSAGE_SPLIT_KEY)) {// 不是合成的
                msg = messageInfo.getBody();
            } else {
                // split takes a regular expression, but the marker has no special characters, so
                // it splits on the literal text; the part before the first marker is the message.
                String[] array = messageInfo.getBody().split(
                        MESSAGE_SPLIT_KEY);
                msg = array[0];
            }
        }

        return msg;
    }

    public static String getMessageByString(String content) {
        String msg;
        if (TextUtils.isEmpty(content)) {
            msg = null;
        } else {
            if (!content.contains(MESSAGE_SPLIT_KEY)) {// 不是合成的
                msg = content;
            } else {
                String[] array = content.split(MESSAGE_SPLIT_KEY);
                msg = array[0];
            }
        }
        return msg;
    }


    public static String getFidNullable(String content) {
        String fid;
        // Returns null for a plain body, unlike getFidByString, which returns the whole content in
        // that case.
        if (!TextUtils.isEmpty(content) && content.contains(MESSAGE_SPLIT_KEY)) {// 是合成的
            String[] array = content.split(MESSAGE_SPLIT_KEY);
            fid = array[1];
        } else {
            fid = null;
        }
        return fid;
    }

    public static String getFidByString(String content) {
        String fid;
        if (TextUtils.isEmpty(content)) {
            fid = null;
        } else {
            // Without a marker, the whole content is taken as the fId; for example, "42" gives
            // "42".
            if (!content.contains(MESSAGE_SPLIT_KEY)) {// 不是合成的
                fid = content;
            } else {
                String[] array = content.split(MESSAGE_SPLIT_KEY);
                fid = array[1];
            }
        }
        return fid;
    }


    /**
     * 得到fId，可为null
     */
    public static String getFId(MessageInfo messageInfo) {
        String fId;
        // Same rule as getFidNullable, but it reads the body of a MessageInfo and also returns
        // null for a null message.
        if (messageInfo == null
                || TextUtils.isEmpty(messageInfo.getBody())) {
            fId = null;
        } else {
            if (messageInfo.getBody().contains(MESSAGE_SPLIT_KEY)) {// 是合成的
                String[] array = messageInfo.getBody().split(
                        MESSAGE_SPLIT_KEY);
                fId = array[1];
            } else {
                fId = null;
            }
        }
        return fId;
    }

    public static boolean isTurnbackMessage(String body) {
        if (TextUtils.isEmpty(body)) {
            return false;
        }
        try {
            // Only the first "<>"-separated field counts: "95270<>x" matches and "x<>95270" does
            // not. A body without "<>" is compared whole.
            String[] msgArr = body.split("<>");
            String paramId = msgArr[0];
            if (paramId.equals("95270")
                    || paramId.equals("95271")) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }
}
