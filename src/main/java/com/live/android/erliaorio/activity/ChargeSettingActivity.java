/*
 * Lets the user set prices for messages, voice and video, and turn voice and video acceptance on
 * or off, with the server's reply as the value that ends up on screen. Every change, from a switch
 * or from the price dialog, goes through sendPrices(true), which posts all five current values
 * together. The call on open, sendPrices(false), only asks for the stored ones. Each reply arrives
 * in onHandleMessage as 2039 and rewrites the three labels and both switches, so the screen shows
 * what the server answered rather than what was picked.
 */
package com.live.android.erliaorio.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.live.android.erliaorio.R;
import com.live.android.erliaorio.activity.base.BaseActivity;
import com.live.android.erliaorio.api.ApiUrls;
import com.live.android.erliaorio.api.request.ApiResponseHandler;
import com.live.android.erliaorio.widget.SlideSwitch;
import com.live.android.erliaorio.widget.dialog.CommSelectDialog;

import java.util.HashMap;

import org.json.JSONObject;

public class ChargeSettingActivity extends BaseActivity {
    /**
     * Built on the first price tap and reused after that. confirmListener reads its result.
     */
    private CommSelectDialog selectDialog;

    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.tv_msg_price)
    TextView tvMsgPrice;
    @BindView(R.id.tv_voice_price)
    TextView tvVoiceMsg;
    @BindView(R.id.tv_video_price)
    TextView tvVideoMsg;
    @BindView(R.id.ss_voice_accept)
    SlideSwitch ssVoiceAccept;
    @BindView(R.id.ss_video_accept)
    SlideSwitch ssVideoAccept;

    /**
     * Records which row opened the dialog: 0 for message, 1 for voice, 2 for video. While it is
     * still -1, applySelectedPrice changes no label but still sends.
     */
    private int selectedItem = -1;
    private int defaultFee = 1;
    private int defaultType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge_setting);
        ButterKnife.bind(this);
        initHandler();
        onReady();

        titleTv.setText("收费设置");
        // Each switch stores 1 or 0 before sending, because sendPrices reads voiceAccept and
        // videoAccept at the moment of the call.
        ssVoiceAccept.setSlideListener(new SlideSwitch.SlideListener() {
            @Override
            public void open() {
                voiceAccept = 1;
                sendPrices(true);
            }

            @Override
            public void close() {
                voiceAccept = 0;
                sendPrices(true);
            }
        });
        ssVideoAccept.setSlideListener(new SlideSwitch.SlideListener() {
            @Override
            public void open() {
                videoAccept = 1;
                sendPrices(true);
            }

            @Override
            public void close() {
                videoAccept = 0;
                sendPrices(true);
            }
        });
        // The stored settings are shown on each open.
        sendPrices(false);
    }

    /**
     * Both start at 1 and are overwritten by each 2039 reply. A toggle made before the first reply
     * therefore sends the other switch as 1.
     */
    private int voiceAccept = 1;
    private int videoAccept = 1;

    /**
     * anchorPriceUrl answers the current settings; with withValues the shown prices and switches
     * are sent first. The raw reply comes back as 2039.
     */
    private void sendPrices(boolean withValues) {
        ApiResponseHandler request = new ApiResponseHandler(this, ApiUrls.anchorPriceUrl, 2039);
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", getLoginUserId());
        params.put("loginKey", getLoginKey());
        // Prices are read back from the labels, so between replies the label text is the only copy
        // of each price.
        if (withValues) {
            params.put("msgPrice", priceOf(tvMsgPrice));
            params.put("voicePrice", priceOf(tvVoiceMsg));
            params.put("videoPrice", priceOf(tvVideoMsg));
            params.put("voiceAccept", voiceAccept);
            params.put("videoAccept", videoAccept);
        }
        request.sendWithExtra(params, 0, null);
    }

    /** "30钻" gives 30; "免费" or an empty row gives 0. */
    private int priceOf(TextView tv) {
        // Strips every non-digit: "30钻" leaves "30", and "免费" leaves an empty string.
        String digits = tv.getText().toString().replaceAll("[^0-9]", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    /**
     * Reverse of priceOf for label text: 0 gives "免费" and 25 gives "25钻", which priceOf turns back
     * into 25.
     */
    private String priceText(int price) {
        return price == 0 ? "免费" : price + "钻";
    }

    @Override
    public void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        if (msg.what == 2039) {
            JSONObject o = (JSONObject) msg.obj;
            // optInt gives 0 for a missing price, which shows as "免费". Missing accept flags
            // default to 1, so the switch shows as on.
            tvMsgPrice.setText(priceText(o.optInt("msgPrice")));
            tvVoiceMsg.setText(priceText(o.optInt("voicePrice")));
            tvVideoMsg.setText(priceText(o.optInt("videoPrice")));
            voiceAccept = o.optInt("voiceAccept", 1);
            videoAccept = o.optInt("videoAccept", 1);
            ssVoiceAccept.setState(voiceAccept == 1);
            ssVideoAccept.setState(videoAccept == 1);
        } else if (msg.what == 100000) {
            // A 100000 message carries a String, which is passed on to notifyApp.
            notifyApp((String) msg.obj);
        }
    }

    @Override
    public void onReady() {
        super.onReady();
    }

    @OnClick({R.id.left_img, R.id.ll_msg_price, R.id.ll_voice_price, R.id.ll_video_price})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.left_img:
                finish();
                break;
            case R.id.ll_msg_price:
                // 0 = message
                selectedItem = 0;
                showPriceDialog();
                break;
            case R.id.ll_voice_price:
                // 1 = voice
                selectedItem = 1;
                showPriceDialog();
                break;
            case R.id.ll_video_price:
                // 2 = video
                selectedItem = 2;
                showPriceDialog();
                break;
        }
    }

    private void showPriceDialog() {
        if (selectDialog == null) {
            selectDialog = new CommSelectDialog(this, 2);
        }
        // The same confirmListener is passed every time, and selectedItem, set just before this
        // call, tells it which row to update.
        selectDialog.showChargeFeeDialog(confirmListener, "50钻");
    }

    private View.OnClickListener confirmListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dismisses the dialog, then copies its result into the row named by selectedItem and
            // sends all values.
            selectDialog.dismiss();
            applySelectedPrice();
        }
    };

    private void applySelectedPrice() {
        // The dialog's labels already carry the unit ("30钻", "免费").
        String result = selectDialog.getResult();
        switch (selectedItem) {
            case 0:
                tvMsgPrice.setText(result);
                break;
            case 1:
                tvVoiceMsg.setText(result);
                break;
            case 2:
                tvVideoMsg.setText(result);
                break;
        }
        // The new label goes out together with the others, and the reply then replaces every label
        // with the stored values.
        onPriceSet();
    }

    private void onPriceSet() {
        sendPrices(true);
    }
}
