// Stand-in for Unity Ads: every placement is ready once started, a show starts and finishes it; the tests' failure switch.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.unity3d.ads.mediation.IUnityAdsExtendedListener;

import java.util.HashSet;
import java.util.Set;

public class UnityAds {

    /**
     * Set by a test: while not null, no placement is ready, banner loads fail, and a start
     * reports this error. Null: every placement is ready once started.
     */
    public static UnityAdsError failLoadsWith;

    private static IUnityAdsExtendedListener listener;
    private static boolean initialized;
    private static final Set<String> showing = new HashSet<>();

    public enum FinishState {
        ERROR,
        COMPLETED
    }

    public enum PlacementState {
        READY,
        NO_FILL,
        DISABLED,
        NOT_AVAILABLE
    }

    public enum UnityAdsError {
        INTERNAL_ERROR,
        SHOW_ERROR
    }

    public static void setListener(IUnityAdsExtendedListener adsListener) {
        listener = adsListener;
    }

    /** Started at once; with failLoadsWith set, the listener then hears the error on the main thread. */
    public static void initialize(Activity activity, String gameId) {
        // Initialized at once, and onUnityAdsReady is never called; the library starts
        // asynchronously and reports each ready placement.
        initialized = true;
        final UnityAdsError error = failLoadsWith;
        if (error != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onUnityAdsError(error, "no ad");
                    }
                }
            });
        }
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static boolean isReady(String placementId) {
        return initialized && failLoadsWith == null && !showing.contains(placementId);
    }

    /** A ready placement plays through on the main thread: start, then finish as completed. */
    public static void show(Activity activity, final String placementId) {
        if (!isReady(placementId)) {
            return;
        }
        showing.add(placementId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                showing.remove(placementId);
                if (listener != null) {
                    listener.onUnityAdsStart(placementId);
                    listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
                }
            }
        });
    }
}
