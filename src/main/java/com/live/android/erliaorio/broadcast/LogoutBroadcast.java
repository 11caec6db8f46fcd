/*
 * Forwards a received broadcast to LoginForbidDialogActivity, carrying over a kick flag and, when
 * present, the forbidInfo and msg extras.
 */
package com.live.android.erliaorio.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.live.android.erliaorio.activity.unlogin.LoginForbidDialogActivity;

import java.io.Serializable;

public class LogoutBroadcast extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent intentNew = new Intent(context, LoginForbidDialogActivity.class);
        // kick is true only for type 5001; a missing type reads as 0, which gives false.
        intentNew.putExtra("kick", intent.getIntExtra("type", 0) == 5001);
        // getExtras() is used without a null check, so the incoming intent must carry extras.
        if (intent.getExtras().get("forbidInfo") != null) {
            intentNew.putExtra("forbidInfo", (Serializable) intent.getExtras().get("forbidInfo"));
        }
        if (intent.getExtras().get("msg") != null) {
            intentNew.putExtra("msg", intent.getStringExtra("msg"));
        }
        // Needed to start an activity from a context that may not be an activity.
        intentNew.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intentNew);
    }
}
