/*
 * Runs a bottom-sheet dialog that records, plays back, re-records, deletes and uploads a short
 * voice clip, driven by a four-value currentState plus an isPlaying flag. Every click or callback
 * changes those two fields and then calls changeState, which hides all optional views and re-shows
 * the ones that this pair needs. A main-looper Handler ticks every 100 ms while recording,
 * counting tenths of a second in recordTime and stopping at the length limit; it also carries
 * upload results back as messages. Finished uploads and deletions are reported to the host through
 * RecordListener.
 */
package com.live.android.erliaorio.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.czt.mp3recorder.MP3Recorder;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.live.android.erliaorio.R;
import com.live.android.erliaorio.activity.base.BaseActivity;
import com.live.android.erliaorio.api.ResultCallback;
import com.live.android.erliaorio.app.ErliaoApplication;
import com.live.android.erliaorio.image.ImageType;
import com.live.android.erliaorio.utils.CommTool;
import com.live.android.erliaorio.utils.LogDataUtils;
import com.live.android.erliaorio.utils.StringUtils;
import com.live.android.erliaorio.utils.TimeUtils;
import com.live.android.erliaorio.utils.voice.VoiceFileUtils;
import com.live.android.erliaorio.utils.voice.VoicePlayerUtils;
import com.live.android.erliaorio.utils.voice.VoiceUploadUtils;
import com.live.android.erliaorio.widget.CircleProgressView;

/**
 * 语音的时候的  录制弹窗
 */
@SuppressLint("InflateParams")
public class RecordVoiceDialog extends Dialog implements View.OnClickListener, ResultCallback {

    /**
     * The four values of currentState: no clip, an existing clip known by voiceUrl, recording in
     * progress, and a fresh recording held in the temp file and not yet saved.
     */
    private final int STATE_NORMAL = 0;
    private final int STATE_HAS_URL = 1;
    private final int STATE_RECORDING = 2;
    private final int STATE_RECORD_FINISH = 3;
    /**
     * Kept apart from currentState because STATE_HAS_URL and STATE_RECORD_FINISH each have both a
     * playing look and an idle look.
     */
    private boolean isPlaying = false;
    private int currentState = STATE_NORMAL;

    /**
     * Length limit in seconds: 15 for ImageType.userVoice, 60 for every other type.
     */
    private int maxVoiceTime;
    private ImageType mutilMediaType;

    private String voiceUrl;
    private int color_black;
    private int color_dec;

    private BaseActivity baseActivity;

