/*
 * Edits one profile field chosen by the type extra and saves it to the server. The type picks
 * title, request key and length cap from three parallel arrays; showLimit keeps the counter and
 * save button in step with the text as it changes. Pressing save sends only that one field; on the
 * 1018 reply an EventBus event carries the type and the saved text back, then the screen closes.
 */
package com.live.android.erliaorio.activity.me;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.live.android.erliaorio.R;
import com.live.android.erliaorio.activity.base.BaseActivity;
import com.live.android.erliaorio.api.ApiUrls;
import com.live.android.erliaorio.api.request.ApiResponseHandler;
import com.live.android.erliaorio.app.KeywordTokens;
import com.live.android.erliaorio.bean.MessageEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

/*编辑一项资料：type 0 昵称、1 个人介绍、2 微信、3 QQ；保存到服务器后通知资料编辑页*/
public class EditAboutNameActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The three arrays are parallel and indexed by type, so type must be 0 to 3 or the lookups
     * throw.
     */
    private static final String[] TITLES = {"昵称", "个人介绍", "微信号", "QQ号"};
    private static final String[] FIELDS = {"name", "about", "wechat", "qq"};
    /**
     * Example: type 1 uses title 个人介绍, request key about and a cap of 20 characters.
     */
    private static final int[] MAX_LENGTHS = {8, 20, 30, 15};

    private int type;
    private EditText contentEt;
    private TextView limitTv;
    private TextView saveTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_about_name);
        applyStatusBarCompat(true);
        initHandler();
        type = getIntent().getIntExtra("type", 0);
        ((TextView) findViewById(R.id.title_tv)).setText(TITLES[type]);
        contentEt = (EditText) findViewById(R.id.content_et);
        limitTv = (TextView) findViewById(R.id.limit_tv);
        saveTv = (TextView) findViewById(R.id.title_right_tv);
        findViewById(R.id.left_img).setOnClickListener(this);
        saveTv.setOnClickListener(this);
        // The filter caps the raw text, spaces included, at the field's maximum, so typing stops
        // at that length.
        contentEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTHS[type])});
        contentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showLimit();
            }
        });
        String content = getIntent().getStringExtra("content");
        contentEt.setText(content == null ? "" : content);
        // Puts the cursor after the prefilled text so typing appends to it.
        contentEt.setSelection(contentEt.getText().length());
        // Called directly so the counter and save button reflect the starting text right away.
        showLimit();
    }

    private void showLimit() {
        // Counting the trimmed text means surrounding spaces do not count; for example "  ab "
        // with type 0 shows 2/8.
        String text = contentEt.getText().toString().trim();
        limitTv.setText(text.length() + "/" + MAX_LENGTHS[type]);
        // Nickname and about may not be empty; WeChat and QQ may be cleared.
        saveTv.setEnabled(type > 1 || text.length() > 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_img:
                finish();
                break;
            case R.id.title_right_tv:
                showLoadingDialog("正在保存", 0);
                ApiResponseHandler request = new ApiResponseHandler(this, ApiUrls.updateUserUrl, 1018);
                HashMap<String, Object> params = new HashMap<>();
                params.put("uid", getLoginUserId());
                params.put("loginKey", getLoginKey());
                // The key comes from FIELDS, so only the edited field is sent; the value is
                // trimmed the same way showLimit counts it.
                params.put(FIELDS[type], contentEt.getText().toString().trim());
                request.sendWithExtra(params, 0, null);
                break;
        }
    }

    @Override
    public void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        // Closed before the branches so the dialog goes away on any reply.
        closeLoadingDialog();
        if (msg.what == 1018) {
            notifyApp("保存成功");
            MessageEvent event = new MessageEvent();
            event.setMessageEventCode(KeywordTokens.editUserInfo);
            event.setIndex(type);
            // The event carries the same trimmed text that was sent, with type as its index so the
            // receiver knows which field changed.
            event.setMessageEventObject(contentEt.getText().toString().trim());
            EventBus.getDefault().post(event);
            finish();
        } else if (msg.what == 100000) {
            notifyApp((String) msg.obj);
        }
    }
}
