package com.android.factory;

/**
 * Hears how the connection to the store's install referrer service went.
 */
public interface ClientListener {

    /**
     * responseCode is one of InstallReferrerClient.InstallReferrerResponse: OK when a store
     * answered, SERVICE_UNAVAILABLE or FEATURE_NOT_SUPPORTED when none did.
     */
    void onSetupFinished(int responseCode);

    /**
     * The referrer connection has dropped. With InstallReferrerClient, a new startConnection, here
     * create(), is needed to reconnect.
     */
    void onDisconnected();
}
