/*
 * Shows and hides one banner at a time over the current activity's window. getBannerContent and
 * showBanner both take a ready ad from the group and keep it in the static currentBanner, which
 * closeBanner later reads. showBanner wraps the ad's view in a RelativeLayout tagged "banner" and
 * adds it to the decor view with a gravity chosen from a position code. View changes run later
 * through AppInfo.post, with the banner captured first.
 */
package com.android.sdk.base;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.android.util.AppInfo;
import com.android.util.Logger;

public class BannerAd extends AdGroup {
	/**
	 * Static, so it is shared by every BannerAd instance; closeBanner acts on whichever banner any
	 * group took last, and a call that finds no ready ad sets it to null.
	 */
	private static AutoRefreshAdController currentBanner;
	/**
	 * One params object, full width and wrap-content height, is reused for every show.
	 */
	private final RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(
			RelativeLayout.LayoutParams.MATCH_PARENT,
			RelativeLayout.LayoutParams.WRAP_CONTENT);

	/**
	 * Hands the content to the caller to place; onShow runs only when there is a view, and null
	 * means no ad was ready.
	 */
	public AdContent getBannerContent() {
		currentBanner = (AutoRefreshAdController) getReadyAd();
		if (currentBanner == null)
			return null;
		AdContent content = currentBanner.getAdContent();
		if (content != null && content.getView() != null) {
			currentBanner.onShow();
		}
		return content;
	}

	/**
	 * Returns at once, before the view is attached; null when there is no activity or no ready ad.
	 */
	public AdContent showBanner(final int position) {
		if (AppInfo.getActivity() == null)
			return null;
		Logger.debug("show banner at: " + position);
		currentBanner = (AutoRefreshAdController) getReadyAd();
		if (currentBanner == null)
			return null;
		AdContent content = currentBanner.getAdContent();
		if (content != null && content.getView() != null) {
			// Runs later via AppInfo.post, with the banner taken now: a newer call may have
			// replaced or cleared currentBanner by then.
			final AutoRefreshAdController banner = currentBanner;
			AppInfo.post(new Runnable() {

				@Override
				public void run() {
					Activity activity = AppInfo.getActivity();
					FrameLayout rootView = (FrameLayout) (activity.getWindow()
							.getDecorView().getRootView());
					RelativeLayout relativeLayout = new RelativeLayout(activity);
					View bannerView = banner.getAdContent()
							.getView();
					// A view can have only one parent, so it is detached from any earlier wrapper;
					// otherwise addView would throw.
					if (bannerView.getParent() != null)
						((ViewGroup) bannerView.getParent())
								.removeView(bannerView);
					relativeLayout.addView(bannerView, bannerParams);
					relativeLayout.setClickable(false);
					// Only the first entry, the gravity, is used.
					int[] rules = computeGravity(relativeLayout, position);
					FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
							FrameLayout.LayoutParams.WRAP_CONTENT,
							FrameLayout.LayoutParams.WRAP_CONTENT, rules[0]);
					relativeLayout.setTag("banner");
					rootView.addView(relativeLayout, frameParams);
					banner.onShow();
				}
			});
		}
		return content;
	}

	/**
	 * Removes only the banner view from its parent and pauses the ad; currentBanner stays set.
	 */
	public static synchronized void closeBanner() {
		Logger.debug("close banner");
		if (currentBanner == null || currentBanner.getAdContent() == null)
			return;
		// The banner is taken now, as a later request may clear currentBanner before this runs.
		final AutoRefreshAdController banner = currentBanner;
		AppInfo.post(new Runnable() {

			@Override
			public void run() {
				AdContent content = banner.getAdContent();
				if (content != null && content.getView() != null) {
					if (content.getView().getParent() != null) {
						((ViewGroup) content.getView().getParent())
								.removeView(content.getView());
					}
				}
				banner.pauseAd();
			}
		});
	}
	
	

	@Override
	protected String getAdType() {
		return "Banner";
	}

	/**
	 * Maps position codes 1 to 7 to FrameLayout gravities; any other code leaves gravity 0. For
	 * example, 4 gives BOTTOM | CENTER_HORIZONTAL, a bottom-centred banner.
	 */
	private static int[] computeGravity(View view, int position) {
		int[] ret = new int[3];
		Context context = view.getContext();
		int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
		int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		int bannerHeight = view.getMeasuredHeight();
		int bannerWidth = view.getMeasuredWidth();
		switch (position) {
		case 1:
			ret[0] = Gravity.TOP | Gravity.LEFT;
			break;
		case 2:
			ret[0] = Gravity.BOTTOM | Gravity.LEFT;
			break;
		case 3:
			ret[0] = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
			break;
		case 4:
			ret[0] = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
			break;
		case 5:
			ret[0] = Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL;
			break;
		case 6:
			ret[0] = Gravity.TOP | Gravity.RIGHT;
			break;
		case 7:
			ret[0] = Gravity.BOTTOM | Gravity.RIGHT;
			break;
		}
		// The second and third entries are always 0.
		ret[1] = 0;
		ret[2] = 0;
		return ret;
	}
}
