/*
 * Shows an error screen for an account whose status is inactive or postpaid. It picks the title,
 * description, logo and action text from the status carried in the launching intent. createIntent
 * writes that status as an extra. onCreate binds the views first and then reads the extra, so the
 * fields exist before showErrorState fills them. The action text either hands off to another app
 * (postpaid) or finishes the screen (inactive), and the close icon behaves like the back key.
 */
package com.milalor.tigoshop.ui.splash;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.milalor.tigoshop.bo.R;
import com.milalor.tigoshop.ui.BaseActivity;
import com.milalor.tigoshop.util.AppConfig;
import com.milalor.tigoshop.util.AuthSession;
import com.milalor.tigoshop.util.Strings;

public class AccountTypeErrorActivity extends BaseActivity {

    @BindView(R.id.account_type_error_title_text)
    TextView mTitleText;

    @BindView(R.id.account_type_error_desc_text)
    TextView mDescText;

    @BindView(R.id.account_type_error_next_text)
    TextView mNextText;

    @BindView(R.id.account_type_error_app_logo)
    ImageView mAppImage;

    /**
     * Set once in onCreate from the intent extra; next() reads it again to choose what the action
     * text does.
     */
    private AuthSession.AccountStatus accountErrorType;

    /**
     * CLEAR_TOP removes any activities above an existing instance of this screen in the task. Only
     * INACTIVE and POSTPAID are accepted. Any other status throws IllegalArgumentException, and a
     * null status fails with NullPointerException when name() is called in the else branch.
     */
    public static Intent createIntent(Context context, AuthSession.AccountStatus accountErrorType) {

        Intent intent = new Intent(context, AccountTypeErrorActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        if (accountErrorType == AuthSession.AccountStatus.INACTIVE
                || accountErrorType == AuthSession.AccountStatus.POSTPAID) {
            intent.putExtra("accountErrorType", accountErrorType);
        } else {
            throw new IllegalArgumentException(accountErrorType.name() + " account error type is not supported");
        }

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.account_type_error_activity);
        ButterKnife.bind(this);

        // The screen cannot run without the extra written by createIntent; if the key is absent,
        // onCreate throws instead of showing an empty screen.
        Bundle bundle = getIntent().getExtras();
        if (bundle.containsKey("accountErrorType")) {
            accountErrorType = (AuthSession.AccountStatus) getIntent().getExtras().getSerializable("accountErrorType");
            showErrorState();
        } else {
            throw new NullPointerException("AccountErrorType can't be null");
        }
    }

    /**
     * The else branch is reachable only if the extra held a status that createIntent would have
     * rejected.
     */
    private void showErrorState() {
        if (accountErrorType == AuthSession.AccountStatus.INACTIVE) {
            showInactiveState();
        } else if (accountErrorType == AuthSession.AccountStatus.POSTPAID) {
            showPostpaidState();
        } else {
            throw new UnsupportedOperationException("Unsupported Account Error Type");
        }
    }

    private void showInactiveState() {
        mTitleText.setText(getString(R.string.account_type_error_inactive_title));
        mDescText.setText(getString(R.string.account_type_error_inactive_desc));
        mAppImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.shop_logo));
        // The action text appears only when this config flag is on. INVISIBLE keeps its layout
        // space, so the title and description do not shift when it is hidden.
        if (AppConfig.isGuatemalaColombiaEnabled()) {
            mNextText.setText(getString(R.string.account_type_error_inactive_button));
            mNextText.setVisibility(View.VISIBLE);
        } else {
            mNextText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Unlike the inactive state, the action text's visibility is not changed here, so it keeps
     * whatever the layout declares.
     */
    private void showPostpaidState() {
        mTitleText.setText(getString(R.string.account_type_error_postpaid_title));
        mDescText.setText(getString(R.string.account_type_error_postpaid_desc));
        mNextText.setText(getString(R.string.account_type_error_postpaid_button));
        mAppImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.mitigo_logo));
    }

    @OnClick(R.id.account_type_error_close_image)
    public void closeClicked() {
        onBackPressed();
    }

    /**
     * Postpaid hands off to the other app and then finishes, so this screen is not left underneath
     * it. Inactive always finishes.
     */
    @OnClick(R.id.account_type_error_next_text)
    public void next() {
        if (accountErrorType == AuthSession.AccountStatus.POSTPAID) {
            openTigoApp();
            finish();
        } else if (accountErrorType == AuthSession.AccountStatus.INACTIVE) {
            if (!Strings.isEmpty("")) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("")));
            }
            finish();
        }
    }

    /**
     * getLaunchIntentForPackage returns null when that package is not installed or has no launcher
     * entry. In that case the user is sent to the package's Google Play Store page instead.
     */
    private void openTigoApp() {
        Intent intent = getPackageManager().getLaunchIntentForPackage("bo.com.tigo.tigoapp");
        if (intent != null) {
            startActivity(intent);
        } else {
            intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=bo.com.tigo.tigoapp"));
            startActivity(intent);
        }
    }

}
