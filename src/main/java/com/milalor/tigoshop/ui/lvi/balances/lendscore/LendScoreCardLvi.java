/*
 * Renders a lend score balance as one list item. bindViewHolder picks a layout by the balance's
 * load state: a shimmer placeholder while loading, debt and optional credit text on success,
 * refresh prompts on error, and a collapsed card when hidden. setBalance swaps in new data but
 * keeps a successful balance when an error result arrives, so the next bind still shows the last
 * good figures. The nested holder inflates the card layout and binds its views through
 * ButterKnife.
 */
package com.milalor.tigoshop.ui.lvi.balances.lendscore;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.milalor.tigoshop.bo.R;
import com.milalor.tigoshop.ui.lvi.ListItem;
import com.milalor.tigoshop.ui.lvi.balances.BalanceCard;
import com.milalor.tigoshop.util.AppConfig;

public class LendScoreCardLvi implements ListItem<LendScoreCardLvi.ViewHolder> {

    /**
     * Current data for the card. It is read on every bind and replaced only through setBalance.
     */
    private LendScoreBalance balance;

    public LendScoreCardLvi(LendScoreBalance balance) {
        this.balance = balance;
    }

    @Override
    public int getViewType() {
        // Fixed view type for this item. The main balance header item returns 101.
        return 103;
    }

    @Override
    public void bindViewHolder(ViewHolder holder, int position) {

        // Each branch sets every view it relies on, because a recycled holder may still carry
        // visibility or size from an earlier state. A status matching none of the four branches
        // leaves the holder unchanged.
        if (balance.getStatus() == BalanceCard.LoadState.SUCCESS) {
            holder.cardview.setVisibility(View.VISIBLE);
            // Restores full-width, wrap-height params in case this holder was collapsed to 0 by 0
            // in the HIDDEN branch.
            holder.cardview.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            holder.loadingLayout.setVisibility(View.GONE);
            // The shimmer is stopped on leaving the loading state so the animation does not keep
            // running behind the content.
            holder.loadingLayout.stopShimmerAnimation();
            holder.contentLayout.setVisibility(View.VISIBLE);
            showSuccess(holder);
        } else if (balance.getStatus() == BalanceCard.LoadState.ERROR) {
            holder.cardview.setVisibility(View.VISIBLE);
            holder.cardview.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            holder.loadingLayout.setVisibility(View.GONE);
            holder.loadingLayout.stopShimmerAnimation();
            holder.contentLayout.setVisibility(View.VISIBLE);
            showError(holder);
        } else if (balance.getStatus() == BalanceCard.LoadState.LOADING) {
            holder.cardview.setVisibility(View.VISIBLE);
            holder.cardview.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            holder.loadingLayout.setVisibility(View.VISIBLE);
            // The content is hidden while the shimmer runs, so only the placeholder shows.
            holder.loadingLayout.startShimmerAnimation();
            holder.contentLayout.setVisibility(View.GONE);
        } else if (balance.getStatus() == BalanceCard.LoadState.HIDDEN) {
            holder.cardview.setVisibility(View.GONE);
            // Zero-size params go with GONE so the row takes no space. No inner views are touched
            // here.
            holder.cardview.setLayoutParams(new FrameLayout.LayoutParams(0, 0));
        }
    }

    /**
     * Swaps the debt value and heading for the refresh text. The credit row follows the same
     * pattern only when the app config displays available credit, and is hidden entirely
     * otherwise.
     */
    private void showError(ViewHolder holder) {
        holder.totalDeptText.setVisibility(View.GONE);
        holder.totalDeptHeading.setVisibility(View.GONE);
        holder.totalDeptRefresh.setVisibility(View.VISIBLE);

        if (AppConfig.isAvailableCreditDisplayed()) {
            holder.creditLayout.setVisibility(View.VISIBLE);
            holder.creditText.setVisibility(View.GONE);
            holder.creditHeading.setVisibility(View.GONE);
            holder.creditRefresh.setVisibility(View.VISIBLE);
        } else {
            holder.creditLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the debt text, and the credit text when the config displays available credit, and
     * hides the matching refresh prompts.
     */
    private void showSuccess(ViewHolder holder) {
        holder.totalDeptText.setText(balance.getTotalDebt());
        holder.totalDeptText.setVisibility(View.VISIBLE);
        holder.totalDeptHeading.setVisibility(View.VISIBLE);
        holder.totalDeptRefresh.setVisibility(View.GONE);

        if (AppConfig.isAvailableCreditDisplayed()) {
            holder.creditLayout.setVisibility(View.VISIBLE);
            holder.creditText.setText(balance.getCredit());
            holder.creditText.setVisibility(View.VISIBLE);
            holder.creditHeading.setVisibility(View.VISIBLE);
            holder.creditRefresh.setVisibility(View.GONE);
        } else {
            holder.creditLayout.setVisibility(View.GONE);
        }
    }

    // A successful balance is not replaced by an error result.
    public void setBalance(LendScoreBalance balance) {
        // The new balance is taken unless the current one is SUCCESS and the new one is ERROR. For
        // example, SUCCESS then LOADING replaces it, ERROR then ERROR replaces it, and SUCCESS
        // then ERROR keeps the old one. The argument's status is read only when the current
        // balance is SUCCESS.
        if ((this.balance == null || this.balance.getStatus() != BalanceCard.LoadState.SUCCESS) || balance.getStatus() != BalanceCard.LoadState.ERROR) {
            this.balance = balance;
        }
    }

    /**
     * Holder for the card layout. ButterKnife fills the fields in the constructor, so they are set
     * before any bind.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.balance_card_loading_layout)
        ShimmerFrameLayout loadingLayout;
        @BindView(R.id.lend_score_card_total_dept_text)
        TextView totalDeptText;
        @BindView(R.id.lend_score_total_dept_heading)
        TextView totalDeptHeading;
        @BindView(R.id.lend_score_total_dept_error_text)
        TextView totalDeptRefresh;
        @BindView(R.id.lend_score_credit_text)
        TextView creditText;
        @BindView(R.id.lend_score_credit_heading)
        TextView creditHeading;
        @BindView(R.id.lend_score_credit_error_text)
        TextView creditRefresh;
        @BindView(R.id.lend_score_card_content_layout)
        LinearLayout contentLayout;
        @BindView(R.id.lend_score_credit_layout)
        RelativeLayout creditLayout;
        @BindView(R.id.core_balance_internet_card_lvi)
        CardView cardview;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public static ViewHolder create(ViewGroup parent) {
            // Inflates with attachToRoot false so the RecyclerView can attach the view itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.balance_lvi_lend_score_card, parent, false);
            return new ViewHolder(view);
        }
    }
}
