/*
 * Shows one ProductLine, such as the resources ProductInfo collects from an offer, as a row with
 * its name and an icon. Each bind writes both views from the same ProductLine. ViewHolder.create
 * inflates the row layout and lets ButterKnife fill the fields.
 */
package com.milalor.tigoshop.ui.lvi.store.products;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.milalor.tigoshop.bo.R;
import com.milalor.tigoshop.ui.lvi.ListItem;
import com.milalor.tigoshop.ui.store.products.resources.ProductLine;

public class ProductResourceLvi implements ListItem<ProductResourceLvi.ViewHolder> {

    private ProductLine resource;

    public ProductResourceLvi(ProductLine resource) {
        this.resource = resource;
    }

    @Override
    public void bindViewHolder(ViewHolder holder, int position) {
        // Setting both views on every bind keeps a recycled row from showing a previous resource.
        holder.descriptionText.setText(resource.getName());
        // getIconResId must return a valid drawable resource id. ContextCompat.getDrawable throws
        // Resources.NotFoundException on an unknown id.
        holder.iconImage.setImageDrawable(ContextCompat.getDrawable(holder.itemView.getContext(), resource.getIconResId()));
    }

    @Override
    public int getViewType() {
        // Row type code for resource rows, different from the 200, 202 and 300 that the other
        // items here use.
        return 204;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.resource_description) TextView descriptionText;
        @BindView(R.id.resource_icon) ImageView iconImage;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public static ViewHolder create(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_resource_lvi, parent, false);
            return new ViewHolder(view);
        }
    }
}
