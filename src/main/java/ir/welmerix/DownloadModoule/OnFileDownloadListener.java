/*
 * Callbacks from FileDownloader: start, integer percent, finished file, offline, error (exception
 * may be null).
 */
package ir.welmerix.DownloadModoule;

import java.io.File;

public interface OnFileDownloadListener {
    void onStart();

    void onDownloading(int percent);

    void onFileDownloadComplete(File downloadedFile);

    void onInternetConnectionError();

    void onError(Exception e);
}
