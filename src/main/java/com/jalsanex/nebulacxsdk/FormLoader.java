/*
 * Loads a form into the pooled web view for its form type, retries the load on a background thread
 * and reports the outcome to a FormListener kept per form type. loadForm checks that no form is
 * displayed and that the form exists and passes validation, stores the listener in
 * CallbacksManager, registers the form and starts the web view load. doPreload then cancels any
 * earlier RetryModule for the same type and runs a new one. RetryLoadTask makes one attempt: it
 * posts the URL load to the main thread and blocks until the load lock is notified or the timeout
 * passes. RetryLoadCallback turns the module's result into web view state, SDK state and listener
 * callbacks, and reportLoadFailure and notifyLoadFailure post errors to the listener.
 */
package com.jalsanex.nebulacxsdk;

import android.os.Handler;
import android.os.Looper;

import com.jalsanex.nebula.event.EventBuilder;
import com.jalsanex.nebula.event.LoadFormCallbackEvent;

import java.util.Timer;
import java.util.TimerTask;

class FormLoader {

    /**
     * Load Form.
     *
     * @param formId     id of desired Form.
     * @param formType   type of desired Form.
     * @param callback   callback on load event.
     * @throws NebulaException if another form is displayed or the form is missing or invalid
     */
    static void loadForm(final int formId, final FormType formType, FormListener callback) throws NebulaException {

        SdkLogger.log("PreloadWebViewModule | loadForm | formId: " + formId, LogSeverity.INFO);

        // Loading goes ahead only when NebulaActivity.isFree() returns true; otherwise
        // error 10040 is thrown and nothing is registered or loaded.
        if (!NebulaActivity.isFree()) {
            SdkLogger.log("PreloadWebViewModule | showForm | Some form already displaying. We can't load form " + formId, LogSeverity.DEBUG);

            SdkError sdkError = ErrorCatalog.getInstance().getError(10040);
            SdkFailure sdkFailure = new SdkFailure(sdkError);

            throw sdkFailure;
        }

        // A missing form and a form that fails validation both produce error 10024.
        final Form loadedForm = FormManager.findFormById(formId);
        if (loadedForm == null || !FormManager.isValidForm(loadedForm)) {
            SdkLogger.log("PreloadWebViewModule | loadForm | Didn't found form by ID " + formId + " OR form didn't pass validation", LogSeverity.DEBUG);

            final ErrorCatalog errorCatalog = ErrorCatalog.getInstance();
            SdkError sdkError = errorCatalog.getError(10024);

            SdkFailure sdkFailure = new SdkFailure(sdkError);

            throw sdkFailure;
        }

        SdkLogger.log("PreloadWebViewModule | loadForm | Find form by ID '" + loadedForm.getId() + "' - type: " + formType + "; formHtmlUrl: " + loadedForm.getUrl(), LogSeverity.DEBUG);
        // The listener is stored per form type instead of being passed along, so RetryLoadCallback
        // reads whichever listener is registered for the type when the result arrives; a later
        // loadForm for the same type replaces it.
        CallbacksManager.setFormLoadListener(formType, callback);
        preloadWebView(loadedForm, formType);
    }

    /**
     * Posts onFormError through the executor registered as CallBackExecutorService; with a null
     * callback nothing happens, not even event logging. A load-failure event is logged only for
     * FormType.code, and it carries the attempt number last stored by onRetryAttempt for that
     * type. e must be non-null whenever callback is non-null.
     */
    static void reportLoadFailure(final int formId, FormType formType, NebulaException e, final FormListener callback) {
        CallbackExecutor callbackExecutor = (CallbackExecutor) ServiceLocator.get("CallBackExecutorService");

        final SdkError error;
        if (callback != null) {
            error = e.getError();

            if (formType == FormType.code) {
                EventLoggerService eventLoggerService = (EventLoggerService) ServiceLocator.get("EventLoggerService");
                eventLoggerService.logEvent(EventBuilder.build(new LoadFormCallbackEvent("onFormLoadFailed", error.getCode(), error.getMessage(), NebulaPrefs.getRetryAttempt(formType))));
            }

            callbackExecutor.post(new MainThreadTask() {
                @Override
                public void execute() {
                    callback.onFormError(formId, error);
                }
            });
        }
    }

    /**
     * Same as reportLoadFailure but never logs an event; RuleEvaluationManager uses it when
     * loadForm throws before any retry has started.
     */
    static void notifyLoadFailure(final int formId, NebulaException e, final FormListener callback) {
        CallbackExecutor callbackExecutor = (CallbackExecutor) ServiceLocator.get("CallBackExecutorService");

        final SdkError error;
        if (callback != null) {
            error = e.getError();
            callbackExecutor.post(new MainThreadTask() {
                @Override
                public void execute() {
                    callback.onFormError(formId, error);
                }
            });
        }
    }

