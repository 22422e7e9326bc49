/*
 * Carries a banner's view with its ad unit id and size string; only the view and the size have
 * getters.
 */
package com.android.sdk.base;

import android.view.View;

public final class AdContent {
	private View view;
	private String adUnitId;
	private String size;

	public AdContent(View view, String adUnitId, String size) {
		this.view = view;
		this.adUnitId = adUnitId;
		this.size = size;
	}

	public View getView() {
		return view;
	}

	public String getSize() {
		return size;
	}
}
