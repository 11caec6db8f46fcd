/*
 * Two nested callback types with one static slot each. The slots are volatile, so a listener set
 * on one thread is seen by others, and both are null until set.
 */
package com.chuanglan.shanyan_sdk;

/**
 * 授权页上协议点击与用户操作的监听
 */
public class ListenerRegistry {
    public interface PrivacyClickListener {
        void onPrivacyClick(int index, String title, String extra);
    }

    public interface ActionListener {
        void onAction(int type, int index, String message);
    }

    public static volatile PrivacyClickListener privacyClickListener;
    public static volatile ActionListener actionListener;
}
