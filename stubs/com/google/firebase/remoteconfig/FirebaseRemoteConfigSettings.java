// Stand-in for Firebase Remote Config settings: keeps what it is built with.
package com.google.firebase.remoteconfig;

/**
 * An unset fetch timeout is 0 here, whereas the real settings default to 60 seconds.
 */
public class FirebaseRemoteConfigSettings {

    private final long fetchTimeoutInSeconds;
    private final boolean developerModeEnabled;

    private FirebaseRemoteConfigSettings(Builder builder) {
        fetchTimeoutInSeconds = builder.fetchTimeoutInSeconds;
        developerModeEnabled = builder.developerModeEnabled;
    }

    public static class Builder {
        private long fetchTimeoutInSeconds;
        private boolean developerModeEnabled;

        public Builder setFetchTimeoutInSeconds(long seconds) {
            fetchTimeoutInSeconds = seconds;
            return this;
        }

        public Builder setDeveloperModeEnabled(boolean enabled) {
            developerModeEnabled = enabled;
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings(this);
        }
    }
}
