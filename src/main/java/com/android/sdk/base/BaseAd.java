/*
 * Base state for one ad from one platform. It decides when a load may start, tracks the loading,
 * loaded and showing flags, and relays every event to its listener, usually the owning AdGroup.
 * load only changes state and returns true when a new request may begin. Results come back through
 * onAdLoaded, onAdLoadFailed, setLoaded, onAdShown or onAdShowFailed. Optional CountDownTimers
 * turn a missing load or show callback into a failure after a timeout.
 */
package com.android.sdk.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;

import com.android.client.AdConfig;
import com.android.client.EventReporter;
import com.android.sdk.callback.ActivityListener;
import com.android.util.Logger;

import org.json.JSONObject;

public abstract class BaseAd extends AdConfig implements ActivityListener {
	protected Context context;
	protected AdConfig listener;
	protected String platform;
	protected String placement;
	protected String adType;
	protected JSONObject config;
	protected String adId;
	protected String adSize;
	/**
	 * True from an accepted load until onAdLoaded or notifyLoadFailed; while it is true, load
	 * returns false without reporting anything.
	 */
	protected boolean loading;
	private boolean loaded; // loading completed with No Error
	/**
	 * Set by onAdShown; cleared by show, onAdClosed and notifyShowFailed; the show timer reads it.
	 */
	protected boolean showing;
	/**
	 * Time of the last accepted load, used both for the rate limit and for the timeout in
	 * setLoaded.
	 */
	private long lastLoadTime;
	/**
	 * Minimum gap in milliseconds between accepted loads.
	 */
	protected long loadInterval = 10000;
	protected long loadTimeout = 30000;
	private CountDownTimer showTimer;
	private CountDownTimer loadTimer;

	public void setup(Context context, String platform, String adType,
			String placement, JSONObject adCfg, AdConfig listener) {
		this.platform = platform;
		this.adType = adType;
		this.placement = placement;
		this.context = context;
		this.config = adCfg;
		this.listener = listener;
		// With a null config adId stays null, and every load call then fails with "id is
		// null".
		if (adCfg != null) {
			this.adId = adCfg.optString("id");
			this.adSize = adCfg.optString("size");
		}
		Logger.debug(String.format("%s%s: [%s]: [%s] onCreate : %s", platform,
				adType, placement, this.getClass().getSimpleName(),
				adId == null ? "" : adId));
	}

	@Override
	public void show() {
		showing = false;
	}

	/**
	 * Checks run in order: null id, an active load, then the rate limit. With loadInterval 10000
	 * and the last accepted load at t = 0, a call at t = 4000 is refused and reported, while one
	 * at t = 10001 is accepted.
	 */
	@Override
	public boolean load() {
		if (this.adId == null) {
			notifyLoadFailed("id is null");
			return false;
		}
		if (loading)
			return false;
		long t = System.currentTimeMillis();
		if (t - lastLoadTime > loadInterval) {
			this.lastLoadTime = t;
			this.loading = true;
			// A previously loaded ad counts as not ready until the new request completes.
			this.loaded = false;
			Logger.debug(String.format("%s%s: [%s]: load : %s", platform,
					adType, placement, adId == null ? "" : adId));
			return true;
		}
		notifyLoadFailed("load too frequently, please wait "
				+ (loadInterval / 1000) + " seconds to reload!");
		return false;
	}

	@Override
	public boolean isLoaded() {
		return this.loaded;
	}

	/**
	 * True while loading reports success through onAdLoaded. False is reported as a failure only
	 * after loadTimeout; before that, loading stays true. Example: a start at t, failure at t + 12
	 * s, gives no report.
	 */
	protected final void setLoaded(boolean value) {
		if (loading) {
			if (value) {
				onAdLoaded();
			} else if (System.currentTimeMillis() - lastLoadTime > loadTimeout) {
				notifyLoadFailed("load timeout over " + loadTimeout);
			}
		}
		// Written whether or not a load is in progress.
		this.loaded = value;
	}

	/**
	 * After reset, load fails with "id is null" until setup runs again.
	 */
	public void reset() {
		this.config = null;
		this.adId = null;
		this.adSize = null;
		this.context = null;
	}

	public String getAdType() {
		return adType;
	}

	@Override
	public void onActivityCreated(Activity activity) {
		this.context = activity;
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.debug(String.format("%s%s: [%s]: onActivityResult", platform,
				adType, placement));
	}

	@Override
	public void onAdClicked() {
		Logger.debug(String.format("%s%s: [%s]: onAdClicked", platform, adType,
				placement));
		if (listener != null) {
			if (listener instanceof EventReporter) {
				((EventReporter) listener).onAdClicked(placement, adType,
						platform);
			} else {
				listener.onAdClicked();
			}
		}
	}

