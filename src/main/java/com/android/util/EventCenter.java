/*
 * Routes integer-keyed events to listeners registered for those ids. register and unregister
 * change the lists at once when no delivery is pending; otherwise they queue the change in
 * pendingTasks. Queued changes run when a delivery finishes, or at the next hasListeners or
 * dispatch call made while nothing is pending. Delivery walks the per-id list on the main looper
 * inside the posted task.
 */
package com.android.util;

import android.util.SparseArray;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;

/**
 * App-wide event bus. Listeners are held weakly, so registering does not keep them alive.
 * dispatch() delivers events later on the main looper through AppInfo.post.
 */
public class EventCenter {
	
	public interface Listener{
		void onEvent(int eventType, Object ... args);
	}
	
	private static final EventCenter instance = new EventCenter();
	
	public static EventCenter getInstance(){
		return instance;
	}
	
	/**
	 * Per-id lists hold the same WeakReference objects as globalListeners, so clearing one in
	 * doUnregister silences that listener for every id.
	 */
	private final SparseArray<ArrayList<WeakReference<Listener>>> listenersById = new SparseArray<ArrayList<WeakReference<Listener>>>();
	private final ArrayList<WeakReference<Listener>> globalListeners = new ArrayList<WeakReference<Listener>>();
	private final Queue<Runnable> pendingTasks = new LinkedList<Runnable>();
	private final Object lock = new Object();
	/**
	 * The number of posted deliveries not yet finished. While it is above 0, register/unregister
	 * are queued in pendingTasks instead of changing the lists, so a listener that registers from
	 * inside onEvent, or another thread, does not alter the list being walked.
	 */
	private int dispatching = 0;

	public boolean hasListeners(int eventId) {
		synchronized(lock) {
			if(dispatching == 0 && pendingTasks.size() > 0){
				Runnable task = null;
				while((task = pendingTasks.poll()) != null){
					task.run();
				}
			}
			final ArrayList<WeakReference<Listener>> listeners = listenersById.get(eventId);
			return listeners != null && listeners.size() > 0;
		}
	}
	
	public void dispatch(final int eventId, final Object ... args) {
		synchronized(lock){
			if(dispatching == 0 && pendingTasks.size() > 0){
				Runnable task = null;
				while((task = pendingTasks.poll()) != null){
					task.run();
				}
			}
			// For example, dispatch(5, "a") while idle runs the queued tasks, raises dispatching
			// from 0 to 1 and posts delivery; the posted task calls onEvent(5, "a") and then
			// brings dispatching back to 0.
			dispatching++;
			
			AppInfo.post(new Runnable(){

				@Override
				public void run() {
					final ArrayList<WeakReference<Listener>> listeners = listenersById.get(eventId);
					if(listeners != null){
						// Walking from the end means removing a cleared entry at ii does not shift
						// entries not yet visited.
						for(int ii = listeners.size() - 1; ii >= 0; ii--){
							final WeakReference<Listener> l = listeners.get(ii);
							final Listener listener = l.get();
							if(listener != null){
								try{
									listener.onEvent(eventId, args);
								}catch(Exception | Error e){
									e.printStackTrace();
								}
							}else{
								listeners.remove(l);
							}
						}
					}
					synchronized(lock){
						// Queued changes run here even if other posted deliveries have not yet
						// run.
						if(pendingTasks.size() > 0){
							Runnable task = null;
							while((task = pendingTasks.poll()) != null){
								task.run();
							}
						}
						dispatching--;
					}
				}
				
			});
		}
	}
	
	public void register(final Listener listener, final int ... eventId) {
		synchronized(lock) {
			final WeakReference<Listener> l = new WeakReference<EventCenter.Listener>(listener);
			if(dispatching > 0){
				pendingTasks.add(new Runnable(){
					@Override
					public void run() {
						doRegister(l, eventId);
					}
				});
			}else{
				doRegister(l, eventId);
			}
		}
	}
	
	/**
	 * Reuses the listener's existing reference when there is one, so its ids share a single
	 * reference. Registering the same listener twice for one id adds a second entry, and it then
	 * receives that event twice.
	 */
	private void doRegister(final WeakReference<Listener> l, final int ... eventId){
		final Listener listener = l.get();
		if(listener == null) return;
		
		WeakReference<Listener> existing = null;
		for(final WeakReference<Listener> lref : globalListeners){
			if(lref.get() == listener){
				existing = lref;
			}
		}
		if(existing == null){
			globalListeners.add(l);
		}
		
		for(final int id : eventId){
			ArrayList<WeakReference<Listener>> listeners = listenersById.get(id);
			if(listeners == null){
				listeners = new ArrayList<WeakReference<Listener>>();
				listenersById.put(id, listeners);
			}
			
			listeners.add(existing != null ? existing : l);
		}
	}

	public void unregister(final Listener listener) {
		synchronized(lock){
			final WeakReference<Listener> l = new WeakReference<EventCenter.Listener>(listener);
			if(dispatching > 0){
				pendingTasks.add(new Runnable(){
					@Override
					public void run() {
						doUnregister(l);
					}
				});
			}else{
				doUnregister(l);
			}
		}
	}
	
	private void doUnregister(final WeakReference<Listener> l) {
		final Listener listener = l.get();
		// A listener that has already been collected has nothing to remove.
		if(listener == null) return;
		
		for(final WeakReference<Listener> lref : globalListeners){
			if(lref.get() == listener){
				// Clearing is what stops delivery; entries in the per-id lists are dropped later,
				// when dispatch finds them cleared.
				lref.clear();
				globalListeners.remove(lref);
				break;
			}
		}
	}

}
