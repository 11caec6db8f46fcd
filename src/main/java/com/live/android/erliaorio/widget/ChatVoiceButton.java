/*
 * A press-and-hold button that records a voice message as MP3, up to 60 seconds, and hands the
 * finished file to a listener. initListener has to run before any touch, because it creates the
 * recorder and the handler that the touch code uses. On press, after the storage and audio
 * permission checks pass, recording starts and a main-thread handler ticks message 999 once a
 * second to count seconds and update ChatVoiceRecordView. Dragging vertically at least 80dp from
 * the press point switches to the cancel state. Release finishes the clip, cancels it, or rejects
 * it as too short, and reset then stops the ticks and hides the record view.
 */
package com.live.android.erliaorio.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.czt.mp3recorder.MP3Recorder;
import com.live.android.erliaorio.R;
import com.live.android.erliaorio.activity.base.BaseActivity;
import com.live.android.erliaorio.app.ErliaoApplication;
import com.live.android.erliaorio.db.AppConfigSharedPreferences;
import com.live.android.erliaorio.utils.CommTool;
import com.live.android.erliaorio.utils.DisplayUtils;
import com.live.android.erliaorio.utils.FileUtil;
import com.live.android.erliaorio.utils.LogDataUtils;
import com.live.android.erliaorio.utils.PermissionUtils;
import com.live.android.erliaorio.utils.StringUtils;
import com.live.android.erliaorio.utils.voice.VoiceFileUtils;

public class ChatVoiceButton extends AppCompatButton {
    private static final int STATE_NORMAL = 1;
    private static final int STATE_RECORDING = 2;
    private static final int STATE_WANT_TO_CANCEL = 3;
    /**
     * Starts as STATE_NORMAL, so calling changeState(STATE_NORMAL) before any other state does
     * nothing.
     */
    private int mCurState = STATE_NORMAL;
    private int touchDownY;
    private int maxDistance;
    private boolean isRecording = false;
    private MP3Recorder mp3Recorder;
    private Handler handler;
    /**
     * Whole seconds recorded so far; each 999 tick adds one and reset sets it back to 0.
     */
    private int mTime;
    private final int maxRecordTime = 60;
    private ChatVoiceRecordView chatVoiceRecordView;
    private RecordVoiceListener recordVoiceListener;
    private BaseActivity baseActivity;

