/*
 * Shows a bar of three image buttons and forwards taps on them to the owning user profile screen:
 * chat, video call and voice call. init must run once before use. It inflates the bar's layout
 * into this view, finds the buttons and registers this view as their click listener.
 */
package com.live.android.erliaorio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.live.android.erliaorio.R;
import com.live.android.erliaorio.activity.me.UserInfoActivity;

public class UserInfoBottomView extends LinearLayout implements View.OnClickListener{

	public boolean isInit;
	
	public ImageView chatImg;
	public ImageView followImg;
	public ImageView videoCallLl;
	
	public UserInfoActivity userInfoActivity;
	
	public void init(UserInfoActivity userInfoActivity){
		// Repeated calls return here, so the layout is never inflated twice and the listeners are
		// not re-registered.
		if(isInit){
			return;
		}
		
		isInit = true;
		this.userInfoActivity = userInfoActivity;
		
		LayoutInflater.from(this.getContext()).inflate(R.layout.include_user_info_bottom, this);
		
		this.chatImg = (ImageView)this.findViewById(R.id.chat_img);
		this.followImg = (ImageView)this.findViewById(R.id.voice_call_img);
		this.videoCallLl = (ImageView)this.findViewById(R.id.video_call_ll);

		this.setVisibility(VISIBLE);
		
		this.chatImg.setOnClickListener(this);
		this.followImg.setOnClickListener(this);
		this.videoCallLl.setOnClickListener(this);
	}
	
	public void setContent(){
		
	}
	
	public void setRelation(boolean relation){
		
	}
	
	@Override
	public void onClick(View v) {
		// Dispatches on the tapped view's id; the voice_call_img view is the one held in
		// followImg.
		switch (v.getId()) {
		case R.id.chat_img:
			this.userInfoActivity.openChat();
			break;
		case R.id.video_call_ll:
			this.userInfoActivity.openCallMain();
			break;
		case R.id.voice_call_img:
			this.userInfoActivity.openVoiceMain();
			break;
		}
	}
	

	public UserInfoBottomView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public UserInfoBottomView(Context context) {
		super(context);
	}
	
}
