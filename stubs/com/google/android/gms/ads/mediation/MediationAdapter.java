// Stand-in for Google Mobile Ads: the mediation adapter type that keys network extras.
package com.google.android.gms.ads.mediation;

public interface MediationAdapter {
}
