/*
 * Small string helpers: an emptiness test that counts null as empty, and a join that puts
 * separators only between items.
 */
package com.alipay.mobile.security.bio.utils;

import java.util.Collection;

public class StringUtil {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /** Joins the items with ", ". */
    public static String join(Collection<?> items) {
        StringBuilder joined = new StringBuilder();
        for (Object item : items) {
            // A separator goes in only once something is already written, so one item gives no
            // comma; for example, items a and b give "a, b".
            if (joined.length() > 0) {
                joined.append(", ");
            }
            joined.append(item);
        }
        return joined.toString();
    }
}
