/*
 * Shows a form in NebulaActivity, loading its page with retries when it was not preloaded.
 * showForm checks the request, stores the show listener and hands off to showWebView. showWebView
 * either starts the activity at once for a matching preloaded web view or loads the page on a new
 * thread through a RetryModule. Each ShowRetryTask attempt posts the load to the main thread and
 * blocks its worker until the load lock is notified or the timeout passes. ShowRetryListener
 * reacts to the outcome, and a final failure goes through handleShowFailure to the listener and a
 * default error dialog.
 */
package com.jalsanex.nebulacxsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.jalsanex.nebula.event.CodeFormOpenedEvent;
import com.jalsanex.nebula.event.EventBuilder;
import com.jalsanex.nebula.event.ShowFormCallbackEvent;

import java.util.Timer;
import java.util.TimerTask;

class ShowWebViewModule {

    /**
     * Throws FormException with catalog error 10024 when no form matches the ID and 10041 when
     * NebulaActivity is not free. If FormManager.isValidForm rejects a found form, the method
     * returns without showing and without throwing, but the listener has already been stored.
     */
    static void showForm(int formId, FormType formType, FormStatusListener formListener) throws NebulaException {

        SdkLogger.log("ShowWebViewModule | showForm | formId: " + formId, LogSeverity.INFO);

        EventLoggerService eventLogger = (EventLoggerService) ServiceLocator.get("EventLoggerService");
        Form form = FormManager.findFormById(formId);

        if (form == null) {
            SdkLogger.log("ShowWebViewModule | showForm | Didn't found form by ID " + formId + " OR form didn't pass validation", LogSeverity.DEBUG);
            throw new FormException(ErrorCatalog.getInstance().getError(10024));
        }

        // The code-form opened event is logged before the busy check, so it is logged even when
        // the show is then refused with 10041.
        if (formType == FormType.code) {
            TransitionAnimation transitionIn = NebulaPrefs.getTransitionAnimation();
            eventLogger.logEvent(EventBuilder.build(new CodeFormOpenedEvent(formId, transitionIn != null ? transitionIn.getInTransitionType() : null)));
        }

        if(!NebulaActivity.isFree()) {
            SdkLogger.log("ShowWebViewModule | showForm | Some form already displaying. We can't display form " + formId, LogSeverity.DEBUG);
            throw new FormException(ErrorCatalog.getInstance().getError(10041));
        }

        // The listener is stored only once the show is accepted, so a refused call cannot replace
        // the listener of the form already on screen.
        CallbacksManager.setFormShowListener(formType, formListener);

        if (FormManager.isValidForm(form)) {
            SdkLogger.log("ShowWebViewModule | showForm | Find form by ID '" + form.getId() + "' - type: " + formType +
                                "; formHtmlUrl: " + form.getUrl(), LogSeverity.DEBUG);

            // Set before the activity starts; BackgroundTimeTracker reads this flag into its
            // foreground and background events.
            NebulaPrefs.setFormVisible(true);

            showWebView(form, formType);
        }

    }

    /**
     * Notifies the listener, when one is given, and always shows the default error dialog for the
     * form, even when the listener is null. For code forms it also logs a show-form callback event
     * with the error code and message.
     */
    static void handleShowFailure(int formId, FormType formType, NebulaException exception, FormStatusListener formStatusListener) {

        CallbackExecutor callbackExecutor = (CallbackExecutor) ServiceLocator.get("CallBackExecutorService");

        if (formStatusListener != null) {

            final SdkError error = exception.getError();

            if (formType == FormType.code) {
                EventLoggerService eventLogger = (EventLoggerService) ServiceLocator.get("EventLoggerService");
                eventLogger.logEvent(EventBuilder.build(new ShowFormCallbackEvent("onFormShowFailed", error.getCode(), error.getMessage())));
            }

            // The error callback runs on the main thread, and the stored listener is cleared
            // there, after onFormError returns, if it is still this listener.
            callbackExecutor.post(new MainThreadTask() {
                @Override
                public void execute() {
                    formStatusListener.onFormError(formId, error);
                    if (CallbacksManager.getFormShowListener(formType) == formStatusListener) {
                        CallbacksManager.clearFormShowListener(formType);
                    }
                }
            });
        }

        FormManager.displayDefaultErrorDialog(formId);
    }

