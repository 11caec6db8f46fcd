/*
 * Receives an incoming call broadcast and starts the matching call screen, passing the call signal
 * object on unchanged.
 */
package com.live.android.erliaorio.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.live.android.erliaorio.activity.call.CallMainActivity;
import com.live.android.erliaorio.activity.voice.VoiceMainActivity;

/**
 * Turns an incoming call signal into the call screen: video calls (callType 0) open
 * CallMainActivity, voice calls (1) VoiceMainActivity, as the callee (fromAsk false).
 */
public class VideoAskBroadcast extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing callType reads as 0 and opens the video screen. Any value other than 1 does
        // the same.
        int callType = intent.getIntExtra("callType", 0);
        Intent intentNew = new Intent(context, callType == 1 ? VoiceMainActivity.class : CallMainActivity.class);
        intentNew.putExtra("fromAsk", false);
        intentNew.putExtra("callType", callType);
        // The signal is copied across as a Serializable extra. If the broadcast had none, the new
        // intent carries null under that key.
        intentNew.putExtra("callSignalMessageInfo", intent.getSerializableExtra("callSignalMessageInfo"));
        // Needed because the context of a receiver is not an activity.
        intentNew.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intentNew);
    }
}
