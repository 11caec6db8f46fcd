/*
 * Key names for user info fields. USER_ID, LOGIN_KEY and GENDER hold the same strings that
 * CommonParams and UserGender pass to UserInfoSharedPreference.
 */
package com.live.android.erliaorio.db;

public interface UserInfoConfig {
    String PHONE = "phone";
    String NAME = "name";
    String SHORT_ID = "shortID";
    String LOGIN_KEY = "loginKey";
    String BIRTHDAY = "birthday";
    String HEAD = "head";
    String HEAD_HD = "head_hd";
    String GENDER = "gender";
    String FANS_NUM = "fans_num";
    String JEWEL = "jewel";
    String ABOUT = "about";
    /**
     * The key string is uid, the same name CommonParams uses for that field in the common
     * parameters.
     */
    String USER_ID = "uid";
    String FOLLOW_NUM = "follow_num";
    String NEW_FAN_NUM = "new_fan_num";
    String USER_TYPE = "userType";
    String ANCHOR_STATE = "anchorStatus";
    String ANCHOR_LEVEL = "anchorLevel";
    String SHOW_NEW = "show_new";
    String STAR_SIGN = "star_sign";
    String CITY = "city";
    String INVITE_URL = "inviteUrl";
    String CONSORTIA_URL = "consortiaUrl";
    String DO_NOT_DISTURB = "doNotDisturb";
    String AGE = "age";
    String AUTHENTICATE = "authenticate";
}
