/*
 * Abstract client-service factory reached through builder(context). build() throws
 * IllegalArgumentException for a null context and otherwise returns a ServiceImpl for it.
 * Subclasses implement create, attach and getClient, and getClient may throw RemoteException.
 */
package com.android.factory;

import android.content.Context;
import android.os.RemoteException;

public abstract class ServiceFactory {

    public abstract void create();

    public abstract void attach(ClientListener listener);

    public abstract Client getClient() throws RemoteException;

    public static Builder builder(final Context context) {
        return new Builder(context);
    }

    public static final class Builder {

        private final Context context;

        private Builder(final Context context) {
            this.context = context;
        }

        public ServiceFactory build() {
            if (context == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            return new ServiceImpl(context);
        }
    }
}
