/*
 * Lets the user edit a text greeting and a recorded voice greeting, and pick one of them as the
 * default way greetings are sent. onCreate binds the views, sizes the two cards, then requests the
 * saved greeting; the response arrives in onHandleMessage as code 2004, is stored in greetInfo,
 * and all three refresh methods redraw from it. Clicks go through onViewClicked: editing text
 * returns through onActivityResult, voice goes through RecordVoiceDialog callbacks, and choosing a
 * default sends a 2006 request whose reply updates greetInfo and the selection marks. Every edit
 * path checks greetInfo first, so nothing can be changed before the first load succeeds.
 */
package com.live.android.erliaorio.activity.discover;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.live.android.erliaorio.R;
import com.live.android.erliaorio.activity.base.BaseActivity;
import com.live.android.erliaorio.app.ErliaoApplication;
import com.live.android.erliaorio.api.ApiUrls;
import com.live.android.erliaorio.api.request.FindHttpMsg;
import com.live.android.erliaorio.api.request.TextConfigCallback;
import com.live.android.erliaorio.bean.FindGreetInfo;
import com.live.android.erliaorio.image.ImageType;
import com.live.android.erliaorio.utils.DisplayUtils;
import com.live.android.erliaorio.utils.StringUtils;
import com.live.android.erliaorio.widget.dialog.CommDialog;
import com.live.android.erliaorio.widget.dialog.DisRuleDialog;
import com.live.android.erliaorio.widget.dialog.RecordVoiceDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * Description: 打招呼编辑主页面
 **/
