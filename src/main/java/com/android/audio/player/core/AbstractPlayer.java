/*
 * Defines the contract for one player built on an Android MediaPlayer, and holds the player, fade
 * length and listener that subclasses share. The constructor calls initPlayer, so the MediaPlayer
 * is set up as soon as an instance is built.
 */
package com.android.audio.player.core;

import android.media.MediaPlayer;

import com.android.audio.player.error.PlayerException;

/**
 * 抽象播放器，提供基本播放器相关操作
 * @param <K> 播放数据类型
 */
public abstract class AbstractPlayer<K> {

    protected MediaPlayer mediaPlayer = null;
    /**
     * Fade length in milliseconds, 2000 by default, which subclasses pass as an animator duration.
     */
    protected long fadeDuration = 2000;
    protected PlayerListener listener = null;

    /**
     * initPlayer runs here, before any subclass field initializers, and while listener is still
     * null, so construction fires no session id callback.
     */
    public AbstractPlayer() {
        initPlayer();
    }

    //初始化播放器
    public abstract void initPlayer();
    //播放
    public abstract void play();
    //设置数据源
    public abstract void setDataSource(String url);
    //暂停
    public abstract void pause();
    //停止
    public abstract void stop(boolean updateUI);
    //设置播放条目
    public abstract void setItem(K data);
    //播放条目完成
    protected abstract void onPlaybackFinished();
    //跳转到指定时间
    public abstract void seekTo(int millisecond);
    //重置播放器
    public abstract void reset();
    //获取全局AudioTrack id
    public abstract int getAudioSessionId() throws PlayerException;
    //释放资源
    public abstract void release();
    //设置淡入淡出时长
    public abstract void setFadeDuration(long duration);
    //设置播放器监听器
    public void setListener(PlayerListener listener){
        this.listener = listener;
    };
}
