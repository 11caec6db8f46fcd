/*
 * Collects the server endpoint addresses as static strings, each built by appending a path to
 * baseUrl. Java runs these initializers once, top to bottom, when the class is first used, so from
 * then on every field holds a finished String. Assigning a new value to baseUrl afterwards does
 * not rebuild the other fields, because each one keeps the text it was given at load time. The
 * last group adds second names for some endpoints by copying the references of fields defined
 * above them.
 */
package com.live.android.erliaorio.api;

/**
 * Every field except builtInUploadHost is public, static and not final, so any caller may
 * overwrite one. Such a change affects only that field and never propagates to fields that were
 * derived from it.
 */
public class ApiUrls {
    /**
     * Must end with a slash, because each path below starts without one, so baseUrl +
     * "api/user/login" joins with exactly one separator. Since this field is not final, it is not
     * a compile-time constant, and every concatenation below runs at class load rather than being
     * folded in by the compiler.
     */
    public static String baseUrl = "https://service.example/";
    /**
     * Plain http root with an explicit port, kept apart from baseUrl. Changing it alone leaves
     * every endpoint field in this class exactly as it was.
     */
    public static String fallbackBaseUrl = "http://203.0.113.10:18001/";

    //首页热度榜
    public static String hotListUrl = baseUrl + "api/appHomePage/getHotList";

    //发现
    public static String discoverUrl = baseUrl + "api/index-discover/all";

    //获取首页关注列表
    public static String homeFollowListUrl = baseUrl + "api/appHomePage/getFollowList";
    //获取首页推荐关注列表
    public static String homeRecFollowListUrl = baseUrl + "api/appHomePage/getRecFollowList";

    //关注
    public static String followUrl = baseUrl + "api/relation/follow";

    //粉丝列表
    public static String fansListUrl = baseUrl + "api/relation/fansList";

    //关注列表
    public static String followListUrl = baseUrl + "api/relation/followList";

    //检查关注
    public static String checkFollowUrl = baseUrl + "api/relation/checkFollow";

    //推荐列表
    public static String recommendListUrl = baseUrl + "api/relation/recommendList";

    //第三方授权
    public static String oauthUrl = baseUrl + "api/user/oauth";

    //礼物列表
    public static String giftListUrl = baseUrl + "api/gift/list";

    //赠送礼物
    public static String sendGiftUrl = baseUrl + "api/gift/user/send";

    //通话中赠送礼物
    public static String sendCallGiftUrl = baseUrl + "api/gift/call/send";

    //通话中赠送礼物记录
    public static String callGiftRecordsUrl = baseUrl + "api/gift/call/records";

    //key列表
    public static String keyListUrl = baseUrl + "api/user/keyList";

    //用户标签列表
    public static String userLabelListUrl = baseUrl + "api/userLabel/list";
    /**
     * Shares the api/userLabel prefix with userLabelListUrl. Like the other fields, it is fixed
     * once at class load.
     */
    public static String userLabelByStarUrl = baseUrl + "api/userLabel/getListByStar";

    //修改用户输入的择偶要求
    public static String updateAskUrl = baseUrl + "api/user/updateAsk";

    //用户个人信息
    public static String userInfoUrl = baseUrl + "api/user/info";

    //用户个人信息(自己)
    public static String selfInfoUrl = baseUrl + "api/user/self";

    //获取用户接收礼物列表
    public static String userGiftListUrl = baseUrl + "api/user/gift/list";

    //修改用户数据
    public static String updateUserUrl = baseUrl + "api/user/update";

    //删除照片
    public static String deletePhotoUrl = baseUrl + "api/user/photo/del";

    //发起打招呼
    public static String greetUrl = baseUrl + "api/user/greet";

    //加入黑名单
    public static String pullBlackUrl = baseUrl + "api/relation/pullblack";
    //黑名单列表
    public static String pullBlackListUrl = baseUrl + "api/relation/pullblackList";

    //获取七牛token
    public static String qiniuTokenUrl = baseUrl + "api/qiniu/getToken";

    /**
     * Where the Qiniu form uploads go. At the built-in server they go to Qiniu's own hosts
     * (FixedZone.zone0); a switch of server (CommTool.parseServerUrl) moves this with the other
     * addresses, and the uploads follow it.
     */
    public static String uploadHost = baseUrl;
    /**
     * Declared after uploadHost, so static initialization copies uploadHost's first value here.
     * Being final, it keeps that value even after uploadHost is reassigned, so comparing the two
     * shows whether uploadHost has moved.
     */
    public static final String builtInUploadHost = uploadHost;

    //更新经纬度
    public static String updatePositionUrl = baseUrl + "api/user/updatePosition";

    //用户登录
    public static String loginUrl = baseUrl + "api/user/login";

    //验证码登录
    public static String codeLoginUrl = baseUrl + "api/user/codeLogin";

    //检测短信验证码
    public static String checkCodeUrl = baseUrl + "api/phone/checkcode";

    //注册
    public static String registerUrl = baseUrl + "api/user/register";

