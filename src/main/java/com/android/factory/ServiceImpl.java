/*
 * Adapts the install referrer library client to this package's ClientListener and Client types.
 * create starts the connection, and the library's two callbacks are forwarded to the listener that
 * attach last set. A callback that fires before any listener is attached is dropped, so attach
 * belongs before create. getClient queries the connected client directly, so it belongs after
 * onSetupFinished reports OK.
 */
package com.android.factory;

import android.content.Context;
import android.os.RemoteException;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;

/**
 * Install referrer client over the store's InstallReferrerClient. create() connects and the
 * attached listener hears the result.
 */
class ServiceImpl extends ServiceFactory {

    private final InstallReferrerClient referrerClient;
    private ClientListener listener;

    ServiceImpl(Context context) {
        referrerClient = InstallReferrerClient.newBuilder(context).build();
    }

    @Override
    public void create() {
        referrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                // The listener field is read when the callback fires, not when create runs, so a
                // later attach still hears the result.
                if (listener != null) {
                    listener.onSetupFinished(responseCode);
                }
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
                if (listener != null) {
                    listener.onDisconnected();
                }
            }
        });
    }

    @Override
    public void attach(ClientListener listener) {
        this.listener = listener;
    }

    @Override
    public Client getClient() throws RemoteException {
        return new Client(referrerClient.getInstallReferrer());
    }
}
