/*
 * Sends the two share HTTP requests, share info (message id 1201) and share reward (1202), and
 * routes their replies. It implements the api ResultCallback for each ShareRewardHttpMsg, not this
 * package's ResultCallback. Non-1202 results go to the ShareInfoCallback as a ShareInfo, and a
 * non-null 1202 result is posted on the default EventBus as a RewardInfo.
 */
package com.live.android.erliaorio.share;

import com.live.android.erliaorio.api.ApiUrls;
import com.live.android.erliaorio.api.ResultCallback;
import com.live.android.erliaorio.api.request.ShareRewardHttpMsg;
import com.live.android.erliaorio.bean.RewardInfo;
import com.live.android.erliaorio.bean.ShareInfo;
import com.live.android.erliaorio.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

/*分享奖励请求器*/
public class ShareRewardRequester implements ResultCallback {
    public ShareRewardRequester(ShareInfoCallback callback) {
        this.callback = callback;
    }

    public void requestShareInfo(long uid, long rid, String loginKey, String shareCode) {
        // The id given here comes back as mid in handleResult, where it decides how the reply is
        // cast.
        ShareRewardHttpMsg changeConnectMsg = new ShareRewardHttpMsg(this, ApiUrls.shareInfoUrl, 1201);
        HashMap<String, Object> pairs = new HashMap<>();
        pairs.put("uid", uid);
        pairs.put("loginKey", loginKey);
        pairs.put("roomId", rid);
        pairs.put("shareCode", shareCode);
        changeConnectMsg.sendWithExtra(pairs, 0, null);
    }

    public void requestReward(long uid, long rid, String shareCode, String loginKey, String link) {
        ShareRewardHttpMsg changeConnectMsg = new ShareRewardHttpMsg(this, ApiUrls.shareSuccessUrl, 1202);
        HashMap<String, Object> pairs = new HashMap<>();
        pairs.put("roomId", rid);
        pairs.put("uid", uid);
        pairs.put("loginKey", loginKey);
        // A blank link is left out of the request instead of being sent empty.
        if (!StringUtils.isBlank(link)) {
            pairs.put("link", link);
        }
        pairs.put("shareCode", shareCode);
        changeConnectMsg.sendWithExtra(pairs, 0, null);
    }

    @Override
    public void handleResult(Object o, Object o2, Object o3, Object o4, int mid, int wMId, int code, int fragmentId) {
        // A 1202 response carries a RewardInfo, so the ShareInfo callback is skipped for it.
        if (callback != null && mid != 1202) {
            // The cast has no type check, so a non-ShareInfo object would throw
            // ClassCastException.
            callback.onShareInfo((ShareInfo) o, null);
        }
        if (mid == 1202) {
            if (o != null) {
                RewardInfo rewardInfo = (RewardInfo) o;
                EventBus.getDefault().post(rewardInfo);
            }
        }
    }

    @Override
    public void handleErrorInfo(String s, Object o, int mid, int wMId, int code, int fragmentId) {
        // The error path ignores mid, so a failed reward request is also reported as
        // onShareInfo(null, null).
        if (callback != null) {
            callback.onShareInfo(null, null);
        }
    }

    public interface ShareInfoCallback {
        void onShareInfo(ShareInfo shareInfo, Object extra);
    }

    /**
     * May be null; then share-info results and errors are dropped, but rewards are still posted to
     * EventBus.
     */
    private ShareInfoCallback callback;
}
