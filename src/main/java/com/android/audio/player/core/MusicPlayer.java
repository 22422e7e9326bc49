/*
 * Plays one local file per item on a MediaPlayer, fading the volume in on play and out on stop
 * with value animators posted through MainHandler. setDataSource installs error, completion and
 * prepared callbacks and prepares asynchronously. Preparation calls play, which posts the fade-in,
 * and the fade-in's animator starts the MediaPlayer if playing is still set. stop clears those
 * callbacks, clears playing and posts the fade-out, whose end stops the MediaPlayer only if
 * playing is still false. Progress goes to the listener once a second while playing, and errors,
 * completion and unopenable files all lead to onPlaybackFinished, which subclasses supply.
 */
package com.android.audio.player.core;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.animation.LinearInterpolator;

import com.android.audio.player.bean.Music;
import com.android.audio.player.error.PlayerException;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

/**
 * 音频播放器实现，播放与停止时使用淡入淡出
 */
public abstract class MusicPlayer extends AbstractPlayer<Music> {

    /**
     * True from play until stop. A stop before the posted fade-in runs keeps the MediaPlayer from
     * starting, and a play before a fade-out ends keeps it from being stopped.
     */
    private boolean playing = false;

    @Override
    public void initPlayer() {
        // The first call creates the player on the music stream. Later calls come from reset and
        // return the existing player to idle, so setDataSource can be called again.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        } else {
            try {
                // Any exception from stop is only printed, so the listeners are still cleared and
                // the reset still happens.
                mediaPlayer.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Old callbacks are detached before reset so they cannot fire for the next source.
            mediaPlayer.setOnPreparedListener(null);
            mediaPlayer.setOnErrorListener(null);
            mediaPlayer.setOnCompletionListener(null);
            mediaPlayer.reset();
        }
        // The session id is reported on every init and reset.
        if (listener != null){
            listener.onAudioSessionIdChanged(mediaPlayer.getAudioSessionId());
        }
    }

    @Override
    public void play() throws PlayerException {
        // playing is set before posting so the fade-in animator sees it when it starts and starts
        // the MediaPlayer.
        playing = true;
        MainHandler.getInstance().post(fadeInTask);
        if (listener != null) {
            listener.onPlayStatusChanged("_player_playing_");
        }
        startProgressUpdates();
    }

