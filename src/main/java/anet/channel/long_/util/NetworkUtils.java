/*
 * Static helpers for network strings: loose IPv4 and domain-name checks, turning a digit-packed IP
 * long into dotted text, and URL-encoding a map into a query string.
 */
package anet.channel.long_.util;

import android.text.TextUtils;

import anet.channel.util.ALog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;

public class NetworkUtils {

    /**
     * 粗略检测是否为IPv4地址，只检查字符和每段数值，不检查分段数量
     */
    public static boolean isIpv4(String host) {
        if(TextUtils.isEmpty(host)) {
            return false;
        }
        char[] chars = host.toCharArray();
        if(chars.length < 7 || chars.length > 15) {
            return false;
        }
        int groupValue = 0;
        for(int i = 0; i < chars.length; i++) {
            char c = chars[i];
            if(c >= '0' && c <= '9') {
                // Accumulates the decimal value of the current group, e.g. '2','5','6' reaches 256
                // and fails.
                groupValue = groupValue * 10 + c - '0';
                if(groupValue > 255) {
                    return false;
                }
            }
            else if(c == '.') {
                groupValue = 0;
            } else {
                return false;
            }
        }
        return true;
    }

    public static boolean isDomain(String domain) {
        if(TextUtils.isEmpty(domain)) {
            return false;
        }
        char[] chars = domain.toCharArray();
        if(chars.length <= 0 || chars.length > 255) {
            return false;
        }

        boolean hasLetter = false;
        for(int i = 0; i < chars.length; i++) {
            if ((chars[i] >= 'A' && chars[i] <= 'Z') || (chars[i] >= 'a' && chars[i] <= 'z') || chars[i] == '*') {
                hasLetter = true;
            } else if ((chars[i] < '0' || chars[i] > '9') && chars[i] != '.' && chars[i] != '-') {
                return false;
            }
        }

        return hasLetter;
    }

    /**
     * 将IP地址的long型数据（每段占三位十进制数）转换为可读数据
     */
    public static String ipLongToString(long ipLong) {
        StringBuilder builder = new StringBuilder(16);
        // Each group takes three decimal digits, e.g. 192168001001 yields 192, 168, 1, 1 as unit
        // falls 1e9, 1e6, 1e3, 1.
        long unit = 1000000000;
        do {
            builder.append(ipLong / unit).append('.');
            ipLong %= unit;
            unit /= 1000;
        } while (unit > 0);
        // Drops the trailing dot.
        builder.setLength(builder.length() - 1);
        return builder.toString();
    }


    public static String buildQueryString(Map<String, String> queries, String charset) {
        if (queries == null || queries.isEmpty()) {
            return "";
        }
        StringBuilder builder = new StringBuilder(64);

        try {
            Set<Map.Entry<String, String>> queryEntrySet = queries.entrySet();
            for (Map.Entry<String, String> queryEntry : queryEntrySet) {
                if (queryEntry.getKey() == null) {
                    continue;
                }
                builder.append(URLEncoder.encode(queryEntry.getKey(), charset));
                builder.append("=");
                // Null values become empty, and the '+' that URLEncoder emits for spaces is
                // replaced by %20.
                builder.append(URLEncoder.encode(nullToEmpty(queryEntry.getValue()), charset).replace("+", "%20"));
                builder.append("&");
            }
            // Strips the '&' appended after the last pair.
            builder.deleteCharAt(builder.length() - 1);
        } catch(UnsupportedEncodingException e) {
            // On an unsupported charset the error is logged and whatever was built so far is
            // returned.
            ALog.error("Request", "format params failed", null, e);
        }
        return builder.toString();
    }

    public static String nullToEmpty(String string) {
        return (string == null) ? "" : string;
    }
}
