/*
 * Walks external storage on a background thread, counting audio files and handing each to the
 * media scanner. onPreExecute checks the mount state and records the root, doInBackground walks
 * it, and onPostExecute reports completion. The walk runs inside a FilenameFilter that recurses
 * into subdirectories as they are listed. It skips hidden and "android" names and does not descend
 * into folders holding a .nomedia marker. Callbacks come from both the main thread and the worker
 * thread.
 */
package com.app.music.player.tool;

import android.os.AsyncTask;
import android.os.Environment;

import com.app.music.player.application.App;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;

public class StorageScanTask extends AsyncTask<Void, Void, Void> {
    /**
     * May be null; each use checks it.
     */
    private ScanCallback callback = null;
    private String rootPath;
    /**
     * Running total of audio files found, passed to onFileCounted after each increment.
     */
    private int scannedCount = 0;

    public interface ScanCallback {
        void onDirectoryFound(String path);

        void onFileCounted(int count);

        void onScanError();

        void onScanFinished();
    }

    public StorageScanTask(ScanCallback scanCallback) {
        this.callback = scanCallback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        try {
            // If storage is not mounted, onScanError fires here and the task is cancelled, so the
            // walk never runs without a rootPath.
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                cancel(false);
                if (this.callback != null) {
                    this.callback.onScanError();
                    return;
                }
                return;
            }
            this.rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            this.scannedCount = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Runs on the worker thread, so every callback made during the walk arrives off the main
        // thread.
        return scanRoot(params);
    }

    protected Void scanRoot(Void... params) {
        File file = new File(this.rootPath);
        // A missing root reports onScanError from the worker thread; onPostExecute still follows
        // and reports onScanFinished.
        if (!file.exists()) {
            if (this.callback != null) {
                this.callback.onScanError();
            }
            return null;
        }
        scanDirectory(file);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // AsyncTask skips this for a cancelled task and calls onCancelled instead, so an unmounted
        // storage state never reaches onScanFinished.
        notifyFinished(result);
    }

    protected void notifyFinished(Void result) {
        super.onPostExecute(result);
        if (this.callback != null) {
            this.callback.onScanFinished();
        }
    }

    private void scanDirectory(File file) {
        // The filter walks the tree itself and never accepts an entry
        file.list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                // After cancellation each remaining entry returns at once, though list() still
                // visits every name.
                if (StorageScanTask.this.isCancelled()) {
                    return false;
                }
                File child = new File(dir.getAbsolutePath(), name);
                // Applies at every depth, case-insensitively for "android", e.g. "Android" under
                // the root and any deeper folder of that name.
                if (name.startsWith(".") || name.toLowerCase().equals("android")) {
                    return false;
                }
                if (child.isDirectory()) {
                    File[] listFiles = child.listFiles();
                    boolean hasNoMedia = false;
                    if (listFiles != null) {
                        int length = listFiles.length;
                        int i = 0;
                        while (true) {
                            if (i >= length) {
                                break;
                            } else if (listFiles[i].getName().toLowerCase().equals(".nomedia")) {
                                hasNoMedia = true;
                                break;
                            } else {
                                i++;
                            }
                        }
                    }
                    // A folder is reported even when it holds the marker; only the descent into it
                    // is skipped.
                    if (StorageScanTask.this.callback != null) {
                        StorageScanTask.this.callback.onDirectoryFound(child.getAbsolutePath());
                    }
                    if (!hasNoMedia) {
                        StorageScanTask.this.scanDirectory(child);
                    }
                } else {
                    String lowerCase = name.toLowerCase();
                    // Matches on the lowercased name, so "Song.MP3" counts.
                    if (lowerCase.endsWith(".mp3") || lowerCase.endsWith(".wav") || lowerCase.endsWith(".ogg") || lowerCase.endsWith(".aac") || lowerCase.endsWith(".ape") || lowerCase.endsWith(".flac") || lowerCase.endsWith(".m4a")) {
                        try {
                            // Files whose size reads as zero are neither counted nor scanned; a
                            // read error skips the file through the catch.
                            if (StorageScanTask.this.getFileSize(child) > 0) {
                                StorageScanTask.this.scannedCount = StorageScanTask.this.scannedCount + 1;
                                if (StorageScanTask.this.callback != null) {
                                    StorageScanTask.this.callback.onFileCounted(StorageScanTask.this.scannedCount);
                                }
                                // Each file opens its own scanner connection, with no MIME type or
                                // listener.
                                MediaScannerHelper.getInstance().scanFiles(App.getContext(), new String[]{child.getAbsolutePath()}, null, null);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Every entry is rejected, so list() returns an empty array; the scan's work all
                // happens in this method.
                return false;
            }
        });
    }

    private long getFileSize(File file) throws Exception {
        long size = 0;
        if (file.exists()) {
            FileInputStream fileInputStream = new FileInputStream(file);
            // The caller only checks whether this value is above zero.
            size = fileInputStream.available();
            fileInputStream.close();
        }
        return size;
    }
}
