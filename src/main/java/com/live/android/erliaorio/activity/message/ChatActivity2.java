/*
 * Inflates the chat layout and lets ButterKnife fill the view fields and click handling; apart
 * from that, it only closes when the back image is tapped.
 */
package com.live.android.erliaorio.activity.message;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.lib.widget.recyclerview.ReverseLoadMoreRecyclerView;
import com.live.android.erliaorio.R;
import com.live.android.erliaorio.activity.base.BaseActivity;
import com.live.android.erliaorio.widget.ChatVoiceButton;
import com.live.android.erliaorio.widget.ChatVoiceRecordView;
import com.live.android.erliaorio.widget.ScrollFaceOperationChat;

import butterknife.ButterKnife;

/**
 * Alternate of ChatPersonalActivity on a RecyclerView list (nothing starts it): only the fields and
 * the click handler that its committed ChatActivity2_ViewBinding binds.
 */
public class ChatActivity2 extends BaseActivity {
    /**
     * The fields stay package-private because the binding class in this package assigns them
     * directly.
     */
    TextView titleTv;
    ReverseLoadMoreRecyclerView chatRecyclerView;
    ImageView sendGiftImg;
    EditText messageEt;
    Button btnSendMsg;
    ScrollFaceOperationChat scrollFaceOperation;
    RelativeLayout faceOperationRl;
    LinearLayout tipLl;
    TextView tip_tv_1;
    TextView auth_tv;
    TextView tip_tv_2;
    TextView count_down_tv;
    ChatVoiceRecordView chatVoiceRecordView;
    ImageView imgChatVoice;
    ChatVoiceButton pressVoiceTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        // Must run after setContentView, because binding looks up the views in the inflated
        // content.
        ButterKnife.bind(this);
    }

    /**
     * Receives the clicked view and checks its id; any view other than left_img is ignored.
     */
    public void onViewClicked(View view) {
        if (view.getId() == R.id.left_img) {
            finish();
        }
    }
}
