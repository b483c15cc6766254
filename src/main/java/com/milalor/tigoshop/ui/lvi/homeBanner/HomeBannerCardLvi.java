/*
 * Binds a HomeBanner to a card row. The background, title, optional description, button styling
 * and image are copied from the model. Images load from the banner's URL through Picasso or, when
 * there is none, from its local drawable. When the banner has a deep link, a tap reports a
 * promotion click and then, for the features handled, opens StoreActivity with that link. Without
 * a deep link the card is made non-clickable and any listener left by a recycled holder is
 * removed.
 */
package com.milalor.tigoshop.ui.lvi.homeBanner;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.milalor.tigoshop.App;
import com.milalor.tigoshop.bo.R;
import com.milalor.tigoshop.ui.lvi.ListItem;
import com.milalor.tigoshop.ui.store.StoreActivity;
import com.milalor.tigoshop.util.AnalyticsTracker;
import com.milalor.tigoshop.util.Strings;
import com.squareup.picasso.Picasso;

public class HomeBannerCardLvi implements ListItem<HomeBannerCardLvi.ViewHolder> {

    private HomeBanner banner;

    public HomeBannerCardLvi(HomeBanner banner) {
        this.banner = banner;
    }

    @Override
    public void bindViewHolder(ViewHolder holder, int position) {
        holder.homeBannerLayout.setBackgroundColor(banner.getBackgroundColor());
        holder.titleText.setText(banner.getTitle());
        holder.titleText.setTextColor(banner.getTitleColor());

        // VISIBLE is set again in the else branch because a recycled holder may have hidden the
        // description for a previous banner.
        if (Strings.isEmpty(banner.getDescription())) {
            holder.descriptionText.setVisibility(View.GONE);
        } else {
            holder.descriptionText.setVisibility(View.VISIBLE);
            holder.descriptionText.setText(banner.getDescription());
            holder.descriptionText.setTextColor(banner.getDescriptionColor());
        }

        holder.buttonText.setText(banner.getButtonText());
        holder.buttonText.setTextColor(banner.getButtonTextColor());
        holder.buttonText.setBackgroundColor(banner.getButtonBackgroundColor());

        Context context = holder.itemView.getContext();
        // Both HomeBanner constructors set imageResId whenever imageUrl is empty, so this branch
        // looks up a real drawable id. The pending load is cancelled so a late Picasso result from
        // a previous banner cannot replace it.
        if (Strings.isEmpty(banner.getImageUrl())) {
            Picasso.with(context).cancelRequest(holder.image);
            holder.image.setImageDrawable(ContextCompat.getDrawable(context, banner.getImageResId()));
        } else {
            // No error drawable is given, so a failed load leaves the ic_tab_promo placeholder in
            // place.
            Picasso.with(context)
                    .load(banner.getImageUrl())
                    .placeholder(R.drawable.ic_tab_promo)
                    .into(holder.image);
        }

        if (banner.getDeepLink() != null) {
            holder.homeBannerLayout.setOnClickListener(v -> {
                // Tracking runs before the feature check, so a click is reported even when no
                // screen matches the feature.
                trackClick();
                Intent intent = null;

                // RECHARGE, PROMO, VOICE and DATA all open StoreActivity; any other feature leaves
                // intent null, and the tap only records analytics.
                switch (banner.getDeepLink().getFeature()) {
                    case RECHARGE:
                        intent = new Intent(App.getAppContext(), StoreActivity.class);
                        break;
                    case PROMO:
                    case VOICE:
                    case DATA:
                        intent = new Intent(App.getAppContext(), StoreActivity.class);
                        break;
                }

                if (intent != null) {
                    // The deep link travels under the "APP_LINK_KEY" extra; the receiving screen
                    // has to read the same key.
                    intent.putExtra("APP_LINK_KEY", banner.getDeepLink());
                    // Starting an activity from the application context would need
                    // FLAG_ACTIVITY_NEW_TASK, so the row's own context is used here.
                    holder.itemView.getContext().startActivity(intent);
                }
            });
        } else {
            // Clearing the listener alone leaves a recycled view clickable; setClickable(false)
            // stops it taking taps.
            holder.homeBannerLayout.setOnClickListener(null);
            holder.homeBannerLayout.setClickable(false);
        }
    }

    private void trackClick() {
        // A null image URL and a null source become empty strings for the tracker. Loan banners
        // always have a null source, so they report an empty promotion id.
        String img = banner.getImageUrl() != null ? banner.getImageUrl() : "";
        String promotionId = banner.getSource() != null ? banner.getSource() : "";
        AnalyticsTracker.promotionClicked(promotionId, img, banner.getTitle(), "home_banner", banner.getProductId());
    }

    @Override
    public int getViewType() {
        // Fixed type constant, distinct from the values returned by the contact and favorite rows.
        return 100;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.home_banner_layout)
        RelativeLayout homeBannerLayout;
        @BindView(R.id.home_banner_title)
        TextView titleText;
        @BindView(R.id.home_banner_description)
        TextView descriptionText;
        @BindView(R.id.home_banner_button)
        TextView buttonText;
        @BindView(R.id.home_banner_image)
        ImageView image;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public static ViewHolder create(ViewGroup parent) {
            // attachToRoot is false: RecyclerView attaches the inflated card itself.
            View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_banner_lvi, parent, false);
            return new ViewHolder(convertView);
        }
    }
}
