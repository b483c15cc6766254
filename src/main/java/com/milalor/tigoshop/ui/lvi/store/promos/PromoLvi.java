/*
 * Renders one PromoInfo as a row in a RecyclerView list and opens the purchase screen when the row
 * is tapped. bindViewHolder fills the icon, title, description, price badge, type tag and divider
 * from the promo's state. Active promos get a fixed price text and ignore taps. Each bind sets or
 * resets every visual attribute it touches, because holders are recycled between rows.
 * hideDivider() must be called before binding for it to take effect.
 */
package com.milalor.tigoshop.ui.lvi.store.promos;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.milalor.tigoshop.bo.R;
import com.milalor.tigoshop.ui.lvi.ListItem;
import com.milalor.tigoshop.ui.store.purchase.PurchaseActivity;
import com.milalor.tigoshop.ui.store.purchase.model.PurchaseItem;
import com.milalor.tigoshop.util.AnalyticsTracker;
import com.squareup.picasso.Picasso;

public class PromoLvi implements ListItem<PromoLvi.ViewHolder> {

  protected PromoInfo promo;

  /**
   * Set only through hideDivider() and never cleared, so a hidden divider stays hidden for this
   * item.
   */
  private boolean dividerHidden = false;

  public PromoLvi(PromoInfo promo) {
    this.promo = promo;
  }

  @Override
  public int getViewType() {
    return 203;
  }

  @Override
  public void bindViewHolder(final ViewHolder holder, int position) {

    final Context context = holder.itemView.getContext();

    holder.titleText.setText(promo.getTitle());
    holder.descriptionText.setText(promo.getDescription());

    // Icon precedence is favorite, then subscription, then the generic promo icon; it doubles as
    // placeholder, error image and no-URL image.
    int placeholderIcon = promo.isFavorite() ? R.drawable.ic_favorites
        : promo.isSubscription() ? R.drawable.ic_subscriptions : R.drawable.ic_promo;

    if (promo.getImageUrl() != null && !promo.getImageUrl().isEmpty()) {
      Picasso.with(context).load(promo.getImageUrl())
          .placeholder(ContextCompat.getDrawable(context, placeholderIcon))
          .error(ContextCompat.getDrawable(context, placeholderIcon))
          .into(holder.iconImage);
    }
    else {
      // Cancels any load still pending from the row this holder showed before, so a late image
      // cannot replace the placeholder.
      Picasso.with(context).cancelRequest(holder.iconImage);
      holder.iconImage.setImageDrawable(ContextCompat.getDrawable(context, placeholderIcon));
    }

    // Price styling precedence is active, then favorite, then the light-blue badge; for example an
    // active favorite shows the active text, not its price.
    if (promo.isActive()) {
      showActiveSubscription(holder, context);
    }
    else if (promo.isFavorite()) {
      showPlainPrice(holder, context, promo.getPrice());
    }
    else {
      showSubscriptionPrice(holder, context, promo.getPrice());
    }

    // Both tag views are set on every branch so a recycled holder never keeps a tag from a
    // previous promo.
    if (promo.getType() == PromoInfo.PromoType.SUBSCRIPTION) {
      holder.tagText.setText(context.getString(R.string.product_subscription_tag));
      holder.tagText.setTextColor(ContextCompat.getColor(context, R.color.tigo_blue));
      holder.tagText.setVisibility(View.VISIBLE);
      holder.tagImage.setVisibility(View.GONE);
    }
    else if (promo.getType() == PromoInfo.PromoType.TIGO_MONEY) {
      holder.tagText.setVisibility(View.GONE);
      holder.tagImage.setVisibility(View.VISIBLE);
    }
    else {
      holder.tagText.setVisibility(View.GONE);
      holder.tagImage.setVisibility(View.GONE);
    }

    // Set both ways because the holder may come from a row whose divider was hidden.
    holder.divider.setVisibility(dividerHidden ? View.GONE : View.VISIBLE);

    // Replaced on every bind, so the listener always acts on this item's promo rather than a
    // previously bound one.
    holder.promoItemLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Taps on an already-active promo do nothing: no purchase screen and no analytics event.
        if (promo.isActive()) {
          return;
        }

        holder.itemView.getContext().startActivity(PurchaseActivity.newIntent(holder.itemView.getContext(),
            new PurchaseItem(promo)));

        // The event is tagged with the fixed source "promo_list" along with the promo's
        // identifiers.
        AnalyticsTracker.promotionClicked(promo.getPromoId(), promo.getImageUrl(), promo.getTitle(), "promo_list", promo.getProductId());
      }
    });
  }

  private void showActiveSubscription(ViewHolder holder, Context context) {
    holder.priceText.setText(context.getString(R.string.promo_active_subscription_price_text));
    holder.priceText.setTextColor(ContextCompat.getColor(context, R.color.tigo_blue_darker));
    // A transparent background is needed to clear the badge drawable a recycled holder may still
    // carry from showSubscriptionPrice.
    holder.priceText.setBackgroundColor(android.graphics.Color.TRANSPARENT);
  }

  private void showSubscriptionPrice(ViewHolder holder, Context context, String price) {
    holder.priceText.setText(price);
    holder.priceText.setTextColor(ContextCompat.getColor(context, R.color.tigo_blue_darker));
    holder.priceText.setBackground(ContextCompat.getDrawable(context, R.drawable.button_light_blue));
  }

  private void showPlainPrice(ViewHolder holder, Context context, String price) {
    holder.priceText.setText(price);
    holder.priceText.setTextColor(ContextCompat.getColor(context, R.color.white));
    // White text on a dark purple fill marks favorites; this also overrides any badge drawable
    // left on a recycled view.
    holder.priceText.setBackgroundColor(ContextCompat.getColor(context, R.color.purple_dark));
  }

  public PromoInfo getPromo() {
    return promo;
  }

  public void hideDivider() {
    dividerHidden = true;
  }

  public static class ViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.promo_item_layout)
    LinearLayout promoItemLayout;
    @BindView(R.id.promo_icon)
    ImageView iconImage;
    @BindView(R.id.promo_title)
    TextView titleText;
    @BindView(R.id.promo_description)
    TextView descriptionText;
    @BindView(R.id.promo_price)
    TextView priceText;
    @BindView(R.id.promo_tag_text)
    TextView tagText;
    @BindView(R.id.promo_tag_image)
    ImageView tagImage;
    @BindView(R.id.promo_item_divider)
    View divider;

    public ViewHolder(View itemView) {
      super(itemView);

      ButterKnife.bind(this, itemView);
    }

    public static ViewHolder create(ViewGroup parent) {
      LayoutInflater inflater = LayoutInflater.from(parent.getContext());
      // The view is inflated without attaching to the parent, since RecyclerView attaches item
      // views itself.
      View view = inflater.inflate(R.layout.promo_lvi, parent, false);

      return new ViewHolder(view);
    }
  }
}
