package com.live.android.erliaorio.app;

/**
 * Integer ids keyed by Java keyword names. The values run from 1 to 33 with 11 unused; the named
 * event codes below reuse them or take 38 and up. The fields are public and not final.
 */
public class KeywordTokens {
    public static int doId = 1;
    public static int ifId = 2;
    public static int forId = 3;
    public static int intId = 4;
    public static int newId = 5;
    public static int tryId = 6;
    public static int byteId = 7;
    public static int caseId = 8;
    public static int charId = 9;
    public static int elseId = 10;
    /**
     * 11 is skipped, so no field here holds 11.
     */
    public static int gotoId = 12;
    public static int longId = 13;
    public static int thisId = 14;
    public static int voidId = 15;
    public static int breakId = 16;
    public static int catchId = 17;
    public static int classId = 18;
    public static int constId = 19;
    public static int finalId = 20;
    public static int floatId = 21;
    public static int shortId = 22;
    public static int superId = 23;
    public static int throwId = 24;
    public static int whileId = 25;
    public static int doubleId = 26;
    public static int importId = 27;
    public static int nativeId = 28;
    public static int publicId = 29;
    public static int returnId = 30;
    public static int staticId = 31;
    public static int switchId = 32;
    public static int throwsId = 33;

    // Names the receivers read, each given the code its sender posts.
    public static int CALL_SIGNAL_EVENT = throwId;
    public static int callSignalEventCode = throwId;
    public static int authResultEventCode = whileId;
    public static int finishLoginPage = floatId;
    // posted by UserInfoEditActivity when registration is done; closes the login page like floatId
    public static int loginOut = floatId;
    public static int editUserInfo = shortId;
    public static int MESSAGE_DELETED = nativeId;
    public static int EVENT_RECALL_MESSAGE = nativeId;
    public static int USER_ONLINE = returnId;
    public static int ONLINE_NOTICE = publicId;
    public static int GIFT_RECEIVED = staticId;
    // NotifierLocal: elseId = message for the open chat, tryId = new message, caseId = reload
    public static int EVENT_RECEIVE_MESSAGE = elseId;
    public static int EVENT_OTHER_CHAT_MESSAGE = tryId;
    public static int MESSAGE_LIST_CHANGED = tryId;
    public static int messageChangedCode = tryId;
    public static int MESSAGE_LIST_RELOAD = caseId;
    public static int EVENT_REFRESH_CONVERSATIONS = caseId;
    public static int sessionChangedCode = caseId;
    // byteId refreshes the unread count
    public static int EVENT_REFRESH_UNREAD = byteId;
    // UploadChatVoiceUtils posts breakId with the message and its new state as index
    public static int EVENT_MESSAGE_STATE = breakId;
    // Codes of their own (34 and 37 are posted as literals elsewhere).
    public static int WX_AUTH_CODE = 38;
    public static int wechatAuthCode = WX_AUTH_CODE;
    public static int WX_SHARE_RESULT = 39;
    public static int NETWORK_STATUS_EVENT = 40;
    public static int networkStatusEventCode = NETWORK_STATUS_EVENT;
    public static int MESSAGES_READ = 41;
    public static int MY_SNS_CHANGED = 42;
}