    //主播首页
    public static String anchorIndexUrl = baseUrl + "api/user/anchor/index";

    //主播信息编辑信息
    public static String anchorInfoUrl = baseUrl + "api/user/anchor/info";

    //主播信息更新
    public static String anchorUpdateUrl = baseUrl + "api/user/anchor/update";

    //主播信息提交
    public static String anchorSubmitUrl = baseUrl + "api/user/anchor/submit";

    //主播设置价钱
    public static String anchorPriceUrl = baseUrl + "api/user/anchor/price";

    //主播认证
    public static String anchorCertificateUrl = baseUrl + "api/user/anchor/certificate";

    //接听通话
    public static String acceptCallUrl = baseUrl + "api/call/accept";

    //发起通话
    public static String askCallUrl = baseUrl + "api/call/ask";

    //主动挂断
    public static String disconnectCallUrl = baseUrl + "api/call/disconnect";

    //主动取消
    public static String cancelCallUrl = baseUrl + "api/call/cancel";

    //通话评价
    public static String evaluateCallUrl = baseUrl + "api/call/evaluate";

    //获取通话页面信息
    public static String callingPageInfoUrl = baseUrl + "api/call/getCallingPageInfo";

    //拒绝通话
    public static String rejectCallUrl = baseUrl + "api/call/reject";
    //群呼拒绝
    public static String rejectGroupCallUrl = baseUrl + "api/call/rejectGroupCall";

    //通话状态上报
    public static String reportCallStatusUrl = baseUrl + "api/call/reportStatus";

    //开始通话调用
    public static String startingCallUrl = baseUrl + "api/call/startingCall";

    //通话记录
    public static String callRecordsUrl = baseUrl + "api/call/records";

    //控制视频模糊状态
    public static String controlBlurringUrl = baseUrl + "api/call/controlBlurring";

    //获取消息提示文案等配置
    public static String callMessageTipsUrl = baseUrl + "api/call/getMessageTips";

    //通话检查
    public static String checkCallUrl = baseUrl + "api/call/check";

    //获取文本配置数据
    public static String textConfigUrl = baseUrl + "api/version/textConfig";
    //获取app版本信息
    public static String versionInfoUrl = baseUrl + "api/version/info";

    //检测用户账号
    public static String checkUserUrl = baseUrl + "api/user/check";

    //绑定手机号码
    public static String bindPhoneUrl = baseUrl + "api/phone/bind";

    //ping
    public static String pingUrl = baseUrl + "api/utils/ping";

    //忽略版本升级
    public static String ignoreVersionUrl = baseUrl + "api/version/ignore";

    //获取缓存地址
    public static String cacheUrl = baseUrl + "api/version/getCacheUrl";

    //退出登录
    public static String logoutUrl = baseUrl + "api/user/loginOut";

    //更新推送token
    public static String updatePushTokenUrl = baseUrl + "api/version/push/updateToken";

    //轮播图
    public static String bannerListUrl = baseUrl + "api/banner/list";

    //金额目录列表
    public static String catalogListUrl = baseUrl + "api/charge/getCatalogList";

    //创建H5订单
    public static String preOrderH5Url = baseUrl + "api/charge/getPreOrderH5";

    //创建订单
    public static String preOrderUrl = baseUrl + "api/charge/getPreOrder";

    //举报
    public static String reportUrl = baseUrl + "api/accusation/report";

    //分享文案
    public static String shareInfoUrl = baseUrl + "api/share/getInfo";
    //分享成功
    public static String shareSuccessUrl = baseUrl + "api/share/success";
    //获取用户账单统计信息
    public static String baseBillInfoUrl = baseUrl + "api/trade/getBaseInfo";

    //提现验证码
    public static String withdrawCheckCodeUrl = baseUrl + "api/withdraw/checkcode";

    //获取交易记录
    public static String totalBillsUrl = baseUrl + "api/trade/getTotalBills";
    /**
     * Shares the api/trade prefix with totalBillsUrl and billRecordsUrl, and sits under the same
     * heading as them.
     */
    public static String monthlyBillsUrl = baseUrl + "api/trade/getMonthlyBills";
    /**
     * Third api/trade record path, distinct from the total and monthly ones above. Each of the
     * three is a separate address.
     */
    public static String billRecordsUrl = baseUrl + "api/trade/getRecords";

    //绑定手机
    public static String withdrawBindPhoneUrl = baseUrl + "api/withdraw/bindPhone";

    //找回密码，修改密码
    public static String resetPwdUrl = baseUrl + "api/phone/resetPwd";

    //反馈
    public static String feedbackUrl = baseUrl + "api/accusation/feedback";

