package com.android.audio.player.core;

import java.util.ArrayList;

/**
 * 播放列表抽象控制类，支持多种数据以及播放器类型
 * @param <T> 播放器的类型
 * @param <K> 播放的数据类型
 *            PlayMode播放模式支持 列表循环  单曲循环   随机顺序
 */
public abstract class AbstractPlaylist<T, K> {

    //设置播放器(主、次)。
    //在切换播放音乐时两个播放器交替使用，在交替过程中，使用淡入淡出做出柔和过渡
    public abstract void setPlayers(T[] players);
    //设置播放列表
    public abstract void setItems(ArrayList<K> items);
    //设置播放模式
    public abstract void setPlayMode(String playMode);
    //在播放列表中指定位置开始播放
    public abstract void playAt(int index);
    //获取当前正在播放的数据
    public abstract K getCurrentItem();
    //获取播放列表
    public abstract ArrayList<K> getItems();
    //开始播放
    public abstract void play();
    //下一个
    public abstract void next();
    //上一个
    public abstract void previous();
    //暂停
    public abstract void pause();
    //停止播放
    public abstract void stop();
    //seek播放
    public abstract void seekTo(int position);
    //设置淡入淡出的持续时间
    public abstract void setFadeDuration(long duration);
    //释放资源
    public abstract void release();
    //获取全局音频AudioTackId
    public abstract int getAudioSessionId();
}
