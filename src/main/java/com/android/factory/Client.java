/*
 * Wraps the ReferrerDetails from one referrer query and exposes only its referrer string; only
 * this package can construct it.
 */
package com.android.factory;

import com.android.installreferrer.api.ReferrerDetails;

/**
 * The install referrer the store reported.
 */
public class Client {

    private final ReferrerDetails details;

    Client(ReferrerDetails details) {
        this.details = details;
    }

    public String getInstallReferrer() {
        return details.getInstallReferrer();
    }
}
