/*
 * Inner list adapter that draws the BalanceItem rows of one card. Each bind sets every property it
 * touches (text, visibility, title colour, click listener) because row views are recycled and
 * would otherwise keep an earlier item's state. The title colour is restored from the colours
 * captured when the holder was created. A divider goes between rows, and after the last row only
 * when showLastDivider is set.
 */
package com.milalor.tigoshop.ui.lvi.balances;

import android.content.res.ColorStateList;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.milalor.tigoshop.bo.R;

import java.util.List;

public class BalanceCardAdapter extends RecyclerView.Adapter<BalanceCardAdapter.ViewHolder> {
    private DeepLinkClickListener clickListener;
    /**
     * Must not be null: getItemCount and hasSingleZeroBalance call size() on it.
     */
    private List<BalanceItem> items;
    /**
     * Defaults to false. A change takes effect only when rows are next bound, since the setter
     * does not notify.
     */
    private boolean showLastDivider;

    public BalanceCardAdapter(List<BalanceItem> items, DeepLinkClickListener clickListener) {
        this.items = items;
        this.clickListener = clickListener;
    }

    public void setItems(List<BalanceItem> items) {
        this.items = items;
        // Every row is rebound, because no change details are given.
        this.notifyDataSetChanged();
    }

    /**
     * True only when the list holds exactly one item whose amount is zero or negative. For
     * example, a single item with amount 0 gives true, and two zero items give false.
     */
    private boolean hasSingleZeroBalance() {
        return items.size() == 1 && !items.get(0).isPositive();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.balance_lvi_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(BalanceCardAdapter.ViewHolder holder, int position) {

        BalanceItem balanceItem = items.get(position);

        holder.balanceTitle.setText(balanceItem.getTitle());
        // Only a single zero balance leads to the store; any other row clears an earlier listener.
        holder.balanceTitle.setOnClickListener(hasSingleZeroBalance() ? clickListener : null);


        holder.balanceSubTitle.setText(balanceItem.getSubTitle());
        // SECONDARY_GRAYED rows are gray; any other row gets the layout's colours back.
        if (balanceItem.getStyle() == BalanceItem.TextStyle.SECONDARY_GRAYED) {
            holder.balanceTitle.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.gray));
        } else {
            holder.balanceTitle.setTextColor(holder.titleColors);
        }
        // A null or empty label hides the view with GONE so that it takes no space.
        if (!TextUtils.isEmpty(balanceItem.getLabel())) {
            holder.balanceLabel.setVisibility(View.VISIBLE);
            holder.balanceLabel.setText(balanceItem.getLabel());
        } else {
            holder.balanceLabel.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(balanceItem.getSubLabel())) {
            holder.balanceSubLabel.setVisibility(View.VISIBLE);
            holder.balanceSubLabel.setText(balanceItem.getSubLabel());
        } else {
            holder.balanceSubLabel.setVisibility(View.GONE);
        }

        // With 3 items and showLastDivider false, positions 0 and 1 show a divider and position 2
        // hides it.
        if (showLastDivider || (position < getItemCount()-1)) {
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            holder.divider.setVisibility(View.GONE);
        }
    }

    public void setShowLastDivider(boolean showLastDivider) {
        this.showLastDivider = showLastDivider;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.balance_item_title)
        TextView balanceTitle;
        @BindView(R.id.balance_item_sub_title)
        TextView balanceSubTitle;
        @BindView(R.id.balance_amount_label1)
        TextView balanceLabel;
        @BindView(R.id.balance_amount_label2)
        TextView balanceSubLabel;
        @BindView(R.id.balance_item_divider)
        View divider;
        /**
         * Captured in the constructor, before any bind changes the colour, so it holds the
         * layout's own colour state list.
         */
        ColorStateList titleColors;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Must follow ButterKnife.bind, which is what makes balanceTitle non-null.
            titleColors = balanceTitle.getTextColors();
        }
    }
}