    @Override
    public void setDataSource(String filePath) throws PlayerException {
        // Returning false makes MediaPlayer also call the completion listener, so an error reaches
        // onPlaybackFinished through both callbacks.
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                onPlaybackFinished();
                return false;
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                onPlaybackFinished();
            }
        });
        // Playback starts on its own once asynchronous preparation finishes.
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                play();
            }
        });
        // A file that cannot be opened or set ends the item too. The end is posted, so a playlist
        // of such files moves on item by item instead of recursing.
        try (FileInputStream fis = new FileInputStream(filePath)) {
            // MediaPlayer lets the caller close the descriptor as soon as setDataSource returns,
            // so closing the stream at the end of the try does not cut off the source.
            mediaPlayer.setDataSource(fis.getFD());
            mediaPlayer.prepareAsync();
        } catch (FileNotFoundException e) {
            MainHandler.getInstance().post(finishTask);
            e.printStackTrace();
        } catch (RuntimeException e) {
            MainHandler.getInstance().post(finishTask);
            e.printStackTrace();
        } catch (Exception e){
            // Other checked exceptions, such as an IOException from setDataSource, are only
            // printed and post no finish, so the player stays on this item.
            e.printStackTrace();
        }
    }

    @Override
    public void pause() throws PlayerException {
        // Pause is immediate with no fade, and playing stays true.
        stopProgressUpdates();
        mediaPlayer.pause();
        if (listener != null) {
            listener.onPlayStatusChanged("_player_paused_");
        }
    }

    @Override
    public void stop(boolean updateUI) throws PlayerException {
        stopProgressUpdates();
        // Clearing the callbacks stops a late prepare from restarting the stopped source and stops
        // a late error or completion from calling onPlaybackFinished.
        mediaPlayer.setOnPreparedListener(null);
        mediaPlayer.setOnErrorListener(null);
        mediaPlayer.setOnCompletionListener(null);
        playing = false;
        // The MediaPlayer keeps running while the volume fades and is stopped only at the end of
        // the fade. With updateUI false no stopped status is sent.
        MainHandler.getInstance().post(fadeOutTask);
        if (updateUI && listener != null) {
            listener.onPlayStatusChanged("_player_stopped_");
        }
    }

    @Override
    public void setItem(Music data) {
        if (listener != null) {
            listener.onPlayingItemChanged(data);
        }
    }

    @Override
    public void seekTo(int millisecond) {
        // Seeks are dropped unless the player is actually playing, so a seek while paused or still
        // preparing has no effect.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.seekTo(millisecond);
        }
    }

    @Override
    public void reset() {
        initPlayer();
    }

    @Override
    public int getAudioSessionId() throws PlayerException {
        return mediaPlayer.getAudioSessionId();
    }

    @Override
    public void release() {
        stopProgressUpdates();
        // mediaPlayer is null afterwards. seekTo and release test for that, and initPlayer builds
        // a new player in that case.
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void setFadeDuration(long duration) {
        fadeDuration = duration;
    }

    private Runnable finishTask = new Runnable() {
        @Override
        public void run() {
            onPlaybackFinished();
        }
    };

    private Runnable fadeInTask = new Runnable() {
        @Override
        public void run() {
            // A running fade-in is cancelled before a new one starts so that two fade-ins do not
            // set the volume at once. A fade-out is not cancelled here.
            if (fadeInAnimator != null && fadeInAnimator.isRunning()) {
                fadeInAnimator.cancel();
                fadeInAnimator = null;
            }
            startFadeIn();
        }
    };

    private Runnable fadeOutTask = new Runnable() {
        @Override
        public void run() {
            if (fadeOutAnimator != null && fadeOutAnimator.isRunning()) {
                // Cancelling also runs the old animator's onAnimationEnd. playing is false by
                // then, so the MediaPlayer is stopped at once before the new fade-out begins.
                fadeOutAnimator.cancel();
                fadeOutAnimator = null;
            }
            startFadeOut();
        }
    };

    private ValueAnimator fadeOutAnimator = null;
    private ValueAnimator fadeInAnimator = null;

    private void startFadeOut() {
        // Linear ramp: with fadeDuration 2000, the volume is 0.5 at 1000 ms and 0 at 2000 ms.
        fadeOutAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
        fadeOutAnimator.setInterpolator(new LinearInterpolator());
        fadeOutAnimator.setDuration(fadeDuration);
        fadeOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float volume = (float) valueAnimator.getAnimatedValue();
                try {
                    setVolume(volume, volume);
                } catch (Exception e) {
                    // If setVolume throws, for example after release, the fade is cancelled.
                    // Cancelling still runs onAnimationEnd, whose own try catches any further
                    // failure.
                    valueAnimator.cancel();
                }
            }
        });
        fadeOutAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                try {
                    // Stops only if no play came in during the fade.
                    if (mediaPlayer.isPlaying() && !playing) {
                        mediaPlayer.stop();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        fadeOutAnimator.start();
    }

    private void startFadeIn() {
        fadeInAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        fadeInAnimator.setInterpolator(new LinearInterpolator());
        fadeInAnimator.setDuration(fadeDuration);
        fadeInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float volume = (float) valueAnimator.getAnimatedValue();
                try {
                    setVolume(volume, volume);
                } catch (Exception e) {
                    valueAnimator.cancel();
                }
            }
        });
        fadeInAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // The MediaPlayer starts at volume 0 when the animator begins, so the audible ramp
                // covers the whole fade.
                if (playing){
                    mediaPlayer.start();
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        fadeInAnimator.start();
    }

    private void setVolume(float left, float right) throws PlayerException {
        mediaPlayer.setVolume(left, right);
    }

    private Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (listener != null){
                // Position and duration in milliseconds, as MediaPlayer reports them.
                listener.onProgressChanged(mediaPlayer.getCurrentPosition(), mediaPlayer.getDuration());
            }
            // Reschedules itself every 1000 ms until stopProgressUpdates removes it.
            MainHandler.getInstance().postDelayed(progressTask, 1000);
        }
    };

    private void startProgressUpdates(){
        // Removing first keeps a repeated play from running two update chains at once.
        stopProgressUpdates();
        MainHandler.getInstance().post(progressTask);
    }

    private void stopProgressUpdates(){
        MainHandler.getInstance().removeCallbacks(progressTask);
    }
}