    /**
     * Preloads the form into the web view of its type.
     */
    private static void preloadWebView(final Form form, final FormType formType) {
        SdkLogger.log("PreloadWebViewModule | preloadWebView | Loading form with ID: " + form.getId() + "; FormType: " + formType, LogSeverity.DEBUG);

        final NebulaWebView webView = FormPool.getInstance().getWebView(formType);
        final RetryPolicyHolder retryPolicyHolder = FormPool.getInstance().getRetryPolicy(formType);

        // The form is registered before the SUBMIT_PENDING check, so it stays registered for its
        // type even when loading is abandoned.
        FormManager.registerForm(formType, form);

        // While a submit is pending, the web view is left untouched, no retry thread starts and no
        // listener callback fires from this path.
        if (NebulaState.State.SUBMIT_PENDING == NebulaState.getState()) {
            SdkLogger.log("PreloadWebViewModule | preloadWebView | Loading fro was aborted. Reason: loading form when Submit Pending in process", LogSeverity.DEBUG);
            return;
        }

        // Reloading the form the web view already holds is only logged; the load below runs in
        // either case.
        if (webView.getForm() != null && form.getId() == webView.getForm().getId()) {
            SdkLogger.log("PreloadWebViewModule | preloadWebView | Form with ID " + form.getId() + " already set up in WebView. Type: " + formType, LogSeverity.DEBUG);
            if (webView.getState() != NebulaWebView.State.PRELOADED) {
                SdkLogger.log("PreloadWebViewModule | preloadWebView | Form with ID " + form.getId() + " loading. Interrupt. Reloading the form.", LogSeverity.DEBUG);
            } else if (webView.getState() != NebulaWebView.State.SHOWED) {
                SdkLogger.log("PreloadWebViewModule | preloadWebView | Form with ID " + form.getId() + " was showed. Reloading the form.", LogSeverity.DEBUG);
            }
        }

        // Global state moves to LOADING before the background thread starts; RetryLoadCallback
        // moves it to LOADED on success.
        NebulaState.setState(NebulaState.State.LOADING);
        webView.load(form, formType);
        FormPool.attachWebView(webView);

        startPreloadThread(form, formType, webView, retryPolicyHolder);
    }

