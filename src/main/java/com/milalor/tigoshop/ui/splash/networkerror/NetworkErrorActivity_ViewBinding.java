/*
 * Connects NetworkErrorActivity's fields and click handlers to the views in its layout. The
 * constructor looks up each required view by id, casts it and stores it in the activity's field.
 * For the two help links and the retry button it also keeps the view and attaches a debouncing
 * click listener that calls the matching activity method. unbind reverses this by clearing the
 * fields and listeners, and it may run only once.
 */
package com.milalor.tigoshop.ui.splash.networkerror;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.milalor.tigoshop.bo.R;

public class NetworkErrorActivity_ViewBinding implements Unbinder {
  private NetworkErrorActivity target;

  /**
   * Views that have listeners are kept, so unbind can remove those listeners after the activity's
   * fields are cleared.
   */
  private View viewSubDescription1;

  private View viewSubDescription2;

  private View viewRetryButton;

  public NetworkErrorActivity_ViewBinding(final NetworkErrorActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if the layout lacks the id, with the given field description in the
    // message, so a missing view fails at bind time.
    target.description = Utils.findRequiredViewAsType(source, R.id.error_description1, "field 'description'", TextView.class);
    view = Utils.findRequiredView(source, R.id.error_description2, "field 'subDescription1' and method 'displayAlertToCheckConfig'");
    target.subDescription1 = Utils.castView(view, R.id.error_description2, "field 'subDescription1'", TextView.class);
    viewSubDescription1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.displayAlertToCheckConfig();
      }
    });
    view = Utils.findRequiredView(source, R.id.error_description3, "field 'subDescription2' and method 'displayAlertToFirstTimeUser'");
    target.subDescription2 = Utils.castView(view, R.id.error_description3, "field 'subDescription2'", TextView.class);
    viewSubDescription2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.displayAlertToFirstTimeUser();
      }
    });
    target.heading = Utils.findRequiredViewAsType(source, R.id.error_text, "field 'heading'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.loading_pbar, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.network_error_next_text, "field 'retryButton' and method 'retryButtonClicked'");
    target.retryButton = Utils.castView(view, R.id.network_error_next_text, "field 'retryButton'", TextView.class);
    viewRetryButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.retryButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    NetworkErrorActivity target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.description = null;
    target.subDescription1 = null;
    target.subDescription2 = null;
    target.heading = null;
    target.progressBar = null;
    target.retryButton = null;

    // Listeners are cleared so the views no longer reach the activity through their click
    // handlers.
    viewSubDescription1.setOnClickListener(null);
    viewSubDescription1 = null;
    viewSubDescription2.setOnClickListener(null);
    viewSubDescription2 = null;
    viewRetryButton.setOnClickListener(null);
    viewRetryButton = null;
  }
}
