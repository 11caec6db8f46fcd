/*
 * Creates the per-user SQLite schema used by the DAOs in this package. It has four tables: full
 * chat messages, one last-message row per conversation, online notices and gifts. onCreate runs
 * only when the database file is new, and CREATE TABLE IF NOT EXISTS keeps each statement harmless
 * if a table is already there.
 */
package com.live.android.erliaorio.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 每个用户一个数据库（name 为 uid）：聊天记录 messages、最近会话 recent_messages、
 * 上线通知 online_users、当天礼物 gifts。
 */
public class DBOpenHandler extends SQLiteOpenHelper {

    public DBOpenHandler(Context context, String name) {
        // Version is fixed at 1 with the default cursor factory. The helper calls onUpgrade only
        // when this number rises above the stored one.
        super(context, name, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // RemoteMessageDao's reply filters search this table by fromUid and toUid to decide
        // whether the user has written to a peer.
        db.execSQL("CREATE TABLE IF NOT EXISTS messages (k_id INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT, body TEXT,"
                + " f_id TEXT, direction INTEGER, fromUid INTEGER, fromUsername TEXT, type INTEGER, sendtime INTEGER,"
                + " toUid INTEGER, head TEXT, state INTEGER, m_id TEXT, systemContent TEXT, systemUrl TEXT,"
                + " systemButton TEXT, systemTarget INTEGER, systemId TEXT, gender INTEGER, systemName TEXT,"
                + " level INTEGER, red_point INTEGER, systemTitle TEXT, systemImage TEXT, jumpUrl TEXT, giftIcon TEXT,"
                + " giftCharm INTEGER, giftExp INTEGER, gift_time INTEGER, gift_url TEXT, play_state INTEGER DEFAULT 0,"
                + " imageLarge TEXT, imageSmall TEXT, sound_time INTEGER, sound TEXT)");
        // peer: the other user's uid, or "system" / "secretary"; uid is 0 for those two
        db.execSQL("CREATE TABLE IF NOT EXISTS recent_messages (peer TEXT PRIMARY KEY, uid INTEGER, id TEXT,"
                + " m_id TEXT, f_id TEXT, body TEXT, type INTEGER, direction INTEGER, fromUid INTEGER,"
                + " fromUsername TEXT, toUid INTEGER, toUsername TEXT, head TEXT, gender INTEGER, level INTEGER,"
                + " sendtime INTEGER, state INTEGER, unread INTEGER DEFAULT 0, top INTEGER DEFAULT 0)");
        // The composite key lets OnlineUserDao replace an earlier notice of the same user, type
        // and day. A new day makes a new row.
        db.execSQL("CREATE TABLE IF NOT EXISTS online_users (uid INTEGER, type INTEGER, hour INTEGER,"
                + " day TEXT, loginTime INTEGER, greet INTEGER DEFAULT 0, name TEXT, head TEXT, about TEXT,"
                + " gender INTEGER, age INTEGER, PRIMARY KEY (uid, type, day))");
        // k_id only gives each row an identity. GiftDao filters and orders by createTime, a
        // millisecond time.
        db.execSQL("CREATE TABLE IF NOT EXISTS gifts (k_id INTEGER PRIMARY KEY AUTOINCREMENT, fromUserName TEXT,"
                + " fromUserHead TEXT, toUserName TEXT, toUserHead TEXT, giftName TEXT, giftImage TEXT,"
                + " createTime INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
