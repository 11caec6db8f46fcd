package com.chuanglan.shanyan_sdk.listener;

/**
 * 第三方自定义UI控件接口（CustomSetting 中登记）
 */
public interface ShanYanCustomInterface {
}
