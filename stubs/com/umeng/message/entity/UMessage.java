// Stand-in for Umeng push's message entity com.umeng.message.entity.UMessage (the push SDK is not
// served by any registry): the fields the app reads from a delivered push.
package com.umeng.message.entity;

public class UMessage {
    public String msg_id;
    public String title;
    public String text;
    public String custom;

    public UMessage(String msgId, String title, String text, String custom) {
        this.msg_id = msgId;
        this.title = title;
        this.text = text;
        this.custom = custom;
    }
}
