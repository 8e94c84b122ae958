/*
 * Downloads a URL with HTTP GET into the file at filePath on a background thread and reports to an
 * OnFileDownloadListener. start() checks connectivity first: when offline it calls
 * onInternetConnectionError and stops; when online it calls onStart on the caller's thread and
 * launches a thread running download(). download() streams the body to disk in chunks and posts
 * progress, completion and errors through the constructor's handler. Those callbacks therefore run
 * on that handler's thread, not on the worker.
 */
package ir.welmerix.DownloadModoule;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import ir.welmerix.WebService.NetworkHelper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;

@SuppressWarnings("unused")
public class FileDownloader {
    private static final int READ_TIME_OUT = 45000;
    private static final int CONNECT_TIME_OUT = 45000;
    private static final int BUFFER_SIZE = 1024;
    private static final int INPUT_STREAM_BUFFER_SIZE = 4096;
    private Context context;
    private String fileUrl;
    private String filePath;
    private Thread thread;
    private Handler handler;
    private OnFileDownloadListener onFileDownloadListener;

    /**
     * Must run on a thread with a Looper, because new Handler() binds to it and every callback
     * from download() is delivered there.
     */
    public FileDownloader(Context context, String fileUrl, String filePath, OnFileDownloadListener onFileDownloadListener) {
        this.handler = new Handler();
        this.fileUrl = fileUrl;
        this.filePath = filePath;
        this.onFileDownloadListener = onFileDownloadListener;
        this.context = context;
    }

    /**
     * onStart is called before the worker thread starts, so it comes before any posted progress
     * callback.
     */
    public void start() {
        if (!NetworkHelper.isNetworkConnected(context)) {
            if (onFileDownloadListener != null) {
                onFileDownloadListener.onInternetConnectionError();
            }
        } else {
            if (onFileDownloadListener != null) {
                onFileDownloadListener.onStart();
            }

            thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    download();
                }
            });

            thread.start();
        }
    }

    private void download() {
        int count;

        InputStream inputStream = null;
        OutputStream outputStream = null;
        HttpURLConnection connection = null;

        int percent = 0;

        try {
            URL url = new URL(fileUrl);

            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(CONNECT_TIME_OUT);
            connection.setReadTimeout(READ_TIME_OUT);

            connection.connect();
            // Any response code other than 200 is logged and reported as onError(null). The early
            // return still runs the finally block, where only the connection is non-null and gets
            // disconnected.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.e("DownloadLog", "request Code : " + connection.getResponseCode());
                callErrorListener(null);
                return;
            }

            // this will be useful so that you can show a typical 0-100% progress bar
            final int lengthOfFile = connection.getContentLength();

            // download the file
            inputStream = new BufferedInputStream(connection.getInputStream(), INPUT_STREAM_BUFFER_SIZE);

            // Output stream to write file
            outputStream = new FileOutputStream(filePath);

            byte[] data = new byte[BUFFER_SIZE];

            long total = 0;

            // read fills up to 1024 bytes and returns -1 at end of stream. count says how much of
            // the buffer to write.
            while ((count = inputStream.read(data)) != -1) {
                total += count;
                // publishing the progress....

                if (lengthOfFile > 0) {
                    // total is a long, so total * 100 cannot overflow for an int length. Integer
                    // division floors: a lengthOfFile of 5000 with total 1024 gives 102400 / 5000
                    // = 20, and percent reaches 100 once total reaches lengthOfFile. With an
                    // unknown length (-1), percent stays 0 inside the loop.
                    percent = (int) ((total * 100) / lengthOfFile);
                }

                // The posted Runnable needs an effectively final value while percent keeps
                // changing, so a copy is taken. One Runnable is posted per chunk.
                final int progress = percent;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (onFileDownloadListener != null) {
                            onFileDownloadListener.onDownloading(progress);
                        }
                    }
                });

                // writing data to file
                outputStream.write(data, 0, count);
            }

            // With an unknown length, reaching the end of the stream means the download is whole.
            if (lengthOfFile <= 0) {
                percent = 100;
            }

        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            callErrorListener(e);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            callErrorListener(e);
        } catch (IOException e) {
            e.printStackTrace();
            callErrorListener(e);
        } catch (Exception e) {
            e.printStackTrace();
            callErrorListener(e);
        } finally {
            // flushing output
            if (outputStream != null) {
                // Flush and close sit in finally, so the file is released on error paths too. Each
                // failure here reports onError again, so one download can produce several onError
                // calls.
                try {
                    outputStream.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                    callErrorListener(e);
                }
            }

            // closing streams
            if (outputStream != null) {
                try {
                    outputStream.close();

                    // Completion is posted only after the output stream closes without error and
                    // percent is exactly 100.
                    if (percent == 100) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (onFileDownloadListener != null) {
                                    onFileDownloadListener.onFileDownloadComplete(new File(filePath));
                                }
                            }
                        });
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    callErrorListener(e);
                }
            }

            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    callErrorListener(e);
                }
            }

            if (connection != null) {
                connection.disconnect();
            }

        }
    }

    /**
     * Posts onError to the handler's thread. e may be null, as it is for a non-200 response.
     */
    private void callErrorListener(final Exception e) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (onFileDownloadListener != null) {
                    onFileDownloadListener.onError(e);
                }
            }
        });
    }

}
