/*
 * Screen that asks the user to update the app, in a forced or optional form chosen by
 * AppConfig.isVersionBelowMinimum. Callers build the launch intent with createIntent, which
 * carries the class to open when the screen is dismissed. onCreate reads that class, records the
 * display time and wires the buttons. In the optional form the cancel image, the cancel button and
 * the back key each open that class and finish. The forced form hides the cancel controls, and in
 * both forms the update button opens the store address.
 */
package com.milalor.tigoshop.ui.updateApp;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.milalor.tigoshop.bo.R;
import com.milalor.tigoshop.ui.BaseActivity;
import com.milalor.tigoshop.util.AnalyticsTracker;
import com.milalor.tigoshop.util.AppConfig;
import com.milalor.tigoshop.util.AppPreferences;
import com.milalor.tigoshop.util.DialogHelper;

import java.util.Date;

public class UpdateAppActivity extends BaseActivity {

    /**
     * Intent extra key under which createIntent stores the Class to open on dismiss.
     */
    private static final String ARGUMENT_CLASS_TO_GO = "class_to_start_when_dismissed_param_key";

    @BindView(R.id.cancel_update_image)
    ImageView mCancelImage;
    @BindView(R.id.update_Button)
    TextView mUpdateButton;
    @BindView(R.id.cancel_Button)
    TextView mCancelButton;
    @BindView(R.id.update_app_desc)
    TextView mUpdateAppDescText;

    /**
     * Class read from the launch intent; dismiss starts it.
     */
    private Class targetClass;

    /**
     * Creates an intent to start this activity
     *
     * @param classToGoToWhenDismiss class to open when the user dismisses this update app activity
     *                               (only possible when the update is optional)
     * @return Intent pointer for the activity
     */
    public static Intent createIntent(Context context, Class classToGoToWhenDismiss) {
        Intent intent = new Intent(context, UpdateAppActivity.class);
        intent.putExtra(ARGUMENT_CLASS_TO_GO, classToGoToWhenDismiss);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before setContentView, since Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_app_activity);
        ButterKnife.bind(this);

        // An intent not built by createIntent lacks the extra and stops the activity with a
        // NullPointerException.
        if (!getIntent().hasExtra(ARGUMENT_CLASS_TO_GO)) {
            throw new NullPointerException("ClassToStart can't be null");
        } else {
            targetClass = (Class) getIntent().getSerializableExtra(ARGUMENT_CLASS_TO_GO);
        }
        AppPreferences.getInstance().setUpdateAppLastDisplayTime(new Date().getTime());

        if (AppConfig.isVersionBelowMinimum()) {
            AnalyticsTracker.trackScreenView("appExpired");
            setupForcedUpdate();
        } else {
            AnalyticsTracker.trackScreenView("updateApp");
            setupOptionalUpdate();
        }
    }

    @Override
    public void onBackPressed() {
        AnalyticsTracker.upgradeDismissed("backButton");
        if (!AppConfig.isVersionBelowMinimum()) {
            dismiss();
        } else {
            // In the forced form, back falls through to the default handling instead of opening
            // the target class.
            super.onBackPressed();
        }
    }

    private void setupOptionalUpdate() {
        AnalyticsTracker.upgradeNotified();

        bindUpdateButton();
        mCancelImage.setOnClickListener(view -> {
            AnalyticsTracker.upgradeDismissed("cancelButton");
            dismiss();
        });
        mCancelButton.setOnClickListener(view -> {
            AnalyticsTracker.upgradeDismissed("closeButton");
            dismiss();
        });
    }

    private void setupForcedUpdate() {
        AnalyticsTracker.upgradeRequired();

        bindUpdateButton();
        mUpdateAppDescText.setText(R.string.update_app_to_upgrade_click_here);
        mCancelImage.setVisibility(View.INVISIBLE);
        mCancelButton.setVisibility(View.GONE);
    }

    private void bindUpdateButton() {
        mUpdateButton.setOnClickListener(view -> {
            AnalyticsTracker.upgradeClicked();
            openPlayStore();
        });
    }

    private void dismiss() {
        // Opens the target class and then finishes, so this screen does not stay in the back
        // stack.
        startActivity(new Intent(this, targetClass));
        finish();
    }

    private void openPlayStore() {
        // The Play Store address comes from AppConfig.getAppUrl().
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.getAppUrl())));
        } catch (ActivityNotFoundException e) {
            DialogHelper.showSnackbar(
                    mUpdateButton,
                    R.string.update_app_google_play_not_installed,
                    0
            );
        }
    }
}
