/*
 * One callback per polled DownloadManager status; onSuccess carries the saved file.
 */
package ir.welmerix.DownloadModoule;

import java.io.File;

public interface OnFileDownloadManagerListener {
    void onPending();

    void onRunning();

    void onPaused();

    void onSuccess(File downloadedFile);

    void onFailed();
}
