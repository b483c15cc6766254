/*
 * Renders one favorite number as a list row whose status label depends on the number's state.
 * bindViewHolder always writes the id and an optional nickname. An ACTIVE number then gets its
 * photo and, when AppConfig enables it, a "remove" label. Any other status gets a dashed circle
 * and an "activate" label. Both labels report taps through the same FavoriteClickListener method
 * with the bound number, so the receiver must check the status to tell the two actions apart; with
 * a null listener, this bind attaches no tap handler.
 */
package com.milalor.tigoshop.ui.lvi.favorites;

import android.content.Context;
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
import com.milalor.tigoshop.ui.favorites.model.FavoriteNumber;
import com.milalor.tigoshop.ui.lvi.ListItem;
import com.milalor.tigoshop.util.AppConfig;
import com.milalor.tigoshop.util.Strings;
import com.squareup.picasso.Picasso;

public class FavoriteNumberLvi implements ListItem<FavoriteNumberLvi.ViewHolder> {
    private FavoriteNumber favoriteNumber;
    private FavoriteClickListener listener;

    public FavoriteNumberLvi(FavoriteNumber favoriteNumber, FavoriteClickListener listener) {
        this.favoriteNumber = favoriteNumber;
        this.listener = listener;
    }

    @Override
    public void bindViewHolder(ViewHolder holder, int position) {
        Context context = holder.itemView.getContext();
        // The number's id is what the msisdn text shows.
        holder.msisdnText.setText(favoriteNumber.getId());

        // The name shows only when there is a nickname; a recycled holder hides the previous one.
        if (!Strings.isEmpty(favoriteNumber.getNickname())) {
            holder.nameText.setVisibility(View.VISIBLE);
            holder.nameText.setText(favoriteNumber.getNickname());
        } else {
            holder.nameText.setVisibility(View.GONE);
        }

        // Only ACTIVE takes this branch; every other Status value falls through to the activate
        // state.
        if (favoriteNumber.getStatus() == FavoriteNumber.Status.ACTIVE) {
            bindRemoveStatus(context, holder);
            loadPhoto(context, holder);
        } else {
            // Cancels any pending photo load for this recycled view, or a late Picasso result
            // would replace the dashed circle.
            Picasso.with(context).cancelRequest(holder.iconImage);
            holder.iconImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.circle_dashed_blue));
            holder.statusText.setText(context.getString(R.string.favorite_number_status_activate));
            holder.statusText.setVisibility(View.VISIBLE);
            if (listener != null) {
                holder.statusText.setOnClickListener(view -> listener.onFavoriteClicked(favoriteNumber));
            }
        }
    }

    /**
     * Gives callers holding the list item access to the bound model.
     */
    public FavoriteNumber getFavoriteNumber() {
        return favoriteNumber;
    }

    /**
     * The remove action is only offered when removing favorites is enabled; otherwise the status
     * text is hidden.
     */
    private void bindRemoveStatus(Context context, ViewHolder holder) {
        if (AppConfig.isRemoveFavoriteEnabled()) {
            holder.statusText.setText(context.getString(R.string.favorite_number_status_remove));
            holder.statusText.setVisibility(View.VISIBLE);

            // Tapping "remove" calls the same listener method as tapping "activate".
            if (listener != null) {
                holder.statusText.setOnClickListener(view -> listener.onFavoriteClicked(favoriteNumber));
            }
        } else {
            holder.statusText.setVisibility(View.GONE);
        }
    }

    /**
     * A null or empty photo URL falls back to the default profile icon.
     */
    private void loadPhoto(Context context, ViewHolder holder) {
        if (favoriteNumber.getPhotoUrl() == null || favoriteNumber.getPhotoUrl().isEmpty()) {
            // Cancelling stops a load started for a previous number bound to this ImageView from
            // overwriting the default icon.
            Picasso.with(context).cancelRequest(holder.iconImage);
            holder.iconImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_profile_blue));
        } else {
            // The profile icon is both placeholder and error image, so a slow or failed load still
            // shows a picture.
            Picasso.with(context)
                    .load(favoriteNumber.getPhotoUrl())
                    .placeholder(ContextCompat.getDrawable(context, R.drawable.ic_profile_blue))
                    .error(ContextCompat.getDrawable(context, R.drawable.ic_profile_blue))
                    .into(holder.iconImage);
        }
    }

    @Override
    public int getViewType() {
        // Fixed type constant, distinct from the contact rows' 500 and 501.
        return 400;
    }

    /**
     * Called with the row's number when its status label is tapped, whether it reads activate or
     * remove.
     */
    public interface FavoriteClickListener {
        void onFavoriteClicked(FavoriteNumber number);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.favorite_number_icon)
        ImageView iconImage;
        @BindView(R.id.favorite_number_name)
        TextView nameText;
        @BindView(R.id.favorite_number_msisdn)
        TextView msisdnText;
        @BindView(R.id.favorite_number_status)
        TextView statusText;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public static ViewHolder create(ViewGroup parent) {
            // attachToRoot is false: RecyclerView attaches the inflated row itself.
            View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.favorite_number_lvi, parent, false);
            return new ViewHolder(convertView);
        }
    }
}
