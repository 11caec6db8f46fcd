/*
 * Stores site-wide gift messages in the gifts table and reads back only those dated since local
 * midnight. Reading and deleting share the boundary from startOfToday, so what getTodayAllGift
 * returns and what deleteYesterdayGifts removes split exactly at that instant. The dao only holds
 * the database it is given and never opens or closes it.
 */
package com.live.android.erliaorio.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.live.android.erliaorio.bean.GiftMessageInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 当天收到的全站礼物消息（爱心墙）；前一天及更早的在进入消息页时删除。
 */
public class GiftDao {
    private static final String TABLE = "gifts";
    private SQLiteDatabase db;

    public GiftDao(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * Local midnight in the default time zone. At 15:20 it returns that same day's 00:00:00.000 as
     * epoch milliseconds.
     */
    private static long startOfToday() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * A gift without a time is stored with the time it arrived.
     */
    public void insertGift(GiftMessageInfo info) {
        ContentValues values = new ContentValues();
        values.put("fromUserName", info.getFromUserName());
        values.put("fromUserHead", info.getFromUserHead());
        values.put("toUserName", info.getToUserName());
        values.put("toUserHead", info.getToUserHead());
        values.put("giftName", info.getGiftName());
        values.put("giftImage", info.getGiftImage());
        // Zero or negative counts as missing, so such a gift always falls within today's list.
        values.put("createTime", info.getCreateTime() > 0 ? info.getCreateTime() : System.currentTimeMillis());
        db.insert(TABLE, null, values);
    }

    // newest first
    public List<GiftMessageInfo> getTodayAllGift() {
        List<GiftMessageInfo> gifts = new ArrayList<>();
        // The bound goes in as a text bind argument. SQLite converts it to a number because the
        // column has INTEGER affinity, so the comparison is numeric.
        Cursor c = db.rawQuery("SELECT * FROM " + TABLE + " WHERE createTime>=? ORDER BY createTime DESC",
                new String[]{String.valueOf(startOfToday())});
        try {
            while (c.moveToNext()) {
                GiftMessageInfo info = new GiftMessageInfo();
                info.setFromUserName(c.getString(c.getColumnIndex("fromUserName")));
                info.setFromUserHead(c.getString(c.getColumnIndex("fromUserHead")));
                info.setToUserName(c.getString(c.getColumnIndex("toUserName")));
                info.setToUserHead(c.getString(c.getColumnIndex("toUserHead")));
                info.setGiftName(c.getString(c.getColumnIndex("giftName")));
                info.setGiftImage(c.getString(c.getColumnIndex("giftImage")));
                info.setCreateTime(c.getLong(c.getColumnIndex("createTime")));
                gifts.add(info);
            }
        } finally {
            // Closing in finally releases the cursor even when reading a row throws.
            c.close();
        }
        return gifts;
    }

    public void deleteYesterdayGifts() {
        // Removes every row older than today's midnight, however many days old, not only
        // yesterday's.
        db.delete(TABLE, "createTime<?", new String[]{String.valueOf(startOfToday())});
    }
}
