/*
 * Manages an ordered list of ads built from JSON config, loads them one at a time and forwards
 * each ad's events to a single outside listener. loadAds sorts the "ids" entries by ascending
 * "priority" and creates each ad through AdFactory with this group as its callback. When "cache"
 * is set, loadAds also schedules a first start. start loads either the first ad or, in loop mode,
 * the next one by the shared index, and onAdLoadFailed walks that index forward until the last ad.
 * getReadyAd and isAvailable look for a loaded ad and restart loading when none is found.
 */
package com.android.sdk.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.client.AdConfig;
import com.android.client.EventReporter;
import com.android.sdk.callback.ActivityListener;
import com.android.sdk.download.SdkSettings;
import com.android.sdk.util.TaskScheduler;
import com.android.util.AppInfo;
import com.android.util.EventCenter;
import com.mopub.common.MoPub;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class AdGroup extends EventReporter {
	/**
	 * Stays null until loadAds finds a non-empty "ids" array, so start, getReadyAd and the
	 * lifecycle methods return early before then.
	 */
	protected ArrayList<ActivityListener> ads;
	protected boolean loop;
	protected String size;
	protected String placement;
	/**
	 * Position last handed to loadAdAt; -1 before any load, so the first loadNext lands on 0.
	 */
	private int index = -1;
	/**
	 * start replaces this only with a non-null value, but show always overwrites it, even with
	 * null.
	 */
	protected AdConfig listener;

	public void loadAds(Context context, String placement, JSONObject config) {
		this.placement = placement;
		this.loop = config.optBoolean("loop", false);
		this.size = config.optString("size");
		// A live, non-finishing activity is preferred as the context every created ad receives.
		Activity a = AppInfo.getActivity();
		if (a != null && !a.isFinishing()) {
			context = a;
		}
		JSONArray ids = config.optJSONArray("ids");
		if (ids != null && ids.length() > 0) {
			ArrayList<JSONObject> tmp = new ArrayList<JSONObject>();
			for (int i = 0; i < ids.length(); i++) {
				tmp.add(ids.optJSONObject(i));
			}
			// Lower priority values sort first, and Collections.sort is stable, so equal
			// priorities keep their array order; for example, priorities 3, 1, 2 load as 1, 2, 3.
			Collections.sort(tmp, new Comparator() {
				@Override
				public int compare(Object o1, Object o2) {
					return comparePriority((JSONObject) o1, (JSONObject) o2);
				}

				public int comparePriority(JSONObject j1, JSONObject j2) {
					int i = j1.optInt("priority") - j2.optInt("priority");
					if (i == 0) {
						return 0;
					} else if (i > 0) {
						return 1;
					} else {
						return -1;
					}
				}
			});
			if (tmp.size() > 0) {
				ads = new ArrayList<ActivityListener>();
				for (JSONObject adObj : tmp) {
					try {
						String platform = adObj.optString("platform");
						// A mopub entry whose SDK is not ready registers a one-shot listener for
						// event code 2 that starts this group and then unregisters itself; the ad
						// is still created right away.
						if (platform.equals("mopub")
								&& !MoPub.isSdkInitialized()) {
							EventCenter.getInstance().register(
									new EventCenter.Listener() {
										@Override
										public void onEvent(int eventCode,
												Object... args) {
											AdGroup.this.start(null, false);
											EventCenter.getInstance()
													.unregister(this);
										}
									}, new int[]{2});
						}
						// A null result is skipped, and an exception from one entry is printed
						// without stopping the remaining entries.
						BaseAd ad = AdFactory.getInstance().create(
								getAdType(), context, platform, placement,
								adObj, this);
						if (ad != null) {
							ads.add(ad);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		// With "cache", loading starts 2000 ms later; a placement starting with "delay" while
		// SdkSettings reports ads disabled instead waits for event code 1 before starting.
		if (config.optBoolean("cache", false)) {
			createTimer(2000, new TaskScheduler.ScheduledAction() {

				@Override
				public void execute(TaskScheduler scheduler) {
					if (placement.startsWith("delay")
							&& !SdkSettings.getInstance().isAdEnabled()
							) {
						EventCenter.getInstance().register(
								new EventCenter.Listener() {
									@Override
									public void onEvent(int eventCode,
											Object... args) {
										AdGroup.this.start(null, false);
										EventCenter.getInstance().unregister(
												this);
									}
								}, new int[]{1});
					} else {
						AdGroup.this.start(null, false);
					}
				}
			});
		}
	}

	protected TaskScheduler createTimer(int delay, TaskScheduler.ScheduledAction action) {
		TaskScheduler scheduler = new TaskScheduler();
		scheduler.schedule(delay, action);
		return scheduler;
	}

	/**
	 * Does nothing until ads holds at least one entry; force is passed down so an already loaded
	 * ad is requested again.
	 */
	public void start(AdConfig listener, boolean force) {
		if (ads == null)
			return;
		if (ads.size() < 1)
			return;
		if (listener != null) this.listener = listener;
		// Loop mode advances one ad per call, while the other mode always restarts at the
		// highest-priority ad and relies on onAdLoadFailed to move down the list.
		if (this.loop) {
			this.loadNext(force);
		} else {
			this.loadAdAt(0, force);
		}
	}

	/**
	 * index is set at once; the load itself runs on the UI thread. force reloads even an ad
	 * already loaded. load can still refuse the load.
	 */
	protected void loadAdAt(final int position, final boolean force) {
		if (ads == null)
			return;
		if (ads.size() < 1)
			return;
		index = position;
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				ActivityListener ad = ads.get(position);
				if (force || !ad.isLoaded()) {
					ad.load();
				}
			}
		});

	}

	/**
	 * Wraps to 0 past the end: with 3 ads, index 2 becomes 3 and then 0.
	 */
	protected void loadNext(boolean force) {
		index++;
		if (index < 0 || index >= ads.size()) {
			index = 0;
		}
		loadAdAt(index, force);
	}

	/**
	 * Returns the first loaded ad, or null after calling start with the stored listener to begin
	 * loading. In loop mode with 3 ads, index 1 and only ad 0 loaded, it checks 1, then 2, then 0,
	 * and returns ad 0.
	 */
	public ActivityListener getReadyAd() {
		if (ads == null)
			return null;
		int size = ads.size();
		if (size > 0) {
			if (loop) {
				// Search from the current index, wrapping around once. Before the first load the
				// index is -1 and the search starts at 0.
				int idx = index < 0 ? 0 : index;
				int i = 0;
				while (i++ < size) {
					ActivityListener ad = ads.get(idx);
					if (ad.isLoaded())
						return ad;
					idx++;
					if (idx >= size) {
						idx = 0;
					}
				}
			} else {
				for (int i = 0; i < size; i++) {
					ActivityListener ad = ads.get(i);
					if (ad.isLoaded())
						return ad;
				}
			}
		}
		start(listener, false);
		return null;
	}

	/**
	 * When nothing is ready, nothing is shown and the listener hears nothing from this call;
	 * getReadyAd has already started a load.
	 */
	public void show(AdConfig listener) {
		this.listener = listener;
		final ActivityListener ad = getReadyAd();
		if (ad != null) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						ad.show();
					} catch (Throwable t) {
						t.printStackTrace();
						// A throw from the ad's show is reported through the inherited no-argument
						// onAdShowFailed.
						AdGroup.this.onAdShowFailed();
					}
				}
			});
		}
	}

	/**
	 * Unlike isAvailable, this never triggers a load.
	 */
	public boolean hasAds() {
		return ads != null && ads.size() > 0;
	}

	/**
	 * Scans every ad in priority order regardless of loop mode; a false result also starts
	 * loading.
	 */
	public boolean isAvailable() {
		if (ads == null) return false;
		if (ads.size() > 0) {
			int size = ads.size();
			for (int i = 0; i < size; i++) {
				ActivityListener ad = ads.get(i);
				if (ad.isLoaded())
					return true;
			}
		}
		start(null, false);
		return false;
	}

	public void pause() {
		if (ads != null) {
			if (ads.size() > 0) {
				for (ActivityListener ad : ads) {
					ad.onStop();
				}
			}
		}
	}

	public void resume() {
		if (ads != null) {
			if (ads.size() > 0) {
				for (ActivityListener ad : ads) {
					ad.onDestroy();
				}
			}
		}
	}

	public void destroy() {
		if (ads != null) {
			if (ads.size() > 0) {
				for (ActivityListener ad : ads) {
					ad.onPause();
				}
			}
		}
	}

	/**
	 * Each ad receives the new activity; BaseAd keeps it as its context.
	 */
	public void setActivity(Activity activity) {
		if (ads != null) {
			if (ads.size() > 0) {
				for (ActivityListener ad : ads) {
					ad.onActivityCreated(activity);
				}
			}
		}
	}

	public void dispatchActivityResult(int requestCode, int resultCode,
			Intent data) {
		if (ads != null) {
			if (ads.size() > 0) {
				for (ActivityListener ad : ads) {
					ad.onActivityResult(requestCode, resultCode, data);
				}
			}
		}
	}

	/**
	 * An EventReporter listener receives placement, ad type and platform, while a plain AdConfig
	 * listener gets the no-argument callback; the other forwarding methods below follow the same
	 * pattern.
	 */
	@Override
	public void onAdClicked(String placement, String adType, String platform) {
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
	public void onAdClosed(String placement, String adType, String platform) {
		if (listener != null) {
			if (listener instanceof EventReporter) {
				((EventReporter) listener).onAdClosed(placement, adType,
						platform);
			} else {
				listener.onAdClosed();
			}
		}
		// Loading restarts after every onAdClosed callback.
		start(listener, false);
	}

	/**
	 * A failure reaches the listener only when the index is at or past the last ad; otherwise the
	 * next ad is tried. With 3 ads, a failure at index 0 loads ad 1, and a failure at index 2 is
	 * reported; a single ad reports at once. Rate-limited load refusals from BaseAd arrive here
	 * too.
	 */
	@Override
	public void onAdLoadFailed(String placement, String adType, String platform) {
		if (ads == null)
			return;
		if (this.index >= ads.size() - 1) {
			if (listener != null) {
				if (listener instanceof EventReporter) {
					((EventReporter) listener).onAdLoadFailed(placement, adType,
							platform);
				} else {
					listener.onAdLoadFailed();
				}
			}
			return;
		}
		this.loadNext(false);
	}

	/**
	 * Only forwards the event and does not show the ad.
	 */
	@Override
	public void onAdLoaded(String placement, String adType, String platform) {
		if (listener != null) {
			if (listener instanceof EventReporter) {
				((EventReporter) listener).onAdLoaded(placement, adType,
						platform);
			} else {
				listener.onAdLoaded();
			}
		}

	}

	@Override
	public void onAdRewarded(String placement, String adType, String platform) {
		if (listener != null) {
			if (listener instanceof EventReporter) {
				((EventReporter) listener).onAdRewarded(placement, adType,
						platform);
			} else {
				// A plain listener always receives false, since the group has no completion flag
				// to pass on.
				listener.onAdRewarded(false);
			}
		}
	}

	@Override
	public void onAdShown(String placement, String adType, String platform) {
		if (listener != null) {
			if (listener instanceof EventReporter) {
				((EventReporter) listener).onAdShown(placement, adType,
						platform);
			} else {
				listener.onAdShown();
			}
		}
	}

	/**
	 * After forwarding, the next ad in the list is loaded.
	 */
	@Override
	public void onAdShowFailed(String placement, String adType, String platform) {
		if (listener != null) {
			if (listener instanceof EventReporter) {
				((EventReporter) listener).onAdShowFailed(placement, adType,
						platform);
			} else {
				listener.onAdShowFailed();
			}
		}
		this.loadNext(false);
	}

	/**
	 * Uses the current activity's UI thread when there is one, otherwise AppInfo.post.
	 */
	static void runOnUiThread(Runnable runnable) {
		Activity a = AppInfo.getActivity();
		if (a != null) {
			a.runOnUiThread(runnable);
		} else {
			AppInfo.post(runnable);
		}
	}

	/**
	 * Passed to AdFactory to choose which kind of ad to create; subclasses return their own type.
	 */
	protected String getAdType() {
		return "";
	}
}
