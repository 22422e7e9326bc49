// Stand-in for Facebook app links: answers a deferred link lookup with the link a test set, or none.
package com.facebook.applinks;

import android.content.Context;
import android.net.Uri;

public class AppLinkData {

    public interface CompletionHandler {
        void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
    }

    /** The deferred link the next lookups answer with; null answers "no link". */
    public static Uri deferredLink;

    private final Uri targetUri;

    private AppLinkData(Uri targetUri) {
        this.targetUri = targetUri;
    }

    /** The link's target URI. */
    public Uri a() {
        return targetUri;
    }

    public static void fetchDeferredAppLinkData(Context context, CompletionHandler handler) {
        handler.onDeferredAppLinkDataFetched(deferredLink == null ? null : new AppLinkData(deferredLink));
    }
}
