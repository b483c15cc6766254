/*
 * Feeds a list of FavoriteCardItem rows into a RecyclerView, with one row layout per item. Binding
 * copies the three strings into text views and hides the empty ones. It also sets a tap handler
 * chosen by the item's status: unavailable opens the store on a promo deep link, pending does
 * nothing, and any other status opens the favorite plan screen for the item's plan id.
 * ProfileFavoriteCardLvi creates the adapter and swaps its list through setItems.
 */
package com.milalor.tigoshop.ui.lvi.profile.favorite;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.milalor.tigoshop.bo.R;
import com.milalor.tigoshop.ui.deeplink.applink.DeepLink;
import com.milalor.tigoshop.ui.deeplink.applink.DeepLinkType;
import com.milalor.tigoshop.ui.favorites.FavoritePlanActivity;
import com.milalor.tigoshop.ui.store.StoreActivity;
import com.milalor.tigoshop.util.AnalyticsTracker;

import java.util.List;

public class ProfileFavoriteCardAdapter extends RecyclerView.Adapter<ProfileFavoriteCardAdapter.ViewHolder> {
    /**
     * Held by reference, not copied, and must not be null, since getItemCount calls size on it.
     */
    private List<FavoriteCardItem> items;

    protected ProfileFavoriteCardAdapter(List<FavoriteCardItem> items) {
        this.items = items;
    }

    protected void setItems(List<FavoriteCardItem> items) {
        this.items = items;
        // Redraws every row, because nothing tracks which items changed.
        this.notifyDataSetChanged();
    }

    @Override
    public ProfileFavoriteCardAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ProfileFavoriteCardAdapter.ViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    public ViewHolder inflateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.profile_favorite_item_lvi, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    public void bindHolder(ViewHolder holder, int position) {
        final FavoriteCardItem item = items.get(position);

        bindText(holder.title, item.getTitle());
        bindText(holder.subTitle, item.getSubTitle());
        bindText(holder.linkText, item.getLinkText());

        // Set again on every bind, so a recycled holder drops the listener of the item it showed
        // before; the lambda keeps the item fetched for this position.
        holder.itemLayout.setOnClickListener(v -> {
            if (item.getStatus().equalsIgnoreCase("unavailable")) {
                AnalyticsTracker.browseFavorites();
                Intent intent = new Intent(holder.itemView.getContext(), StoreActivity.class);
                intent.putExtra("APP_LINK_KEY", new DeepLink(DeepLinkType.PROMO));
                holder.itemView.getContext().startActivity(intent);
            } else if (!item.getStatus().equalsIgnoreCase("pending")) {
               holder.itemView.getContext().startActivity(FavoritePlanActivity.newIntent(holder.itemView.getContext(), item.getPlanId()));
            }
        });
    }

    private void bindText(TextView itemTextView, String itemText) {
        if (!TextUtils.isEmpty(itemText)) {
            itemTextView.setText(itemText);
            itemTextView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE, so the empty text still takes its space and the row
            // layout keeps its shape.
            itemTextView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.profile_favorite_plan_layout)
        RelativeLayout itemLayout;
        @BindView(R.id.profile_item_title)
        TextView title;
        @BindView(R.id.profile_item_sub_title)
        TextView subTitle;
        @BindView(R.id.profile_link_text)
        TextView linkText;
        @BindView(R.id.profile_item_divider)
        View divider;
        @BindView(R.id.profile_item_icon)
        ImageView icon;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
