/*
 * Tracks each page load of one form. onPageStarted clears the failure flag and onReceivedError
 * sets it. onPageFinished then reports the negation of the flag to the NebulaWebView, which wakes
 * any thread waiting on its load lock.
 */
package com.jalsanex.nebulacxsdk;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Tells the NebulaWebView when its form page has finished loading, and whether it loaded without
 * an error.
 */
class NebulaWebViewClient extends WebViewClient {

    private Form form;
    private FormType formType;
    private RetryConfig retryConfig;
    /**
     * Cleared at each page start, so an error from an earlier load cannot mark a later load
     * failed.
     */
    private boolean failed;

    NebulaWebViewClient(Form form, FormType formType, RetryConfig retryConfig) {
        this.form = form;
        this.formType = formType;
        this.retryConfig = retryConfig;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        failed = false;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        SdkLogger.log("NebulaWebViewClient | onReceivedError | form " + form.getId() + " (" + formType + "): " + description
                + "; " + retryConfig, LogSeverity.DEBUG);
        failed = true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // The view must be a NebulaWebView, or the cast throws ClassCastException.
        SdkLogger.log("NebulaWebViewClient | onPageFinished | form " + form.getId() + ", failed: " + failed, LogSeverity.DEBUG);
        ((NebulaWebView) view).onLoadFinished(!failed);
    }
}
