/*
 * Declares the calls the player service serves, plus a Binder base class that registers itself
 * under a fixed descriptor. An implementation extends IPlayerServiceStub and is handed out as its
 * own IBinder. A client passes the IBinder it receives to asInterface, which looks up the object
 * registered under that descriptor and casts it. The result is the implementation itself, so calls
 * are plain Java calls with no parceling.
 */
package com.android.audio.player;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.android.audio.player.bean.Music;

import java.util.List;

/**
 * The calls PlayerService's binder serves. The service runs in the app's process, so a client
 * gets the stub itself back from asInterface.
 */
public interface IPlayerService extends IInterface {

	void play() throws RemoteException;

	void pause() throws RemoteException;

	void stop() throws RemoteException;

	void playAt(int position) throws RemoteException;

	void next() throws RemoteException;

	void previous() throws RemoteException;

	Music getCurrentMusic() throws RemoteException;

	int getAudioSessionId() throws RemoteException;

	void setItems(List<Music> list) throws RemoteException;

	String getPlayStatus() throws RemoteException;

	List<Music> getItems() throws RemoteException;

	void seekTo(int position) throws RemoteException;

	void setFadeDuration(long fadeDuration) throws RemoteException;

	void setPlayMode(String playMode) throws RemoteException;

	void registerListener(PlayerListener listener) throws RemoteException;

	void unregisterListener(PlayerListener listener) throws RemoteException;

	void unused(int paramInt, long paramLong, boolean paramBoolean, float paramFloat, double paramDouble, String paramString)
			throws RemoteException;

	abstract class IPlayerServiceStub extends Binder implements IPlayerService {

		private static final String DESCRIPTOR = "com.android.audio.player.IPlayerService";

		public IPlayerServiceStub() {
			// Registering this object under DESCRIPTOR is what lets queryLocalInterface in
			// asInterface find it; without this, asInterface would return null.
			attachInterface(this, DESCRIPTOR);
		}

		public static IPlayerService asInterface(IBinder binder) {
			if (binder == null) return null;
			// Returns null for any binder that has no local object registered under DESCRIPTOR, so
			// the result is non-null only for a stub living in this process.
			return (IPlayerService) binder.queryLocalInterface(DESCRIPTOR);
		}

		public IBinder asBinder() {
			return this;
		}
	}
}
