/*
 * Reads and writes rows of the SQLite messages table through one database handle passed in at
 * construction. insertMessage maps a MessageInfo onto columns, adding image, voice or gift columns
 * depending on message type and gift URL, and cursorToMessage maps rows back into MessageInfo
 * objects. The paging queries take 20 matching rows by descending k_id and then reorder them
 * oldest first, while the query methods close their cursors before returning. Gift playback is
 * tracked in the play_state column: getAllUnplayGift reads unplayed gifts and marks each one
 * played through updateGiftPlayState. insertMessage and the bulk deletes print exceptions and
 * return -1, the two state updates swallow them, and the single-row deletes and play-state updates
 * let them propagate.
 */
package com.live.android.erliaorio.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.live.android.erliaorio.app.ErliaoApplication;
import com.live.android.erliaorio.bean.GiftEntity;
import com.live.android.erliaorio.bean.MessageInfo;
import com.live.android.erliaorio.utils.CommTool;
import com.live.android.erliaorio.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class MessageDao {
    /**
     * Shared by every method; this class never opens or closes it, so the caller owns its
     * lifecycle.
     */
    private SQLiteDatabase db;

    public MessageDao(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * Returns the row id from SQLiteDatabase.insert, or -1 when the insert fails or an exception
     * is caught. Being synchronized keeps one call's delete-then-insert pair from interleaving
     * with another insertMessage call on the same DAO.
     */
    public synchronized long insertMessage(MessageInfo msgData) {
        long count = -1;

        ContentValues values = new ContentValues();
        // A null id is stored as an empty string rather than NULL.
        values.put("id", msgData.getId() == null ? "" : msgData.getId());
        values.put("body", msgData.getBody());
        values.put("f_id", msgData.getF_id());
        values.put("direction", msgData.getDirection());
        values.put("fromUid", msgData.getFromUid());
        values.put("fromUsername", msgData.getFromUsername());
        values.put("type", msgData.getMsgType());
        values.put("sendtime", msgData.getSendTime());
        values.put("toUid", msgData.getToUid());
        values.put("head", msgData.getHead());
        values.put("state", msgData.getState());
        values.put("m_id", msgData.getM_id());
        values.put("systemContent", msgData.getSystemContent());
        values.put("systemUrl", msgData.getSystemUrl());
        values.put("systemButton", msgData.getSystemButton());
        values.put("systemTarget", msgData.getSystemTarget());
        values.put("systemId", msgData.getSystemId());
        values.put("gender", msgData.getGender());
        values.put("systemName", msgData.getSystemName());
        values.put("level", msgData.getLevel());
        values.put("red_point", msgData.getRedPoint());
        values.put("systemTitle", msgData.getSystemTitle());
        values.put("systemImage", msgData.getSystemImg());
        values.put("jumpUrl", msgData.getJumpUrl());
        values.put("giftIcon", msgData.getGiftIcon());
        values.put("giftCharm", msgData.getGiftCharm());
        values.put("giftExp", msgData.getGiftExp());
        values.put("gift_time", msgData.getGiftTime());
        // gift_url is written only when it is non-empty, and only then can play_state be set here.
        if (!TextUtils.isEmpty(msgData.getGiftUrl())) {
            values.put("gift_url", msgData.getGiftUrl());
            // gifts from the current room are stored as already played
            if (ErliaoApplication.getInstance().currentRoomId == msgData.getFromUid()) {
                values.put("play_state", 1);
            }
        }

        // Image columns are filled only for type 8002 and voice columns only for type 8003; other
        // types leave them unset.
        if (msgData.getMsgType() == 8002) {
            values.put("imageLarge", msgData.getImageLarge());
            values.put("imageSmall", msgData.getImageSmall());
        }

        if (msgData.getMsgType() == 8003) {
            values.put("sound_time", msgData.getVoiceTime());
            values.put("sound", msgData.getVoiceUrl());
        }
        try {
            // For direction 0 with a non-empty id, any row with the same id is deleted first, so a
            // repeated message replaces the earlier one instead of being duplicated.
            if (msgData.getDirection() == 0 && !TextUtils.isEmpty(msgData.getId())) {
                deleteOneMessageById(msgData.getId());
            }
            count = db.insert("messages", null, values);
        } catch (Exception e) {
            System.out.println(CommTool.getErrorStack(e, -1));
        }
        return count;
    }

    /**
     * Returns null, not an empty list, when nothing matches. The cursor is closed before returning.
     */
    public List<MessageInfo> getMessagesByUid(long userId, int limit) {
        // Matches messages sent by or to userId, newest sendtime first, returning at most limit
        // rows.
        Cursor cursor = db.rawQuery("SELECT * FROM messages WHERE fromUid=? or toUid=? ORDER BY sendtime DESC LIMIT ?", new String[]{String.valueOf(userId), String.valueOf(userId), String.valueOf(limit)});
        try {
            if (cursor == null || cursor.getCount() == 0) {
                return null;
            }
            return cursorToMessage(cursor);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    // 获取跟某个用户对应的聊天记录
    public List<MessageInfo> getMessagePageByUid(long userId, int page) {
        List<MessageInfo> msgInfos = new ArrayList<MessageInfo>();
        // The inner query keeps types 8001, 3005, 8003 and 3012 for this user, skips page rows by
        // descending k_id and takes the next 20; the outer query re-sorts them ascending. page is
        // a row offset, not a page number: page 0 gives the 20 newest, oldest first, and page 20
        // gives the 20 before those.
        String sql = " select * from (select  * from (select * from messages where  type in(?,?,?,?) ) where fromUid=? or toUid=? order by k_id DESC LIMIT " + 20 + " Offset " + page + ") order by k_id";
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, new String[]{"8001", "3005", "8003", "3012", userId + "", userId + ""});
            if (cursor == null || cursor.getCount() == 0) {
                // Unlike getMessagesByUid, no match yields an empty list, and a failed query also
                // leaves the empty list from above.
                return msgInfos;
            }
            msgInfos = cursorToMessage(cursor);
        } catch (Exception e) {
            System.out.println(CommTool.getErrorStack(e, -1));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return msgInfos;
    }

    public List<MessageInfo> getSystemSecretaryMessagePageByUid(int page, int type) {
        List<MessageInfo> msgInfos = new ArrayList<MessageInfo>();
        // Same paging as getMessagePageByUid, but over one type for all users; page is again the
        // number of newest rows skipped.
        String sql = " select * from (select  * from messages  where type=? order by k_id DESC LIMIT " + 20 + " Offset " + page + ") order by k_id";
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, new String[]{type + ""});
            if (cursor == null || cursor.getCount() == 0) {
                return msgInfos;
            }
            msgInfos = cursorToMessage(cursor);
        } catch (Exception e) {
            System.out.println(CommTool.getErrorStack(e, -1));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return msgInfos;
    }

    public boolean isExistMessage(String id) {
        // A blank id returns false without querying; a query error is printed and also yields
        // false.
        if (StringUtils.isBlank(id)) {
            return false;
        }
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select  * from messages  where id=? ", new String[]{id});
            if (cursor == null || cursor.getCount() == 0) {
                return false;
            }
            return true;
        } catch (Exception e) {
            System.out.println(CommTool.getErrorStack(e, -1));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * Reads every row starting from the first, whatever the cursor's current position, and leaves
     * closing the cursor to the caller. getColumnIndex returns -1 for an absent column, so the
     * cursor must include every column read here.
     */
    public List<MessageInfo> cursorToMessage(Cursor cursor) {
        int count = cursor.getCount();
        cursor.moveToFirst();
        List<MessageInfo> ls = new ArrayList<MessageInfo>();
        for (int i = 0; i < count; i++) {
            MessageInfo message = new MessageInfo();
            message.setId(cursor.getString(cursor.getColumnIndex("id")));
            message.setF_id(cursor.getString(cursor.getColumnIndex("f_id")));
            message.setM_id(cursor.getString(cursor.getColumnIndex("m_id")));
            message.setBody(cursor.getString(cursor.getColumnIndex("body")));
            message.setDirection(cursor.getInt(cursor.getColumnIndex("direction")));
            message.setFromUsername(cursor.getString(cursor.getColumnIndex("fromUsername")));
            message.setFromUid(cursor.getLong(cursor.getColumnIndex("fromUid")));
            message.setMsgType(cursor.getInt(cursor.getColumnIndex("type")));
            message.setSendTime(cursor.getLong(cursor.getColumnIndex("sendtime")));
            message.setToUid(cursor.getLong(cursor.getColumnIndex("toUid")));
            message.setHead(cursor.getString(cursor.getColumnIndex("head")));
            message.setState(cursor.getInt(cursor.getColumnIndex("state")));
            message.setRedPoint(cursor.getInt(cursor.getColumnIndex("red_point")));
            message.setSystemContent(cursor.getString(cursor.getColumnIndex("systemContent")));
            message.setSystemUrl(cursor.getString(cursor.getColumnIndex("systemUrl")));
            message.setSystemButton(cursor.getString(cursor.getColumnIndex("systemButton")));
            message.setSystemId(cursor.getString(cursor.getColumnIndex("systemId")));
            message.setSystemName(cursor.getString(cursor.getColumnIndex("systemName")));
            message.setSystemTarget(cursor.getInt(cursor.getColumnIndex("systemTarget")));
            message.setGender(cursor.getInt(cursor.getColumnIndex("gender")));
            message.setLevel(cursor.getInt(cursor.getColumnIndex("level")));
            message.setJumpUrl(cursor.getString(cursor.getColumnIndex("jumpUrl")));
            message.setSystemTitle(cursor.getString(cursor.getColumnIndex("systemTitle")));
            message.setSystemImg(cursor.getString(cursor.getColumnIndex("systemImage")));
            message.setGiftIcon(cursor.getString(cursor.getColumnIndex("giftIcon")));
            message.setGiftCharm(cursor.getInt(cursor.getColumnIndex("giftCharm")));
            message.setGiftExp(cursor.getInt(cursor.getColumnIndex("giftExp")));
            message.setImageLarge(cursor.getString(cursor.getColumnIndex("imageLarge")));
            message.setVoiceTime(cursor.getInt(cursor.getColumnIndex("sound_time")));
            message.setVoiceUrl(cursor.getString(cursor.getColumnIndex("sound")));
            ls.add(message);
            // Advancing at the end of each pass keeps the loop count and cursor position in step.
            cursor.moveToNext();
        }
        return ls;
    }

    /**
     * Deletes messages in either direction with userId whose type is 8001, 3005, 3012 or 8003, the
     * same set getMessagePageByUid reads; returns the deleted row count, or -1 on error.
     */
    public int DeleteMessageByUid(long userId) {
        int count = -1;
        try {
            String where = "(fromUid=? or toUid=?) and  type in(?,?,?,?)";
            String[] whereValue = {userId + "", userId + "", "8001", "3005",
                    "3012", "8003"};
            count = db.delete("messages", where, whereValue);
        } catch (Exception e) {
            System.out.println(CommTool.getErrorStack(e, -1));
        }
        return count;
    }

    /**
     * Returns the number of type 3002 rows deleted, or -1 on error.
     */
    public int DeleteSystemMessage() {
        int count = -1;
        try {
            String where = "type =?";
            String[] whereValue = {"3002"};
            count = db.delete("messages", where, whereValue);
        } catch (Exception e) {
            System.out.println(CommTool.getErrorStack(e, -1));
        }
        return count;
    }

    /**
     * Marks each returned gift as played while reading it, so a second call does not return the
     * same gifts. Returns null when there are none, and the cursor is closed before returning.
     */
    public List<GiftEntity> getAllUnplayGift(long userId) {
        // Only rows from userId with a positive gift_time and play_state 0 count as unplayed.
        Cursor cursor = db.rawQuery("SELECT * FROM messages WHERE fromUid = ? AND gift_time > 0 AND play_state=0", new String[]{userId + ""});
        try {
            if (cursor == null || cursor.getCount() == 0) {
                return null;
            }
            List<GiftEntity> list = new ArrayList<>();
            cursor.moveToFirst();

            for (int i = 0; i < cursor.getCount(); i++) {

                String giftUrl = cursor.getString(cursor.getColumnIndex("gift_url"));
                int time = cursor.getInt(cursor.getColumnIndex("gift_time"));
                // The update runs while the cursor is still open, and it marks every row sharing
                // this m_id, not only the current one.
                updateGiftPlayState(cursor.getString(cursor.getColumnIndex("m_id")));

                GiftEntity entity = new GiftEntity();
                entity.setGifTime(time);
                entity.setGifUrl(giftUrl);
                list.add(entity);
                cursor.moveToNext();
            }
            return list;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * @param m_id 更新礼物播放状态
     */
    public void updateGiftPlayState(String m_id) {
        // m_id + "" turns a null m_id into the string "null" rather than binding NULL.
        db.execSQL("UPDATE messages SET play_state = 1 WHERE m_id = ? ", new String[]{m_id + ""});
    }

    /**
     * @param uid 重置礼物播放状态
     */
    public void resetGiftPlayState(long uid) {
        // Marks every message from uid as played, gift or not, so getAllUnplayGift returns null
        // for that uid until a new unplayed row is inserted.
        db.execSQL("UPDATE messages SET play_state = 1 where fromUid=?", new String[]{"" + uid});
    }

    /**
     * Returns the number of type 3003 rows deleted, or -1 on error.
     */
    public int DeleteSecretaryMessage() {
        int count = -1;
        try {
            String where = "type =?";
            String[] whereValue = {"3003"};
            count = db.delete("messages", where, whereValue);
        } catch (Exception e) {
            System.out.println(CommTool.getErrorStack(e, -1));
        }
        return count;
    }

    public void UpdateMessageState(int mstate, String m_id) {
        try {
            // The state is bound as a string, and any exception is dropped without logging.
            db.execSQL("update messages set state=? where m_id=?", new Object[]{mstate + "", m_id});
        } catch (Exception e) {
        }
    }

    public void updateMessageCallRedState(String m_id) {
        try {
            // Sets red_point to 0 on every row with this m_id; errors are dropped without logging.
            db.execSQL("update messages set red_point=? where m_id=?", new Object[]{"0", m_id});
        } catch (Exception e) {
        }
    }

    public void deleteOneMessage(String m_id) {
        String where;
        where = "m_id=? ";
        String[] whereValue = {m_id};
        // Unlike the bulk deletes, errors reach the caller and the deleted count is discarded.
        db.delete("messages", where, whereValue);
    }

    /**
     * Also called from insertMessage, only with a non-empty id.
     */
    public void deleteOneMessageById(String id) {
        String where;
        where = "id=? ";
        String[] whereValue = {id};
        db.delete("messages", where, whereValue);
    }

    public void deleteOneMessageByFid(String f_id) {
        String where;
        where = "f_id=? ";
        String[] whereValue = {f_id};
        // Removes every row with this f_id; errors reach the caller.
        db.delete("messages", where, whereValue);
    }
}
