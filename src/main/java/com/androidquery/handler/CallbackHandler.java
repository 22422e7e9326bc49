/*
 * Base for handlers that accept callbacks, rewrite URLs and cache keys, and adjust outgoing
 * connections or requests; by default the transforms return their input and the prepare methods do
 * nothing. add collects callbacks in insertion order, ignores duplicates, and calls start only
 * when the first one arrives. Subclasses decide canHandle, handleResult and isRunning.
 */
package com.androidquery.handler;

import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.Callback;

import java.net.HttpURLConnection;
import java.util.LinkedHashSet;

import org.apache.http.HttpRequest;

public abstract class CallbackHandler {


	private LinkedHashSet<Callback<?, ?>> callbacks;
	
	
	public abstract boolean canHandle(Callback<?, ?> callback);
	
	public String transformUrl(String url){
		return url;
	}
	
	public String transformKey(String key){
		return key;
	}
	
	public void prepareConnection(Callback<?, ?> callback, HttpURLConnection conn){
		
	}
	
	public void prepareRequest(Callback<?, ?> callback, HttpRequest req){
		
	}
	
	

	public abstract boolean handleResult(Callback<?, ?> callback, AjaxStatus status);
	
	public abstract boolean isRunning();
	

	public synchronized void add(Callback<?, ?> callback) {

		if (callbacks == null) {
			callbacks = new LinkedHashSet<Callback<?, ?>>();
			callbacks.add(callback);
			start();
		} else {
			callbacks.add(callback);
		}
	}
	
	protected abstract void start();

}
