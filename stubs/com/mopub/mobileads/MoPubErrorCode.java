// Stand-in for the MoPub SDK: ad error codes (a test picks one for MoPub.failLoadsWith).
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NO_FILL,
    VIDEO_PLAYBACK_ERROR
}
