// Stand-in for the Facebook SDK (core): initializes at once and calls back.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    public interface InitializeCallback {
        void onInitialized();
    }

    public static void b(boolean enabled) {
    }

    public static void a(boolean enabled) {
    }

    public static void a(LoggingBehavior behavior) {
    }

    public static void sdkInitialize(Context context, InitializeCallback callback) {
        if (callback != null) {
            callback.onInitialized();
        }
    }
}
