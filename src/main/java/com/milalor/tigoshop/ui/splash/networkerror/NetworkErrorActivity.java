/*
 * Shows a no-connection screen whose message depends on device state: airplane mode, mobile data
 * off with no Wi-Fi, or a generic network error with two tappable help links. Tapping retry shows
 * a progress bar and, after a short delay, checks the device state again; only when connectivity
 * looks available does it ask the presenter to reload config. The presenter answers with
 * navigateToSplash on success, which opens the splash screen and closes this one, or with
 * showRetryFailure on failure. The presenter's request container is opened in onStart and disposed
 * in onStop.
 */
package com.milalor.tigoshop.ui.splash.networkerror;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.milalor.tigoshop.bo.R;
import com.milalor.tigoshop.data.repository.ApiProvider;
import com.milalor.tigoshop.ui.BaseActivity;
import com.milalor.tigoshop.ui.splash.SplashActivity;
import com.milalor.tigoshop.util.AnalyticsTracker;
import com.milalor.tigoshop.util.ConnectivityUtils;
import com.milalor.tigoshop.util.DialogHelper;

import timber.log.Timber;

public class NetworkErrorActivity extends BaseActivity implements NetworkErrorContract.NetworkErrorView {

    /**
     * These fields are filled by ButterKnife.bind in onCreate and must not be used before that
     * call.
     */
    @BindView(R.id.error_description1) TextView description;
    @BindView(R.id.error_description2) TextView subDescription1;
    @BindView(R.id.error_description3) TextView subDescription2;
    @BindView(R.id.error_text) TextView heading;
    @BindView(R.id.loading_pbar) ProgressBar progressBar;
    @BindView(R.id.network_error_next_text) TextView retryButton;

    private NetworkErrorContract.NetworkErrorPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.network_error_layout);
        ButterKnife.bind(this);
        // The presenter is not assigned here; its constructor calls setPresenter, which stores it
        // in the field that onStart and the retry path use.
        new NetworkErrorPresenterImpl(this, ApiProvider.getApi());
        // Runs after binding because it writes to the bound views.
        showErrorForNetworkState();
    }

    @Override
    protected void onStart() {
        super.onStart();
        presenter.subscribe();
    }

    @Override
    protected void onStop() {
        super.onStop();
        presenter.unsubscribe();
    }

    private void showErrorForNetworkState() {
        // Airplane mode is checked first, so it wins even when mobile data is also off.
        if (ConnectivityUtils.isAirplaneModeOn()) {
            showAirplaneModeError();
        } else if (!ConnectivityUtils.isMobileDataEnabled() && !ConnectivityUtils.isWifi()) {
            showMobileDataError();
        } else {
            showGenericNetworkError();
        }
    }

    private void showAirplaneModeError() {
        Timber.d("Display Airplane Mode is ON Error message");
        heading.setText(getString(R.string.airplane_mode_error_text));
        description.setText(getString(R.string.airplane_mode_error_description));
        // The help links are hidden here and are shown again only by showGenericNetworkError.
        subDescription1.setVisibility(View.GONE);
        subDescription2.setVisibility(View.GONE);
        AnalyticsTracker.trackScreenView("ErrorNoInternetAirplaneModeOn");
    }

    private void showMobileDataError() {
        Timber.d("Display Mobile Data Error message");
        heading.setText(getString(R.string.mobile_data_error_text));
        description.setText(getString(R.string.mobile_data_error_description));
        subDescription1.setVisibility(View.GONE);
        subDescription2.setVisibility(View.GONE);
        AnalyticsTracker.trackScreenView("ErrorNoInternetMobileDataOff");
    }

    private void showGenericNetworkError() {
        Timber.d("Display Generic Network Error UI Message");
        heading.setText(getString(R.string.network_error_text));
        description.setText(getString(R.string.network_error_description));
        subDescription1.setVisibility(View.VISIBLE);
        subDescription2.setVisibility(View.VISIBLE);
        // OR-ing in the underline flag keeps the existing paint flags, and repeating it on later
        // calls changes nothing.
        subDescription1.setPaintFlags(subDescription1.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        subDescription2.setPaintFlags(subDescription2.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        subDescription1.setText(getString(R.string.network_error_sub_description1));
        subDescription2.setText(getString(R.string.network_error_sub_description2));
        AnalyticsTracker.trackScreenView("ErrorNoInternetNoConnection");
    }

    /**
     * Repeats the device-state checks of showErrorForNetworkState. The two local-error branches
     * hide the progress bar themselves, while the config branch leaves it visible until the
     * presenter calls navigateToSplash or showRetryFailure.
     */
    private void retryConnection() {
        if (ConnectivityUtils.isAirplaneModeOn()) {
            showAirplaneModeError();
            hideLoading();
        } else if (!ConnectivityUtils.isMobileDataEnabled() && !ConnectivityUtils.isWifi()) {
            showMobileDataError();
            hideLoading();
        } else {
            presenter.loadConfig();
        }
    }

    private void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.GONE);
    }

    private void hideLoading() {
        progressBar.setVisibility(View.GONE);
        retryButton.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.network_error_next_text)
    public void retryButtonClicked() {
        showLoading();
        // new Handler() binds to the calling thread's looper, here the UI thread, so
        // retryConnection runs on the main thread 250 ms after the progress bar is shown.
        new Handler().postDelayed(() -> retryConnection(), 250);
    }

    @OnClick(R.id.error_description2)
    public void displayAlertToCheckConfig() {
        DialogHelper.showAlertDialog(this, getString(R.string.network_error_help_screen1),
                getString(R.string.clear_caps), null, true);
        // Both help links report the same screen name to analytics.
        AnalyticsTracker.trackScreenView("ErrorNoInternetNoConnectionLearnMore");
    }

    @OnClick(R.id.error_description3)
    public void displayAlertToFirstTimeUser() {
        DialogHelper.showAlertDialog(this, getString(R.string.network_error_help_screen2),
                getString(R.string.clear_caps), null, true);
        AnalyticsTracker.trackScreenView("ErrorNoInternetNoConnectionLearnMore");
    }

    @Override
    public void showRetryFailure() {
        // Restores the retry button and redraws the generic error, including its help links.
        hideLoading();
        showGenericNetworkError();
    }

    @Override
    public void setPresenter(NetworkErrorContract.NetworkErrorPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void navigateToSplash() {
        startActivity(new Intent(this, SplashActivity.class));
        // finish removes this screen, so going back from the splash screen does not return here.
        finish();
    }
}
