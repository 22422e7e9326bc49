/*
 * Wraps the player service's binder for the rest of the app as a lazily created singleton.
 * bindService asks the system to bind PlayerService. When the connection arrives, the client
 * registers its listener binder, which forwards every player event to ListenerDispatcher, and
 * pushes its kept play mode and fade length to the service. Each command goes through getService
 * and prints and swallows RemoteException; the getters then fall back to null or a stopped status.
 * unbindService unregisters the listener before dropping the binder.
 */
package com.android.audio.player;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.audio.player.bean.Music;
import com.android.audio.player.error.PlayerException;
import com.android.audio.player.observer.ListenerDispatcher;
import com.android.audio.player.service.PlayerService;

import java.util.ArrayList;

/**
 * The app's way to PlayerService: one instance for the process, bound by BridgeService. Every
 * call but setFadeDuration throws PlayerException while it is not bound.
 */
public class PlayerClient {

	private static PlayerClient instance = null;
	private IPlayerService service = null;
	/**
	 * The play mode that is replayed to the service on every connect; getPlayMode reads it without
	 * touching the binder.
	 */
	private String playMode = "_player_mode_cycle_";
	/**
	 * Fade length in milliseconds; 2000 is what the service gets on connect until setFadeDuration
	 * changes it.
	 */
	private long fadeDuration = 2000;

	private PlayerClient() {
	}

	/**
	 * Double-checked creation: the outer test skips the lock once an instance exists, and the
	 * inner test stops two threads that both saw null from building two instances.
	 */
	public static PlayerClient getInstance() {
		if (instance == null) {
			synchronized (PlayerClient.class) {
				if (instance == null) instance = new PlayerClient();
			}
		}
		return instance;
	}

	/**
	 * Hands every event from the service on to ListenerDispatcher.
	 */
	private PlayerListener listener = new PlayerListenerBinder();

	private static class PlayerListenerBinder extends Binder implements PlayerListener {

		public void onPlayStatusChanged(String playStatus) {
			ListenerDispatcher.getInstance().notifyPlayStatusChanged(playStatus);
		}

		public void onProgressChanged(long currentPosition, long totalDuration) {
			ListenerDispatcher.getInstance().notifyProgressChanged(currentPosition, totalDuration);
		}

		public void onPlayingItemChanged(Music music) {
			ListenerDispatcher.getInstance().notifyPlayingItemChanged(music);
		}

		public void onAudioSessionIdChanged(int audioSessionId) {
			ListenerDispatcher.getInstance().notifyAudioSessionIdChanged(audioSessionId);
		}

		public IBinder asBinder() {
			return this;
		}
	}

	/**
	 * Kept in a field because unbindService must be given the same ServiceConnection object that
	 * bindService used.
	 */
	private ServiceConnection connection = new ServiceConnection() {

		public void onServiceConnected(ComponentName name, IBinder binder) {
			service = IPlayerService.IPlayerServiceStub.asInterface(binder);
			try {
				// Replayed on every connect and reconnect, so a fade set while unbound, or a mode
				// kept across a disconnect, reaches the new binder.
				service.registerListener(listener);
				service.setPlayMode(playMode);
				service.setFadeDuration(fadeDuration);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		public void onServiceDisconnected(ComponentName name) {
			// After this, every command that goes through getService throws PlayerException until
			// onServiceConnected runs again.
			service = null;
		}
	};

	public void bindService(Context context) {
		context.bindService(new Intent(context, PlayerService.class), connection, Context.BIND_AUTO_CREATE);
	}

	public void unbindService(Context context) {
		// Unregistering first keeps the service from calling back into a client that is about to
		// let go of it.
		if (service != null) {
			try {
				service.unregisterListener(listener);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		context.unbindService(connection);
		service = null;
	}

	private IPlayerService getService() throws PlayerException {
		if (service == null) throw new PlayerException();
		return service;
	}

	public void play() throws PlayerException {
		try {
			getService().play();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public void pause() throws PlayerException {
		try {
			getService().pause();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public void playAt(int position) throws PlayerException {
		try {
			getService().playAt(position);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public void playNext() throws PlayerException {
		try {
			getService().next();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public void playPrevious() throws PlayerException {
		try {
			getService().previous();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public void seekTo(int position) throws PlayerException {
		try {
			getService().seekTo(position);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public void setPlaylist(ArrayList<Music> list) throws PlayerException {
		try {
			getService().setItems(list);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public Music getCurrentMusic() throws PlayerException {
		try {
			return getService().getCurrentMusic();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		// Reached only when the binder call throws RemoteException, so callers must handle a null
		// song.
		return null;
	}

	public String getPlayerStatus() throws PlayerException {
		try {
			return getService().getPlayStatus();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		// Fallback after a RemoteException; a caller that compares against "_player_playing_"
		// reads the failure as not playing.
		return "_player_stopped_";
	}

	/**
	 * Fade length in milliseconds for both players' cross-fade. Kept, and sent again when bound.
	 */
	public void setFadeDuration(long fadeDuration) {
		// Stored before the null check so the value survives while unbound and is sent by
		// onServiceConnected later.
		this.fadeDuration = fadeDuration;
		if (service == null) return;
		try {
			service.setFadeDuration(fadeDuration);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * "_player_mode_cycle_", "_player_mode_single_" or "_player_mode_random_".
	 */
	public void setPlayMode(String playMode) throws PlayerException {
		try {
			getService().setPlayMode(playMode);
			// Kept only after the service call returns; PlayerException or RemoteException leaves
			// the previous mode in place.
			this.playMode = playMode;
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Works while unbound, since it returns the kept value rather than asking the service.
	 */
	public String getPlayMode() {
		return playMode;
	}
}
