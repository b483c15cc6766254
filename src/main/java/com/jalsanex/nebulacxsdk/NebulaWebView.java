package com.jalsanex.nebulacxsdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebView;

/**
 * Pooled web view holding one form. The loader threads wait on the load lock, which is notified
 * when the page finishes loading.
 */
class NebulaWebView extends WebView {

    enum State {
        INIT,
        LOADING,
        PRELOADED,
        SHOWED
    }

    private volatile Form form;
    private volatile FormType formType;
    private volatile State state = State.INIT;
    private volatile boolean loaded;
    private volatile Object loadLock;

    @SuppressLint("SetJavaScriptEnabled")
    NebulaWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
    }

    Form getForm() {
        return form;
    }

    int getFormId() {
        return form != null ? form.getId() : 0;
    }

    FormType getFormType() {
        return formType;
    }

    State getState() {
        return state;
    }

    void setState(State state) {
        this.state = state;
    }

    /**
     * Sets the form up for a new load; the page itself is loaded later by the retry task.
     */
    void load(Form form, FormType formType) {
        this.form = form;
        this.formType = formType;
        this.loaded = false;
        this.state = State.INIT;
    }

    void setLoadLock(Object lock) {
        this.loadLock = lock;
    }

    boolean isLoaded() {
        return loaded;
    }

    void reset() {
        form = null;
        loaded = false;
    }

    void onLoadFinished(boolean success) {
        loaded = success;
        Object lock = loadLock;
        if (lock != null) {
            synchronized (lock) {
                lock.notifyAll();
            }
        }
    }
}
