// Stand-in for Unity Ads: monetization start-up, which starts Unity Ads.
package com.unity3d.services.monetization;

import android.app.Activity;

import com.unity3d.ads.UnityAds;

public class UnityMonetization {

    public enum PlacementContentState {
    }

    /**
     * Listener is ignored here; Unity's calls it back.
     */
    public static void initialize(Activity activity, String gameId, IUnityMonetizationListener listener) {
        UnityAds.initialize(activity, gameId);
    }
}
