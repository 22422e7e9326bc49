/*
 * Groups two nested callback types: an empty marker interface and a float progress listener.
 */
package com.android.client;

public class Callbacks {

    public interface EventTag {
    }

    public interface ProgressListener {
        void onProgress(float progress);
    }

}