    //发现问候语
    public static String saveGreetingsUrl = baseUrl + "api/find/saveGreetings";
    /**
     * Sits under api/find, which makes it a different path from greetUrl under api/user despite
     * the similar name.
     */
    public static String findGreetUrl = baseUrl + "api/find/greet";
    public static String userListUrl = baseUrl + "api/find/getUserList";
    public static String findInfoUrl = baseUrl + "api/find/getInfo";
    /**
     * Reading greetings uses this path, while saving, deleting and setting them each use their own
     * api/find address.
     */
    public static String greetingsUrl = baseUrl + "api/find/getGreetings";
    public static String deleteGreetingsUrl = baseUrl + "api/find/deleteGreetings";
    public static String settingGreetingsUrl = baseUrl + "api/find/settingGreetings";
    //app配置
    public static String appConfigUrl = baseUrl + "api/app/config/";

    //快速登录
    public static String fastLoginUrl = baseUrl + "api/user/fastLogin";

    //实人认证
    public static String certifyUrl = baseUrl + "api/user/userCertify";
    //查询状态
    public static String certifyQueryUrl = baseUrl + "api/user/certifyQuery";

    //获取idfa
    public static String idfaBootUrl = baseUrl + "api/idfa/boot";

    //访问记录
    public static String visitListUrl = baseUrl + "api/visit/getList";

    //username,pwd,clientID,port,host
    public static String mqttConfigUrl = baseUrl + "api/user/config/mqtt";

    /**
     * Must stay above CHAT_URL and URL_CHECK_SEND, because both copy this value at the end of the
     * class.
     */
    public static String chatAddUrl = baseUrl + "api/chat/add";
    /**
     * Joins catalogListUrl and the pre-order paths under api/charge.
     */
    public static String discountsListUrl = baseUrl + "api/charge/getDiscountsList";

    /**
     * A third pre-order path, next to preOrderH5Url and preOrderUrl, so each order type has its
     * own address.
     */
    public static String preOrderMiniAppUrl = baseUrl + "api/charge/getPreOrderMiniApp";

    //保存恋语记录
    public static String loveAddUrl = baseUrl + "api/userLove/add";
    //获取恋语记录
    public static String loveListUrl = baseUrl + "api/userLove/getLoveList";
    //获取魅力榜
    public static String loveTopUrl = baseUrl + "api/gift/getLoveTop";

    /**
     * Sits under api/gift, unlike loveListUrl under api/userLove, so these are two distinct list
     * paths.
     */
    public static String giftLoveListUrl = baseUrl + "api/gift/getLoveList";
    //问候列表
    public static String greetListUrl = baseUrl + "api/appHomePage/getGreetList";
    //获取任务列表
    public static String taskListUrl = baseUrl + "api/task/getTaskList";
    //完成任务
    public static String updateTaskUrl = baseUrl + "api/task/updateTask";
    //收益榜
    public static String incomeTopUrl = baseUrl + "api/gift/getIncomeTop";
    //动态
    public static String addZoneUrl = baseUrl + "api/zone/addZone";
    /**
     * From here to followZoneListUrl, every entry shares the api/zone prefix with addZoneUrl.
     */
    public static String zoneUrl = baseUrl + "api/zone/getZone";
    public static String zoneTopicListUrl = baseUrl + "api/zone/getZoneTopicList";
    public static String likeZoneUrl = baseUrl + "api/zone/likeZone";
    public static String zoneListUrl = baseUrl + "api/zone/getZoneList";
    /**
     * Differs from zoneListUrl and followZoneListUrl only in the last path segment.
     */
    public static String userZoneListUrl = baseUrl + "api/zone/getUserZoneList";
    public static String topicZoneListUrl = baseUrl + "api/zone/getTopicZoneList";
    public static String delZoneUrl = baseUrl + "api/zone/delZone";
    public static String followZoneListUrl = baseUrl + "api/zone/getFollowZoneList";

    //回归奖励
    public static String comeBackAwardUrl = baseUrl + "api/user/comeBackAward";
    //匹配通话
    public static String matchesCallUrl = baseUrl + "api/call/matchesCall";

    //提现认证
    public static String certificationUrl = baseUrl + "api/withdraw/certification";
    //账户注销
    public static String delUserUrl = baseUrl + "api/user/delUser";

    // Names the chat and register screens use for entries above.
    //发送短信验证码（与 checkCodeUrl 同一接口，1006）
    public static String smsCodeUrl = checkCodeUrl;
    //聊天提示（1913）
    public static String NOTICE_URL = callMessageTipsUrl;
    /**
     * NOTICE_URL and URL_CHAT_TIPS both hold the reference copied from callMessageTipsUrl at class
     * load. Reassigning callMessageTipsUrl later leaves both aliases unchanged, and each alias can
     * also be changed on its own.
     */
    public static String URL_CHAT_TIPS = callMessageTipsUrl;
    //发送前检查/记录聊天（2016）
    public static String CHAT_URL = chatAddUrl;
    /**
     * Second alias of chatAddUrl. These copies compile only below their source, because Java
     * rejects reading a static field by its simple name before its declaration.
     */
    public static String URL_CHECK_SEND = chatAddUrl;
    //安全提示，调用处拼上配置编号（2007 读 value）
    public static String URL_SAFETY_NOTICE = appConfigUrl;
}
