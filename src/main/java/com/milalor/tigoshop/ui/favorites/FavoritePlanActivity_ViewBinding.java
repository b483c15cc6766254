/*
 * Connects FavoritePlanActivity's bound fields and its back-icon click to views found in a given
 * source view, and implements ButterKnife's Unbinder to undo both. The constructor fills every
 * field and sets the click listener; unbind nulls the fields and detaches the listener.
 */
package com.milalor.tigoshop.ui.favorites;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.milalor.tigoshop.bo.R;

public class FavoritePlanActivity_ViewBinding implements Unbinder {

	private FavoritePlanActivity target;

	private View backIconView;

	public FavoritePlanActivity_ViewBinding(final FavoritePlanActivity target, View source) {
		this.target = target;

		View view;
		// Each lookup is required: a missing view or a view of the wrong type fails here, during
		// binding.
		target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.favorite_plan_swipe_refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
		target.mFavoritePlanName = Utils.findRequiredViewAsType(source, R.id.favorite_plan_name_text, "field 'mFavoritePlanName'", TextView.class);
		target.mFavoritePlanDetails = Utils.findRequiredViewAsType(source, R.id.favorite_plan_details_text, "field 'mFavoritePlanDetails'", TextView.class);
		target.mActiveNumbersText = Utils.findRequiredViewAsType(source, R.id.active_numbers_text, "field 'mActiveNumbersText'", TextView.class);
		target.mFavoriteNumbersRecyclerView = Utils.findRequiredViewAsType(source, R.id.favorite_numbers_recyclerView, "field 'mFavoriteNumbersRecyclerView'", RecyclerView.class);
		target.mPriceTitle = Utils.findRequiredViewAsType(source, R.id.favorite_plan_price_title, "field 'mPriceTitle'", TextView.class);
		target.mPriceText = Utils.findRequiredViewAsType(source, R.id.favorite_plan_price_text, "field 'mPriceText'", TextView.class);
		target.mRenewalPeriodTitle = Utils.findRequiredViewAsType(source, R.id.favorite_plan_renewal_period_title, "field 'mRenewalPeriodTitle'", TextView.class);
		target.mRenewalPeriodText = Utils.findRequiredViewAsType(source, R.id.favorite_plan_renewal_period_text, "field 'mRenewalPeriodText'", TextView.class);
		view = Utils.findRequiredView(source, R.id.tbar_back_icon, "method 'onToolBarBackPressed'");
		backIconView = view;
		// ButterKnife's debouncing listener drops rapid repeat clicks, so the back action runs
		// once per tap.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onToolBarBackPressed();
			}
		});
	}

	@Override
	public void unbind() {
		FavoritePlanActivity target = this.target;
		// Unbinding is allowed once; a second call throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mRefreshLayout = null;
		target.mFavoritePlanName = null;
		target.mFavoritePlanDetails = null;
		target.mActiveNumbersText = null;
		target.mFavoriteNumbersRecyclerView = null;
		target.mPriceTitle = null;
		target.mPriceText = null;
		target.mRenewalPeriodTitle = null;
		target.mRenewalPeriodText = null;

		// Detaching the listener stops the back view from calling into the released activity.
		backIconView.setOnClickListener(null);
		backIconView = null;
	}
}
