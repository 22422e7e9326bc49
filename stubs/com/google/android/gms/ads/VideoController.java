// Stand-in for Google Mobile Ads: the video controller of a native ad; placeholder ads have no video.
package com.google.android.gms.ads;

public final class VideoController {

    /** No video plays, so the callbacks are never called. */
    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
    }

    public boolean hasVideoContent() {
        return false;
    }

    public abstract static class VideoLifecycleCallbacks {

        public void onVideoEnd() {
        }
    }
}
