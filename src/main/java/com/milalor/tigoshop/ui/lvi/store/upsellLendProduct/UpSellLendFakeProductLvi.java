package com.milalor.tigoshop.ui.lvi.store.upsellLendProduct;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.milalor.tigoshop.bo.R;
import com.milalor.tigoshop.ui.lvi.ListItem;

/**
 * Placeholder row shown in place of the loan offers when they could not be loaded: it invites the
 * user to recharge instead, and the caller decides what a tap does.
 */
public class UpSellLendFakeProductLvi implements ListItem<UpSellLendFakeProductLvi.ViewHolder> {

    private View.OnClickListener clickListener;

    public UpSellLendFakeProductLvi(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getViewType() {
        // The adapter picks the ViewHolder by this type, so 206 must differ from the other list
        // item types in the same adapter.
        return 206;
    }

    @Override
    public void bindViewHolder(ViewHolder holder, int position) {
        // Set on every bind, so a recycled holder takes this item's listener; a null listener
        // leaves the row without a click action.
        holder.fakeProductLayout.setOnClickListener(clickListener);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.upsell_lend_fake_product_layout) LinearLayout fakeProductLayout;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public static ViewHolder create(ViewGroup parent) {
            // attachToRoot is false because the RecyclerView adds the view itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.upsell_lend_fake_product_lvi, parent, false);
            return new ViewHolder(view);
        }
    }
}
