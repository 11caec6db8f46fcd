/*
 * Singleton reporting whether the current user is male by reading the stored gender on each isMale
 * call; a stored 1, or no stored value (default 1), counts as male.
 */
package com.live.android.erliaorio.cache;

import com.live.android.erliaorio.app.ErliaoApplication;
import com.live.android.erliaorio.db.UserInfoSharedPreference;

public class UserGender {
    private static UserGender instance;
    private long timestamp = 0;
    private int gender = -1;

    public static UserGender getInstance() {
        if (instance == null) {
            instance = new UserGender();
        }
        return instance;
    }

    public boolean isMale() {
        gender = UserInfoSharedPreference.getUserInfoInt(ErliaoApplication.getInstance(), "gender", 1);
        if (gender == 1) {
            return true;
        }
        return false;
    }
}
