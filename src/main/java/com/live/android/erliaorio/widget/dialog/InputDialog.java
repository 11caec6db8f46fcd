/*
 * Shows a borderless, transparent input dialog whose send button is enabled only while the trimmed
 * text is non-empty, and which dismisses itself when its root layout stops shrinking. The host
 * sets a SendMessageListener, opens the dialog with showInputDialog, and on send() reads the text
 * through getContent and may reset it with clearEdit; the dialog never passes the text itself.
 */
package com.live.android.erliaorio.widget.dialog;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.live.android.erliaorio.R;
import com.live.android.erliaorio.utils.CommTool;
import com.live.android.erliaorio.widget.ResizeLayout;

/**
 * 输入法
 */
public class InputDialog extends DialogFragment {
    private EditText message_et;
    private Button btn_send_msg;
    /**
     * Null until setSendMessageListener is called; the send click checks for null, so with no
     * listener set the button does nothing.
     */
    private SendMessageListener sendMessageListener;

    public void setSendMessageListener(SendMessageListener sendMessageListener) {
        this.sendMessageListener = sendMessageListener;
    }

    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //去掉dialog的标题
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        //设置dialog的背景
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //设置点击dialog外部,不隐藏
       setCancelable(false);
        //添加布局文件到容器中
        View view=inflater.inflate(R.layout.include_view_input_dialog,container, false);
        message_et = (EditText) view.findViewById(R.id.message_et);
        // Focus is requested here because on the first showInputDialog call the view does not
        // exist yet, so the focus request there is skipped.
        message_et.requestFocus();

        btn_send_msg = (Button) view.findViewById(R.id.btn_send_msg);
        // Starts disabled; the TextWatcher below enables it once non-blank text is typed.
        btn_send_msg.setEnabled(false);
        ResizeLayout parent_fl = (ResizeLayout) view.findViewById(R.id.parent_fl);
        view.findViewById(R.id.parent_fl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the backdrop calls closeKeyBord; if the layout then grows, the resize
                // listener below dismisses the dialog.
                CommTool.closeKeyBord(getActivity(), message_et);

            }
        });

        btn_send_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sendMessageListener != null) {
                    sendMessageListener.send();
                }
            }
        });
        //键盘收起导致布局变高时关闭弹窗
        parent_fl.setOnResizeListener(new ResizeLayout.OnResizeListener() {
            @Override
            public void OnResize(int w, int h, int oldw, int oldh, int statuBarHight) {
                // Events that report a statuBarHight of zero are ignored and never dismiss the
                // dialog.
                if (statuBarHight == 0) {
                    return;
                }
               // Equal heights also count, so any resize that does not shrink the layout closes
               // the dialog; the state-loss variant lets this run even after the host has saved
               // its state.
               if(h>=oldh){
                 dismissAllowingStateLoss();
               }
            }
        });


        message_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Because the text is trimmed, whitespace-only input such as three spaces keeps
                // the button disabled.
                if (message_et.getText().toString().trim().equals("")) {
                    btn_send_msg.setEnabled(false);
                } else {
                    btn_send_msg.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        return view;

    }



    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // STYLE_NO_FRAME with a translucent no-title theme leaves the inflated layout to draw the
        // whole visible dialog.
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent_NoTitleBar);

    }



    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);



    }

    public void clearEdit() {
        message_et.setText("");
    }

    public void showInputDialog(FragmentManager fm) {
        // Skips the call while the fragment is already added, so repeated calls do not add it
        // twice.
        if (!isAdded()) {
            show(fm,"");
            if(message_et!=null)
            message_et.requestFocus();
        }
    }

    public void close(){
        CommTool.closeKeyBord(getActivity(),message_et);
    }

    /**
     * Returns the trimmed text; it reads message_et, so the view must already have been created.
     */
    public String getContent() {
        return message_et.getText().toString().trim();
    }

    public interface SendMessageListener {
        void send();
    }
}
