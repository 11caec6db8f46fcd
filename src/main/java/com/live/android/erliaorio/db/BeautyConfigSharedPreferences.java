/*
 * Keeps beauty and filter settings in the private beauty_config file, one float or int per key
 * built by the caller. Writes use apply, so a value set is seen by the next get in the same
 * process at once.
 */
package com.live.android.erliaorio.db;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 美颜设置。Keys are a prefix plus a level or filter index (blur + 1, filter + n…).
 */
public class BeautyConfigSharedPreferences {
    public String beauty_type = "beauty_type";
    public String filter_type = "filter_type";
    public String blur = "blur";
    public String color = "color";
    public String eye = "eye";
    public String face = "face";
    public String filter = "filter";

    /**
     * Opened once in the constructor and reused by every call on this instance.
     */
    private SharedPreferences sp;

    public BeautyConfigSharedPreferences(Context context) {
        sp = context.getSharedPreferences("beauty_config", Context.MODE_PRIVATE);
    }

    /**
     * A key must be read with the type it was written with. A float key read through
     * getBeautyConfigInt throws ClassCastException.
     */
    public float getBeautyConfig(String key, float defValue) {
        return sp.getFloat(key, defValue);
    }

    public void setBeautyConfig(String key, float value) {
        sp.edit().putFloat(key, value).apply();
    }

    public int getBeautyConfigInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public void setBeautyConfigInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }
}
