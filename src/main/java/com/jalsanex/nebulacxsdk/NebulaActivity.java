/*
 * Full-screen host for a pooled form web view. onCreate reads the form type from the intent,
 * detaches the pooled NebulaWebView from any earlier parent, makes it the content view and marks
 * it shown. onDestroy detaches the view again, clears the visible flag, logs a closed event and
 * tells the listener. The static display state and form type are shared with callers that check
 * isFree.
 */
package com.jalsanex.nebulacxsdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

import com.jalsanex.nebula.event.EventBuilder;
import com.jalsanex.nebula.event.FormClosedEvent;

/**
 * Shows the pooled NebulaWebView of the form type in the intent. While it is on screen no other
 * form is loaded or shown.
 */
public class NebulaActivity extends Activity {

    enum DisplayState {
        NOT_DISPLAYING,
        DISPLAYING
    }

    /**
     * Static, so it can be read without an activity instance; set to DISPLAYING in onCreate and
     * reset in onDestroy.
     */
    private static DisplayState displayState = DisplayState.NOT_DISPLAYING;
    static FormType displayedFormType;

    NebulaWebView formHolder;

    /**
     * True when no form is on screen.
     */
    static boolean isFree() {
        return displayState == DisplayState.NOT_DISPLAYING;
    }

    static DisplayState getDisplayState() {
        return displayState;
    }

    static FormType getDisplayedFormType() {
        return displayedFormType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        displayedFormType = (FormType) getIntent().getSerializableExtra("com.jalsanex.nebulacxsd.EXTRA_KEY_FORM_TYPE");
        formHolder = FormPool.getInstance().getWebView(displayedFormType);
        // A view can have only one parent, and the pooled view may still be attached to an earlier
        // screen; setContentView would throw otherwise.
        if (formHolder.getParent() != null) {
            ((ViewGroup) formHolder.getParent()).removeView(formHolder);
        }
        setContentView(formHolder);
        displayState = DisplayState.DISPLAYING;
        formHolder.setState(NebulaWebView.State.SHOWED);

        final FormStatusListener callback = CallbacksManager.getFormShowListener(displayedFormType);
        if (callback != null) {
            // Posted to the main thread rather than run inside onCreate.
            new MainThreadCallbackExecutor().post(new FormShownTask(this, callback));
        }
    }

    @Override
    protected void onDestroy() {
        ((ViewGroup) formHolder.getParent()).removeView(formHolder);
        // Reset before the listeners run, so isFree already returns true when onFormClosed fires.
        displayState = DisplayState.NOT_DISPLAYING;
        NebulaPrefs.setFormVisible(false);
        ((EventLoggerService) ServiceLocator.get("EventLoggerService"))
                .logEvent(EventBuilder.build(new FormClosedEvent(formHolder.getFormId())));
        FormStatusListener callback = CallbacksManager.getFormShowListener(displayedFormType);
        if (callback != null) {
            callback.onFormClosed(formHolder.getFormId());
        }
        super.onDestroy();
    }
}
