/*
 * Uploads a single file as one multipart part and reports each stage to an OnFileUploadListener.
 * start checks connectivity and puts the request on the shared queue. Volley then builds the post
 * from getBodyContentType and getBody, and ends either with parseNetworkResponse and
 * deliverResponse or with the error listener given to the constructor. The listener may be null,
 * and each callback checks it first.
 */
package ir.welmerix.Upload.Helper;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import ir.welmerix.WebService.NetworkHelper;
import ir.welmerix.WebService.WebServiceModule;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Posts one image file as multipart/form-data (part "file") to the given URL, whose query string
 * carries the upload's params. Volley delivers every outcome on the main thread; the response body
 * is not read.
 */
public class UploaderModule extends Request<String> {

    /**
     * Set once when the class loads; getBodyContentType announces it and getBody writes it, so
     * both must use this one value.
     */
    private static final String BOUNDARY = "UploaderModuleBoundary" + System.currentTimeMillis();
    /**
     * Multipart headers and boundaries are separated by CR LF.
     */
    private static final String LINE_END = "\r\n";

    private Context context;
    private File file;
    private OnFileUploadListener onFileUploadListener;

    public UploaderModule(Context context, String url, File file, final OnFileUploadListener onFileUploadListener) {
        // The error listener is built inside the super call, where no instance field can be
        // reached yet, so it reads the final constructor parameter instead.
        super(Method.POST, url, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (onFileUploadListener != null)
                    onFileUploadListener.onUploadError(error);
            }
        });
        this.context = context;
        this.file = file;
        this.onFileUploadListener = onFileUploadListener;
        // The same timeout as the app's web service calls; Volley's default 2.5 s is too short for
        // an image.
        setRetryPolicy(new DefaultRetryPolicy(15 * 1000, 0, 1.0F));
    }

    /**
     * Queues the upload if a network is connected; otherwise only onInternetConnectionError fires.
     */
    public void start() {
        // With no connection nothing is queued, so no later callback follows
        // onInternetConnectionError.
        if (NetworkHelper.isNetworkConnected(context)) {
            WebServiceModule.getSharedRequestQueue(context).add(this);
            // onUploading fires only after the add, so the request is already on the queue when
            // the listener hears of it.
            if (onFileUploadListener != null)
                onFileUploadListener.onUploading();
        } else {
            if (onFileUploadListener != null)
                onFileUploadListener.onInternetConnectionError();
        }
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + BOUNDARY;
    }

    @Override
    public byte[] getBody() {
        // The whole body, file included, is assembled in memory: one part header, the raw file
        // bytes copied in 8 KB reads, then the closing boundary with its two trailing dashes.
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try {
            // The part is always labelled image/jpeg and carries the file's own name, whatever the
            // file holds.
            body.write(("--" + BOUNDARY + LINE_END
                    + "Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"" + LINE_END
                    + "Content-Type: image/jpeg" + LINE_END + LINE_END).getBytes("UTF-8"));
            InputStream inputStream = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                body.write(buffer, 0, read);
            }
            inputStream.close();
            body.write((LINE_END + "--" + BOUNDARY + "--" + LINE_END).getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        return body.toByteArray();
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse networkResponse) {
        // Any reply Volley counts as a success becomes an empty string, with the cache headers
        // parsed from it; the body itself is never looked at.
        return Response.success("", HttpHeaderParser.parseCacheHeaders(networkResponse));
    }

    @Override
    protected void deliverResponse(String response) {
        // This is the only success signal, and the string is not passed on.
        if (onFileUploadListener != null)
            onFileUploadListener.onUploadComplete();
    }
}
