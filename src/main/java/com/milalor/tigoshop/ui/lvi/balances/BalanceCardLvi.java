/*
 * One entry in the outer list that shows a BalanceCard. bindViewHolder uses the card's load state
 * to choose which of the shimmer placeholder, the nested row list and the retry text is visible,
 * then fills the header and content. The nested BalanceCardAdapter is created on the first
 * successful bind and then reused with its items swapped, so the entry keeps one adapter rather
 * than one per holder. updateCard swaps in a new card, except that an error never replaces a card
 * that has already loaded; the change shows on the next bind.
 */
package com.milalor.tigoshop.ui.lvi.balances;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.milalor.tigoshop.bo.R;
import com.milalor.tigoshop.ui.lvi.ListItem;

import java.util.ArrayList;

public class BalanceCardLvi implements ListItem<BalanceCardLvi.ViewHolder>  {

    /**
     * Used both as the retry action on the error text and as the zero-balance title action in the
     * nested adapter. It may be null.
     */
    protected DeepLinkClickListener clickListener;
	private BalanceCard card;
	private BalanceCardAdapter adapter;
	/**
	 * Returned as the view type, so entries built with different values get separate view types in
	 * the outer list.
	 */
	private final int viewType;

	public BalanceCardLvi(BalanceCard card, int viewType, DeepLinkClickListener clickListener) {
		this.viewType = viewType;
		this.card = card;
        this.clickListener = clickListener;
	}

	@Override
	public int getViewType() {
		return viewType;
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {

		@BindView(R.id.balance_card_recyclerView)
		RecyclerView mRecyclerView;
		@BindView(R.id.balance_card_heading)
		TextView headerText;
		@BindView(R.id.balance_card_loading_layout)
		ShimmerFrameLayout loadingLayout;
		@BindView(R.id.balance_card_error_text)
		TextView balanceCardErrorText;


		public ViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}

		public static ViewHolder create(ViewGroup parent) {
			View itemView = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.balance_lvi_card_view, parent, false);
			return new ViewHolder(itemView);
		}
	}

	@Override
	public void bindViewHolder(ViewHolder holder, int position) {
		// Each branch sets the visibility of all three areas so that a recycled holder drops its
		// previous state. A HIDDEN card matches no branch and leaves the views as they were.
		if (this.card.getState() == BalanceCard.LoadState.SUCCESS) {
			holder.loadingLayout.setVisibility(View.GONE);
			// The animation is stopped as well as hidden so that it does not keep running while
			// GONE.
			holder.loadingLayout.stopShimmerAnimation();
			holder.mRecyclerView.setVisibility(View.VISIBLE);
            holder.balanceCardErrorText.setVisibility(View.GONE);
			this.showSuccess(holder);
		} else if (this.card.getState() == BalanceCard.LoadState.ERROR) {
			holder.loadingLayout.setVisibility(View.GONE);
			holder.loadingLayout.stopShimmerAnimation();
			holder.mRecyclerView.setVisibility(View.GONE);
            holder.balanceCardErrorText.setVisibility(View.VISIBLE);
            this.showError(holder);
		}else if (this.card.getState() == BalanceCard.LoadState.LOADING) {
			holder.loadingLayout.startShimmerAnimation();
			holder.loadingLayout.setVisibility(View.VISIBLE);
			holder.mRecyclerView.setVisibility(View.GONE);
			holder.balanceCardErrorText.setVisibility(View.GONE);
		}
	}

	private void showSuccess(ViewHolder holder) {
		// A new layout manager is attached on every successful bind, because the nested list needs
		// one before it can lay out rows.
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(holder.itemView.getContext());
		holder.mRecyclerView.setLayoutManager(mLayoutManager);
		holder.mRecyclerView.setFocusable(false);
		// Nested scrolling is turned off so that the whole card scrolls with the outer list
		// instead of scrolling on its own.
		holder.mRecyclerView.setNestedScrollingEnabled(false);
		holder.headerText.setText(card.getTitle());
		if (card.hasItems()) {
			holder.mRecyclerView.setVisibility(View.VISIBLE);
		}
        // Must run before setShowLastDivider, because the adapter is still null on the first
        // successful bind.
        refreshAdapter();
        adapter.setShowLastDivider(false);
        holder.mRecyclerView.setAdapter(adapter);
	}

	private void refreshAdapter() {
		if (adapter == null) {
			// An empty list stands in for null items because the adapter calls size() on whatever
			// it is given.
			adapter = new BalanceCardAdapter(card.hasItems() ? card.getItems() : new ArrayList<>(), clickListener);
		} else {
			adapter.setItems(card.hasItems() ? card.getItems() : new ArrayList<>());
		}
	}

	private void showError(ViewHolder holder) {
		holder.balanceCardErrorText.setText(card.getRefreshLabel());
		holder.headerText.setText(card.getTitle());
		// The retry text still shows when no listener was supplied; it just cannot be tapped.
		if (clickListener != null) {
			holder.balanceCardErrorText.setOnClickListener(clickListener);
		}
	}

	public void updateCard(BalanceCard newCard) {
		// Keep already loaded data instead of replacing it with an error
		if (this.card != null && this.card.getState() == BalanceCard.LoadState.SUCCESS && newCard.getState() == BalanceCard.LoadState.ERROR) return;
		this.card = newCard;
	}
}
