/*
 * Callbacks a message list raises to its host: taps, long presses, child-view clicks, delete and
 * report on a row given by position and message, plus refresh and empty-list events.
 */
package com.live.android.erliaorio.cache;

import android.view.View;

import com.live.android.erliaorio.bean.MessageInfo;

public interface MessageActionListener {
    void onItemClick(int position, MessageInfo message);

    /** The failed-state icon of an outgoing row was tapped (resend). */
    void onItemClick2(int position, MessageInfo message);

    void onItemChildClick(View view, int position, MessageInfo message);

    void onItemLongClick(int position, MessageInfo message);

    void onRefresh();

    void onEmpty();

    void onItemDelete(int position, MessageInfo message);

    void onItemReport(int position, MessageInfo message);
}
