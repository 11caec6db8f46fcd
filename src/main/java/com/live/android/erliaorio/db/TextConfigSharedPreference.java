/*
 * Serializes the whole text configuration to JSON and stores it under config in the private
 * text_config file, so each save replaces the previous copy. It reaches the file through the
 * application instance, so callers need no Context.
 */
package com.live.android.erliaorio.db;

import android.content.Context;

import com.live.android.erliaorio.app.ErliaoApplication;
import com.live.android.erliaorio.bean.TextConfigInfo;
import com.live.android.erliaorio.utils.GsonTools;

/**
 * 服务器下发的文案配置（1606），整份以 JSON 保存。
 */
public class TextConfigSharedPreference {

    public void saveConfig(TextConfigInfo config) {
        ErliaoApplication.getInstance().getSharedPreferences("text_config", Context.MODE_PRIVATE)
                .edit().putString("config", GsonTools.toJson(config)).apply();
    }
}
