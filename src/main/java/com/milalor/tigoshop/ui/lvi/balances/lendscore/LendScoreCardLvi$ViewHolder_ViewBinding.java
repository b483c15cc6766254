/*
 * Wires the lend score card holder's view fields to views found by id in the inflated item layout,
 * and clears them again on unbind. The constructor fills every field at once and fails if a
 * required view is missing. unbind may run only once per binding.
 */
package com.milalor.tigoshop.ui.lvi.balances.lendscore;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.milalor.tigoshop.bo.R;

public class LendScoreCardLvi$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound. unbind sets this to null, which is how a second unbind is detected.
   */
  private LendScoreCardLvi.ViewHolder target;

  public LendScoreCardLvi$ViewHolder_ViewBinding(LendScoreCardLvi.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the source view or the view has
    // another class. The quoted field name appears in that error message.
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.balance_card_loading_layout, "field 'loadingLayout'", ShimmerFrameLayout.class);
    target.totalDeptText = Utils.findRequiredViewAsType(source, R.id.lend_score_card_total_dept_text, "field 'totalDeptText'", TextView.class);
    target.totalDeptHeading = Utils.findRequiredViewAsType(source, R.id.lend_score_total_dept_heading, "field 'totalDeptHeading'", TextView.class);
    target.totalDeptRefresh = Utils.findRequiredViewAsType(source, R.id.lend_score_total_dept_error_text, "field 'totalDeptRefresh'", TextView.class);
    target.creditText = Utils.findRequiredViewAsType(source, R.id.lend_score_credit_text, "field 'creditText'", TextView.class);
    target.creditHeading = Utils.findRequiredViewAsType(source, R.id.lend_score_credit_heading, "field 'creditHeading'", TextView.class);
    target.creditRefresh = Utils.findRequiredViewAsType(source, R.id.lend_score_credit_error_text, "field 'creditRefresh'", TextView.class);
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.lend_score_card_content_layout, "field 'contentLayout'", LinearLayout.class);
    target.creditLayout = Utils.findRequiredViewAsType(source, R.id.lend_score_credit_layout, "field 'creditLayout'", RelativeLayout.class);
    target.cardview = Utils.findRequiredViewAsType(source, R.id.core_balance_internet_card_lvi, "field 'cardview'", CardView.class);
  }

  @Override
  public void unbind() {
    LendScoreCardLvi.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The stored target is cleared before the fields are nulled, so any later unbind throws
    // instead of running twice.
    this.target = null;

    // Dropping each view reference means the holder no longer retains the views after unbind.
    target.loadingLayout = null;
    target.totalDeptText = null;
    target.totalDeptHeading = null;
    target.totalDeptRefresh = null;
    target.creditText = null;
    target.creditHeading = null;
    target.creditRefresh = null;
    target.contentLayout = null;
    target.creditLayout = null;
    target.cardview = null;
  }
}
