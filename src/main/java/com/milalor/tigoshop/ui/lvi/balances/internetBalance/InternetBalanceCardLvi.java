/*
 * Shows the internet balance card: a shimmer while loading, a tappable error text on failure, and
 * otherwise a nested list of BalanceItem rows with an optional usage details link. bindViewHolder
 * reads the InternetBalanceModel that the owner supplies through the constructor or setModel. It
 * builds a fresh BalanceCardAdapter over the model's items and passes clickListener to both the
 * error text and that adapter. Tapping the usage link logs an analytics event and calls the
 * UsageListener.
 */
package com.milalor.tigoshop.ui.lvi.balances.internetBalance;

import static com.milalor.tigoshop.ui.lvi.balances.BalanceCard.LoadState.ERROR;
import static com.milalor.tigoshop.ui.lvi.balances.BalanceCard.LoadState.LOADING;
import static com.milalor.tigoshop.ui.lvi.balances.BalanceCard.LoadState.SUCCESS;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.milalor.tigoshop.bo.R;
import com.milalor.tigoshop.ui.lvi.ListItem;
import com.milalor.tigoshop.ui.lvi.balances.BalanceCardAdapter;
import com.milalor.tigoshop.ui.lvi.balances.DeepLinkClickListener;
import com.milalor.tigoshop.util.AnalyticsTracker;
import com.milalor.tigoshop.util.AppConfig;

import java.util.ArrayList;

public class InternetBalanceCardLvi implements ListItem<InternetBalanceCardLvi.ViewHolder> {

    protected DeepLinkClickListener clickListener;
    private InternetBalanceModel model;
    private UsageListener usageListener;
    private BalanceCardAdapter adapter;
    /**
     * Read from AppConfig once, when the card is created. It decides whether the usage link can
     * show and whether the last divider is drawn.
     */
    private boolean showUsage = AppConfig.hasInternetUsageDetails();


    public InternetBalanceCardLvi(InternetBalanceModel model, UsageListener usageListener, DeepLinkClickListener clickListener) {
        this.model = model;
        this.usageListener = usageListener;
        this.clickListener = clickListener;
    }

    public void setModel(InternetBalanceModel model) {
        // Keeps a SUCCESS model when the new one is ERROR, so a failed refresh leaves the last
        // loaded items on screen; any other transition replaces the model.
        if(this.model != null && this.model.getState() == SUCCESS && model.getState() == ERROR){
            return;
        }
        this.model = model;
    }

    @Override
    public void bindViewHolder(ViewHolder holder, int position) {
        //Check for Loading State
        if(model.getState() == LOADING) {
            holder.contentLayout.setVisibility(View.GONE);
            holder.loadingLayout.setVisibility(View.VISIBLE);
            holder.loadingLayout.startShimmerAnimation();
            return;
        } else {
            holder.loadingLayout.setVisibility(View.GONE);
            holder.loadingLayout.stopShimmerAnimation();
            holder.contentLayout.setVisibility(View.VISIBLE);
        }

        //Check for Error State
        if(model.getState() == ERROR) {
            // The error text gets clickListener, while the list and usage link are hidden, and the
            // method returns before any adapter is built.
            holder.mRecyclerView.setVisibility(View.GONE);
            holder.internetBalanceTextError.setVisibility(View.VISIBLE);
            holder.internetUsageText.setVisibility(View.GONE);
            holder.internetBalanceTextError.setOnClickListener(clickListener);
            return;
        }

        // Every state other than LOADING and ERROR reaches this point. The inner list gets a
        // vertical linear layout. Turning off its focus and nested scrolling leaves both to the
        // outer list.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(holder.itemView.getContext());
        holder.mRecyclerView.setLayoutManager(layoutManager);
        holder.mRecyclerView.setFocusable(false);
        holder.mRecyclerView.setNestedScrollingEnabled(false);
        holder.mRecyclerView.setVisibility(View.VISIBLE);
        holder.internetBalanceTextError.setVisibility(View.GONE);

        // The usage link shows only with items and payments; otherwise a recycled holder hides it.
        if (model.hasItems() && showUsage) {
            holder.internetUsageText.setVisibility(View.VISIBLE);
            holder.internetUsageText.setOnClickListener(v -> {
                AnalyticsTracker.internetUsageDetailsAccessed();
                usageListener.onUsageClick();
            });
        } else {
            holder.internetUsageText.setVisibility(View.GONE);
        }

        // With no items, the adapter gets an empty list instead of the null that getItems returns
        // before any addItem. A new adapter replaces both the field and the list's adapter on
        // every bind.
        adapter = new BalanceCardAdapter(model.hasItems() ? model.getItems() : new ArrayList<>(), clickListener);
        // The last divider follows the config flag alone, even when the usage link is hidden
        // because there are no items.
        adapter.setShowLastDivider(showUsage);
        holder.mRecyclerView.setAdapter(adapter);
    }

    @Override
    public int getViewType() {
        return 105;
    }

    public interface UsageListener {
        void onUsageClick();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.internet_balance_card_content_layout) LinearLayout contentLayout;
        @BindView(R.id.balance_card_loading_layout) ShimmerFrameLayout loadingLayout;
        @BindView(R.id.internet_balance_card_error_text) TextView internetBalanceTextError;
        @BindView(R.id.internet_balance_card_recyclerView) RecyclerView mRecyclerView;
        @BindView(R.id.internet_balance_card_usage_details_text) TextView internetUsageText;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public static ViewHolder create(ViewGroup parent) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.balance_lvi_internet_balance_card, parent, false);
            return new ViewHolder(v);
        }
    }
}
