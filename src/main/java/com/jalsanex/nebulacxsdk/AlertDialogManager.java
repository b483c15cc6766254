/*
 * Builds two kinds of AlertDialog for an activity and routes each button click and each cancel to
 * a DialogListener. One is an error alert with a single OK button, and the other is an invitation
 * with three buttons. Both go through show, which dismisses the dialog held so far before it
 * creates the new one, so the manager keeps one dialog reference at a time. The manager is a
 * lazily created singleton, and setDefaultErrorEnabled can switch the error alert off.
 */
package com.jalsanex.nebulacxsdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Shows the invitation dialog and the SDK's default error dialog, one dialog at a time.
 */
class AlertDialogManager {

    /**
     * Positive accepts, negative is "later", neutral declines; dismissing without a button is
     * reported as onDialogDismissed.
     */
    interface DialogListener {

        void onPositiveButtonClick();

        void onNegativeButtonClick();

        void onNeutralButtonClick();

        void onDialogDismissed();
    }

    /**
     * Created on the first getInstance call; the getter is synchronized so two threads cannot make
     * two instances.
     */
    private static AlertDialogManager instance;
    /**
     * The most recently shown dialog; the reference stays set after dismissal, which is why
     * isDisplaying also checks isShowing.
     */
    private AlertDialog dialog;
    private boolean defaultErrorEnabled = true;

    static synchronized AlertDialogManager getInstance() {
        if (instance == null) {
            instance = new AlertDialogManager();
        }
        return instance;
    }

    void setDefaultErrorEnabled(boolean defaultErrorEnabled) {
        this.defaultErrorEnabled = defaultErrorEnabled;
    }

    boolean isDisplaying() {
        return dialog != null && dialog.isShowing();
    }

    void close() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    void showErrorAlert(Activity activity, DialogListener listener) {
        // When disabled or without an activity to build on, nothing is shown and the listener gets
        // no call at all.
        if (!defaultErrorEnabled || activity == null) {
            SdkLogger.log("AlertDialogManager | showErrorAlert | Default error dialog disabled or no activity", LogSeverity.DEBUG);
            return;
        }
        show(new AlertDialog.Builder(activity)
                .setMessage(ErrorCatalog.getInstance().getError(10041).getMessage())
                .setPositiveButton(android.R.string.ok, clicks(listener)), listener);
    }

    void showInvitationDialog(Activity activity, String headline, String text, String provideButton, String laterButton,
                              String declineButton, DialogListener listener) {
        show(new AlertDialog.Builder(activity)
                .setIcon(new IconBitmapProvider(activity).getDrawable())
                .setTitle(headline)
                .setMessage(text)
                .setPositiveButton(provideButton, clicks(listener))
                .setNegativeButton(laterButton, clicks(listener))
                .setNeutralButton(declineButton, clicks(listener)), listener);
    }

    private void show(AlertDialog.Builder builder, final DialogListener listener) {
        // Dismisses the earlier dialog so only the newest one is on screen; dismiss does not fire
        // the earlier dialog's cancel listener, so its onDialogDismissed is not called.
        close();
        dialog = builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                listener.onDialogDismissed();
            }
        }).create();
        dialog.show();
    }

    /**
     * The error alert has only a positive button, so there only onPositiveButtonClick can fire;
     * any button other than positive or negative counts as neutral.
     */
    private DialogInterface.OnClickListener clicks(final DialogListener listener) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    listener.onPositiveButtonClick();
                } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                    listener.onNegativeButtonClick();
                } else {
                    listener.onNeutralButtonClick();
                }
            }
        };
    }
}
