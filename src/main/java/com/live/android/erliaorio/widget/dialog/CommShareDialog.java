/*
 * Presents a bottom sheet of four share targets plus cancel, then hands the chosen target and the
 * stored share data to CommShareActivity. The share text, image, link and title come either
 * directly through showDialog or from ShareRewardRequester, which showDialogRequest calls with the
 * uid and loginKey kept in UserInfoSharedPreference. These fields, along with shareCode and
 * roomId, persist on the instance between shows, and share sends whatever they hold when a target
 * is tapped.
 */
package com.live.android.erliaorio.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.live.android.erliaorio.R;
import com.live.android.erliaorio.activity.CommShareActivity;
import com.live.android.erliaorio.bean.ShareInfo;
import com.live.android.erliaorio.db.UserInfoSharedPreference;
import com.live.android.erliaorio.share.ShareRewardRequester;
import com.live.android.erliaorio.utils.StringUtils;

public class CommShareDialog extends Dialog implements View.OnClickListener {

	private Context context;
	private String share_content,share_image,share_link,share_title;
	private ViewGroup mViewGroup = null;
	private TextView title_tv;
	/**
	 * Sent with every share and replaced on each show call.
	 */
	private String shareCode = "";
	private long roomId = 0;
	
	public CommShareDialog(Context context, int themeResId) {
		super(context, R.style.MyDialogStyle);
		this.context = context;
		mViewGroup = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.include_share_pop_white, null);
		mViewGroup.findViewById(R.id.weixin_tv).setOnClickListener(this);
		mViewGroup.findViewById(R.id.pyq_tv).setOnClickListener(this);
		mViewGroup.findViewById(R.id.qq_tv).setOnClickListener(this);
		mViewGroup.findViewById(R.id.qzone_tv).setOnClickListener(this);
		mViewGroup.findViewById(R.id.cancel_tv).setOnClickListener(this);
		title_tv = (TextView) mViewGroup.findViewById(R.id.title_tv);
		setCanceledOnTouchOutside(true);
	}
	
	public void showDialog(String share_content,String share_image,String share_link,String share_title, String hintText, String shareCode, long roomId) {
		this.shareCode = shareCode;
		this.roomId = roomId;
		// A blank hint hides the title row entirely instead of showing empty text.
		if (!StringUtils.isBlank(hintText)) {
			title_tv.setVisibility(View.VISIBLE);
			title_tv.setText(hintText);
		} else {
			title_tv.setVisibility(View.GONE);
		}
		this.share_content = share_content;
		this.share_image = share_image;
		this.share_link = share_link;
		this.share_title = share_title;
		Window dialogWindow = getWindow();
		dialogWindow.setContentView(mViewGroup);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.BOTTOM;
		lp.windowAnimations = R.style.AnimationBottom;
		dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
		dialogWindow.setAttributes(lp);
		show();
	}
	
	public void showDialogRequest(String shareCode) {
		this.shareCode = shareCode;
		// Only shareCode is replaced here; roomId keeps its current value, which is 0 unless an
		// earlier showDialog set it.
		title_tv.setVisibility(View.GONE);
		ShareRewardRequester requester = new ShareRewardRequester(new ShareRewardRequester.ShareInfoCallback() {

			@Override
			public void onShareInfo(ShareInfo shareInfo, Object data) {
				// A null ShareInfo leaves the previous share fields in place; if a target is
				// tapped before this callback runs, share sends the old values.
				if (shareInfo != null) {
					share_content = shareInfo.getShare_content();
					share_image = shareInfo.getShare_image();
					share_link = shareInfo.getShare_link();
					share_title = shareInfo.getShare_title();
				}
			}
			
		});
		// The request passes the stored uid (0 when missing), 0 as the second argument, the stored
		// loginKey (empty when missing) and the share code.
		requester.requestShareInfo(UserInfoSharedPreference.getUserInfoLong(context, "uid", 0), 0, UserInfoSharedPreference.getUserInfoString(context, "loginKey", ""), shareCode);
		Window dialogWindow = getWindow();
		dialogWindow.setContentView(mViewGroup);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.BOTTOM;
		lp.windowAnimations = R.style.AnimationBottom;
		dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
		dialogWindow.setAttributes(lp);
		show();
		
	}

	@Override
	public void onClick(View v) {
		// Maps each target view to the share_type code that CommShareActivity receives: 1, 2, 4 or
		// 5; 3 is never sent.
		switch (v.getId()) {
		case R.id.weixin_tv:
			share(1);
			break;
		case R.id.pyq_tv:
			share(2);
			break;
		case R.id.qq_tv:
			share(4);
			break;
		case R.id.qzone_tv:
			share(5);
			break;
		case R.id.cancel_tv:
			dismiss();
			break;
		}
	}

	private void share(int share_type) {
		// The sheet closes before the activity starts, so returning from that activity does not
		// land back on the dialog.
		dismiss();
		Intent intent = new Intent(context, CommShareActivity.class);
		intent.putExtra("share_type", share_type);
		intent.putExtra("share_content", share_content);
		intent.putExtra("share_image", share_image);
		intent.putExtra("share_link", share_link);
		intent.putExtra("share_title", share_title);
		intent.putExtra("shareCode", shareCode);
		intent.putExtra("roomId", roomId);
		context.startActivity(intent);
	}
	
}
