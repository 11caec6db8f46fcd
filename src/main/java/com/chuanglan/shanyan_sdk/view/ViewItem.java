package com.chuanglan.shanyan_sdk.view;

/**
 * 授权页的自定义布局项（ConfigItem.getViewItem，构建器不设置）
 */
public class ViewItem {
}
