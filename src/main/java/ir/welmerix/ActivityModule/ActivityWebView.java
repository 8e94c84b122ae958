/*
 * Shows a page in a WebView whose address comes from the ARG_URL extra, and closes at once with a
 * toast when the extra is absent. A WebViewClient keeps link navigation inside the same view and
 * reports page start, page finish and load errors through startLoading, stopLoading and showError,
 * each of which shows a toast here.
 */
package ir.welmerix.ActivityModule;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import ir.welmerix.R;

public class ActivityWebView extends BaseActivity {

    public static final String ARG_URL = "ARG_URL";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        Toast.makeText(this, "این صفحه در مرحله تست می باشد", Toast.LENGTH_SHORT).show();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey(ARG_URL)) {
            String url = bundle.getString(ARG_URL);
            initializeWebView(url);
        } else {
            Toast.makeText(this, "لینک وجود ندارد", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void initializeWebView(String url) {
        WebView webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                startLoading();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                stopLoading();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                showError();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Calling super first is what routes main-frame errors into the legacy overload
                // above.
                super.onReceivedError(view, request, error);
                // The default implementation already forwards main-frame errors to the legacy callback.
                if (!request.isForMainFrame()) {
                    showError();
                }
            }
        });
        webView.loadUrl(url);
    }

    private void showError() {
        Toast.makeText(this, "showError", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void startLoading() {
        Toast.makeText(this, "startLoading", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void stopLoading() {
        Toast.makeText(this, "stopLoading", Toast.LENGTH_SHORT).show();
    }
}
