/*
 * Shows the profile's favorites as one card in a larger list, driven by a ProfileFavoriteCardData
 * snapshot. bindViewHolder picks the visible part by load state: a shimmer while loading, a nested
 * list of favorite rows or an empty prompt on success, and a refresh hint on error. The nested
 * list's adapter is made once and reused, and later binds only swap its items. updateState
 * replaces the snapshot, but the view only changes on the next bind.
 */
package com.milalor.tigoshop.ui.lvi.profile.favorite;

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
import com.milalor.tigoshop.ui.deeplink.applink.DeepLinkType;
import com.milalor.tigoshop.ui.lvi.ListItem;
import com.milalor.tigoshop.ui.store.StoreActivity;
import com.milalor.tigoshop.util.AnalyticsTracker;

import java.util.ArrayList;

public class ProfileFavoriteCardLvi implements ListItem<ProfileFavoriteCardLvi.ViewHolder> {

    private ProfileFavoriteCardData state;
    /**
     * Created lazily by ensureAdapter and kept across binds, so the same adapter instance is
     * reattached each time.
     */
    private ProfileFavoriteCardAdapter adapter;

    public ProfileFavoriteCardLvi(ProfileFavoriteCardData state) {
        this.state = state;
    }

    @Override
    public void bindViewHolder(ViewHolder viewHolder, int position) {
        if (state.getState() == ProfileFavoriteCardData.LoadState.SUCCESS) {
            viewHolder.loadingLayout.setVisibility(View.GONE);
            // The shimmer is stopped as well as hidden; it was started in the LOADING branch.
            viewHolder.loadingLayout.stopShimmerAnimation();
            viewHolder.mRecyclerView.setVisibility(View.VISIBLE);
            viewHolder.profileCardErrorText.setVisibility(View.GONE);
            showContent(viewHolder);
        } else if (state.getState() == ProfileFavoriteCardData.LoadState.ERROR) {
            viewHolder.loadingLayout.setVisibility(View.GONE);
            viewHolder.loadingLayout.stopShimmerAnimation();
            viewHolder.mRecyclerView.setVisibility(View.GONE);
            viewHolder.profileCardErrorText.setVisibility(View.VISIBLE);
            showErrorText(viewHolder);
        } else if (state.getState() == ProfileFavoriteCardData.LoadState.LOADING) {
            viewHolder.loadingLayout.startShimmerAnimation();
            viewHolder.loadingLayout.setVisibility(View.VISIBLE);
            viewHolder.mRecyclerView.setVisibility(View.GONE);
        }
    }

    private void showContent(ViewHolder viewHolder) {
        // The empty prompt opens the same store promo deep link as an unavailable favorite row.
        if (state.getItems() == null || state.getItems().isEmpty()) {
            viewHolder.emptyLayout.setVisibility(View.VISIBLE);
            viewHolder.emptyTitle.setText(viewHolder.emptyTitle.getResources().getString(R.string.no_favorites));
            viewHolder.emptySubTitle.setText(viewHolder.emptyTitle.getResources().getString(R.string.buy));
            viewHolder.emptyLayout.setOnClickListener(v -> {
                AnalyticsTracker.browseFavorites();
                Intent intent = new Intent(viewHolder.itemView.getContext(), StoreActivity.class);
                intent.putExtra("APP_LINK_KEY", new com.milalor.tigoshop.ui.deeplink.applink.DeepLink(DeepLinkType.PROMO));
                viewHolder.itemView.getContext().startActivity(intent);
            });
        } else {
            viewHolder.emptyLayout.setVisibility(View.GONE);
            // A new LinearLayoutManager is set on each bind. Nested scrolling and focus are turned
            // off so the inner list does not take scroll gestures or focus from the outer list.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(viewHolder.itemView.getContext());
            viewHolder.mRecyclerView.setLayoutManager(linearLayoutManager);
            viewHolder.mRecyclerView.setFocusable(false);
            viewHolder.mRecyclerView.setNestedScrollingEnabled(false);
            if (state.hasItems()) {
                viewHolder.mRecyclerView.setVisibility(View.VISIBLE);
            }
        }
        // Also runs in the empty case, where the adapter gets an empty list, so rows from an
        // earlier load are cleared.
        ensureAdapter();
        viewHolder.mRecyclerView.setAdapter(adapter);
    }

    private void ensureAdapter() {
        if (adapter == null) {
            // An empty list is passed when hasItems is false, because the adapter calls size on
            // its list and cannot take null.
            adapter = new ProfileFavoriteCardAdapter(state.hasItems() ? state.getItems() : new ArrayList<>());
        } else {
            adapter.setItems(state.hasItems() ? state.getItems() : new ArrayList<>());
        }
    }

    private void showErrorText(ViewHolder viewHolder) {
        viewHolder.profileCardErrorText.setText(viewHolder.profileCardErrorText.getResources()
                .getString(R.string.refresh_to_update_text));
    }

    public void updateState(ProfileFavoriteCardData state) {
        // An error never replaces data that has already loaded successfully
        if (this.state == null || this.state.getState() != ProfileFavoriteCardData.LoadState.SUCCESS
                || state.getState() != ProfileFavoriteCardData.LoadState.ERROR) {
            // Example: a current SUCCESS with a new ERROR keeps the old data. A current SUCCESS
            // with a new LOADING, or a current ERROR with a new ERROR, replaces it.
            this.state = state;
        }
    }

    @Override
    public int getViewType() {
        return 302;
    }

    /**
     * Static, so the outer list can build it through inflate without a card instance; inflate
     * passes attachToRoot false because the parent list adds the view.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder  {

        @BindView(R.id.balance_card_loading_layout)
        ShimmerFrameLayout loadingLayout;
        @BindView(R.id.profile_card_recyclerView)
        RecyclerView mRecyclerView;
        @BindView(R.id.profile_card_heading)
        TextView headerText;
        @BindView(R.id.profile_card_error_text)
        TextView profileCardErrorText;
        @BindView(R.id.empty_layout)
        View emptyLayout;
        @BindView(R.id.empty_title)
        TextView emptyTitle;
        @BindView(R.id.empty_sub_section)
        TextView emptySubTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public static ViewHolder inflate(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.profile_lvi_card, parent, false);
            return new ViewHolder(view);
        }
    }

}
