/*
 * Overrides handleJson so that request types 2036 and 2037 pass the whole reply object on through
 * deliverObject; other request types produce nothing here.
 */
package com.live.android.erliaorio.api.request;

import com.live.android.erliaorio.api.ResultCallback;

import org.json.JSONObject;

public class ListResponseHandler extends BaseJsonMsg {


    public ListResponseHandler(ResultCallback listener, String tag, int type) {
        super(listener, tag, type);
    }

    @Override
    public void handleJson(JSONObject jsonObj) {
        switch (requestType) {
            case 2036:
            case 2037:
                parseList(jsonObj);
                break;

            default:
                break;
        }
    }

    /**
     * The whole reply goes to the listener; the page reads its "user" object.
     */
    private void parseList(JSONObject jsonObj) {
        deliverObject(jsonObj);
    }
}
