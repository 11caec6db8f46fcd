/*
 * Builds the HTML source for channel chat rows. Names, bodies and gift URLs pass through escape,
 * which HTML-encodes them so text like '<b>' shows literally. Only getSysText returns the body
 * unescaped, so the server's formatting renders. Names are wrapped in a font tag coloured
 * NAME_COLOR.
 */
package com.live.android.erliaorio.utils;

import android.text.TextUtils;

import com.live.android.erliaorio.bean.ChannelMsgEntity;

/**
 * 把房间里的消息转成聊天列表显示用的 Html 文本（ChannelChatAdapter 用 Html.fromHtml 显示，图片由 URLImageParser 加载）
 */
public class TextExchangeJsUtils {

    private static final String NAME_COLOR = "#FFD86B";

    /**
     * 用户发言："昵称：内容"，内容按纯文本转义
     */
    public String getNormalText(ChannelMsgEntity entity) {
        StringBuilder sb = new StringBuilder();
        if (entity.getUser() != null && !StringUtils.isBlank(entity.getUser().getName()))
            sb.append(nameHtml(entity.getUser().getName() + "："));
        sb.append(escape(entity.getBody()));
        // For example, name 'A' and body '<b>' give '<font color="#FFD86B">A：</font>&lt;b&gt;'.
        return sb.toString();
    }

    /**
     * 礼物："[昵称] 送给 对方 [礼物图]"
     */
    public String getGiftText(ChannelMsgEntity entity) {
        StringBuilder sb = new StringBuilder();
        if (entity.getUser() != null && !StringUtils.isBlank(entity.getUser().getName()))
            sb.append(nameHtml(entity.getUser().getName())).append(" ");
        sb.append(escape(entity.getBody()));
        sb.append(nameHtml(entity.getToUserName()));
        // A null target name still adds an empty font tag, since escape turns null into an empty
        // string. The gift URL becomes an img tag and is escaped, so quotes cannot end the
        // attribute.
        if (!StringUtils.isBlank(entity.getGiftUrl()))
            sb.append(" <img src=\"").append(escape(entity.getGiftUrl())).append("\"/>");
        return sb.toString();
    }

    /**
     * 系统消息：服务器给的内容本身可带 Html 格式，原样显示
     */
    public String getSysText(ChannelMsgEntity entity) {
        return entity.getBody() == null ? "" : entity.getBody();
    }

    private static String nameHtml(String name) {
        return "<font color=\"" + NAME_COLOR + "\">" + escape(name) + "</font>";
    }

    private static String escape(String text) {
        return text == null ? "" : TextUtils.htmlEncode(text);
    }
}
