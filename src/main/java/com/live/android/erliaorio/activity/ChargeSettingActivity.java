package com.live.android.erliaorio.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.live.android.erliaorio.R;
import com.live.android.erliaorio.activity.base.BaseActivity;
import com.live.android.erliaorio.widget.SlideSwitch;
import com.live.android.erliaorio.widget.dialog.CommSelectDialog;

public class ChargeSettingActivity extends BaseActivity {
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
     * -1 means no price row has been tapped yet. applySelectedPrice writes to no view for any
     * value other than 0, 1 or 2.
     */
    private int selectedItem = -1;
    private int defaultFee = 1;
    private int defaultType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge_setting);
        // Must run after setContentView so the bound views exist, and before titleTv is used
        // below.
        ButterKnife.bind(this);
        onReady();

        titleTv.setText("收费设置");
        ssVoiceAccept.setSlideListener(new SlideSwitch.SlideListener() {
            @Override
            public void open() {

            }

            @Override
            public void close() {

            }
        });
        ssVideoAccept.setSlideListener(new SlideSwitch.SlideListener() {
            @Override
            public void open() {

            }

            @Override
            public void close() {

            }
        });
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
        // The dialog is created once and reused for all three rows. selectedItem alone decides
        // which row receives the result.
        if (selectDialog == null) {
            selectDialog = new CommSelectDialog(this, 2);
        }
        selectDialog.showChargeFeeDialog(confirmListener, "50钻");
    }

    private View.OnClickListener confirmListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The result is read after the dialog is dismissed, so the dialog must still hold its
            // value once hidden.
            selectDialog.dismiss();
            applySelectedPrice();
        }
    };

    private void applySelectedPrice() {
        // Appends the diamond unit to the raw dialog value, e.g. a result of 30 becomes "30钻".
        String result = selectDialog.getResult() + "钻";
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
        onPriceSet();
    }

    private void onPriceSet() {
    }
}
