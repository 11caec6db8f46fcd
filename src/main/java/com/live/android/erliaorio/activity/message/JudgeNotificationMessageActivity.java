package com.live.android.erliaorio.activity.message;

import android.content.Intent;
import android.os.Bundle;

import com.live.android.erliaorio.activity.MainActivity;
import com.live.android.erliaorio.activity.base.BaseTransActivity;
import com.live.android.erliaorio.app.ErliaoApplication;

import java.io.Serializable;

/**通知栏点击跳转
 */
public class JudgeNotificationMessageActivity extends BaseTransActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean fromUm = getIntent().getBooleanExtra("fromUm", false);
        // While in a room, or with no user id (getLoginUserId() == 0), the tap just closes this screen
        // and does not open MainActivity.
        if (ErliaoApplication.getInstance().isInRoom() || getLoginUserId() == 0) {
            finish();
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            // Only taps that do not come from the fromUm source forward the messageInfo extra.
            // getExtras() is read without a null check on this path.
            if (!fromUm) {
                Serializable mi = (Serializable) getIntent().getExtras().get("messageInfo");
                intent.putExtra("messageInfo", mi);
            }
            startActivity(intent);
            finish();
        }
    }
}
