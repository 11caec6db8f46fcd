/*
 * Both fields are public with no defaults, so messages stays null and systemUnreadCount stays 0
 * until assigned.
 */
package com.live.android.erliaorio.bean;

import java.util.List;

/**
 * 会话列表的查询结果：最近会话及系统消息未读数。
 */
public class Msg {
    public List<MessageInfo> messages;
    public int systemUnreadCount;
}
