/*
 * Keeps online and new-user notices in online_users, one row per user, type and local day, and
 * serves them grouped by login hour. insertOrReplace derives hour and day from the login time, and
 * getOnlineUserListByHour reads today's rows for one hour and appends a title row. updateGreet
 * marks a user as greeted, and deleteThreeDayAgoDatas trims old rows. Day and hour both follow the
 * device's default time zone.
 */
package com.live.android.erliaorio.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.live.android.erliaorio.bean.OnlineUser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 上线/新用户通知，按登录的日期和小时存放；同一天同一类型每人一行。
 */
public class OnlineUserDao {
    private static final String TABLE = "online_users";
    private SQLiteDatabase db;

    public OnlineUserDao(SQLiteDatabase db) {
        this.db = db;
    }

    private static String day(long time) {
        // A new formatter is made per call because SimpleDateFormat is not thread-safe. The
        // yyyyMMdd pattern gives the eight-digit string that the day column is matched against.
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(time));
    }

    /**
     * A notice without a login time is taken as logged in now.
     */
    public void insertOrReplace(OnlineUser user) {
        // The fallback time is fixed before hour and day are taken, so both describe the same
        // instant.
        long loginTime = user.getLoginTime() > 0 ? user.getLoginTime() : System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(loginTime);
        ContentValues values = new ContentValues();
        values.put("uid", user.getUid());
        values.put("type", user.getType());
        values.put("hour", calendar.get(Calendar.HOUR_OF_DAY));
        values.put("day", day(loginTime));
        values.put("loginTime", loginTime);
        values.put("greet", user.getGreet());
        values.put("name", user.getName());
        values.put("head", user.getHead());
        values.put("about", user.getAbout());
        values.put("gender", user.getGender());
        values.put("age", user.getAge());
        // Replacing on the (uid, type, day) key drops that day's earlier row. A user logging in at
        // 9 and again at 14 then appears only under hour 14, and greet takes whatever this notice
        // carries.
        db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Today's users of the given type who logged in during the given hour, followed by one title
     * row (viewType 0) carrying the hour's earliest login time; empty when there are none.
     */
    public List<OnlineUser> getOnlineUserListByHour(int type, int hour) {
        List<OnlineUser> users = new ArrayList<>();
        // Day is today's string, so rows from earlier days never show even for the same hour. The
        // newest login comes first.
        Cursor c = db.rawQuery("SELECT * FROM " + TABLE + " WHERE type=? AND hour=? AND day=? ORDER BY loginTime DESC",
                new String[]{String.valueOf(type), String.valueOf(hour), day(System.currentTimeMillis())});
        try {
            while (c.moveToNext()) {
                OnlineUser user = new OnlineUser();
                user.setUid(c.getLong(c.getColumnIndex("uid")));
                // Type and hour come from the arguments, since the query already fixed them.
                user.setType(type);
                user.setHour(hour);
                user.setLoginTime(c.getLong(c.getColumnIndex("loginTime")));
                user.setGreet(c.getInt(c.getColumnIndex("greet")));
                user.setName(c.getString(c.getColumnIndex("name")));
                user.setHead(c.getString(c.getColumnIndex("head")));
                user.setAbout(c.getString(c.getColumnIndex("about")));
                user.setGender(c.getInt(c.getColumnIndex("gender")));
                user.setAge(c.getInt(c.getColumnIndex("age")));
                // viewType 1 marks a user row, against the 0 of the title row.
                user.setViewType(1);
                users.add(user);
            }
        } finally {
            c.close();
        }
        if (!users.isEmpty()) {
            OnlineUser title = new OnlineUser();
            title.setType(type);
            title.setHour(hour);
            // Rows are in descending login time, so the last is the earliest. With logins at
            // 14:50, 14:20 and 14:05, the title gets 14:05.
            title.setLoginTime(users.get(users.size() - 1).getLoginTime());
            title.setViewType(0);
            users.add(title);
        }
        return users;
    }

    public void updateGreet(long uid) {
        ContentValues values = new ContentValues();
        values.put("greet", 1);
        // Matches by uid alone, so every row of that user, in every type and day, becomes greeted.
        db.update(TABLE, values, "uid=?", new String[]{String.valueOf(uid)});
    }

    public void deleteThreeDayAgoDatas() {
        // 3 * 24 * 3600 * 1000 is 259,200,000 ms. A row goes if its login time is older than that
        // relative to now, whatever its day string says.
        long limit = System.currentTimeMillis() - 3L * 24 * 3600 * 1000;
        db.delete(TABLE, "loginTime<?", new String[]{String.valueOf(limit)});
    }
}
