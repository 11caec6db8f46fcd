/*
 * A PAGE_VIEW event recording the current page name, an optional referrer and an optional
 * duration.
 */
package com.tencent.stat.event;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import com.tencent.stat.device.JsonUtil;

public class PageViewEvent extends StatEvent {
    String referrer;
    String pageId;
    Long duration = null;

    public PageViewEvent(Context context, String referrer, int sessionIndex, Long duration) {
        super(context, sessionIndex);
        this.referrer = referrer;
        // The page is read when the event is built, not when its JSON is written.
        this.pageId = JsonUtil.getCurrentPageName(context);
        this.duration = duration;
    }

    @Override
    public EventType getType() {
        return EventType.PAGE_VIEW;
    }

    @Override
    public boolean fillPayload(JSONObject object) throws JSONException {
        object.put("pi", this.pageId);
        JsonUtil.safePut(object, "rf", this.referrer);
        // A null duration leaves "du" out of the payload.
        if(this.duration != null) {
            object.put("du", this.duration);
        }

        return true;
    }

    public String getPageId() {
        return this.pageId;
    }
}