    private void initHandler() {
        // Each 999 message adds one second and schedules the next. At exactly 60, it finishes the
        // recording on its own with a length of 60 instead of waiting for release, shows the
        // length tip only while the record_time_tip preference is still true (then sets it false),
        // and resets.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 999) {
                    mTime++;
                    chatVoiceRecordView.setTime(mTime);
                    if (mTime == maxRecordTime) {
                        recordFinish(maxRecordTime);
                        isRecording = false;
                        if (AppConfigSharedPreferences.getAppInfoBoolean(ErliaoApplication.getInstance(), "record_time_tip", true)) {
                            AppConfigSharedPreferences.setAppInfoBoolean(ErliaoApplication.getInstance(), "record_time_tip", false);
                            ErliaoApplication.getInstance().showToast("单次语音最长为" + maxRecordTime + "s");
                        }
                        reset();
                    } else {
                        handler.sendEmptyMessageDelayed(999, 1000);
                    }
                }
            }
        };
    }

    /**
     * Makes initListener run only once, so the recorder and handler are created a single time.
     */
    private boolean init;

    public ChatVoiceButton(Context context) {
        super(context);
    }

    public ChatVoiceButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Stops the recorder, moves the temp recording to a file named by a random UUID in the voice
     * cache folder, and passes that path, the length in seconds and the UUID to the listener.
     */
    private void recordFinish(int mTime) {
        mp3Recorder.stop();
        String randomStr = StringUtils.getRanUUID();
        FileUtil.renameFile(VoiceFileUtils.getRecordTempFilePath(), VoiceFileUtils.getCacheFileMainPath() + "/" + randomStr + ".mp3");
        recordVoiceListener.recordSuccess(VoiceFileUtils.getCacheFileMainPath() + "/" + randomStr + ".mp3", mTime, randomStr);
    }

    private void recordCancel() {
        mp3Recorder.stop();
    }

    public void initListener(ChatVoiceRecordView chatVoiceRecordView, BaseActivity baseActivity, RecordVoiceListener recordVoiceListener) {
        if (init) {
            return;
        }
        init = true;
        this.baseActivity = baseActivity;
        this.chatVoiceRecordView = chatVoiceRecordView;
        this.recordVoiceListener = recordVoiceListener;
        // Vertical drag distance, 80dp converted to pixels, at or beyond which the gesture
        // switches to the cancel state.
        maxDistance = DisplayUtils.dip2px(baseActivity, 80f);
        mp3Recorder = new MP3Recorder(new MP3Recorder.RecordListener() {
            @Override
            public void do__5(Exception e) {
                LogDataUtils.printlnDataAll(CommTool.getErrorStack(e, -1));
                recordCancel();
                isRecording = false;
                reset();
            }
        });
        initHandler();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                LogDataUtils.printlnData("x---" + x + "---y---" + y);
                if (!PermissionUtils.hasStoragePermission(baseActivity)) {
                    ErliaoApplication.getInstance().showToast("存储权限被禁用,不能正常录音！");
                    PermissionUtils.checkStoragePermission(baseActivity);
                    changeState(STATE_NORMAL);
                    // Returning false on ACTION_DOWN means the button receives none of the rest of
                    // this gesture.
                    return false;
                }
                if (!PermissionUtils.hasVoicePermission(baseActivity)) {
                    ErliaoApplication.getInstance().showToast("录音权限被禁用,不能正常录音！");
                    changeState(STATE_NORMAL);
                    PermissionUtils.checkAudioPermission(baseActivity);
                    return false;
                }
                touchDownY = y;
                isRecording = true;
                changeState(STATE_RECORDING);
                showView();
                mp3Recorder.start(null);
                // The first tick is due one second after the press.
                handler.sendEmptyMessageDelayed(999, 1000);
                break;
            case MotionEvent.ACTION_MOVE:
                if (isRecording) {
                    if (wantToCancel(y)) {
                        changeState(STATE_WANT_TO_CANCEL);
                    } else {
                        changeState(STATE_RECORDING);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isRecording) {
                    if (mCurState == STATE_RECORDING) {
                        // mTime counts completed seconds, so a release before the second tick is
                        // rejected; for example, a release at 1.5s leaves mTime at 1 and the clip
                        // is discarded.
                        if (mTime < 2) {
                            ErliaoApplication.getInstance().showToast("说话时间太短");
                            recordCancel();
                        } else {
                            recordFinish(mTime);
                        }
                    } else if (mCurState == STATE_WANT_TO_CANCEL) {
                        recordCancel();
                    }
                }
                // Runs on every release, even when no recording started, so the button always ends
                // up in the normal state.
                isRecording = false;
                reset();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (isRecording) {
                    recordCancel();
                    isRecording = false;
                    reset();
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    private void reset() {
        handler.removeMessages(999);
        isRecording = false;
        changeState(STATE_NORMAL);
        mTime = 0;
        chatVoiceRecordView.reset();
        chatVoiceRecordView.setVisibility(GONE);
    }

    private void changeState(int state) {
        if (mCurState != state) {
            mCurState = state;
            switch (state) {
                case STATE_NORMAL:
                    setBackgroundResource(R.drawable.bg_send_voice_normal);
                    setText("按住 说话");
                    chatVoiceRecordView.setNormal();
                    break;
                case STATE_RECORDING:
                    setBackgroundResource(R.drawable.bg_send_voice_press);
                    setText("松开 结束");
                    chatVoiceRecordView.setNormal();
                    break;
                case STATE_WANT_TO_CANCEL:
                    setBackgroundResource(R.drawable.bg_send_voice_press);
                    setText("松开 结束");
                    chatVoiceRecordView.setCancel();
                    break;
            }
        }
    }

    public void showView() {
        chatVoiceRecordView.reset();
        chatVoiceRecordView.setVisibility(VISIBLE);
    }

    /**
     * Uses the absolute distance, so dragging down as well as up can cancel. For example, with
     * maxDistance 240px, pressing at y=500 and moving to y=250 gives 250 >= 240.
     */
    private boolean wantToCancel(int y) {
        return Math.abs(y - touchDownY) >= maxDistance;
    }

    /**
     * Frees the recorder and drops pending ticks; does nothing if initListener was never called.
     */
    public void release() {
        if (mp3Recorder != null) {
            mp3Recorder.for__4();
            handler.removeCallbacksAndMessages(null);
        }
    }

    public interface RecordVoiceListener {
        void recordSuccess(String filePath, int time, String randomStr);
    }
}
