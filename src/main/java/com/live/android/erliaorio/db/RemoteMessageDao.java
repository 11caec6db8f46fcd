/*
 * Maintains recent_messages, one row per conversation keyed by peer: the other user's uid as text,
 * or the fixed names system and secretary. The check methods route each message to saveLast, which
 * overwrites the row's last-message columns and may raise unread. Other methods clear unread, pin
 * rows, patch the last message or delete rows by message id. Reads go through query, which puts
 * pinned rows first and newest next. It can also filter on whether the user has written to the
 * peer in the messages table.
 */
package com.live.android.erliaorio.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.live.android.erliaorio.bean.MessageInfo;
import com.live.android.erliaorio.bean.Msg;

import java.util.ArrayList;
import java.util.List;

/**
 * 最近会话：每个聊天对象一行（最后一条消息、未读数、置顶），系统消息和小秘书各一行。
 * Rows come back sorted top first, then newest first; sortIndex is 3 for top rows and 1 for the
 * others (the no-reply row the list adds has 2).
 */
public class RemoteMessageDao {
    private static final String TABLE = "recent_messages";
    /**
     * Peer keys for the two non-user rows. Their uid column is stored as 0, which the reply
     * filters rely on.
     */
    private static final String SYSTEM = "system";
    private static final String SECRETARY = "secretary";
    private SQLiteDatabase db;

    public RemoteMessageDao(SQLiteDatabase db, Context context) {
        this.db = db;
    }

    private static long peerUid(MessageInfo info) {
        // Direction 0 takes the sender as the peer, and any other value takes the receiver. A
        // message sent to 42 and one received from 42 therefore update the same row.
        return info.getDirection() == 0 ? info.getFromUid() : info.getToUid();
    }

    /**
     * Makes the message the last one of its conversation; the unread count grows by one when
     * addUnread is set.
     */
    private synchronized void saveLast(String peer, long uid, MessageInfo info, boolean addUnread) {
        // synchronized on this dao keeps the update-then-insert pair from racing with another save
        // through the same instance. Without it, both could try to insert the same peer and
        // collide on the primary key.
        ContentValues values = new ContentValues();
        values.put("uid", uid);
        values.put("id", info.getId());
        values.put("m_id", info.getM_id());
        values.put("f_id", info.getF_id());
        values.put("body", info.getBody());
        values.put("type", info.getMsgType());
        values.put("direction", info.getDirection());
        values.put("fromUid", info.getFromUid());
        values.put("fromUsername", info.getFromUsername());
        values.put("toUid", info.getToUid());
        values.put("toUsername", info.getToUsername());
        values.put("head", info.getHead());
        values.put("gender", info.getGender());
        values.put("level", info.getLevel());
        values.put("sendtime", info.getSendTime());
        values.put("state", info.getState());
        // Update first, and insert only if no row matched. The update leaves unread and top
        // untouched, so a pinned chat stays pinned and its count carries on, while a fresh insert
        // starts both at their 0 defaults.
        if (db.update(TABLE, values, "peer=?", new String[]{peer}) == 0) {
            // peer is added only for the insert, since the update already selects by it.
            values.put("peer", peer);
            db.insert(TABLE, null, values);
        }
        // The increment runs after the upsert, so a brand-new row goes from 0 to 1.
        if (addUnread) {
            db.execSQL("UPDATE " + TABLE + " SET unread = unread + 1 WHERE peer=?", new Object[]{peer});
        }
    }

    // 正在聊天的会话（已读）
    public void checkChattingMessageByUid(MessageInfo info) {
        // Passes addUnread false, so the open chat's row is refreshed without raising its count.
        checkChattingMessage_byUid(info, false);
    }

    public void checkChattingMessage_byUid(MessageInfo info, boolean addUnread) {
        // The row key is the peer uid as decimal text, the same form UpdateMessageByUid uses to
        // clear it.
        long uid = peerUid(info);
        saveLast(String.valueOf(uid), uid, info, addUnread);
    }

    public void checkSystemMessage(MessageInfo info, boolean addUnread) {
        saveLast(SYSTEM, 0, info, addUnread);
    }

    public void checkSecretaryMessage(MessageInfo info, boolean addUnread) {
        saveLast(SECRETARY, 0, info, addUnread);
    }

    /**
     * A null where and null args update every row, which is how ignoreUnread zeroes all counts.
     */
    private void clearUnread(String where, String[] args) {
        ContentValues values = new ContentValues();
        values.put("unread", 0);
        db.update(TABLE, values, where, args);
    }

    public void UpdateMessageByUid(long uid) {
        clearUnread("peer=?", new String[]{String.valueOf(uid)});
    }

    public void UpdateMessageState(String id) {
        // Matches the id of a conversation's last message. Once a newer message replaces it, this
        // id no longer finds the row.
        clearUnread("id=?", new String[]{id});
    }

    public void UpdateMessageStateByType(int type) {
        // 3003 selects the secretary row, and any other type clears the system row.
        clearUnread("peer=?", new String[]{type == 3003 ? SECRETARY : SYSTEM});
    }

