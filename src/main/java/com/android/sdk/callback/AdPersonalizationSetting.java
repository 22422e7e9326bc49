/*
 * A single query that reports whether ads may be personalized.
 */
package com.android.sdk.callback;

public interface AdPersonalizationSetting {

    boolean enableAdPersonalized();
}
