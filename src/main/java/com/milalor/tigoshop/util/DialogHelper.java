package com.milalor.tigoshop.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.milalor.tigoshop.data.model.PhoneContact;

/**
 * Alert and confirmation dialogs and snackbars used across the screens. Durations are the
 * Snackbar ones: -1 short, 0 long.
 */
public class DialogHelper {

    /**
     * One-button message. The listener, when given, runs whenever the dialog goes away, by its
     * button or, if cancelable, by back or an outside tap.
     */
    public static void showAlertDialog(Context context, String message, String buttonText,
                                       final OkListener listener, boolean cancelable) {
        // The button has no click listener of its own. It only closes the dialog, and closing
        // fires the dismiss listener.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(buttonText, null)
                .setCancelable(cancelable)
                .create();
        if (listener != null) {
            // A dismiss listener is used instead of a button listener so that back and outside
            // taps also call onOk. It also runs when the dialog is dismissed from code.
            dialog.setOnDismissListener(d -> listener.onOk());
        }
        dialog.show();
    }

    /**
     * Title, message and icon in the alert's color; the listener runs only on the positive button.
     * The negative button is left out when its text is null.
     */
    public static void showConfirmationDialog(Context context, String title, String message,
                                              String positiveText, int positiveColor,
                                              String negativeText, int color, @DrawableRes int icon,
                                              boolean cancelable, final OkListener listener) {
        // The listener must not be null, because the positive button calls it without a check.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(colored(title, color))
                .setMessage(message)
                .setIcon(icon)
                .setCancelable(cancelable)
                .setPositiveButton(positiveText, (d, which) -> listener.onOk());
        // The negative button, back and an outside tap all close the dialog without calling the
        // listener.
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, null);
        }
        showColoredButton(builder.create(), positiveColor);
    }

    /**
     * Asks to confirm an action on a contact, whose name and number (when a contact is given) are
     * shown under the message. The listener runs only on the confirm button.
     */
    public static void showContactConfirmationDialog(Context context, String title, String message,
                                                     String confirmText, int confirmColor,
                                                     String cancelText, boolean cancelable,
                                                     PhoneContact contact, final OkListener listener) {
        // Layout: the message, a blank line, the name when there is one, then the number.
        StringBuilder text = new StringBuilder(message);
        if (contact != null) {
            text.append("\n");
            if (!Strings.isEmpty(contact.getName())) {
                text.append("\n").append(contact.getName());
            }
            text.append("\n").append(contact.getPhoneNumber());
        }
        // The listener must not be null, because the confirm button calls it without a check.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(text)
                .setCancelable(cancelable)
                .setPositiveButton(confirmText, (d, which) -> listener.onOk())
                .setNegativeButton(cancelText, null)
                .create();
        showColoredButton(dialog, confirmColor);
    }

    /**
     * Snackbar in the given background and text colors; nothing is shown once the activity is
     * finishing.
     */
    public static void showColoredSnackbar(Activity activity, View view, @StringRes int text, int duration,
                                           @ColorRes int backgroundColor, @ColorRes int textColor) {
        // A finishing activity gets no snackbar, since its screen is going away.
        if (activity.isFinishing()) {
            return;
        }
        Snackbar snackbar = Snackbar.make(view, text, duration);
        View snackbarView = snackbar.getView();
        snackbarView.setBackgroundColor(ContextCompat.getColor(activity, backgroundColor));
        // Found by the design library's id, so this relies on Snackbar's own layout.
        TextView textView = snackbarView.findViewById(android.support.design.R.id.snackbar_text);
        textView.setTextColor(ContextCompat.getColor(activity, textColor));
        snackbar.show();
    }

    public static void showSnackbar(View view, @StringRes int text, int duration) {
        Snackbar.make(view, text, duration).show();
    }

    /**
     * Null stays null so a dialog without a title shows none. The span colors the whole text.
     */
    private static CharSequence colored(String text, int color) {
        if (text == null) {
            return null;
        }
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new ForegroundColorSpan(color), 0, text.length(), 0);
        return spannable;
    }

    // The buttons exist only once the dialog is shown.
    private static void showColoredButton(AlertDialog dialog, int color) {
        dialog.show();
        // Only the positive button is tinted. The negative one keeps the theme color.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(color);
    }

    public interface OkListener {
        void onOk();
    }
}
