/*
 * Shows a customer-service contact chosen by the stored gender and copies it to the clipboard on
 * request. A gender of 1, also the default when none is stored, gets the QQ contact. Every other
 * value gets the WeChat ID. The label shows a prefixed form, while the copy button puts only the
 * bare number or ID on the clipboard and then reports "复制成功" through notifyApp.
 */
package com.live.android.erliaorio.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.live.android.erliaorio.R;
import com.live.android.erliaorio.activity.base.BaseActivity;
import com.live.android.erliaorio.db.UserInfoSharedPreference;
import com.live.android.erliaorio.utils.StatusBarCompat;

public class ContactUsActivity extends BaseActivity {

    @BindView(R.id.tv_contact)
    public TextView tvContact;

    @BindView(R.id.title_tv)
    public TextView tvTitle;

    /**
     * Fixed once in onCreate, so the label and the copied value always refer to the same contact.
     */
    private boolean isQqContact;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        ButterKnife.bind(this);
        StatusBarCompat.setStatusBarFontDark(true, this);
        isQqContact = checkQqContact();
        String contact = isQqContact ? "QQ：10001000" : "微信号：service_demo";
        tvContact.setText(contact);

        tvTitle.setText("联系客服");
    }

    @OnClick({R.id.tv_copy, R.id.left_img})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.tv_copy:
                // The copied strings must match the numbers in the label set in onCreate, because
                // they are written out separately.
                if (isQqContact) {
                    copyToClipboard(ContactUsActivity.this, "10001000");
                } else {
                    copyToClipboard(ContactUsActivity.this, "service_demo");
                }
                notifyApp("复制成功");
                break;
            case R.id.left_img:
                finish();
                break;
        }
    }

    private boolean checkQqContact() {
        // An unset gender reads as 1, so a user with no stored profile gets the QQ contact.
        int gender = UserInfoSharedPreference.getUserInfoInt(ContactUsActivity.this, "gender", 1);
        return gender == 1;
    }

    private void copyToClipboard(Context context, String info) {
        ClipboardManager cmb = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // "contact" is only the clip's label, and the pasted text is info alone.
        ClipData clipData = ClipData.newPlainText("contact", info);
        cmb.setPrimaryClip(clipData);
    }
}
