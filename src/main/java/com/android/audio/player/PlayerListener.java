package com.android.audio.player;

import android.os.IInterface;
import android.os.RemoteException;

import com.android.audio.player.bean.Music;

/**
 * Binder listener a client registers with PlayerService to hear the players' events.
 */
public interface PlayerListener extends IInterface {

	void onPlayStatusChanged(String playStatus) throws RemoteException;

	/**
	 * Position and duration arrive together in one call, so a listener can show progress without
	 * asking the service again.
	 */
	void onProgressChanged(long currentPosition, long totalDuration) throws RemoteException;

	void onPlayingItemChanged(Music music) throws RemoteException;

	void onAudioSessionIdChanged(int audioSessionId) throws RemoteException;
}
