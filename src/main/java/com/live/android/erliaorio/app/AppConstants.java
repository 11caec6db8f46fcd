/*
 * Holds app-wide numeric limits, document paths, SDK key strings and a broadcast action as public
 * static fields. None of them is final, so any code can reassign a value at run time and every
 * later reader sees the change.
 */
package com.live.android.erliaorio.app;

public class AppConstants {

    public static int emptyRetryCount = 3;
    public static int imageMaxWidth = 640;
    public static int imageMaxHeight = 640;
    public static int maxThreads = 6;
    /**
     * 204800 bytes is 200 × 1024, so this limit equals 200 KB.
     */
    public static int imageSizeLimit200Kb = 204800;
    public static int fileReadBufferSize = 7;
    public static int cacheSize = 8;
    public static String defaultFilePath = "your file path";
    public static String docsConcatPath = "api/docs/concat";
    /**
     * 409600 bytes is 400 × 1024, twice imageSizeLimit200Kb.
     */
    public static int imageSizeLimit400Kb = 409600;
    public static int imageQuality = 9;
    public static int readTimeoutSeconds = 10;
    public static String emptyUrlPath = "";
    /**
     * Has no initializer, so it starts at 0 like any static int.
     */
    public static int defaultCounter;
    /**
     * ErliaoApplication.requestUrl passes this value to UrlRequest.request with type 1.
     */
    public static String emptyUrl = "";
    public static String appId = "YOUR_UMENG_APP_KEY";
    public static int MSG_SEND_LIMIT = 2;
    public static String umengAppKey = "YOUR_UMENG_MESSAGE_SECRET";
    public static int countMildou = 10;
    public static int defaultFlag = 1;
    public static int threadPoolSize = 5;
    public static String docsNovicePath = "api/docs/novice";
    /**
     * Action string for an app-wide finish broadcast; receivers must match this exact text.
     */
    public static String finishActivityAction = "com.live.android.erliaorio.action.activity.finish";
    public static int defaultStatus = 1;
    public static String docsArgumentPath = "api/docs/argument";
    // 列表每页条数：一页满这么多条才可能还有下一页
    public static int shortTimeout = 10;
    // 外部存储下的应用目录名
    public static String filePathHint = "erliaorio";
    // 七牛上传 type（UploadHttpMsg）；其余类型见 defaultCounter、threadPoolSize、maxThreads、cacheSize
    public static int retryLimit = 1;
    public static int minCount = 2;
    public static int maxRetry = 3;
    public static int pageSize = 4;
    public static int pageDelay = 7;
    public static int timeoutSeconds = 9;
    // 发布动态后通知动态页刷新
    public static int SNS_POSTED = KeywordTokens.MY_SNS_CHANGED;
}
