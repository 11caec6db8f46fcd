package com.live.android.erliaorio.bean;

/**
 * 房间（ROOM）MQTT 消息的 type，服务端下发时使用同样的值。
 */
public class RoomMessageType {
    // 普通聊天消息，data 即 ChannelMsgEntity
    public static final int ROOM_IM_TEXT = 6001;
    // 系统公屏消息，data 即 ChannelMsgEntity
    public static final int ROOM_IM_SYSTEM_SCREEN = 6002;
    // 连击礼物，data 即 ChannelGiftEntity
    public static final int ROOM_IM_GIFT = 6003;
    // 大礼物特效，data 即 ChannelGiftEntity
    public static final int ROOM_IM_GIFT_E = 6004;
    // 主播收益，attachment 即 ChannelMsgIncome
    public static final int ROOM_ANCHOR_INCOME = 6005;
    // 余额不足通话时长提醒，content 为提示文字
    public static final int ROOM_DURATION_NOTENOUGH = 6006;
    // 模糊开关，attachment 即 ChannelMsgBlur
    public static final int ROOM_BLUR_OPERATION = 6007;
}