    /**
     * Registers the form and sets the SHOWING state before choosing a path, so both the preloaded
     * path and the loading path start from the same state.
     */
    private static void showWebView(Form form, FormType formType) {

        SdkLogger.log("ShowWebViewModule | showWebView | Showing form with ID: " + form.getId(), LogSeverity.DEBUG);

        NebulaWebView nebulaWebView = FormPool.getInstance().getWebView(formType);
        RetryPolicyHolder retryPolicyHolder = FormPool.getInstance().getRetryPolicy(formType);

        FormManager.registerForm(formType, form);
        NebulaState.setState(NebulaState.State.SHOWING);

        // if we preloaded the page previously - don't start load and retry. Start NebulaActivity directly
        if (nebulaWebView.getForm() != null && form.getId() ==  nebulaWebView.getForm().getId() &&
                nebulaWebView.getState() == NebulaWebView.State.PRELOADED) {
            // Reuse needs all three conditions: a form attached to the pooled web view, the same
            // form ID, and PRELOADED state. A web view preloaded with another form falls through
            // to a fresh load.
            startNebulaActivity(ContextManager.getInstance().getCurrentActivity(), formType);
            return;
        }

        SdkLogger.log("ShowWebViewModule | showWebView | Form with ID " + form.getId() + " wasn't preloaded. Loading form.", LogSeverity.DEBUG);

        // In case we did not load the page earlier
        // prepare nebulaWebView for loading the url again
        nebulaWebView.load(form, formType);
        FormPool.attachWebView(nebulaWebView);

        // The retry loop blocks its thread while it waits on each attempt, so it runs on a new
        // thread instead of the caller's.
        loadFormAsync(form, formType, nebulaWebView, retryPolicyHolder);
    }

