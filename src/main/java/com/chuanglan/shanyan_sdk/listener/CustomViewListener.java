package com.chuanglan.shanyan_sdk.listener;

/**
 * 授权页自定义控件的点击监听（由 ConfigItem.CustomViewSetting.addCustomView 登记）
 */
public interface CustomViewListener {
}
