/*
 * Connects AccountTypeErrorActivity's view fields and click handlers to views in its inflated
 * layout, and undoes that in unbind. The constructor looks up each view by id, failing if it is
 * missing or of the wrong type, and fills the four fields. It then installs click listeners that
 * call next() and closeClicked(). The action text is both a field and a click target, so it is
 * looked up once and then cast.
 */
package com.milalor.tigoshop.ui.splash;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.milalor.tigoshop.bo.R;

public class AccountTypeErrorActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind uses null as its marker that the bindings
     * have already been cleared.
     */
    private AccountTypeErrorActivity target;

    /**
     * Kept only so unbind can detach the listeners from these two views.
     */
    private View nextView;
    private View closeView;

    public AccountTypeErrorActivity_ViewBinding(final AccountTypeErrorActivity target, View source) {
        this.target = target;

        View view;
        target.mTitleText = Utils.findRequiredViewAsType(source, R.id.account_type_error_title_text, "field 'mTitleText'", TextView.class);
        target.mDescText = Utils.findRequiredViewAsType(source, R.id.account_type_error_desc_text, "field 'mDescText'", TextView.class);
        target.mAppImage = Utils.findRequiredViewAsType(source, R.id.account_type_error_app_logo, "field 'mAppImage'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.account_type_error_next_text, "field 'mNextText' and method 'next'");
        target.mNextText = Utils.castView(view, R.id.account_type_error_next_text, "field 'mNextText'", TextView.class);
        nextView = view;
        // The debouncing listener ignores repeated taps that arrive in quick succession, so next()
        // is not run twice for one double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.next();
            }
        });
        // The close icon has no field on the activity; it is looked up only to attach
        // closeClicked().
        view = Utils.findRequiredView(source, R.id.account_type_error_close_image, "method 'closeClicked'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.closeClicked();
            }
        });
    }

    @Override
    public void unbind() {
        AccountTypeErrorActivity target = this.target;
        // A second unbind throws, because the target was nulled on the first call.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTitleText = null;
        target.mDescText = null;
        target.mAppImage = null;
        target.mNextText = null;

        nextView.setOnClickListener(null);
        nextView = null;
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
