/*
 * Drives a list of Music items across two players, switching players on every item change so the
 * outgoing one fades out while the incoming one loads. activeSlot marks the player holding the
 * current item. playItem stops that player without a status update, resets the other one, gives it
 * the item's url and flips the slot. playAt, next and previous set currentIndex by index or by
 * mode and then call playItem. play, pause, stop, seekTo and getAudioSessionId act only on the
 * active slot.
 */
package com.android.audio.player.core;

import com.android.audio.player.bean.Music;

import java.util.ArrayList;
import java.util.Random;

/**
 * 播放列表控制器--播放，暂停，上下曲，播放模式切换，跳转到指定时间，设置播放列表，跳转到指定的歌曲
 * PlayMode播放模式支持 列表循环  单曲循环   随机顺序
 * currentIndex---存放音乐当前播放的位置，默认为-1
 */
public class PlaylistController extends AbstractPlaylist {

    /**
     * Starts at 1, so the first item goes to the secondary player and the slot becomes 2. The
     * second item goes to the primary player and the slot returns to 1.
     */
    private int activeSlot = 1;
    /**
     * With -1, single mode ignores next and previous. Cycle next moves to 0, and cycle previous
     * goes to -2 and is clamped to 0.
     */
    private int currentIndex = -1;
    private ArrayList<Music> playlist = new ArrayList<>();
    private AbstractPlayer primaryPlayer = null;
    private AbstractPlayer secondaryPlayer = null;
    /**
     * Modes are matched with equals against fixed strings. Any other string makes next and
     * previous do nothing.
     */
    private String playMode = "_player_mode_cycle_";
    private Music currentMusic = null;
    private Random random = new Random();

    @Override
    public void setPlayers(Object[] players) {
        // The array's runtime type must be AbstractPlayer[] or the cast throws ClassCastException.
        setPlayers((AbstractPlayer[]) players);
    }

    @Override
    public Object getCurrentItem() {
        return getCurrentMusic();
    }

    /**
     * Needs at least two elements: index 0 is the primary player and index 1 the secondary one.
     */
    public void setPlayers(AbstractPlayer[] primaryAndSecondary) {
        primaryPlayer = primaryAndSecondary[0];
        secondaryPlayer = primaryAndSecondary[1];
    }

    @Override
    public void setItems(ArrayList list) {
        // Null or empty lists are ignored and the old list is kept. currentIndex is not reset, so
        // it may point past the end of a shorter new list.
        if (list == null) return;
        if (list.size() == 0) return;
        if (playlist == null) return;
        // The elements are copied into the controller's own list, so later changes to the
        // argument's list do not reach it.
        playlist.clear();
        playlist.addAll(list);
    }

    @Override
    public ArrayList<Music> getItems() {
        // Returns the internal list itself, so a caller's changes alter the playlist.
        return playlist;
    }

    @Override
    public void setPlayMode(String mode) {
        this.playMode = mode;
    }

    @Override
    public void play() {
        // Preparation already starts playback, so this mainly resumes the active player after a
        // pause.
        if (activeSlot == 1 && primaryPlayer != null) {
            primaryPlayer.play();
        } else if (activeSlot == 2 && secondaryPlayer != null) {
            secondaryPlayer.play();
        }
    }

    public void playItem(Music data) {
        currentMusic = data;
        if (activeSlot == 1) {
            if (primaryPlayer != null) {
                // stop(false) fades the outgoing player without a stopped status. The slot flips
                // even when a player is null.
                primaryPlayer.stop(false);
            }
            if (secondaryPlayer != null) {
                resetPlayer(secondaryPlayer);
                // The new player begins playing by itself once it is prepared.
                secondaryPlayer.setDataSource(data.getUrl());
                secondaryPlayer.setItem(data);
            }
            activeSlot = 2;
        } else if (activeSlot == 2) {
            if (secondaryPlayer != null) {
                secondaryPlayer.stop(false);
            }
            if (primaryPlayer != null) {
                resetPlayer(primaryPlayer);
                primaryPlayer.setDataSource(data.getUrl());
                primaryPlayer.setItem(data);
            }
            activeSlot = 1;
        }
    }

    @Override
    public void playAt(int index) {
        if (playlist == null) return;
        if (playlist.size() == 0) return;
        if (index < 0) return;
        if (index >= playlist.size()) return;
        currentIndex = index;
        playItem(playlist.get(currentIndex));
    }

    @Override
    public void next() {
        if (playlist == null) return;
        if (playlist.size() == 0) return;
        if (playMode.equals("_player_mode_cycle_")) {
            currentIndex++;
            // Wraps at the end: with 3 items, index 2 becomes 3 and then 0.
            if (currentIndex >= playlist.size()) {
                currentIndex = 0;
            }
            playItem(playlist.get(currentIndex));
        } else if (playMode.equals("_player_mode_single_")) {
            // Single mode replays the same item.
            if (currentIndex != -1) playItem(playlist.get(currentIndex));
        } else if (playMode.equals("_player_mode_random_")) {
            // Random mode may pick the current index again.
            currentIndex = random.nextInt(playlist.size());
            playItem(playlist.get(currentIndex));
        }
    }

    @Override
    public void previous() {
        if (playlist == null) return;
        if (playlist.size() == 0) return;
        if (playMode.equals("_player_mode_cycle_")) {
            currentIndex--;
            // previous does not wrap: from index 0 it goes to -1 and is clamped back to 0,
            // replaying the first item.
            if (currentIndex < 0) {
                currentIndex = 0;
            }
            playItem(playlist.get(currentIndex));
        } else if (playMode.equals("_player_mode_single_")) {
            if (currentIndex != -1) playItem(playlist.get(currentIndex));
        } else if (playMode.equals("_player_mode_random_")) {
            currentIndex = random.nextInt(playlist.size());
            playItem(playlist.get(currentIndex));
        }
    }

    @Override
    public void pause() {
        if (activeSlot == 1 && primaryPlayer != null) {
            primaryPlayer.pause();
        } else if (activeSlot == 2 && secondaryPlayer != null) {
            secondaryPlayer.pause();
        }
    }

    @Override
    public void stop() {
        if (activeSlot == 1 && primaryPlayer != null) {
            primaryPlayer.stop(true);
        } else if (activeSlot == 2 && secondaryPlayer != null) {
            secondaryPlayer.stop(true);
        }
    }

    @Override
    public void seekTo(int position) {
        if (activeSlot == 1 && primaryPlayer != null) {
            primaryPlayer.seekTo(position);
        } else if (activeSlot == 2 && secondaryPlayer != null) {
            secondaryPlayer.seekTo(position);
        }
    }

    @Override
    public void setFadeDuration(long duration) {
        if (primaryPlayer != null) {
            primaryPlayer.setFadeDuration(duration);
        }
        if (secondaryPlayer != null) {
            secondaryPlayer.setFadeDuration(duration);
        }
    }

    @Override
    public int getAudioSessionId() {
        if (activeSlot == 1 && primaryPlayer != null) {
            return primaryPlayer.getAudioSessionId();
        } else if (activeSlot == 2 && secondaryPlayer != null) {
            return secondaryPlayer.getAudioSessionId();
        }
        // Returns -1 when the active slot's player is null.
        return -1;
    }

    public Music getCurrentMusic() {
        return currentMusic;
    }

    private void resetPlayer(AbstractPlayer player) {
        player.reset();
    }

    @Override
    public void release() {
        // The players are not released here. Afterwards playlist is null, so setItems, playAt, next
        // and previous return early.
        currentMusic = null;
        playlist.clear();
        playlist = null;
        random = null;
    }
}