    private static void loadFormAsync(final Form form, final FormType formType, final NebulaWebView nebulaWebView, final RetryPolicyHolder retryPolicyHolder) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                startRetryLoop(form, formType, nebulaWebView, retryPolicyHolder);
            }
        }).start();

    }

    private static void startRetryLoop(final Form form,
                                final FormType formType,
                                final NebulaWebView webView,
                                final RetryPolicyHolder retryPolicyHolder) {

        RetryConfig retryConfig = NebulaPrefs.getSdkConfig().getRetryConfig();
        RetrySchedule retrySchedule = new RetrySchedule(retryConfig.getShowRetriesCount());
        ShowRetryTask retryTask = new ShowRetryTask(webView, form, formType, retryConfig, retryPolicyHolder);
        RetryListener retryListener = new ShowRetryListener(webView, form, formType);

        // Only one retry loop per form type is kept: the previous module for this type is
        // cancelled before the new one is stored and run.
        RetryModule previousRetryModule = NebulaPrefs.getRetryModule(formType);
        if (previousRetryModule != null) {
            previousRetryModule.cancel();
        }

        RetryModule retryModule = new RetryModule(retryTask, retrySchedule, retryListener);
        NebulaPrefs.setRetryModule(formType, retryModule);

        // Runs on this worker thread, driving the task, schedule and listener built above.
        retryModule.run();
    }

    /**
     * The context is cast to Activity only when a transition animation is set, so in that case it
     * must be an Activity; both callers pass ContextManager's current activity.
     */
    private static void startNebulaActivity(Context context, FormType formType) {
        SdkLogger.log("ShowWebViewModule | startNebulaActivity", LogSeverity.DEBUG);

        TransitionAnimation transitionAnimation = NebulaPrefs.getTransitionAnimation();
        Intent intent = new Intent(context, NebulaActivity.class);
        intent.putExtra("com.jalsanex.nebulacxsd.EXTRA_KEY_FORM_TYPE", formType);
        context.startActivity(intent);
        if (transitionAnimation != null) {
            ((Activity) context).overridePendingTransition(transitionAnimation.getEnterAnim(), transitionAnimation.getExitAnim());
        }
    }

    private static class ShowRetryTask implements RetryTask {

        /**
         * Handed to the web view through setLoadLock for each attempt; the worker waits on it, and
         * the timer notifies it once the timeout passes.
         */
        private final Object lock = new Object();
        private NebulaWebView webView;
        private Form form;
        private FormType formType;
        private RetryConfig config;
        /**
         * Counts attempts across calls to execute, since one task instance serves the whole retry
         * loop.
         */
        private int retryCounter = 0;
        private Handler handler;
        private RetryPolicyHolder retryPolicyHolder;

        ShowRetryTask(NebulaWebView nebulaWebView, Form form, FormType formType, RetryConfig retryConfig, RetryPolicyHolder retryPolicyHolder) {
            this.webView = nebulaWebView;
            this.form = form;
            this.formType = formType;
            this.config = retryConfig;
            this.retryPolicyHolder = retryPolicyHolder;
        }

        @Override
        public boolean execute() {
            retryCounter++;
            SdkLogger.log("RetryTask | execute | retryCounter:" + retryCounter, LogSeverity.DEBUG);

            // Only the attempt whose number equals the show retry count checks the network. With a
            // count of 3, attempts 1 and 2 always load, and attempt 3 returns false without
            // loading when there is no connection.
            if (config.getShowRetriesCount() == retryCounter) {
                boolean networkAvailable = Utils.isNetworkAvailable(ContextManager.getInstance().getAppContext());
                if (!networkAvailable) return false;
            }

            webView.setLoadLock(lock);

            // Runs on the main thread. It marks the web view LOADING, installs new web and chrome
            // clients, starts the URL load and starts NebulaActivity, and it does all of this on
            // every attempt.
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    webView.setState(NebulaWebView.State.LOADING);
                    webView.setWebViewClient(new NebulaWebViewClient(form, formType, retryPolicyHolder.getRetryConfig()));
                    FormPool.attachWebView(webView);
                    webView.setWebChromeClient(new NebulaWebChromeClient());
                    webView.loadUrl(form.getUrl());
                    startNebulaActivity(ContextManager.getInstance().getCurrentActivity(), formType);
                }
            };

            if (handler != null) {
                handler.removeCallbacks(runnable);
            }
            handler = new Handler(Looper.getMainLooper());
            handler.post(runnable);

            // Bounds the wait: after getShowRetriesTimeout milliseconds the timer notifies the
            // lock, so an attempt still ends when the load never signals.
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    synchronized (lock) {
                        lock.notifyAll();
                    }
                }
            }, config.getShowRetriesTimeout());

            synchronized (lock) {
                try {
                    // Blocks this worker thread, not the main thread, until notified. An interrupt
                    // is logged, and the attempt goes on to the load check.
                    lock.wait();
                } catch (InterruptedException e) {
                    SdkLogger.log("RetryTask | execute |Error:" + e, LogSeverity.DEBUG);
                }
            }

            // Stops the timer so it does not fire after the wait has already ended through an
            // earlier notify.
            timer.cancel();

            // Success is judged by the web view's loaded flag, whether the wait ended by a notify
            // or by the timeout.
            return webView.isLoaded();
        }
    }

    private static class ShowRetryListener implements RetryListener {

        private NebulaWebView webView;
        private Form form;
        private FormType formType;

        ShowRetryListener(NebulaWebView nebulaWebView, Form form, FormType formType) {
            this.webView = nebulaWebView;
            this.form = form;
            this.formType = formType;
        }

        @Override
        public void onRetriesSucceeded(int successAttempt) {
            SdkLogger.log("RetryTask | doShowWithRetry | onRetriesResultSuccess, success attempt: " + successAttempt, LogSeverity.DEBUG);

            // Leaves the web view PRELOADED, the state showWebView checks to skip loading the next
            // time the same form is shown.
            webView.setState(NebulaWebView.State.PRELOADED);
        }

        @Override
        public void onRetriesFailed() {
            SdkLogger.log("RetryTask | doShowWithRetry | onRetriesResultFail", LogSeverity.DEBUG);

            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    FormPool.attachWebView(webView);
                }
            });
            // Returns the web view to INIT and resets it, so a later show loads the page again.
            webView.setState(NebulaWebView.State.INIT);
            webView.reset();

            int errorCode;
            boolean networkAvailable = Utils.isNetworkAvailable(ContextManager.getInstance().getAppContext());
            // Error 10011 is used when no network is connected at the moment of failure, and 10010
            // otherwise.
            if (!networkAvailable) {
                errorCode = 10011;
            } else {
                errorCode = 10010;
            }

            SdkError error = ErrorCatalog.getInstance().getError(errorCode);
            // The listener is read from CallbacksManager now, so it is the one stored by the most
            // recent accepted showForm for this form type.
            handleShowFailure(form.getId(), formType, new NebulaException(error), CallbacksManager.getFormShowListener(formType));
        }

        @Override
        public void onRetryAttempt(int currentRetry, int totalRetryCount) {
            SdkLogger.log("RetryTask | doShowWithRetry | onRetryAttempt, Attempt num: " + currentRetry + "; Total retry attempts: " + totalRetryCount, LogSeverity.DEBUG);

            // Each retry attempt re-attaches the web view to the pool on the main thread.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    FormPool.attachWebView(webView);
                }
            });
        }
    }

}
