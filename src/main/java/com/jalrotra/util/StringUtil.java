/*
 * Provides an emptiness check that treats null as empty, and a string hash.
 */
package com.jalrotra.util;

/**
 * @Description:字符串相关工具类
 */
public class StringUtil {
	/**
	 * 判断字符窜是否为空
	 * @param str
	 * @return
	 */
    public static boolean isEmpty(String str) {
        return str == null || str.length() <= 0;
    }
    /**
     * 获取字符串hash code
     * @param str
     * @return
     */
    public static int javaHash(String str) {
        // Uses the same formula as String.hashCode, with wrapping int overflow: "ab" gives 31 * 97
        // + 98 = 3105. A null str throws.
        int hash = 0;
        int length = str.length();
        if (length > 0) {
            char[] chars = str.toCharArray();
            char[] array = chars;
            int count = chars.length;

            for(int i = 0; i < count; ++i) {
                char c = array[i];
                hash = 31 * hash + c;
            }
        }

        return hash;
    }
}
