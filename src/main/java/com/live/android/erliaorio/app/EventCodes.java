/*
 * Gathers the int codes that event senders and receivers compare, most aliased from KeywordTokens
 * so that both sides read one value. The fields are static but not final, so they are not
 * compile-time constants and cannot serve as switch case labels.
 */
package com.live.android.erliaorio.app;

/**
 * Event codes read by MessageFragment, CommShareActivity and the work-station pages, each equal to
 * the code its sender posts.
 */
public class EventCodes {
    public static int messageUpdateCode = KeywordTokens.tryId;
    public static int messageSyncCode = KeywordTokens.caseId;
    public static int userOnlineCode = KeywordTokens.returnId;
    public static int onlineNoticeCode = KeywordTokens.publicId;
    public static int deleteMessageCode = KeywordTokens.nativeId;
    public static int giftMessageCode = KeywordTokens.staticId;
    public static int ignoreUnreadCode = KeywordTokens.MESSAGES_READ;
    // WXEntryActivity posts WX_SHARE_RESULT when a share returns; the share page then closes.
    public static int CLOSE_SHARE_PAGE = KeywordTokens.WX_SHARE_RESULT;
    /**
     * This is the one code set from a literal rather than a token, so it must not collide with the
     * token values.
     */
    public static int SELFIE_UPLOADED = 43;
}
