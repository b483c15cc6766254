package com.jalsanex.nebulacxsdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.jalsanex.nebula.event.EventBuilder;
import com.jalsanex.nebula.event.FormSubmittedEvent;
import com.jalsanex.nebula.event.SdkEvent;
import com.jalsanex.nebula.event.SubmitFailedEvent;
import com.jalsanex.nebula.event.SubmitSuccessEvent;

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

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    NebulaWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        // The page reaches this object as NebulaForm and can call only its @JavascriptInterface
        // methods.
        addJavascriptInterface(new SubmitInterface(), "NebulaForm");
    }

    /**
     * The form page calls NebulaForm.sent() when its form is sent, then succeeded() or failed()
     * when the send ends. The calls come on a web view thread and run on the main thread.
     */
    class SubmitInterface {

        @JavascriptInterface
        public void sent() {
            // Bridge calls arrive on a WebView thread, so the state change and event logging are
            // posted to the main thread.
            new MainThreadCallbackExecutor().post(new MainThreadTask() {
                @Override
                public void execute() {
                    log(new FormSubmittedEvent(getFormId()));
                    NebulaState.setState(NebulaState.State.SUBMIT_PENDING);
                }
            });
        }

        /**
         * Starts the submit cooling period and closes the form screen.
         */
        @JavascriptInterface
        public void succeeded() {
            new MainThreadCallbackExecutor().post(new MainThreadTask() {
                @Override
                public void execute() {
                    InvitationData invitationData = NebulaPrefs.getInvitationData();
                    log(new SubmitSuccessEvent(getFormId(), invitationData != null ? invitationData.getTransitionType() : null));
                    // The cooling period and submitted flag are stored before the screen finishes.
                    // onDestroy and its callbacks then run against a completed submit.
                    SubmitPeriodRule.startCoolingPeriod(RuleType.SubmitPeriod);
                    NebulaPrefs.setSubmitted(true);
                    NebulaState.setState(NebulaState.State.SUBMIT_FINISHED);
                    Activity activity = ContextManager.getInstance().getCurrentActivity();
                    // Only a form screen is finished. If another activity is current, nothing is
                    // closed.
                    if (activity instanceof NebulaActivity) {
                        activity.finish();
                    }
                }
            });
        }

        /**
         * The form stays on screen, so the page can be sent again.
         */
        @JavascriptInterface
        public void failed() {
            new MainThreadCallbackExecutor().post(new MainThreadTask() {
                @Override
                public void execute() {
                    log(new SubmitFailedEvent(getFormId()));
                    NebulaState.setState(NebulaState.State.SHOWING);
                }
            });
        }

        private void log(SdkEvent event) {
            ((EventLoggerService) ServiceLocator.get("EventLoggerService")).logEvent(EventBuilder.build(event));
        }
    }

    Form getForm() {
        return form;
    }

    int getFormId() {
        // 0 stands for no form.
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
        // Cleared so isLoaded stays false until the new page reports a successful load.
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
        // formType and state are kept, so the web view stays registered under its type.
        form = null;
        loaded = false;
    }

    void onLoadFinished(boolean success) {
        // A failed load still notifies, so waiting threads wake up and see isLoaded as false.
        loaded = success;
        // Copied to a local so the lock cannot change between the null check and synchronized.
        Object lock = loadLock;
        if (lock != null) {
            synchronized (lock) {
                // notifyAll wakes every thread waiting on this lock, not just one.
                lock.notifyAll();
            }
        }
    }
}
