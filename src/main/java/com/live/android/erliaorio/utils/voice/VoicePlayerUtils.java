/*
 * Plays one audio source at a time with a MediaPlayer and reports duration, progress, completion
 * and errors to optional listeners. setData first calls stopPlay, then prepares a new player
 * asynchronously and starts it from the prepared callback. Progress comes from progressTask, which
 * reposts itself every 100 ms on a main-looper Handler while the player is playing, so its
 * listener calls run on the main thread. Listeners are read when each callback fires, so setting
 * them after setData still takes effect.
 */
package com.live.android.erliaorio.utils.voice;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

/**
 * 播放语音消息和语音介绍。网络地址已被 DownLoadVoiceUtils 下载过时播本地文件，否则直接播网络地址。
 */
public class VoicePlayerUtils {

    public interface OnCompletionListener {
        void onCompletion(MediaPlayer mediaPlayer);
    }

    public interface OnErrorListener {
        void onError(MediaPlayer mediaPlayer, int what, int extra);
    }

    public interface OnPlayerProgressListener {
        /**
         * 当前播放位置（毫秒），播放中每 100 毫秒一次
         */
        void onProgress(int position);

        /**
         * 总时长（毫秒），开始播放时一次
         */
        void onDuration(int duration);
    }

    private static final int PROGRESS_INTERVAL = 100;

    private MediaPlayer mediaPlayer;
    private OnCompletionListener completionListener;
    private OnErrorListener errorListener;
    private OnPlayerProgressListener progressListener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            // Stops rescheduling once the player is gone or not playing, so pausing or reaching
            // the end ends the loop without an explicit cancel.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                if (progressListener != null)
                    progressListener.onProgress(mediaPlayer.getCurrentPosition());
                handler.postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    public void setCompletionListener(OnCompletionListener listener) {
        this.completionListener = listener;
    }

    public void setErrorListener(OnErrorListener listener) {
        this.errorListener = listener;
    }

    public void setPlayerProgressListener(OnPlayerProgressListener listener) {
        this.progressListener = listener;
    }

    /**
     * 停掉当前的播放，开始播放 path（网络地址或本地文件）
     */
    public void setData(String path) {
        stopPlay();
        if (path == null)
            return;
        String source = path;
        if (path.startsWith("http")) {
            // A cached copy is looked up under the voice folder by the URL's String.hashCode, so
            // the downloader must save files under the same name. Local paths skip this lookup.
            File cached = new File(VoiceFileUtils.getCacheFileMainPath() + File.separator + path.hashCode());
            if (cached.exists())
                source = cached.getPath();
        }
        final MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Ignores a prepare that finishes for a player that has since been replaced, so an
                // older source never starts over the current one.
                if (mp != mediaPlayer)
                    return;
                mp.start();
                if (progressListener != null)
                    progressListener.onDuration(mp.getDuration());
                // Removing before posting keeps only one progress loop running.
                handler.removeCallbacks(progressTask);
                handler.post(progressTask);
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                handler.removeCallbacks(progressTask);
                // After completion the player is kept, not released, until the next setData or
                // stopPlay.
                if (completionListener != null)
                    completionListener.onCompletion(mp);
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                handler.removeCallbacks(progressTask);
                if (errorListener != null)
                    errorListener.onError(mp, what, extra);
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            }
        });
        try {
            player.setDataSource(source);
            // prepareAsync returns at once, and playback starts in onPrepared. A bad path or an
            // unreadable file throws from setDataSource and is reported as MEDIA_ERROR_UNKNOWN
            // with extra 0.
            player.prepareAsync();
        } catch (Exception e) {
            if (errorListener != null)
                errorListener.onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    public void pause() {
        handler.removeCallbacks(progressTask);
        if (mediaPlayer != null && mediaPlayer.isPlaying())
            mediaPlayer.pause();
    }

    /**
     * 停止并释放播放器
     */
    public void stopPlay() {
        handler.removeCallbacks(progressTask);
        if (mediaPlayer != null) {
            MediaPlayer player = mediaPlayer;
            // The field is cleared before stopping, so the prepared check and the progress task
            // see no current player.
            mediaPlayer = null;
            try {
                // stop throws IllegalStateException for a player that is not yet prepared. That
                // exception is ignored so that release below always runs.
                player.stop();
            } catch (IllegalStateException e) {
            }
            player.release();
        }
    }
}
