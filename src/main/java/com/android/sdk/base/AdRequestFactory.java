/*
 * Builds Google Mobile Ads requests, plain or publisher, and attaches an npa=1 extras bundle for
 * mediation adapters whenever AdConsent reports ads are not personalized.
 */
package com.android.sdk.base;

import android.os.Bundle;

import com.android.sdk.util.AdConsent;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.mediation.MediationAdapter;

public final class AdRequestFactory {

	/**
	 * A new bundle is made for every request, so two builders never share one instance.
	 */
	private static Bundle createNpaBundle() {
		Bundle b = new Bundle();
		b.putString("npa", "1");
		return b;
	}

	public static AdRequest createAdRequest() {
		AdRequest.Builder builder = new AdRequest.Builder();

		if (!AdConsent.isAdPersonalized()) {
			builder.addNetworkExtrasBundle(MediationAdapter.class,
					createNpaBundle());
		}
		return builder.build();
	}
	
	public static PublisherAdRequest createPublisherAdRequest() {
		PublisherAdRequest.Builder builder = new PublisherAdRequest.Builder();

		if (!AdConsent.isAdPersonalized()) {
			builder.addNetworkExtrasBundle(MediationAdapter.class,
					createNpaBundle());
		}

		return builder.build();
	}
}
