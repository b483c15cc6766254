/*
 * Renders the profile's subscription card as one list item, with a heading and one of three bodies
 * chosen by the state's LoadState. LOADING shows a shimmer placeholder, SUCCESS shows a nested
 * list of cards or an empty-state prompt, and ERROR shows a refresh hint. The caller replaces the
 * state through setState and then has the item bound again, because bindViewHolder reads the
 * current state on every bind. The nested adapter is created once per item and reused, and later
 * binds only swap its list.
 */
package com.milalor.tigoshop.ui.lvi.profile.subscription;

import android.content.Intent;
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
import com.milalor.tigoshop.ui.deeplink.applink.DeepLink;
import com.milalor.tigoshop.ui.deeplink.applink.DeepLinkType;
import com.milalor.tigoshop.ui.lvi.ListItem;
import com.milalor.tigoshop.ui.store.StoreActivity;
import com.milalor.tigoshop.util.AnalyticsTracker;

import java.util.ArrayList;

public class ProfileSubscriptionCardLvi implements ListItem<ProfileSubscriptionCardLvi.ViewHolder> {
  /**
   * bindViewHolder dereferences this without a null check, so the constructor needs a non-null
   * state.
   */
  private ProfileSubscriptionState state;
  /**
   * Created lazily by ensureAdapter and kept across binds.
   */
  private ProfileSubscriptionCardAdapter adapter;

  public ProfileSubscriptionCardLvi(ProfileSubscriptionState state) {
    this.state = state;
  }

  @Override public int getViewType() {
    // Every instance returns the same view type, so the host list can recycle holders between
    // these cards.
    return 301;
  }

  @Override public void bindViewHolder(ProfileSubscriptionCardLvi.ViewHolder holder, int position) {
    holder.headerText.setText(state.getTitle());
    if (state.getStatus() == ProfileSubscriptionState.LoadState.SUCCESS) {
      holder.loadingLayout.setVisibility(View.GONE);
      // The shimmer is stopped in both the success and the error branch so the animation does not
      // keep running behind a hidden layout.
      holder.loadingLayout.stopShimmerAnimation();
      holder.mRecyclerView.setVisibility(View.VISIBLE);
      holder.profileCardErrorText.setVisibility(View.GONE);
      bindList(holder);
    } else if (state.getStatus() == ProfileSubscriptionState.LoadState.ERROR) {
      holder.loadingLayout.setVisibility(View.GONE);
      holder.loadingLayout.stopShimmerAnimation();
      holder.mRecyclerView.setVisibility(View.GONE);
      holder.profileCardErrorText.setVisibility(View.VISIBLE);
      showError(holder);
    } else if (state.getStatus() == ProfileSubscriptionState.LoadState.LOADING) {
      // The shimmer starts before the layout becomes visible, so the placeholder is already
      // animating when it appears.
      holder.loadingLayout.startShimmerAnimation();
      holder.loadingLayout.setVisibility(View.VISIBLE);
      holder.mRecyclerView.setVisibility(View.GONE);
      holder.profileCardErrorText.setVisibility(View.GONE);
    }
  }

  private void bindList(ProfileSubscriptionCardLvi.ViewHolder holder) {
    // cards is null when the state came from the single-argument constructor, and empty when it
    // was built from an empty product list; both cases show the empty prompt.
    if (state.getCards() == null || state.getCards().isEmpty()) {
      holder.emptyLayout.setVisibility(View.VISIBLE);
      holder.emptyTitle.setText(holder.emptyTitle.getResources().getString(R.string.no_subscriptions));
      holder.emptySubTitle.setText(holder.emptyTitle.getResources().getString(R.string.buy));
      // Tapping the empty prompt records an analytics event and opens the store with a PROMO deep
      // link under the APP_LINK_KEY extra.
      holder.emptyLayout.setOnClickListener(view -> {
        AnalyticsTracker.browseSubscriptions();
        Intent intent = new Intent(holder.itemView.getContext(), StoreActivity.class);
        intent.putExtra("APP_LINK_KEY", new DeepLink(DeepLinkType.PROMO));
        holder.itemView.getContext().startActivity(intent);
      });
    } else {
      holder.emptyLayout.setVisibility(View.GONE);
      // The nested list scrolls vertically with nested scrolling turned off, so the outer list
      // does the scrolling.
      LinearLayoutManager layoutManager = new LinearLayoutManager(holder.itemView.getContext());
      holder.mRecyclerView.setLayoutManager(layoutManager);
      holder.mRecyclerView.setFocusable(false);
      holder.mRecyclerView.setNestedScrollingEnabled(false);
      // In this branch cards is non-null and non-empty, so hasCards holds.
      if (state.hasCards()) {
        holder.mRecyclerView.setVisibility(View.VISIBLE);
      }
    }
    // This runs in both branches, so an empty state still gives the list an adapter, one over an
    // empty list.
    ensureAdapter();
    holder.mRecyclerView.setAdapter(adapter);
  }

  private void ensureAdapter() {
    if (adapter == null) {
      // Both paths pass a new empty ArrayList when there are no cards, so the adapter never holds
      // a null list.
      adapter = new ProfileSubscriptionCardAdapter(state.hasCards() ? state.getCards() : new ArrayList<>());
    } else {
      adapter.setItems(state.hasCards() ? state.getCards() : new ArrayList<>());
    }
  }

  private void showError(ProfileSubscriptionCardLvi.ViewHolder holder) {
    holder.profileCardErrorText.setText(holder.profileCardErrorText.getResources().getString(R.string.refresh_to_update_text));
  }

  /**
   * For example, a current SUCCESS state followed by a new ERROR state is ignored, while ERROR
   * followed by SUCCESS, or SUCCESS followed by LOADING, replaces the state. newState must be
   * non-null because its status is read. The new state appears only after the holder is bound
   * again.
   */
  public void setState(ProfileSubscriptionState newState) {
    // An error after a successful load keeps the loaded state.
    if (state != null && state.getStatus() == ProfileSubscriptionState.LoadState.SUCCESS && newState.getStatus() == ProfileSubscriptionState.LoadState.ERROR) {
      return;
    }

    this.state = newState;
  }

  public static class ViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.balance_card_loading_layout) ShimmerFrameLayout loadingLayout;
    @BindView(R.id.profile_card_recyclerView) RecyclerView mRecyclerView;
    @BindView(R.id.profile_card_heading) TextView headerText;
    @BindView(R.id.profile_card_error_text) TextView profileCardErrorText;
    @BindView(R.id.empty_layout) View emptyLayout;
    @BindView(R.id.empty_title) TextView emptyTitle;
    @BindView(R.id.empty_sub_section) TextView emptySubTitle;

    public ViewHolder(View view) {
      super(view);
      ButterKnife.bind(this, view);
    }

    /**
     * Inflates profile_lvi_card without attaching it, because the host list adds the view itself.
     */
    public static ViewHolder create(ViewGroup parent) {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.profile_lvi_card, parent, false);
      return new ViewHolder(view);
    }
  }
}
