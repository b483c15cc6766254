/*
 * Shows one list card with the core balance and internet amounts, switching between a shimmer
 * placeholder, an error view and the amounts according to the load state of its
 * CoreBalanceInternetModel. The owner swaps the model through setModel and then rebinds.
 * bindViewHolder reads only that model and the ViewHolder, whose views ButterKnife fills from the
 * inflated layout. Tapping the recharge icon records an analytics event and opens StoreActivity
 * with a recharge deep link.
 */
package com.milalor.tigoshop.ui.lvi.balances.coreBalanceInternet;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.milalor.tigoshop.bo.R;
import com.milalor.tigoshop.ui.deeplink.applink.DeepLink;
import com.milalor.tigoshop.ui.deeplink.applink.DeepLinkType;
import com.milalor.tigoshop.ui.lvi.ListItem;
import com.milalor.tigoshop.ui.lvi.balances.BalanceCard;
import com.milalor.tigoshop.ui.store.StoreActivity;
import com.milalor.tigoshop.util.AnalyticsTracker;

public class CoreBalanceInternetCardLvi implements ListItem<CoreBalanceInternetCardLvi.ViewHolder> {

    /**
     * Current data for the card; setModel replaces it and every bind reads it.
     */
    private CoreBalanceInternetModel model;

    public CoreBalanceInternetCardLvi(CoreBalanceInternetModel model) {
        this.model = model;
    }

    @Override
    public void bindViewHolder(ViewHolder holder, int position) {
        // In LOADING the content stays hidden, and the method returns before any text or click
        // listener is touched.
        if(model.getState() == BalanceCard.LoadState.LOADING) {
            holder.contentLayout.setVisibility(View.GONE);
            holder.loadingLayout.setVisibility(View.VISIBLE);
            holder.loadingLayout.startShimmerAnimation();
            return;
        } else {
            // Every state other than LOADING stops the shimmer, so a recycled holder that last
            // showed LOADING does not keep animating.
            holder.loadingLayout.setVisibility(View.GONE);
            holder.loadingLayout.stopShimmerAnimation();
            holder.contentLayout.setVisibility(View.VISIBLE);
        }

        // ERROR swaps each amount for its error text and hides the available label, then returns.
        // The recharge listener below is therefore set only in the remaining states.
        if(model.getState() == BalanceCard.LoadState.ERROR) {
            holder.coreBalanceText.setVisibility(View.GONE);
            holder.coreBalanceTextError.setVisibility(View.VISIBLE);
            holder.coreInternetText.setVisibility(View.GONE);
            holder.coreInternetTextError.setVisibility(View.VISIBLE);
            holder.availableText.setVisibility(View.GONE);
            return;
        } else {
            holder.coreBalanceText.setVisibility(View.VISIBLE);
            holder.coreBalanceTextError.setVisibility(View.GONE);
            holder.coreInternetText.setVisibility(View.VISIBLE);
            holder.coreInternetTextError.setVisibility(View.GONE);
            holder.availableText.setVisibility(View.VISIBLE);

            // Empty or null text clears the view, so no earlier amount stays on screen.
            holder.coreBalanceText.setText(model.getCoreBalanceText());
            holder.coreInternetText.setText(model.getInternetText());

        }

        // A new listener is set on each such bind, replacing one left by an earlier bind of the
        // same holder.
        holder.rechargeImageLayout.setOnClickListener(v -> {
            AnalyticsTracker.topUpFromBalances();
            Intent intent = new Intent(holder.itemView.getContext(), StoreActivity.class);
            intent.putExtra("APP_LINK_KEY", new DeepLink(DeepLinkType.RECHARGE));
            holder.itemView.getContext().startActivity(intent);
        });
    }

    public void setModel(CoreBalanceInternetModel model) {
        // Through setModel an ERROR model does not replace a SUCCESS one. If the current model is
        // SUCCESS and the new one is ERROR, the call returns and the card keeps its last amounts.
        // Every other pair, such as LOADING after SUCCESS, is accepted.
        if(this.model != null && this.model.getState() == BalanceCard.LoadState.SUCCESS && model.getState() == BalanceCard.LoadState.ERROR){
            return;
        }
        this.model = model;
    }

    @Override
    public int getViewType() {
        return 102;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.core_balance_internet_card_content_layout) LinearLayout contentLayout;
        @BindView(R.id.balance_card_loading_layout) ShimmerFrameLayout loadingLayout;
        @BindView(R.id.core_balance_internet_card_core_balance_text) TextView coreBalanceText;
        @BindView(R.id.core_balance_internet_card_core_balance_text_error) TextView coreBalanceTextError;
        @BindView(R.id.core_balance_internet_card_internet_amount_text) TextView coreInternetText;
        @BindView(R.id.core_balance_internet_card_internet_amount_text_error) TextView coreInternetTextError;
        @BindView(R.id.core_balance_internet_card_available_text) TextView availableText;
        @BindView(R.id.core_balance_internet_card_recharge_icon) FrameLayout rechargeImageLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public static ViewHolder create(ViewGroup parent) {
            // Inflated without attaching to parent, since RecyclerView adds the item view itself.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.balance_lvi_core_balance_internet_card, parent, false);
            return new ViewHolder(v);
        }
    }
}
