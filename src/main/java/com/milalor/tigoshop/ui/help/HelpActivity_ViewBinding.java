/*
 * Connects the help screen's four clickable views to HelpActivity's click methods and later
 * disconnects them. The constructor looks up each view by id, keeps it in a field and attaches a
 * debouncing listener that forwards to the matching method. unbind clears those listeners and
 * drops the references. unbind may run only once, because the target is set to null on the first
 * call.
 */
package com.milalor.tigoshop.ui.help;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.milalor.tigoshop.bo.R;

public class HelpActivity_ViewBinding implements Unbinder {
  private HelpActivity target;

  private View backIconView;

  private View faqLayoutView;

  private View chatLayoutView;

  private View contactUsLayoutView;

  public HelpActivity_ViewBinding(final HelpActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not in the layout and names the method in its message,
    // so a layout change that removes one of these views fails at bind time.
    view = Utils.findRequiredView(source, R.id.tbar_back_icon, "method 'backPressed'");
    backIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.help_faq_layout, "method 'startFAQ'");
    faqLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startFAQ();
      }
    });
    view = Utils.findRequiredView(source, R.id.help_chat_layout, "method 'startChat'");
    chatLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startChat();
      }
    });
    view = Utils.findRequiredView(source, R.id.help_contact_us_layout, "method 'startContactUs'");
    contactUsLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startContactUs();
      }
    });
  }

  @Override
  public void unbind() {
    HelpActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    backIconView.setOnClickListener(null);
    backIconView = null;
    faqLayoutView.setOnClickListener(null);
    faqLayoutView = null;
    chatLayoutView.setOnClickListener(null);
    chatLayoutView = null;
    contactUsLayoutView.setOnClickListener(null);
    contactUsLayoutView = null;
  }
}
