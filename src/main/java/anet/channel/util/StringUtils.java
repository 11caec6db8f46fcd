/*
 * Text checks shared by the awcn utilities, such as blank-url rejection in Url.parse.
 */
package anet.channel.util;

public class StringUtils {

    /**
     * True for null, empty or whitespace-only text.
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }
}
