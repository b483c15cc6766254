/*
 * Shows a fixed title as a section header row in a store list. The title is set once in the
 * constructor and written to the holder's text view on each bind. ViewHolder.create inflates the
 * header layout and ButterKnife binds the field.
 */
package com.milalor.tigoshop.ui.lvi.store;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.milalor.tigoshop.bo.R;
import com.milalor.tigoshop.ui.lvi.ListItem;

public class StoreGroupHeaderLvi implements ListItem<StoreGroupHeaderLvi.ViewHolder> {

    private String title;

    public StoreGroupHeaderLvi(String title) {
        this.title = title;
    }

    @Override
    public void bindViewHolder(ViewHolder holder, int position) {
        // A null title leaves the TextView empty, which also clears any text left on a recycled
        // row.
        holder.groupHeaderText.setText(title);
    }

    @Override
    public int getViewType() {
        return 200;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.product_group_header_text) TextView groupHeaderText;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public static ViewHolder create(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.store_group_header_lvi, parent, false);
            return new ViewHolder(view);
        }
    }
}
