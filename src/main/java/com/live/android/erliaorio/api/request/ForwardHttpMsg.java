package com.live.android.erliaorio.api.request;

import com.live.android.erliaorio.api.ResultCallback;

import org.json.JSONObject;

public class ForwardHttpMsg extends BaseJsonMsg
{

    public ForwardHttpMsg(ResultCallback listener, String logTag, int requestType)
    {
        super(listener, logTag, requestType);
    }

    @Override
    public void handleJson(JSONObject jsonObject)
    {
        switch (requestType)
        {
            // Hands the full response object to the listener unparsed; other request types get no
            // callback at all.
            case 2035:
                deliverObject(jsonObject);
                break;
        }
    }
}
