/*
 * Defines a list row that reports its view type and binds itself to its holder.
 */
package com.milalor.tigoshop.ui.lvi;

import android.support.v7.widget.RecyclerView;

public interface ListItem<T extends RecyclerView.ViewHolder> {
    int getViewType();

    void bindViewHolder(T holder, int position);
}
