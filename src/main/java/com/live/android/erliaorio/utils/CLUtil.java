/*
 * Builds the one-tap login page look as a ConfigItem: number, slogan and login button sit at fixed
 * vertical offsets 170, 210 and 250, and the colours are parsed from hex strings on every call.
 */
package com.live.android.erliaorio.utils;

import android.content.Context;
import android.graphics.Color;

import com.chuanglan.shanyan_sdk.login.ConfigItem;
import com.live.android.erliaorio.R;

/**
 * 闪验一键登录授权页的界面配置
 */
public class CLUtil {

    public static ConfigItem getSYUIConfig(Context context) {
        return new ConfigItem.CustomViewSetting()
                .numberColor(Color.parseColor("#333333"))
                .numberSize(24)
                .numFieldOffsetY(170)
                .sloganTextSize(12)
                .sloganOffsetY(210)
                .logBtnText("本机号码一键登录")
                .logBtnTextColor(Color.WHITE)
                .logBtnBackground(context.getResources().getDrawable(R.drawable.bg_select_red_20))
                .logBtnOffsetY(250)
                .clauseColor(Color.parseColor("#999999"), Color.parseColor("#FF4E6A"))
                .build();
    }
}
