/*
 * Bound service that runs playback. It builds two MusicPlayer instances, hands both to a
 * PlaylistController, and exposes that controller to clients through a binder stub whose calls do
 * nothing once the controller is gone. Player events return through one listener, which records
 * the status and sends each event to every registered remote listener. The second player's audio
 * session drives the bass boost, equalizer and virtualizer setup, which is redone whenever a
 * session id change is reported. Players and callbacks are created in onCreate and released in
 * onDestroy.
 */
package com.android.audio.player.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.android.audio.player.IPlayerService;
import com.android.audio.player.PlayerListener;
import com.android.audio.player.bean.Music;
import com.android.audio.player.core.AbstractPlayer;
import com.android.audio.player.core.AbstractPlaylist;
import com.android.audio.player.core.MusicPlayer;
import com.android.audio.player.core.PlayerBootstrap;
import com.android.audio.player.core.PlaylistController;
import com.android.audio.player.effect.BassBoostController;
import com.android.audio.player.effect.EqualizerController;
import com.android.audio.player.effect.VirtualizerController;
import com.android.audio.player.effect.model.EqualizerSettings;
import com.android.audio.player.effect.model.SettingsException;
import com.android.audio.player.prefs.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

public class PlayerService extends Service {

	/**
	 * Methods that return a value fall back to null or 0 when there is no controller.
	 */
	private IPlayerService.IPlayerServiceStub binder = new IPlayerService.IPlayerServiceStub() {

		public void play() throws RemoteException {
			if (playerController != null) {
				playerController.play();
			}
		}

		public void pause() throws RemoteException {
			if (playerController != null) {
				playerController.pause();
			}
		}

		public void stop() throws RemoteException {
			if (playerController != null) {
				playerController.stop();
			}
		}

		public void playAt(int position) throws RemoteException {
			if (playerController != null) {
				playerController.playAt(position);
			}
		}

		public void next() throws RemoteException {
			if (playerController != null) {
				playerController.next();
			}
		}

		public void previous() throws RemoteException {
			if (playerController != null) {
				playerController.previous();
			}
		}

		public Music getCurrentMusic() throws RemoteException {
			try {
				if (playerController != null) {
					// The cast is inside the try, so a non-Music item is logged and null is
					// returned.
					return (Music) playerController.getCurrentItem();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		public int getAudioSessionId() throws RemoteException {
			if (playerController != null) {
				return playerController.getAudioSessionId();
			}
			return 0;
		}

		public void setItems(List<Music> list) throws RemoteException {
			if (playerController != null) {
				// The list is cast to the raw ArrayList the controller takes; a List of another
				// implementation throws ClassCastException here.
				playerController.setItems((ArrayList) list);
			}
		}

		public String getPlayStatus() throws RemoteException {
			return playStatus;
		}

		public List<Music> getItems() throws RemoteException {
			if (playerController != null) {
				return playerController.getItems();
			}
			return null;
		}

		public void seekTo(int position) throws RemoteException {
			if (playerController != null) {
				playerController.seekTo(position);
			}
		}

		public void setFadeDuration(long fadeDuration) throws RemoteException {
			if (playerController != null) {
				playerController.setFadeDuration(fadeDuration);
			}
		}

		public void setPlayMode(String playMode) throws RemoteException {
			if (playerController != null) {
				playerController.setPlayMode(playMode);
			}
		}

		public void registerListener(PlayerListener listener) throws RemoteException {
			// Registration is skipped once releasePlayers has set callbacks to null.
			if (listener != null && callbacks != null) {
				callbacks.register(listener);
			}
		}

		public void unregisterListener(PlayerListener listener) throws RemoteException {
			if (listener != null && callbacks != null) {
				callbacks.unregister(listener);
			}
		}

		public void unused(int paramInt, long paramLong, boolean paramBoolean, float paramFloat, double paramDouble, String paramString)
				throws RemoteException {

		}
	};
	/**
	 * RemoteCallbackList drops a registered listener when its process dies.
	 */
	private RemoteCallbackList<PlayerListener> callbacks = new RemoteCallbackList<PlayerListener>();
	private AbstractPlayer primaryPlayer = null;
	private AbstractPlayer secondaryPlayer = null;
	private AbstractPlayer players[] = null;
	private AbstractPlaylist playerController = null;

	public IBinder onBind(Intent intent) {
		return binder;
	}

	public void onCreate() {
		super.onCreate();
		initPlayers();
		PlayerBootstrap.init();
		startService(new Intent(this, AlarmService.class));
	}

	public void onDestroy() {
		super.onDestroy();
		releasePlayers();
	}

	private void initPlayers() {

		// When either player finishes its track, the playlist advances, provided the controller
		// still exists.
		primaryPlayer = new MusicPlayer() {
			protected void onPlaybackFinished() {
				if (playerController != null) playerController.next();
			}
		};
		primaryPlayer.setListener(playerListener);

		secondaryPlayer = new MusicPlayer() {
			protected void onPlaybackFinished() {
				if (playerController != null) playerController.next();
			}
		};
		secondaryPlayer.setListener(playerListener);

		try {
			// An UnsupportedOperationException from the effect setup is logged, so the players and
			// the controller are still created.
			initEqualizer(secondaryPlayer.getAudioSessionId());
		} catch (UnsupportedOperationException e) {
			e.printStackTrace();
		}

		players = new AbstractPlayer[] { primaryPlayer, secondaryPlayer };

		playerController = new PlaylistController();
		playerController.setPlayers(players);
	}

	private void releasePlayers() {
		// The listener is detached first, so this player's events stop reaching broadcast once
		// teardown begins.
		primaryPlayer.setListener(null);
		primaryPlayer.release();
		primaryPlayer = null;

		secondaryPlayer.setListener(null);
		secondaryPlayer.release();
		secondaryPlayer = null;

		playerController.release();
		playerController = null;

		// The remote listeners are dropped; callbacks is null from here on, so no broadcast may run
		// after this point.
		callbacks.kill();
		callbacks = null;
	}

	/**
	 * Starts as the stopped status and is overwritten by each onPlayStatusChanged before that
	 * status is broadcast.
	 */
	private String playStatus = "_player_stopped_";

	// commandId: 0 = play status, 1 = progress, 2 = playing item, 3 = audio session id
	private synchronized void broadcast(int commandId, String playStatus, long currentPosition, long totalDuration, Music music, int audioSessionId) {
		// The listeners are snapshotted, and one listener's RemoteException is logged while the
		// rest still get the event. The method is synchronized because RemoteCallbackList does not
		// allow overlapping broadcasts.
		final int N = callbacks.beginBroadcast();
		for (int i = 0; i < N; i++) {
			try {
				if (commandId == 0) {
					callbacks.getBroadcastItem(i).onPlayStatusChanged(playStatus);
				} else if (commandId == 1) {
					callbacks.getBroadcastItem(i).onProgressChanged(currentPosition, totalDuration);
				} else if (commandId == 2) {
					callbacks.getBroadcastItem(i).onPlayingItemChanged(music);
				} else if (commandId == 3) {
					callbacks.getBroadcastItem(i).onAudioSessionIdChanged(audioSessionId);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		// Must pair with beginBroadcast before the next broadcast can start.
		callbacks.finishBroadcast();
	}

	private EqualizerSettings equalizerSettings = null;

	private void initEqualizer(int audioSessionId) throws UnsupportedOperationException {
		// The settings object is created once and reloaded from storage on each call.
		if (equalizerSettings == null) equalizerSettings = new EqualizerSettings();
		try {
			// A load failure is logged and setup continues with the settings as they stand.
			equalizerSettings.load(this);
		} catch (SettingsException e) {
			e.printStackTrace();
		}

		// Releasing all three controllers before initializing them lets this method run again for
		// a new session id, as onAudioSessionIdChanged does.
		BassBoostController.getInstance().release();
		EqualizerController.getInstance().release();
		VirtualizerController.getInstance().release();

		BassBoostController.getInstance().initialize(equalizerSettings, audioSessionId);
		EqualizerController.getInstance().initialize(equalizerSettings, audioSessionId);
		VirtualizerController.getInstance().initialize(equalizerSettings, audioSessionId);

		// All three effects share one on/off switch, stored under the equalizer preference key and
		// off by default.
		boolean enabled = PreferenceStore.getInstance().getBoolean(this, "_equalizer_", false);
		BassBoostController.getInstance().setActive(enabled);
		EqualizerController.getInstance().setActive(enabled);
		VirtualizerController.getInstance().setActive(enabled);
	}

	/**
	 * Both players share this listener, so events from either one reach the same clients and the
	 * same status field.
	 */
	private com.android.audio.player.core.PlayerListener playerListener = new com.android.audio.player.core.PlayerListener() {

		public void onPlayingItemChanged(Object newItem) {
			// An item that is not a Music throws ClassCastException here.
			broadcastItem((Music) newItem);
		}

		public void onPlayStatusChanged(String playStatus) {
			PlayerService.this.playStatus = playStatus;
			// The values -1 and null fill the arguments the status command does not use.
			PlayerService.this.broadcast(0, playStatus, -1, -1, null, -1);
		}

		public void onProgressChanged(long currentPosition, long totalDuration) {
			PlayerService.this.broadcast(1, null, currentPosition, totalDuration, null, -1);
		}

		public void broadcastItem(Music music) {
			PlayerService.this.broadcast(2, null, -1, -1, music, -1);
		}

		@Override
		public void onAudioSessionIdChanged(int sessionId) {
			try {
				// Effects are rebuilt on the new session before clients are told of it, and a
				// setup failure is logged without stopping the broadcast.
				initEqualizer(sessionId);
			} catch (UnsupportedOperationException e) {
				e.printStackTrace();
			}
			PlayerService.this.broadcast(3, null, -1, -1, null, sessionId);
		}
	};
}
