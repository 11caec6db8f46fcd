/*
 * Hosts a gift-sending view in a bottom-anchored dialog for one target user and room. The
 * constructor creates the view once and passes it the caller's send-success and recharge
 * listeners. Before each display, showSendGiftDialog refreshes the view's balance from the stored
 * "jewel" value and re-checks its gift list. A click on the view itself dismisses the dialog.
 */
package com.live.android.erliaorio.widget.dialog;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.live.android.erliaorio.R;
import com.live.android.erliaorio.activity.base.BaseActivity;
import com.live.android.erliaorio.bean.GiftInfo;
import com.live.android.erliaorio.db.UserInfoSharedPreference;
import com.live.android.erliaorio.widget.ScrollSendGiftView;

public class SendGiftDialog extends Dialog {

    private BaseActivity context;
    private ScrollSendGiftView scrollSendGiftView;

    public interface SendGiftListener{
        void sendSuccess(GiftInfo giftInfo, int balance, int giftCount);
    }
    public SendGiftDialog(BaseActivity context, long targetUid, SendGiftListener sendGiftListener,long roomId,
                          ScrollSendGiftView.CallRechargeListener callRechargeListener) {
        super(context, R.style.TranDialogStyle);
        this.context=context;
        setCanceledOnTouchOutside(true);

        scrollSendGiftView = new ScrollSendGiftView(context,targetUid,roomId);
        scrollSendGiftView.setSendGiftListener(sendGiftListener);
        scrollSendGiftView.setCallRechargeListener(callRechargeListener);
        scrollSendGiftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               dismiss();
            }
        });
    }

    public void showSendGiftDialog() {
        // The balance is read from stored user info on each showing, defaulting to 0, so a value
        // changed between showings is picked up.
        scrollSendGiftView.setBalance(UserInfoSharedPreference.getUserInfoInt(context, "jewel", 0));
        scrollSendGiftView.judgeGiftList();
        Window window = this.getWindow();
        window.setContentView(scrollSendGiftView);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Full width and content height, pinned to the bottom with the AnimationBottom style.
        lp.width = -1;
        lp.height = -2;
        lp.gravity = Gravity.BOTTOM;
        lp.windowAnimations = R.style.AnimationBottom;

        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setAttributes(lp);
        this.show();
    }

}