    /**
     * Recording length in tenths of a second, raised once per 100 ms tick; dividing by 10 gives
     * whole seconds, e.g. 47 gives 4.
     */
    private int recordTime;
    private Drawable reRecordDrawable;
    private Drawable deleteDrawable;
    private Drawable saveDrawable;
    TextView titleTv, tipTv, leftTv, rightTv;
    ImageView pinkImg;
    SimpleDraweeView animationView;
    ImageView recordImg;
    CircleProgressView circleProgressView;
    private Handler handler;
    private View.OnClickListener dismissClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };
    private VoicePlayerUtils voicePlayerUtils;
    private VoiceUploadUtils voiceUploadUtils;
    private MP3Recorder mp3Recorder;
    private RecordListener recordListener;
    /**
     * Length in seconds of the clip at voiceUrl, shown as the title in STATE_HAS_URL.
     */
    private int voiceTime;
    private View mViewGroup;
    //删除和重录会有悬浮框
    private CommDialog commDialog;
    private View.OnClickListener reRecordClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            commDialog.dismiss();
            //停止播放
            stopPlay();
            currentState = STATE_NORMAL;
            circleProgressView.setProgress(0);
            changeState();
        }
    };

    /**
     * Confirm action of the delete prompt: stops playback, returns to STATE_NORMAL with an empty
     * ring, tells the host through deleteSuccess and closes the dialog.
     */
    private View.OnClickListener deleteClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            commDialog.dismiss();
            stopPlay();
            currentState = STATE_NORMAL;
            circleProgressView.setProgress(0);
            changeState();
            recordListener.deleteSuccess();
            dismiss();
        }
    };

    public RecordVoiceDialog(BaseActivity context, ImageType type, RecordListener listener) {
        super(context, R.style.MyDialogStyle);
        // Inflated once without a parent and reused by every showVoiceDialog call, so the views
        // found by findWidget stay valid across shows.
        mViewGroup = LayoutInflater.from(context).inflate(R.layout.include_record_voice_dialog, null);
        baseActivity = context;
        findWidget();
        mutilMediaType = type;
        // mutilMediaType must be set before this line, because the limit depends on it.
        maxVoiceTime = (mutilMediaType == ImageType.userVoice) ? 15 : 60;
        setCanceledOnTouchOutside(true);
        Resources resources = context.getResources();
        this.recordListener = listener;
        color_black = resources.getColor(R.color.black);
        color_dec = resources.getColor(R.color.dec_text_color);
        reRecordDrawable = resources.getDrawable(R.drawable.icon_rerecord_36);
        deleteDrawable = resources.getDrawable(R.drawable.icon_delete_voice_36);
        saveDrawable = resources.getDrawable(R.drawable.icon_save_voice_36);
        // Bounds are set here because setCompoundDrawables, used in changeState, draws a drawable
        // only at the bounds it already has.
        reRecordDrawable.setBounds(0, 0, reRecordDrawable.getMinimumWidth(), reRecordDrawable.getMinimumHeight());
        deleteDrawable.setBounds(0, 0, deleteDrawable.getMinimumWidth(), deleteDrawable.getMinimumHeight());
        saveDrawable.setBounds(0, 0, saveDrawable.getMinimumWidth(), saveDrawable.getMinimumHeight());
        // The ring counts the same 100 ms units as recordTime, so a 15 s limit gives a maximum of
        // 150.
        circleProgressView.setMaxProgress(maxVoiceTime * 10);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                //结束播放  和录制
                stopPlay();
                // Closing mid-recording stops the recorder and removes pending 999 ticks; playback
                // is stopped in every case.
                if (currentState == STATE_RECORDING) {
                    stopRecord();
                }
            }
        });
        commDialog = new CommDialog(context);
        voicePlayerUtils = new VoicePlayerUtils();
        // When playback ends or fails, only isPlaying is cleared; currentState is kept, so the
        // view returns to the idle look of the same state.
        voicePlayerUtils.setCompletionListener(new VoicePlayerUtils.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                isPlaying = false;
                changeState();
            }
        });
        voicePlayerUtils.setErrorListener(new VoicePlayerUtils.OnErrorListener() {
            @Override
            public void onError(MediaPlayer mediaPlayer, int what, int extra) {
                ErliaoApplication.getInstance().showToast("播放错误" + what);
                isPlaying = false;
                changeState();
            }
        });
        voicePlayerUtils.setPlayerProgressListener(new VoicePlayerUtils.OnPlayerProgressListener() {
            @Override
            public void onProgress(int i) {
                if (isPlaying) {
                    // i is the playback position in milliseconds: i / 1000 gives seconds for the
                    // title and i / 100 gives tenths for the ring, e.g. 2350 shows 2 s and
                    // progress 23.
                    titleTv.setText(TimeUtils.showTimeRecord(i / 1000));
                    circleProgressView.setProgress(i / 100);
                }
            }

            @Override
            public void onDuration(int i) {

            }
        });

        // Upload results are posted to the main-looper handler, as message 998 with the url and
        // length or as 997 with the error text, so the UI work happens in handleMessage.
        voiceUploadUtils = new VoiceUploadUtils(mutilMediaType, new VoiceUploadUtils.UploadListener() {
            @Override
            public void uploadSuccess(String url, int time) {
                Message message = new Message();
                message.what = 998;
                message.obj = url;
                message.arg1 = time;
                handler.sendMessage(message);
            }

            @Override
            public void uploadFailed(String error) {
                Message message = new Message();
                message.what = 997;
                message.obj = error;
                handler.sendMessage(message);
            }
        });

        mp3Recorder = new MP3Recorder(new MP3Recorder.RecordListener() {
            @Override
            public void do__5(Exception e) {
                //录制异常，记录异常日志信息
                LogDataUtils.printlnDataAll(CommTool.getErrorStack(e, -1));
                // On a recorder exception the state falls back to STATE_HAS_URL if a clip URL is
                // known and to STATE_NORMAL otherwise, and the tick loop is cancelled.
                currentState = StringUtils.isBlank(voiceUrl) ? STATE_NORMAL : STATE_HAS_URL;
                handler.removeMessages(999);
                changeState();
            }
        });

        // The handler is created last; the tick, upload and recorder paths above all post to it or
        // cancel through it.
        initHandler();
    }

    private void findWidget() {
        titleTv = mViewGroup.findViewById(R.id.title_tv);
        pinkImg = mViewGroup.findViewById(R.id.pink_img);
        animationView = mViewGroup.findViewById(R.id.animation_view);
        recordImg = mViewGroup.findViewById(R.id.record_img);
        circleProgressView = mViewGroup.findViewById(R.id.circle_progress_view);
        leftTv = mViewGroup.findViewById(R.id.left_tv);
        rightTv = mViewGroup.findViewById(R.id.right_tv);
        tipTv = mViewGroup.findViewById(R.id.tip_tv);
        // All three controls share this class's onClick, which dispatches on the view id.
        recordImg.setOnClickListener(this);
        leftTv.setOnClickListener(this);
        rightTv.setOnClickListener(this);
    }

    /**
     * 显示录音弹窗
     *
     * @param url  已有语音的地址
     * @param time 已有语音的时长
     */
    public void showVoiceDialog(String url, int time) {
        // Stored before changeState runs, so the title can show voiceTime and the state can be
        // chosen from url.
        voiceUrl = url;
        voiceTime = time;
        Window window = getWindow();
        if (window != null) {
            // Content and window layout are applied on each call: full width, content height,
            // pinned to the bottom with the bottom animation, and no decor padding.
            window.setContentView(mViewGroup);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.windowAnimations = R.style.AnimationBottom;
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setAttributes(layoutParams);
            show();
        }
        // A blank url opens in STATE_NORMAL, otherwise in STATE_HAS_URL; this runs even when there
        // is no window and nothing was shown.
        currentState = StringUtils.isBlank(url) ? STATE_NORMAL : STATE_HAS_URL;
        changeState();
    }


    private void playUrlVoice() {
        isPlaying = true;
        changeState();
        // The view switches to its playing look before the data source is handed to the player.
        voicePlayerUtils.setData(voiceUrl);
    }

    private void playRecordVoice() {
        isPlaying = true;
        changeState();
        // Plays the same temp file path that is uploaded on save.
        voicePlayerUtils.setData(VoiceFileUtils.getRecordTempFilePath());
    }

    private void startRecord() {
        mp3Recorder.start(null);
        currentState = STATE_RECORDING;
        changeState();
        // changeState has already drawn the title from the old recordTime, so after the reset the
        // title is rewritten to zero; the first tick follows 100 ms later.
        recordTime = 0;
        titleTv.setText(TimeUtils.showTimeRecord(recordTime / 10));
        handler.sendEmptyMessageDelayed(999, 100);
    }

    private void stopPlay() {
        // Does nothing when nothing is playing, so callers may call it unconditionally.
        if (isPlaying) {
            isPlaying = false;
            voicePlayerUtils.stopPlay();
            changeState();
        }
    }

    private void stopRecord() {
        mp3Recorder.stop();
        // Removing pending 999 messages ends the tick loop and freezes recordTime at the recorded
        // length.
        handler.removeMessages(999);
        currentState = STATE_RECORD_FINISH;
        changeState();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.left_tv) {
            // The left label tells the two states apart: it reads "重录" (re-record) in
            // STATE_RECORD_FINISH and "删除" (delete) in STATE_HAS_URL, where a confirm prompt runs
            // deleteClick.
            if (leftTv.getText().equals("重录")) {
                stopPlay();
                currentState = STATE_NORMAL;
                circleProgressView.setProgress(0);
                changeState();
            } else {
                commDialog.showDialogComm(deleteClick, "删除后将无法找回，是否删除", null, "取消", "删除", "温馨提示", true);
            }
        } else if (id == R.id.record_img) {
            if (currentState == STATE_NORMAL) {
                // A new recording is refused while an earlier save is still uploading.
                if (voiceUploadUtils.isUploading()) {
                    ErliaoApplication.getInstance().showToast("正在保存，请稍后再试");
                } else {
                    startRecord();
                }
            } else if (currentState == STATE_HAS_URL) {
                if (isPlaying) {
                    stopPlay();
                } else {
                    playUrlVoice();
                }
            } else if (currentState == STATE_RECORDING) {
                stopRecord();
            } else {
                // In STATE_RECORD_FINISH the same button toggles playback of the fresh recording.
                if (isPlaying) {
                    stopPlay();
                    changeState();
                } else {
                    playRecordVoice();
                }
            }

        } else if (id == R.id.right_tv) {
            // On the right, "重录" appears in STATE_HAS_URL and "保存" (save) appears in
            // STATE_RECORD_FINISH.
            if (rightTv.getText().equals("重录")) {
                stopPlay();
                currentState = STATE_NORMAL;
                circleProgressView.setProgress(0);
                changeState();
            } else {
                //判断录制时间
                if (mutilMediaType == ImageType.userVoice) {
                    // Whole seconds are compared, so userVoice needs a recordTime of at least 50;
                    // for example, 49 tenths gives 4 and is refused. Other types need at least 10.
                    if (recordTime / 10 < 5) {
                        ErliaoApplication.getInstance().showToast("请录制5s以上");
                    } else {
                        //录制结束
                        stopPlay();
                        baseActivity.showLoadingDialog("正在保存...", R.string.operationing);
                        // The upload gets the length in whole seconds, and its result comes back
                        // through message 998 or 997.
                        voiceUploadUtils.upLoadFile(VoiceFileUtils.getRecordTempFilePath(), recordTime / 10);
                    }
                } else {
                    if (recordTime / 10 < 1) {
                        ErliaoApplication.getInstance().showToast("请录制1s以上");
                    } else {//录制结束
                        stopPlay();
                        baseActivity.showLoadingDialog("正在保存...", R.string.operationing);
                        voiceUploadUtils.upLoadFile(VoiceFileUtils.getRecordTempFilePath(), recordTime / 10);
                    }
                }
            }
        }
    }

    private void changeState() {
        // Every optional view is hidden first, so each case only needs to show the views it uses.
        circleProgressView.setVisibility(View.GONE);
        pinkImg.setVisibility(View.GONE);
        animationView.setVisibility(View.GONE);
        leftTv.setVisibility(View.GONE);
        rightTv.setVisibility(View.GONE);
        switch (currentState) {
            case STATE_NORMAL:
                recordImg.setImageResource(R.drawable.btn_record_90);
                tipTv.setText("录音时长最多为" + maxVoiceTime + "秒");
                titleTv.setText("点击录音");
                titleTv.setTextColor(color_dec);
                break;
            case STATE_HAS_URL:
                //删除 重录
                leftTv.setText("删除");
                rightTv.setText("重录");
                leftTv.setVisibility(View.VISIBLE);
                rightTv.setVisibility(View.VISIBLE);
                leftTv.setCompoundDrawables(null, deleteDrawable, null, null);
                rightTv.setCompoundDrawables(null, reRecordDrawable, null, null);
                titleTv.setText(TimeUtils.showTimeRecord(voiceTime));
                titleTv.setTextColor(color_black);
                // While playback is active, the ring restarts from 0 and the player's progress
                // callback advances it.
                if (!isPlaying) {
                    pinkImg.setVisibility(View.VISIBLE);
                    recordImg.setImageResource(R.drawable.btn_record_finish_90);
                    tipTv.setText("点击播放");
                } else {
                    tipTv.setText("点击停止");
                    circleProgressView.setVisibility(View.VISIBLE);
                    circleProgressView.setProgress(0);
                    recordImg.setImageResource(R.drawable.btn_pause_90);
                    animationView.setVisibility(View.VISIBLE);
                    recordIngAnimation();
                }
                break;
            case STATE_RECORDING:
                animationView.setVisibility(View.VISIBLE);
                circleProgressView.setVisibility(View.VISIBLE);
                tipTv.setText("点击停止录制");
                recordImg.setImageResource(R.drawable.btn_recording_90_press);
                titleTv.setText(TimeUtils.showTimeRecord(recordTime / 10));
                titleTv.setTextColor(color_black);
                recordIngAnimation();
                break;

            case STATE_RECORD_FINISH:
                //重录  保存
                leftTv.setVisibility(View.VISIBLE);
                rightTv.setVisibility(View.VISIBLE);
                leftTv.setText("重录");
                rightTv.setText("保存");
                leftTv.setCompoundDrawables(null, reRecordDrawable, null, null);
                rightTv.setCompoundDrawables(null, saveDrawable, null, null);
                // This empty tip is overwritten in both branches below.
                tipTv.setText("");
                titleTv.setText(TimeUtils.showTimeRecord(recordTime / 10));
                titleTv.setTextColor(color_black);
                if (!isPlaying) {
                    tipTv.setText("点击播放");
                    pinkImg.setVisibility(View.VISIBLE);
                    recordImg.setImageResource(R.drawable.btn_record_finish_90);
                } else {
                    tipTv.setText("点击停止");
                    circleProgressView.setVisibility(View.VISIBLE);
                    circleProgressView.setProgress(0);
                    recordImg.setImageResource(R.drawable.btn_pause_90);
                    animationView.setVisibility(View.VISIBLE);
                    recordIngAnimation();
                }
                break;
        }
    }

    private void recordIngAnimation() {
        // Loads an animated WebP from assets through Fresco, set to play automatically, into
        // animationView.
        Uri uri = Uri.parse("asset:///" + "wave_58.webp");
        DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setAutoPlayAnimations(true)
                .build();
        animationView.setController(draweeController);
    }

    private void initHandler() {
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Messages that arrive after the activity has started finishing are dropped
                // without touching any view.
                if (baseActivity == null || baseActivity.isFinishing()) {
                    return;
                }
                switch (msg.what) {
                    case 999:
                        if (currentState == STATE_RECORDING) {
                            recordTime++;
                            titleTv.setText(TimeUtils.showTimeRecord(recordTime / 10));
                            circleProgressView.setProgress(recordTime);
                            // Checked with == because recordTime rises by one per tick; with a 60
                            // s limit the stop comes on tick 600.
                            if (recordTime == (maxVoiceTime * 10)) {
                                stopRecord();
                            } else {
                                // Each tick schedules the next, so a single pending 999 message
                                // drives the whole loop.
                                handler.sendEmptyMessageDelayed(999, 100);
                            }
                        }
                        break;
                    case 998://上传成功
                        ErliaoApplication.getInstance().showToast("保存成功");
                        baseActivity.closeLoadingDialog();
                        String url = (String) msg.obj;
                        int time = msg.arg1;
                        // The host is told first, then the dialog switches to STATE_HAS_URL and
                        // closes.
                        recordListener.recordSuccess(time, url);
                        currentState = STATE_HAS_URL;
                        changeState();
                        dismiss();
                        break;
                    case 997://上传失败
                        // On failure the dialog stays open in its current state, so save can be
                        // pressed again.
                        baseActivity.closeLoadingDialog();
                        ErliaoApplication.getInstance().showToast((String) msg.obj);
                        break;
                }
            }
        };
    }

    @Override
    public void handleResult(Object result, Object userData, Object userData2, Object userData3,
                             int mallRequestCode, int bussinessId, int groupingID, int identify) {

    }

    @Override
    public void handleErrorInfo(String message, Object userData, int mallRequestCode, int bussinessId, int groupingID, int identify) {

    }

    public void logOutError(Object userData, Object userData1, Object userData2) {

    }

    /**
     * Host callbacks: recordSuccess gets the saved length in seconds and the URL, and
     * deleteSuccess follows a confirmed delete.
     */
    public interface RecordListener {
        void recordSuccess(int time, String url);
        void deleteSuccess();
    }

}
