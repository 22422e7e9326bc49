/*
 * Feeds file paths to the system media scanner one at a time. scanFiles builds a client and its
 * connection. On connect the client scans the first path. Each completion forwards to the caller's
 * listener and then scans the next path, and the client disconnects after the last. The singleton
 * holds no state; each call gets its own client.
 */
package com.app.music.player.tool;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

public final class MediaScannerHelper {
    private static MediaScannerHelper instance;

    private MediaScannerHelper() {
    }

    class MediaScanClient implements MediaScannerConnection.MediaScannerConnectionClient {
        MediaScannerConnection connection;
        /**
         * Position of the next path to scan, advanced right after scanFile is issued.
         */
        int index;
        final String[] paths;
        final String[] mimeTypes;
        final MediaScannerConnection.OnScanCompletedListener listener;

        MediaScanClient(String[] paths, String[] mimeTypes, MediaScannerConnection.OnScanCompletedListener listener) {
            this.paths = paths;
            this.mimeTypes = mimeTypes;
            this.listener = listener;
        }

        /**
         * Runs once on connect and once per completed scan, so paths are scanned in sequence
         * rather than together.
         */
        void scanNext() {
            int next = this.index;
            // With an empty paths array, the connection is dropped as soon as it connects.
            if (next >= this.paths.length) {
                this.connection.disconnect();
                return;
            }
            String mimeType = null;
            if (this.mimeTypes != null) {
                // When given, mimeTypes is indexed alongside paths and so must be at least as
                // long; null lets the scanner work out each type.
                mimeType = this.mimeTypes[next];
            }
            this.connection.scanFile(this.paths[next], mimeType);
            this.index = next + 1;
        }

        @Override
        public void onMediaScannerConnected() {
            scanNext();
        }

        @Override
        public void onScanCompleted(String path, Uri uri) {
            if (this.listener != null) {
                this.listener.onScanCompleted(path, uri);
            }
            scanNext();
        }
    }

    public static synchronized MediaScannerHelper getInstance() {
        synchronized (MediaScannerHelper.class) {
            if (instance == null) {
                instance = new MediaScannerHelper();
            }
            return instance;
        }
    }

    public void scanFiles(Context context, String[] paths, String[] mimeTypes, MediaScannerConnection.OnScanCompletedListener listener) {
        MediaScanClient mediaScanClient = new MediaScanClient(paths, mimeTypes, listener);
        try {
            // The connection is stored before connect() because scanNext reads it from the
            // callbacks. The application context keeps the connection from referencing a caller's
            // Activity.
            mediaScanClient.connection = new MediaScannerConnection(context.getApplicationContext(), mediaScanClient);
            mediaScanClient.connection.connect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
