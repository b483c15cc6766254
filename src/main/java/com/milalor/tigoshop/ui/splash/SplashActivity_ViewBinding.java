/*
 * Connects SplashActivity's four view fields and the login button's click handler to the inflated
 * layout, and undoes that in unbind. Each view is looked up by id and fails if it is missing or of
 * the wrong type. The login button is looked up once and serves both as the mLoginButton field and
 * as the click target for validateAndStartTigoIdAuth. unbind clears the target first, so a second
 * call throws, then nulls the fields and detaches the listener.
 */
package com.milalor.tigoshop.ui.splash;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.milalor.tigoshop.bo.R;

public class SplashActivity_ViewBinding implements Unbinder {
    private SplashActivity target;

    /**
     * Kept only so unbind can remove the login button's listener.
     */
    private View loginButtonView;

    public SplashActivity_ViewBinding(final SplashActivity target, View source) {
        this.target = target;

        View view;
        target.mSplashRelativeLayout = Utils.findRequiredViewAsType(source, R.id.splashRelativeLayout, "field 'mSplashRelativeLayout'", RelativeLayout.class);
        target.mLoading = Utils.findRequiredViewAsType(source, R.id.login_loading_pbar, "field 'mLoading'", ProgressBar.class);
        view = Utils.findRequiredView(source, R.id.splash_login_button, "field 'mLoginButton' and method 'validateAndStartTigoIdAuth'");
        target.mLoginButton = Utils.castView(view, R.id.splash_login_button, "field 'mLoginButton'", TextView.class);
        loginButtonView = view;
        // The debouncing listener ignores repeated taps in quick succession, so one double tap
        // does not start the login twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.validateAndStartTigoIdAuth();
            }
        });
        // The WebView is bound after the button, but before onCreate uses it, because
        // ButterKnife.bind runs first there.
        target.tigoIdWebView = Utils.findRequiredViewAsType(source, R.id.tigo_id_web_view, "field 'tigoIdWebView'", WebView.class);
    }

    @Override
    public void unbind() {
        SplashActivity target = this.target;
        // A second unbind throws, because the target was nulled on the first call.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mSplashRelativeLayout = null;
        target.mLoading = null;
        target.mLoginButton = null;
        target.tigoIdWebView = null;

        loginButtonView.setOnClickListener(null);
        loginButtonView = null;
    }
}
