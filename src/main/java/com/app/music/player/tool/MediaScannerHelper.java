package com.app.music.player.tool;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

public final class MediaScannerHelper {
    private static MediaScannerHelper instance;

    private MediaScannerHelper() {
    }

    /**
     * Scans paths one at a time over one connection. Each completion starts the next scan, and the
     * connection closes after the last path.
     */
    class MediaScanClient implements MediaScannerConnection.MediaScannerConnectionClient {
        MediaScannerConnection connection;
        int index;
        final String[] paths;
        final String[] mimeTypes;
        final MediaScannerConnection.OnScanCompletedListener listener;

        MediaScanClient(String[] strArr, String[] strArr2, MediaScannerConnection.OnScanCompletedListener onScanCompletedListener) {
            this.paths = strArr;
            this.mimeTypes = strArr2;
            this.listener = onScanCompletedListener;
        }

        /**
         * index counts the paths already submitted. Once it reaches the end the connection
         * disconnects, so an empty paths array disconnects right after connecting.
         */
        void scanNext() {
            int i = this.index;
            if (i >= this.paths.length) {
                this.connection.disconnect();
                return;
            }
            String[] strArr = this.mimeTypes;
            String str = null;
            if (strArr != null) {
                str = strArr[i];
            }
            MediaScannerConnection mediaScannerConnection = this.connection;
            String[] strArr2 = this.paths;
            int i2 = this.index;
            mediaScannerConnection.scanFile(strArr2[i2], str);
            this.index = i2 + 1;
        }

        @Override
        public void onMediaScannerConnected() {
            scanNext();
        }

        @Override
        public void onScanCompleted(String str, Uri uri) {
            // The listener is optional and hears about each file before the next scan starts.
            MediaScannerConnection.OnScanCompletedListener onScanCompletedListener = this.listener;
            if (onScanCompletedListener != null) {
                onScanCompletedListener.onScanCompleted(str, uri);
            }
            scanNext();
        }
    }

    public static synchronized MediaScannerHelper getInstance() {
        MediaScannerHelper mediaScannerHelper;
        synchronized (MediaScannerHelper.class) {
            if (instance == null) {
                instance = new MediaScannerHelper();
            }
            mediaScannerHelper = instance;
        }
        return mediaScannerHelper;
    }

    public void scanFiles(Context context, String[] strArr, String[] strArr2, MediaScannerConnection.OnScanCompletedListener onScanCompletedListener) {
        MediaScanClient mediaScanClient = new MediaScanClient(strArr, strArr2, onScanCompletedListener);
        try {
            // The application context keeps the connection from holding the caller's Activity. The
            // same client receives both connection and scan callbacks.
            mediaScanClient.connection = new MediaScannerConnection(context.getApplicationContext(), mediaScanClient);
            mediaScanClient.connection.connect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
