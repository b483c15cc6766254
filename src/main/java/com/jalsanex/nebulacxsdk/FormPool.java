package com.jalsanex.nebulacxsdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * One pooled NebulaWebView and retry policy per form type, built once; the web views live on
 * ContextManager's context wrapper, which follows the current activity.
 */
class FormPool {

    private static FormPool instance;
    private final Map<FormType, NebulaWebView> webViews = new HashMap<>();
    private final Map<FormType, RetryPolicyHolder> retryPolicies = new HashMap<>();

    static synchronized FormPool getInstance() {
        if (instance == null) {
            instance = new FormPool();
        }
        return instance;
    }

    /**
     * Only form types without a web view are filled in, so calling init again keeps the existing
     * web views and retry policies.
     */
    void init(Context context) {
        Context wrapper = ContextManager.getInstance().getContextWrapper();
        for (FormType formType : FormType.values()) {
            if (!webViews.containsKey(formType)) {
                // Prefers the wrapper so the web view follows the current activity. Falls back to
                // the given context when there is no wrapper yet.
                webViews.put(formType, new NebulaWebView(wrapper != null ? wrapper : context));
                retryPolicies.put(formType, new RetryPolicyHolder());
            }
        }
    }

    NebulaWebView getWebView(FormType formType) {
        return webViews.get(formType);
    }

    RetryPolicyHolder getRetryPolicy(FormType formType) {
        return retryPolicies.get(formType);
    }

    /**
     * Registers the web view as the pooled one for the form type it was set up with.
     */
    static void attachWebView(NebulaWebView webView) {
        // A web view without a form type is ignored. Otherwise it replaces the pooled one for that
        // type, and the retry policy stays as it is.
        if (webView.getFormType() != null) {
            getInstance().webViews.put(webView.getFormType(), webView);
        }
    }
}