    public void ignoreUnread() {
        clearUnread(null, null);
    }

    // 撤回/删除消息后，把会话最后一条的内容和 f_id 换掉
    public void updateContentByFid(String body, String fid, String newFid) {
        ContentValues values = new ContentValues();
        values.put("body", body);
        values.put("f_id", newFid);
        // Only a row whose current last message has fid changes. If a newer message has since
        // become the last one, nothing is updated.
        db.update(TABLE, values, "f_id=?", new String[]{fid});
    }

    public int getMessageCount(String fid) {
        // Counts conversation rows whose last message carries this f_id, so 0 means no
        // conversation currently ends with it.
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + TABLE + " WHERE f_id=?", new String[]{fid});
        try {
            // COUNT(*) yields one row, and the moveToFirst check still falls back to 0 for an
            // empty cursor.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    public void DeleteMessageById(String m_id) {
        // Deletes the whole conversation row whose last message has this m_id.
        db.delete(TABLE, "m_id=?", new String[]{m_id});
    }

    public void DeleteSystemMessage() {
        db.delete(TABLE, "peer=?", new String[]{SYSTEM});
    }

    public void DeleteSecretaryMessage() {
        db.delete(TABLE, "peer=?", new String[]{SECRETARY});
    }

    /**
     * 置顶/取消置顶，m_id 为该会话行的 m_id。
     */
    public void topMessage(String m_id, boolean top) {
        ContentValues values = new ContentValues();
        values.put("top", top ? 1 : 0);
        // Stored as 1 or 0 in top, which query sorts first and toMessage turns into sortIndex 3.
        db.update(TABLE, values, "m_id=?", new String[]{m_id});
    }

    // 全部会话
    public Msg getMessages() {
        // No filter, so every row is returned, system and secretary included.
        return query(null, null);
    }

    /**
     * Conversations in which uid has written to the peer, with the system and secretary rows.
     */
    public Msg getReplyMessages(long uid) {
        // r.uid = 0 keeps the system and secretary rows. The EXISTS test needs just one message
        // from uid to the peer in the messages table to put a chat here.
        return query("r.uid = 0 OR EXISTS (SELECT 1 FROM messages m WHERE m.fromUid = ? AND m.toUid = r.uid)",
                new String[]{String.valueOf(uid)});
    }

    /**
     * Chats in which uid has not yet written to the peer (the peer's greetings still unanswered).
     */
    public Msg getNoReplyMessages(long uid) {
        // r.uid <> 0 drops the system and secretary rows, so this filter and the reply filter
        // together cover each row exactly once.
        return query("r.uid <> 0 AND NOT EXISTS (SELECT 1 FROM messages m WHERE m.fromUid = ? AND m.toUid = r.uid)",
                new String[]{String.valueOf(uid)});
    }

    private Msg query(String where, String[] args) {
        Msg msg = new Msg();
        msg.messages = new ArrayList<>();
        // The alias r is what the filter strings refer to. With no filter the args stay null,
        // which rawQuery accepts.
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE + " r" + (where == null ? "" : " WHERE " + where)
                + " ORDER BY top DESC, sendtime DESC", args);
        try {
            while (cursor.moveToNext()) {
                MessageInfo info = toMessage(cursor);
                msg.messages.add(info);
                // The system row's unread count is also copied to systemUnreadCount. If no system
                // row matches, that field keeps whatever Msg starts with.
                if (SYSTEM.equals(cursor.getString(cursor.getColumnIndex("peer")))) {
                    msg.systemUnreadCount = info.getUnreadCount();
                }
            }
        } finally {
            cursor.close();
        }
        return msg;
    }

    private static MessageInfo toMessage(Cursor c) {
        MessageInfo info = new MessageInfo();
        info.setId(c.getString(c.getColumnIndex("id")));
        info.setM_id(c.getString(c.getColumnIndex("m_id")));
        info.setF_id(c.getString(c.getColumnIndex("f_id")));
        info.setBody(c.getString(c.getColumnIndex("body")));
        info.setMsgType(c.getInt(c.getColumnIndex("type")));
        info.setDirection(c.getInt(c.getColumnIndex("direction")));
        info.setFromUid(c.getLong(c.getColumnIndex("fromUid")));
        info.setFromUsername(c.getString(c.getColumnIndex("fromUsername")));
        info.setToUid(c.getLong(c.getColumnIndex("toUid")));
        info.setToUsername(c.getString(c.getColumnIndex("toUsername")));
        info.setHead(c.getString(c.getColumnIndex("head")));
        info.setGender(c.getInt(c.getColumnIndex("gender")));
        info.setLevel(c.getInt(c.getColumnIndex("level")));
        info.setSendTime(c.getLong(c.getColumnIndex("sendtime")));
        info.setState(c.getInt(c.getColumnIndex("state")));
        info.setUnreadCount(c.getInt(c.getColumnIndex("unread")));
        // Only top 1 gives sortIndex 3. Every other value, including the default 0, gives 1.
        info.setSortIndex(c.getInt(c.getColumnIndex("top")) == 1 ? 3 : 1);
        return info;
    }
}
