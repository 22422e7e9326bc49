// Stand-in for the MoPub SDK: start-up, which finishes on the main thread, and the tests' failure switch.
package com.mopub.common;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mopub.mobileads.MoPubErrorCode;

public class MoPub {

    /**
     * Set by a test: while not null, every MoPub ad load fails with this code. Null: loads
     * succeed.
     */
    public static MoPubErrorCode failLoadsWith;

    private static boolean initialized;

    /** Initialized on the main thread, then the listener (may be null) is told. */
    public static void initializeSdk(Context context, SdkConfiguration configuration,
            final SdkInitializationListener listener) {
        // The configuration is ignored here; the library uses it.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                initialized = true;
                if (listener != null) {
                    listener.onInitializationFinished();
                }
            }
        });
    }

    public static boolean isSdkInitialized() {
        return initialized;
    }

    public static void onCreate(Activity activity) {
    }
}
