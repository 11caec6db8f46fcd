/*
 * Lazily created singleton that keeps online users keyed by uid in insertion order.
 * getOnlineUserList copies the values out, and markGreeted sets the greet flag on the stored entry
 * for a given uid.
 */
package com.live.android.erliaorio.cache;

import com.live.android.erliaorio.bean.OnlineUser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OnlineUserManager {
    private static OnlineUserManager instance;
    private final Map<Long, OnlineUser> onlineUsers = new LinkedHashMap<>();
    private final Map<Long, OnlineUser> greetedUsers = new LinkedHashMap();

    private OnlineUserManager() {
    }

    public static OnlineUserManager getInstance() {
        if (instance == null) {
            instance = new OnlineUserManager();
        }
        return instance;
    }

    /**
     * Returns a new ArrayList in insertion order, so callers can change the list without touching
     * the map, though its elements are the same objects the map holds.
     */
    public List<OnlineUser> getOnlineUserList() {
        ArrayList<OnlineUser> list = new ArrayList<>();
        Iterator<Map.Entry<Long, OnlineUser>> iterator = onlineUsers.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Long, OnlineUser> entry = iterator.next();
            list.add(entry.getValue());
        }
        return list;
    }

    /**
     * Looks the user up by uid, so a uid absent from the map is ignored and only the stored
     * instance is changed.
     */
    public void markGreeted(OnlineUser user) {
        if (onlineUsers.get(user.getUid()) != null) {
            onlineUsers.get(user.getUid()).setGreet(1);
        }
    }
}
