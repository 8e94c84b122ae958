/*
 * Hands a download to Android's system DownloadManager and follows it by polling. downLoad()
 * enqueues a request for fileUrl that saves into the shared Downloads directory. It then
 * re-queries that download's row by id and turns each status it sees into an
 * OnFileDownloadManagerListener callback until the download succeeds or fails. The constructor
 * only stores the values that downLoad() later reads.
 */
package ir.welmerix.DownloadModoule;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;

import java.io.File;

@SuppressWarnings("unused")
public class FileDownloadManager {
    private static final int READ_TIME_OUT = 10000;
    private static final int CONNECT_TIME_OUT = 10000;
    private static final int BUFFER_SIZE = 1024;
    private static final int INPUT_STREAM_BUFFER_SIZE = 4096;
    private Context context;
    private String fileUrl;
    private String filePath;
    private Thread thread;
    private Handler handler;
    private OnFileDownloadManagerListener onFileDownloadManagerListener;

    /**
     * new Handler() binds to the Looper of the constructing thread, so construction must happen on
     * a thread that has one.
     */
    public FileDownloadManager(Context context, String fileUrl, String filePath, OnFileDownloadManagerListener onFileDownloadManagerListener) {
        this.handler = new Handler();
        this.fileUrl = fileUrl;
        this.filePath = filePath;
        this.onFileDownloadManagerListener = onFileDownloadManagerListener;
        this.context = context;
    }

    /**
     * Runs wholly on the calling thread. It enqueues one request, then loops until a final status
     * appears, calling the listener directly rather than through the handler.
     */
    private void downLoad() {
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(fileUrl);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.allowScanningByMediaScanner();
        // The flags are OR-ed together, so either mobile data or Wi-Fi may carry the download.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, UrlHelper.getFileName(fileUrl));
        // enqueue returns the id the system assigns, and every status query below is filtered by
        // that id.
        long downloadId = downloadManager.enqueue(request);

        // poll the download status until it succeeds or fails
        boolean downloading = true;
        // The loop ends on STATUS_SUCCESSFUL or STATUS_FAILED; every other state is reported to the
        // listener again on each pass.
        while (downloading) {
            DownloadManager.Query query = new DownloadManager.Query();

            query.setFilterById(downloadId);
            Cursor cursor = downloadManager.query(query);
            // The filter by a single id means the cursor holds at most one row. moveToFirst
            // positions on it before the column reads.
            cursor.moveToFirst();

            int sizeIndex = cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
            int fileSize = cursor.getInt(sizeIndex);

            int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
            int downloadedSize = cursor.getInt(columnIndex);

            int statusIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
            int status = cursor.getInt(statusIndex);
            // Each known status maps to one callback. A status outside these five cases fires
            // nothing and keeps the loop going.
            switch (status) {
                case DownloadManager.STATUS_FAILED:
                    downloading = false;
                    if (onFileDownloadManagerListener != null) {
                        onFileDownloadManagerListener.onFailed();
                    }
                    break;
                case DownloadManager.STATUS_PAUSED:
                    if (onFileDownloadManagerListener != null) {
                        onFileDownloadManagerListener.onPaused();
                    }
                    break;
                case DownloadManager.STATUS_PENDING:
                    if (onFileDownloadManagerListener != null) {
                        onFileDownloadManagerListener.onPending();
                    }
                    break;
                case DownloadManager.STATUS_RUNNING:
                    if (onFileDownloadManagerListener != null) {
                        onFileDownloadManagerListener.onRunning();
                    }
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    downloading = false;

                    if (onFileDownloadManagerListener != null) {
                        // The file is built from the public Downloads directory and the URL's file
                        // name, matching the request destination.
                        onFileDownloadManagerListener.onSuccess(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), UrlHelper.getFileName(fileUrl)));
                    }
                    break;
            }

            // A fresh query and cursor are made on every pass, so each cursor is closed before the
            // next one is opened.
            cursor.close();
        }

    }

}
