/*
 * Orders MessageInfo items by sortIndex from highest to lowest, so a sorted list starts with the
 * largest index; equal indexes compare as 0.
 */
package com.live.android.erliaorio.utils;

import com.live.android.erliaorio.bean.MessageInfo;

import java.util.Comparator;

public class MessageSort implements Comparator<MessageInfo> {

    @Override
    public int compare(MessageInfo lhs, MessageInfo rhs) {
        if (lhs.getSortIndex() > rhs.getSortIndex()) {
            return -1;
        } else if (lhs.getSortIndex() < rhs.getSortIndex()) {
            return 1;
        }
        return 0;
    }


}
