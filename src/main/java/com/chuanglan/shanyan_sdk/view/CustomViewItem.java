package com.chuanglan.shanyan_sdk.view;

import android.view.View;

import com.chuanglan.shanyan_sdk.listener.CustomViewListener;

/**
 * 授权页上的一个自定义控件（ConfigItem.CustomViewSetting.addCustomView 添加）
 */
public class CustomViewItem {
    public boolean isFinish;
    public boolean isLastElement;
    public View view;
    public CustomViewListener onTapClick;
}
