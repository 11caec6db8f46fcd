/*
 * Feeds JSON messages to MessageInfo.parseInfo with a type argument and checks the fields it
 * fills. Before each test a user with uid ME is saved as logged in, because parseInfo compares
 * fromUid with the stored uid to set direction. Type 3001 maps subType 1, 2 and 3 to 8001, 8002
 * and 8003 and splits content at <###> into the body and f_id. Types 3005 and 3012 keep their own
 * type, 3002 and 3003 fill the system fields, and 3011 builds a ForbidInfo only when an attachment
 * is present.
 */
package com.live.android.erliaorio.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.live.android.erliaorio.app.ErliaoApplication;
import com.live.android.erliaorio.db.UserInfoSharedPreference;
import com.live.android.erliaorio.utils.GsonTools;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * MessageInfo.parseInfo by message type, as AppBroadcastMsgProcessor and the push path call it.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageInfoTest {

    /**
     * Saved as the logged-in uid, so a message from this uid parses with direction 1.
     */
    private static final long ME = 7;
    /**
     * Any other uid; a message from it parses with direction 0.
     */
    private static final long PEER = 9;

    @Before
    public void login() {
        // A minimal user detail; the tests depend only on its stored uid.
        UserDetailInfo me = GsonTools.fromJson("{\"loginKey\":\"k\",\"user\":{\"uid\":" + ME + ",\"gender\":1}}",
                UserDetailInfo.class);
        UserInfoSharedPreference.saveUserInfoLoginRegister(ErliaoApplication.getInstance(), me);
    }

    private MessageInfo parse(String json, int type) {
        MessageInfo info = new MessageInfo();
        info.parseInfo(json, type);
        return info;
    }

    @Test
    public void chatSubTypesMapToTextImageVoiceAndSplitContent() {
        // The 3001 passed as an argument, not the JSON type field, chooses the parsing branch; the
        // image and voice cases leave the type field out and still parse.
        MessageInfo text = parse("{\"type\":3001,\"subType\":1,\"msgId\":\"m1\",\"content\":\"hi<###>f1\",\"fromUid\":" + PEER
                + ",\"toUid\":" + ME + ",\"fromUsername\":\"Ann\",\"head\":\"h\",\"sendTime\":1000}", 3001);
        assertEquals(8001, text.getMsgType());
        // "hi<###>f1" splits into body "hi" and f_id "f1", and m_id takes the same id.
        assertEquals("hi", text.getBody());
        assertEquals("f1", text.getF_id());
        assertEquals("f1", text.getM_id());
        assertEquals("m1", text.getId());
        assertEquals(0, text.getDirection());
        // A received chat message comes back with state 1.
        assertEquals(1, text.getState());
        assertEquals("Ann", text.getFromUsername());
        assertEquals(1000, text.getSendTime());

        // An image message takes its URLs from the attachment, not from the content.
        MessageInfo image = parse("{\"subType\":2,\"msgId\":\"m2\",\"content\":\"[图片]<###>f2\",\"fromUid\":" + PEER
                + ",\"attachment\":{\"imageLarge\":\"http://x/l.jpg\",\"imageSmall\":\"http://x/s.jpg\"}}", 3001);
        assertEquals(8002, image.getMsgType());
        assertEquals("http://x/l.jpg", image.getImageLarge());
        assertEquals("http://x/s.jpg", image.getImageSmall());

        MessageInfo voice = parse("{\"subType\":3,\"msgId\":\"m3\",\"content\":\"[语音]<###>f3\",\"fromUid\":" + PEER
                + ",\"attachment\":{\"voiceUrl\":\"http://x/v.mp3\",\"voiceTime\":12}}", 3001);
        assertEquals(8003, voice.getMsgType());
        assertEquals("http://x/v.mp3", voice.getVoiceUrl());
        assertEquals(12, voice.getVoiceTime());
        // A voice message from the peer starts with red point 1.
        assertEquals(1, voice.getRedPoint());

        // my own message (sent from another device) is outgoing
        MessageInfo mine = parse("{\"subType\":1,\"msgId\":\"m4\",\"content\":\"yo<###>f4\",\"fromUid\":" + ME
                + ",\"toUid\":" + PEER + "}", 3001);
        assertEquals(1, mine.getDirection());
    }

    @Test
    public void giftAndCallMessagesKeepTheirTypeAndExtras() {
        // A gift keeps its 3005 type, splits its content at <###> as chat does, and copies the
        // gift fields from the attachment.
        MessageInfo gift = parse("{\"msgId\":\"g1\",\"content\":\"送出玫瑰<###>fg\",\"fromUid\":" + PEER
                + ",\"attachment\":{\"giftIcon\":\"i.png\",\"giftCharm\":10,\"giftExp\":2,\"giftUrl\":\"a.webp\",\"giftTime\":3}}", 3005);
        assertEquals(3005, gift.getMsgType());
        assertEquals("送出玫瑰", gift.getBody());
        assertEquals("i.png", gift.getGiftIcon());
        assertEquals(10, gift.getGiftCharm());
        assertEquals("a.webp", gift.getGiftUrl());
        assertEquals(3, gift.getGiftTime());

        MessageInfo call = parse("{\"msgId\":\"c1\",\"content\":\"未接通\",\"fromUid\":" + PEER
                + ",\"attachment\":{\"redPoint\":1}}", 3012);
        assertEquals(3012, call.getMsgType());
        assertEquals("未接通", call.getBody());
        // The content has no separator, so the body is the whole content and f_id falls back to
        // the msgId c1.
        assertEquals("c1", call.getF_id());
        assertEquals(1, call.getRedPoint());
    }

    @Test
    public void systemAndSecretaryMessagesFillSystemFields() {
        // The content is itself escaped JSON, and parseInfo keeps it as the raw body string.
        MessageInfo sys = parse("{\"msgId\":\"s1\",\"content\":\"{\\\"zoneId\\\":3,\\\"tid\\\":4}\",\"attachment\":{"
                + "\"systemTitle\":\"通知\",\"systemContent\":\"审核通过\",\"jumpUrl\":\"hualove://me\",\"pushTitle\":\"系统\"}}", 3002);
        assertEquals(3002, sys.getMsgType());
        assertEquals("{\"zoneId\":3,\"tid\":4}", sys.getBody());
        assertEquals("通知", sys.getSystemTitle());
        assertEquals("审核通过", sys.getSystemContent());
        assertEquals("hualove://me", sys.getJumpUrl());
        assertEquals("系统", sys.getPushTitle());
        // With no needSave in the attachment, a 3002 message defaults to 1.
        assertEquals(1, sys.getNeedSave());

        MessageInfo secretary = parse("{\"msgId\":\"s2\",\"content\":\"欢迎\",\"attachment\":{\"needSave\":0}}", 3003);
        assertEquals(3003, secretary.getMsgType());
        // For 3003 the content goes into systemContent, and an explicit needSave of 0 is kept.
        assertEquals("欢迎", secretary.getSystemContent());
        assertEquals(0, secretary.getNeedSave());
    }

    @Test
    public void forbidMessageCarriesForbidInfoOnlyWithAttachment() {
        // The attachment's fields map onto ForbidInfo: uid becomes the forbid id and content
        // becomes the reason.
        MessageInfo banned = parse("{\"msgId\":\"b1\",\"content\":\"\",\"attachment\":{\"uid\":" + ME
                + ",\"content\":\"违规\",\"title\":\"封号\",\"unTime\":\"2030-01-01\",\"tip\":\"申诉\"}}", 3011);
        assertNotNull(banned.getForbidInfo());
        assertEquals("违规", banned.getForbidInfo().getForbid_reason());
        assertEquals(ME, banned.getForbidInfo().getForbid_id());

        // Without an attachment the forbid info stays null.
        assertNull(parse("{\"msgId\":\"b2\",\"content\":\"\"}", 3011).getForbidInfo());
    }

    @Test
    public void malformedJsonLeavesMessageUnchanged() {
        MessageInfo info = new MessageInfo();
        info.setBody("old");
        // Unparseable JSON changes nothing: the body keeps "old" and msgType keeps its default of
        // 0.
        info.parseInfo("not json", 3001);
        assertEquals("old", info.getBody());
        assertEquals(0, info.getMsgType());
    }
}
