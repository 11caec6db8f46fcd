/*
 * Edits a short text message and saves it to the server. The activity fills the box from the
 * launching intent's "textMsg" extra and keeps a trimmed-length counter and the save button in
 * step with the text. On save it posts the trimmed text with the user's id and login key. When the
 * reply comes back through onHandleMessage, an error shows a toast; success hands the text back to
 * the caller and closes the screen.
 */
package com.live.android.erliaorio.activity.discover;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.live.android.erliaorio.R;
import com.live.android.erliaorio.activity.base.BaseActivity;
import com.live.android.erliaorio.api.ApiUrls;
import com.live.android.erliaorio.api.request.FindHttpMsg;
import com.live.android.erliaorio.app.ErliaoApplication;
import com.live.android.erliaorio.utils.CommTool;
import com.live.android.erliaorio.utils.StringUtils;

import java.util.HashMap;

public class EditTextMsgActivity extends BaseActivity {

    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.content_edit)
    EditText contentEdit;
    @BindView(R.id.limit_count_tv)
    TextView limitCountTv;
    @BindView(R.id.save_btn)
    TextView saveBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_text_msg);
        ButterKnife.bind(this);
        applyStatusBarCompat(true);

        // onReady must run before the prefill below, because it attaches the TextWatcher; setText
        // then fires afterTextChanged, so the counter and save button match the prefilled text.
        // With a blank extra nothing is set, and both keep their layout state.
        onReady();
        initHandler();
        String textMsg = getIntent().getExtras().getString("textMsg");
        if (!StringUtils.isBlank(textMsg)) {
            contentEdit.setText(textMsg);
            Editable editable = contentEdit.getText();
            // Moves the cursor to the end so typing continues after the prefilled text rather than
            // at its start.
            Selection.setSelection(editable, editable.length());
        }
        CommTool.openKeyBord(this, contentEdit);
    }

    @Override
    public void onReady() {
        super.onReady();
        titleTv.setText("发送文字");
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enabled only when the text holds something besides whitespace, so "   " leaves
                // the button disabled.
                saveBtn.setEnabled(!contentEdit.getText().toString().trim().equals(""));
                // Counts the trimmed text, so "  hi  " shows 2/40.
                limitCountTv.setText(contentEdit.getText().toString().trim().length() + "/40");
            }
        });
    }

    @Override
    public void onHandleMessage(Message message) {
        super.onHandleMessage(message);
        // Replies that arrive after the activity has begun finishing are dropped.
        if (isFinishing())
            return;
        resetLoading();
        // 2000 is the code saveContent gives FindHttpMsg, so this branch handles the save reply;
        // 100000 carries a message string that is shown as a toast.
        if (message.what == 100000) {
            ErliaoApplication.getInstance().showToast((String) message.obj);
        } else if (message.what == 2000) {
            String textMsg = (String) message.getData().get(callbackKey1);
            Intent intent = new Intent();
            intent.putExtra("textMsg",textMsg);
            // Returns the text to the launching activity under result code 1312, using the same
            // "textMsg" key the intent used.
            setResult(1312,intent);
            finish();
        }
    }


    @OnClick({R.id.left_img, R.id.save_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.left_img:
                finish();
                break;
            case R.id.save_btn:
                saveContent();
                break;
        }
    }

    private void saveContent() {
        // The flag is set before the request goes out, so repeated taps return here instead of
        // sending duplicate saves until it is cleared.
        if (loadingShown)
            return;
        loadingShown = true;
        showLoading(R.string.loading_data, "正在保存");
        FindHttpMsg httpMsg = new FindHttpMsg(this, ApiUrls.saveGreetingsUrl, 2000);

        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", getLoginUserId());
        map.put("loginKey", getLoginKey());
        map.put("content", contentEdit.getText().toString().trim());
        // The trimmed text goes both in the request body and as the extra attached to the request.
        httpMsg.sendWithExtra(map, 0,  contentEdit.getText().toString().trim());
    }
}