public class SayHiEditMainActivity extends BaseActivity {
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.edit_text_msg_empty_img)
    ImageView editTextMsgEmptyImg;
    @BindView(R.id.text_msg_tv)
    TextView textMsgTv;
    @BindView(R.id.text_msg_fl)
    FrameLayout textMsgFl;
    @BindView(R.id.content_left_fl)
    FrameLayout contentLeftFl;
    @BindView(R.id.left_select_img)
    ImageView leftSelectImg;
    @BindView(R.id.edit_voice_msg_empty_img)
    ImageView editVoiceMsgEmptyImg;
    @BindView(R.id.voice_msg_tv)
    TextView voiceMsgTv;
    @BindView(R.id.voice_msg_fl)
    FrameLayout voiceMsgFl;
    @BindView(R.id.content_right_fl)
    FrameLayout contentRightFl;
    @BindView(R.id.right_select_img)
    ImageView rightSelectImg;
    @BindView(R.id.right_img)
    ImageButton rightImg;

    /**
     * Each dialog is created on first use and then reused; commDialog serves both the "edit text
     * first" and "record first" prompts.
     */
    private DisRuleDialog disRuleDialog;
    private RecordVoiceDialog recordVoiceDialog;
    private CommDialog commDialog;
    /**
     * Stays null until a 2004 reply carries data, and the click handlers test this before doing
     * anything.
     */
    private FindGreetInfo greetInfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_say_hi_eidt_main);
        // Must run before onReady, which reads the bound card and label views and would otherwise
        // find their fields still null.
        ButterKnife.bind(this);
        applyStatusBarCompat(true);
        onReady();
        initHandler();
        requestGreetInfo();
    }

    /**
     * Loads the saved greeting without showing the loading indicator; the reply is dispatched as
     * message 2004.
     */
    private void requestGreetInfo() {
        FindHttpMsg findHttpMsg = new FindHttpMsg(this, ApiUrls.greetingsUrl, 2004);
        Map<String, Object> params = new HashMap<>();
        params.put("uid", getLoginUserId());
        params.put("loginKey", getLoginKey());
        findHttpMsg.sendWithExtra(params, 0, null);
    }

    /**
     * Shows a loading indicator and asks the server to make type the default, where 0 means text
     * and 1 means voice; type is also passed as the extra argument, and the 2006 reply is handled
     * in onHandleMessage.
     */
    private void requestDefaultWay(final int type) {
        showLoading(R.string.loading_data, null);
        FindHttpMsg findHttpMsg = new FindHttpMsg(this, ApiUrls.settingGreetingsUrl, 2006);
        Map<String, Object> params = new HashMap<>();
        params.put("uid", getLoginUserId());
        params.put("loginKey", getLoginKey());
        params.put("type", type);
        findHttpMsg.sendWithExtra(params, type, null);
    }

    /**
     * A blank message shows the empty placeholder image in place of the text card; otherwise the
     * text is shown on the card.
     */
    private void refreshTextMsg() {
        if (greetInfo == null) {
            return;
        }
        if (StringUtils.isBlank(greetInfo.getMsgContent())) {
            editTextMsgEmptyImg.setVisibility(View.VISIBLE);
            textMsgFl.setVisibility(View.GONE);
        } else {
            editTextMsgEmptyImg.setVisibility(View.GONE);
            textMsgFl.setVisibility(View.VISIBLE);
            textMsgTv.setText(greetInfo.getMsgContent());
        }
    }

    /**
     * A blank voice URL shows the empty placeholder; otherwise the card shows the length in
     * seconds followed by ″, so a 12-second clip reads 12″.
     */
    private void refreshVoiceMsg() {
        if (StringUtils.isBlank(greetInfo.getVoiceUrl())) {
            editVoiceMsgEmptyImg.setVisibility(View.VISIBLE);
            voiceMsgFl.setVisibility(View.GONE);
        } else {
            editVoiceMsgEmptyImg.setVisibility(View.GONE);
            voiceMsgFl.setVisibility(View.VISIBLE);
            voiceMsgTv.setText(greetInfo.getSecond() + "″");
        }
    }

    private void refreshViews() {
        refreshTextMsg();
        refreshVoiceMsg();
        refreshSelection();
    }

    /**
     * Both backgrounds are reset first so a previously highlighted card does not stay highlighted.
     * defaultWay -1 marks neither card, 0 marks the text card, and any other value marks the voice
     * card.
     */
    private void refreshSelection() {
        textMsgFl.setBackgroundResource(R.drawable.bg_edit_text_msg);
        voiceMsgFl.setBackgroundResource(R.drawable.bg_edit_voice_msg);
        if (greetInfo.getDefaultWay() == -1) {
            leftSelectImg.setImageResource(R.drawable.ic_dis_unselect_red_30);
            rightSelectImg.setImageResource(R.drawable.ic_dis_unselect_red_30);
        } else if (greetInfo.getDefaultWay() == 0) {
            leftSelectImg.setImageResource(R.drawable.ic_dis_select_red_30);
            rightSelectImg.setImageResource(R.drawable.ic_dis_unselect_red_30);
            textMsgFl.setBackgroundResource(R.drawable.bg_edit_text_msg_selected);
        } else {
            leftSelectImg.setImageResource(R.drawable.ic_dis_unselect_red_30);
            rightSelectImg.setImageResource(R.drawable.ic_dis_select_red_30);
            voiceMsgFl.setBackgroundResource(R.drawable.bg_edit_voice_msg_selected);
        }
    }

    @Override
    public void onReady() {
        super.onReady();
        titleTv.setText("打招呼编辑");
        // Both cards share the row width and keep a 178:222 ratio
        int radius = (screenWidth - DisplayUtils.dip2px(this, 20)) / 2;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentLeftFl.getLayoutParams();
        params.width = radius;
        params.height = radius * 222 / 178;
        contentLeftFl.setLayoutParams(params);
        params = (LinearLayout.LayoutParams) contentRightFl.getLayoutParams();
        params.width = radius;
        params.height = radius * 222 / 178;
        contentRightFl.setLayoutParams(params);
        FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) textMsgTv.getLayoutParams();
        // The label positions are given on a 178-wide design grid and scaled to the real width; at
        // radius 510 the text label is 110 * 510 / 178 = 315px wide.
        frameLayoutParams.width = 110 * radius / 178;
        frameLayoutParams.topMargin = 123 * radius / 178;
        textMsgTv.setLayoutParams(frameLayoutParams);
        frameLayoutParams = (FrameLayout.LayoutParams) voiceMsgTv.getLayoutParams();
        frameLayoutParams.topMargin = 122 * radius / 178;
        frameLayoutParams.leftMargin = 78 * radius / 178;
        voiceMsgTv.setLayoutParams(frameLayoutParams);

        // Only the voice length label uses this condensed font, loaded from the app assets.
        Typeface fontFace = Typeface.createFromAsset(ErliaoApplication.getInstance().getAssets(), "fonts/D-DINCondensed.otf");
        voiceMsgTv.setTypeface(fontFace);

        rightImg.setVisibility(View.VISIBLE);
        rightImg.setImageResource(R.drawable.btn_rule);
        RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) rightImg.getLayoutParams();
        relativeLayoutParams.width = DisplayUtils.dip2px(this, 77);
        relativeLayoutParams.rightMargin = DisplayUtils.dip2px(this, 10);
        rightImg.setLayoutParams(relativeLayoutParams);
    }

    @Override
    public void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        if (isFinishing()) {
            return;
        }
        // Runs for every message, including 2004, even though that request never showed the
        // loader.
        resetLoading();
        switch (msg.what) {
            case 2004:
                if (msg.obj != null) {
                    greetInfo = (FindGreetInfo) msg.obj;
                    refreshViews();
                }
                break;
            case 2006:
                if (greetInfo != null) {
                    // arg1 is stored as the new default way; the selection marks are redrawn
                    // without reloading the whole greeting.
                    greetInfo.setDefaultWay(msg.arg1);
                    refreshSelection();
                }
                break;
            // Code 100000 carries a message string in obj, which is shown as a toast.
            case 100000:
                ErliaoApplication.getInstance().showToast((String) msg.obj);
                break;
        }
    }


    /**
     * Any edit or selection click made before greetInfo has loaded only shows a "retry after
     * loading" toast.
     */
    @OnClick({R.id.left_img, R.id.edit_text_msg_empty_img, R.id.text_msg_fl, R.id.left_select_img, R.id.edit_voice_msg_empty_img, R.id.voice_msg_fl, R.id.right_select_img, R.id.right_img})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.left_img:
                finish();
                break;
            case R.id.edit_text_msg_empty_img:
            case R.id.text_msg_fl:
                if (greetInfo == null) {
                    ErliaoApplication.getInstance().showToast("请获取数据后重试");
                } else {
                    openTextEdit();
                }
                break;
            case R.id.right_img:
                if (disRuleDialog == null) {
                    disRuleDialog = new DisRuleDialog(this);
                }
                disRuleDialog.showRuleDialog();
                break;
            case R.id.edit_voice_msg_empty_img:
            case R.id.voice_msg_fl:
                if (greetInfo == null) {
                    ErliaoApplication.getInstance().showToast("请获取数据后重试");
                } else {
                    showVoiceDialog();
                }
                break;
            case R.id.left_select_img:
                if (greetInfo == null) {
                    ErliaoApplication.getInstance().showToast("请获取数据后重试");
                } else if (StringUtils.isBlank(greetInfo.getMsgContent())) {
                    if (commDialog == null) {
                        commDialog = new CommDialog(SayHiEditMainActivity.this);
                    }
                    commDialog.showDialogComm(textEditClickListener, "请先编辑消息内容后再选择", null, "取消",
                            "去编辑", "温馨提示", false);
                } else {
                    requestDefaultWay(0);
                }
                break;
            case R.id.right_select_img:
                if (greetInfo == null) {
                    ErliaoApplication.getInstance().showToast("请获取数据后重试");
                } else if (StringUtils.isBlank(greetInfo.getVoiceUrl())) {
                    if (commDialog == null) {
                        commDialog = new CommDialog(SayHiEditMainActivity.this);
                    }
                    commDialog.showDialogComm(voiceRecordClickListener, "请先录音后再选择", null, "取消", "去录制", "温馨提示", false);
                } else {
                    requestDefaultWay(1);
                }
                break;
        }
    }

    /**
     * Passes the current text to the editor under the key "textMsg"; the edited text comes back in
     * onActivityResult.
     */
    private void openTextEdit() {
        Intent intent = new Intent(this, EditTextMsgActivity.class);
        intent.putExtra("textMsg", greetInfo.getMsgContent());
        startActivityForResult(intent, 1312);
    }

    private void showVoiceDialog() {
        if (greetInfo == null) {
            return;
        }
        if (recordVoiceDialog == null) {
            // The listener is built once, together with the dialog, and then updates greetInfo and
            // the voice card in place.
            recordVoiceDialog = new RecordVoiceDialog(this, ImageType.sayHiVoice, new RecordVoiceDialog.RecordListener() {
                @Override
                public void recordSuccess(int second, String resultStr) {
                    if (greetInfo != null) {
                        greetInfo.setSecond(second);
                        greetInfo.setVoiceUrl(resultStr);
                    }
                    refreshVoiceMsg();
                }

                @Override
                public void deleteSuccess() {
                    // The delete request is sent without waiting for a reply, and the local copy
                    // is cleared right away. If voice was the default, the default is reset to -1
                    // locally so neither card stays marked.
                    deleteGreetVoice();
                    if (greetInfo != null) {
                        greetInfo.setSecond(0);
                        greetInfo.setVoiceUrl("");
                        if (greetInfo.getDefaultWay() == 1) {
                            greetInfo.setDefaultWay(-1);
                            refreshSelection();
                        }
                    }
                    refreshVoiceMsg();
                }
            });
        }
        // The dialog opens with the current URL and length, which are blank and 0 when nothing has
        // been recorded.
        recordVoiceDialog.showVoiceDialog(greetInfo.getVoiceUrl(), greetInfo.getSecond());
    }

    /**
     * Asks the server to delete the voice greeting, type 1, under code 2005.
     */
    private void deleteGreetVoice() {
        TextConfigCallback textConfigCallback = new TextConfigCallback(ApiUrls.deleteGreetingsUrl, 2005);
        Map<String, Object> params = new HashMap<>();
        params.put("uid", getLoginUserId());
        params.put("loginKey", getLoginKey());
        params.put("type", 1);
        textConfigCallback.sendWithExtra(params, 0, null);
    }

    /**
     * commDialog is already set when this runs, because the prompt that owns this button is shown
     * only after commDialog is created.
     */
    private View.OnClickListener voiceRecordClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            commDialog.dismiss();
            showVoiceDialog();
        }
    };
    private View.OnClickListener textEditClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            commDialog.dismiss();
            openTextEdit();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only when the result code is 1312 and the extras include "textMsg". The new text is
        // copied into greetInfo and only the text card is redrawn.
        if (resultCode == 1312 && data.getExtras() != null && data.getExtras().get("textMsg") != null) {
            String textMsg = data.getExtras().getString("textMsg");
            if (greetInfo != null) {
                greetInfo.setMsgContent(textMsg);
            }
            refreshTextMsg();
        }
    }
}