    /**
     * The retry loop runs on a new thread because each RetryLoadTask.execute blocks on a lock for
     * up to the timeout. Running it on the main looper would hold up the load runnable it posts
     * there until the timeout expired.
     */
    private static void startPreloadThread(final Form form, final FormType formType, final NebulaWebView webView,
                                           final RetryPolicyHolder retryPolicyHolder) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                doPreload(form, formType, webView, retryPolicyHolder);
            }
        }).start();
    }

    private static void doPreload(final Form form, final FormType formType, NebulaWebView webView,
                                  RetryPolicyHolder retryPolicyHolder) {
        // Counts and timeouts come from the SDK config in NebulaPrefs, while the web view client
        // gets retryPolicyHolder's config, and the schedule puts no delay between attempts. With 5
        // attempts and a 15000 ms timeout, a form that never loads keeps this thread busy for up
        // to about 75 s before onRetriesFailed.
        RetryConfig retryConfig = NebulaPrefs.getSdkConfig().getRetryConfig();
        RetrySchedule schedule = new RetrySchedule(retryConfig.getPreloadRetriesCount());
        RetryLoadTask retryTask = new RetryLoadTask(webView, form, formType, retryConfig, retryPolicyHolder);
        RetryListener listener = new RetryLoadCallback(webView, form, formType);

        // Cancelling only sets the old module's flag: an attempt it is already running still
        // finishes, but it makes no further listener callbacks.
        RetryModule prevModule = NebulaPrefs.getRetryModule(formType);
        if (prevModule != null) {
            prevModule.cancel();
        }

        RetryModule retryModule = new RetryModule(retryTask, schedule, listener);

        // The module is stored before it runs so that a later doPreload for the same type can find
        // and cancel it.
        NebulaPrefs.setRetryModule(formType, retryModule);
        retryModule.run();
    }

    /**
     * Each execute() call is one load attempt; retryCounter counts calls over the task's life and
     * is compared with the configured attempt count to detect the last attempt.
     */
    private static class RetryLoadTask implements RetryTask {

        /**
         * Handed to the web view through setLoadLock and used by the timeout timer; any notifyAll
         * on it ends the wait in execute(), and the timer sends one after the timeout.
         */
        private final Object lock = new Object();

        private NebulaWebView webView;
        private Form form;
        private FormType formType;
        private RetryPolicyHolder retryPolicyHolder;
        private RetryConfig retryConfig;
        private int retryCounter = 0;
        private Handler handler;

        RetryLoadTask(NebulaWebView webView, Form form, FormType formType, RetryConfig retryConfig, RetryPolicyHolder retryPolicyHolder) {
            this.webView = webView;
            this.form = form;
            this.formType = formType;
            this.retryConfig = retryConfig;
            this.retryPolicyHolder = retryPolicyHolder;
        }

        @Override
        public boolean execute() {
            retryCounter++;
            SdkLogger.log("RetryTask | execute | RetryCounter: " + retryCounter, LogSeverity.DEBUG);
            // On the last attempt without network, give up without loading
            if (retryConfig.getPreloadRetriesCount() == retryCounter &&
                    !Utils.isNetworkAvailable(ContextManager.getInstance().getAppContext())) {
                return false;
            }

            // The lock is handed over before the load is posted, so the web view already holds it
            // when the main thread starts loading.
            webView.setLoadLock(lock);

            // Posted to the main looper; every attempt sets a new NebulaWebViewClient and
            // NebulaWebChromeClient before calling loadUrl.
            Runnable loadRunnable = new Runnable() {
                @Override
                public void run() {
                    webView.setState(NebulaWebView.State.LOADING);
                    webView.setWebViewClient(new NebulaWebViewClient(form, formType, retryPolicyHolder.getRetryConfig()));
                    FormPool.attachWebView(webView);
                    webView.setWebChromeClient(new NebulaWebChromeClient());
                    webView.loadUrl(form.getUrl());
                }
            };
            if (handler != null) {
                handler.removeCallbacks(loadRunnable);
            }
            handler = new Handler(Looper.getMainLooper());
            handler.post(loadRunnable);

            // Each attempt gets its own Timer, which wakes the waiting thread after
            // getPreloadRetriesTimeout() ms (30000 with the QaConfig values). It is cancelled
            // afterwards so its thread ends.
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    synchronized (lock) {
                        lock.notifyAll();
                    }
                }
            }, retryConfig.getPreloadRetriesTimeout());

            // An interrupt during the wait is only logged, and the result is then taken from
            // isLoaded() as after any other wake-up.
            synchronized (lock) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    SdkLogger.log("RetryTask | execute |Error:" + e, LogSeverity.DEBUG);
                }
            }

            timer.cancel();
            // The attempt succeeds only if the web view reports itself loaded when the wait ends,
            // whether it was woken early or by the timeout.
            return webView.isLoaded();
        }
    }

    /**
     * Maps RetryModule outcomes onto web view state, the global NebulaState and the listener
     * registered in CallbacksManager for the form type.
     */
    private static class RetryLoadCallback implements RetryListener {
        private NebulaWebView webView;
        private Form form;
        private FormType formType;

        RetryLoadCallback(NebulaWebView webView, Form form, FormType formType) {
            this.webView = webView;
            this.form = form;
            this.formType = formType;
        }

        /**
         * attempt is RetryModule's 1-based loop index, for example 2 when the first attempt timed
         * out and the second loaded. It is logged with the success event before onFormSuccess runs
         * on the main thread.
         */
        @Override
        public void onRetriesSucceeded(final int attempt) {
            SdkLogger.log("RetryTask | doLoadWithRetry | onRetriesResultSuccess, success attempt: " + attempt, LogSeverity.DEBUG);
            webView.setState(NebulaWebView.State.PRELOADED);
            NebulaState.setState(NebulaState.State.LOADED);

            // The listener is looked up now rather than when loading began; if none is registered,
            // the success produces only a log line.
            final FormListener listener = CallbacksManager.getFormLoadListener(formType);
            if (listener != null) {
                new MainThreadCallbackExecutor().post(new MainThreadTask() {
                    @Override
                    public void execute() {
                        EventLoggerService eventLoggerService = (EventLoggerService) ServiceLocator.get("EventLoggerService");
                        eventLoggerService.logEvent(EventBuilder.build(new LoadFormCallbackEvent("onFormLoadSuccess", attempt)));
                        listener.onFormSuccess(form.getId());
                    }
                });
            } else {
                SdkLogger.log("RetryTask | doLoadWithRetry | onRetriesResultSuccess, Callback for form with id: " + form.getId() + " doesn't exist", LogSeverity.DEBUG);
            }
        }

        @Override
        public void onRetriesFailed() {
            SdkLogger.log("RetryTask | doLoadWithRetry | onRetriesResultFail", LogSeverity.DEBUG);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    FormPool.attachWebView(webView);
                }
            });
            // After every attempt has failed, the web view returns to INIT. The error depends on
            // connectivity at this moment: 10010 with a network and 10011 without. It reaches the
            // listener through reportLoadFailure.
            webView.setState(NebulaWebView.State.INIT);
            NebulaException exception;
            if (Utils.isNetworkAvailable(ContextManager.getInstance().getAppContext())) {
                exception = new NebulaException(ErrorCatalog.getInstance().getError(10010));
            } else {
                exception = new NebulaException(ErrorCatalog.getInstance().getError(10011));
            }
            reportLoadFailure(form.getId(), formType, exception, CallbacksManager.getFormLoadListener(formType));
        }

        @Override
        public void onRetryAttempt(final int attemptNumber, final int totalRetries) {
            SdkLogger.log("RetryTask | doLoadWithRetry | onRetryAttempt, Attempt num: " + attemptNumber + "; Total retry doLoadWithRetry: " + totalRetries, LogSeverity.DEBUG);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    FormPool.attachWebView(webView);
                }
            });
            // The attempt number is stored per form type so that events logged later, in
            // reportLoadFailure and in RuleEvaluationManager's load listener, can include it.
            NebulaPrefs.setRetryAttempt(attemptNumber, formType);
        }
    }
}
