/*
 * Wires HomeActivity's layout to its fields and toolbar clicks, and releases them again. The
 * constructor assigns six view fields on the activity and attaches debouncing listeners to five
 * clickable views, three of which call startProfile. unbind nulls those fields and removes those
 * listeners. The activity's view fields are usable only between the constructor and unbind, and
 * unbind may run only once.
 */
package com.milalor.tigoshop.ui.home;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.milalor.tigoshop.bo.R;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  private View storeButtonView;

  private View profileIconView;

  private View msisdnView;

  private View msisdnTitleView;

  private View helpIconView;

  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType looks up the id and casts the view to the field's type, throwing if
    // the view is missing or has another type.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.home_swipe_refresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.home_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.tutorialLayout = Utils.findRequiredViewAsType(source, R.id.tutorial_view_layout, "field 'tutorialLayout'", RelativeLayout.class);
    // The store button is both a field and a click target. It is looked up once, cast separately
    // for the field, and kept as a plain View for unbinding.
    view = Utils.findRequiredView(source, R.id.home_store_floating_button, "field 'floatingActionButton' and method 'startStoreActivity'");
    target.floatingActionButton = Utils.castView(view, R.id.home_store_floating_button, "field 'floatingActionButton'", LinearLayout.class);
    storeButtonView = view;
    // The debouncing listener filters rapid repeated clicks, so a double tap does not start the
    // store twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startStoreActivity();
      }
    });
    target.errorNotificationLayout = Utils.findRequiredViewAsType(source, R.id.error_notification_layout, "field 'errorNotificationLayout'", RelativeLayout.class);
    target.errorNotificationText = Utils.findRequiredViewAsType(source, R.id.error_notification_text, "field 'errorNotificationText'", TextView.class);
    // The profile icon, the number and the number title each get their own listener, and all three
    // call startProfile.
    view = Utils.findRequiredView(source, R.id.tbar_profile_icon, "method 'startProfile'");
    profileIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startProfile();
      }
    });
    view = Utils.findRequiredView(source, R.id.tbar_msisdn, "method 'startProfile'");
    msisdnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startProfile();
      }
    });
    view = Utils.findRequiredView(source, R.id.tbar_msisdn_title, "method 'startProfile'");
    msisdnTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startProfile();
      }
    });
    view = Utils.findRequiredView(source, R.id.tbar_help_icon, "method 'startHelp'");
    helpIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startHelp();
      }
    });
  }

  @Override
  public void unbind() {
    HomeActivity target = this.target;
    // A second call throws, because target was cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled on the activity itself, so it holds no views after unbind.
    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
    target.tutorialLayout = null;
    target.floatingActionButton = null;
    target.errorNotificationLayout = null;
    target.errorNotificationText = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the activity.
    storeButtonView.setOnClickListener(null);
    storeButtonView = null;
    profileIconView.setOnClickListener(null);
    profileIconView = null;
    msisdnView.setOnClickListener(null);
    msisdnView = null;
    msisdnTitleView.setOnClickListener(null);
    msisdnTitleView = null;
    helpIconView.setOnClickListener(null);
    helpIconView = null;
  }
}