	@Override
	public void onAdClosed() {
		Logger.debug(String.format("%s%s: [%s]: onAdClosed", platform, adType,
				placement));
		// loaded is left alone; onAdShown has already cleared it.
		showing = false;
		if (listener != null) {
			if (listener instanceof EventReporter) {
				((EventReporter) listener).onAdClosed(placement, adType,
						platform);
			} else {
				listener.onAdClosed();
			}
		}
	}

	@Override
	public void onAdLoadFailed() {
		notifyLoadFailed("");
	}

	/**
	 * Also used for rejected load attempts, so the listener hears onAdLoadFailed for every refused
	 * load.
	 */
	public void notifyLoadFailed(String err) {
		Logger.debug(String.format("%s%s: [%s]: onAdLoadFails, err = %s",
				platform, adType, placement, err));
		// Cancelling the timer keeps it from reporting a second failure for the same load.
		cancelLoadTimer();
		loading = false;
		loaded = false;
		if (listener != null) {
			if (listener instanceof EventReporter) {
				((EventReporter) listener).onAdLoadFailed(placement, adType,
						platform);
			} else {
				listener.onAdLoadFailed();
			}
		}
	}

	@Override
	public void onAdLoaded() {
		Logger.debug(String.format("%s%s: [%s]: onAdLoadSuccess", platform,
				adType, placement));
		cancelLoadTimer();
		// Success reaches the listener only while loading; a late callback after a timeout or
		// failure is logged and ignored, and loaded stays false.
		if (loading) {
			loading = false;
			loaded = true;
			if (listener != null) {
				if (listener instanceof EventReporter) {
					((EventReporter) listener).onAdLoaded(placement, adType,
							platform);
				} else {
					listener.onAdLoaded();
				}
			}
		}
	}

	@Override
	public void onAdRewarded(boolean completed) {
		Logger.debug(String.format("%s%s: [%s]: onAdReward", platform, adType,
				placement));
	}

	@Override
	public void onAdShown() {
		Logger.debug(String.format("%s%s: [%s]: onAdShow", platform, adType,
				placement));
		cancelShowTimer();
		// A shown ad must be loaded again before it can be shown next time.
		loaded = false;
		showing = true;
		if (listener != null) {
			if (listener instanceof EventReporter) {
				((EventReporter) listener).onAdShown(placement, adType,
						platform);
			} else {
				listener.onAdShown();
			}
		}
	}

	@Override
	public void onAdShowFailed() {
		notifyShowFailed("");
	}

	public void notifyShowFailed(String err) {
		Logger.debug(String.format("%s%s: [%s]: onAdShowFails, err = %s",
				platform, adType, placement, err));
		cancelShowTimer();
		// Clears loaded too, so AdGroup's follow-up load requests a fresh ad.
		loaded = false;
		showing = false;
		if (listener != null) {
			if (listener instanceof EventReporter) {
				((EventReporter) listener).onAdShowFailed(placement, adType,
						platform);
			} else {
				listener.onAdShowFailed();
			}
		}
	}

	/**
	 * Reports a show failure if onAdShown has not set showing within 5 s. CountDownTimer needs a
	 * thread with a Looper.
	 */
	protected void startShowTimer() {
		cancelShowTimer();
		showTimer = new CountDownTimer(5000, 1000) {

			@Override
			public void onTick(long arg0) {
			}

			@Override
			public void onFinish() {
				try {
					if (!showing) {
						// Cleared before reporting, so cancelShowTimer inside notifyShowFailed
						// finds nothing to cancel.
						showTimer = null;
						onAdShowFailed();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		};
		showTimer.start();
	}

	private void cancelShowTimer() {
		if (showTimer != null) {
			showTimer.cancel();
			showTimer = null;
		}
	}

	/**
	 * The timeout is given in seconds (30 becomes 30000 ms), and a Looper thread is needed as for
	 * the show timer.
	 */
	protected void startLoadTimer(int seconds) {
		cancelLoadTimer();
		loadTimer = new CountDownTimer(seconds * 1000, 1000) {

			@Override
			public void onTick(long arg0) {
			}

			@Override
			public void onFinish() {
				try {
					// A load that has succeeded is not failed by this timer.
					if (!isLoaded()) {
						loadTimer = null;
						notifyLoadFailed("timeout!");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		};
		loadTimer.start();
	}

	private void cancelLoadTimer() {
		if (loadTimer != null) {
			loadTimer.cancel();
			loadTimer = null;
		}
	}
}
