/*
 * Shows one product as a tappable store row with name, expiry, a price badge and a type tag.
 * bindViewHolder styles the row from the ProductInfo type and the divider flag, then installs a
 * click handler. That handler calls the optional ClickListener, records the analytics event and
 * opens PurchaseActivity with a PurchaseItem built from the same product. The divider flag is read
 * at bind time, while the listener field is read only when a click happens.
 */
package com.milalor.tigoshop.ui.lvi.store.products;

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
import com.milalor.tigoshop.util.Country;

public class ProductLvi implements ListItem<ProductLvi.ViewHolder> {

  private ProductInfo product;
  private boolean dividerHidden = false;
  private ProductLvi.ClickListener clickListener;

  public ProductLvi(ProductInfo product) {
    this.product = product;
  }

  @Override
  public void bindViewHolder(ProductLvi.ViewHolder holder, final int position) {
    holder.nameText.setText(product.getName());
    holder.expirationText.setText(product.getExpiration());
    holder.priceText.setText(product.getPrice());

    // Loans get white text on a pink badge, and every other type, including a null one, gets dark
    // blue on light blue. Both branches set the color and the background, so a recycled row never
    // keeps the other style.
    if (product.getType() == ProductInfo.ProductType.LEND) {
      holder.priceText.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.white));
      holder.priceText.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.button_light_pink));
    } else {
      holder.priceText.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.tigo_blue_darker));
      holder.priceText.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.button_light_blue));
    }

    // Every branch sets both tag views, so a recycled row never shows a leftover tag.
    // Subscriptions and loans show text tags, Tigo Money shows the image, and a null type shows
    // neither.
    if (product.getType() == ProductInfo.ProductType.SUBSCRIPTION) {
      holder.tagText.setText(holder.itemView.getContext().getString(R.string.product_subscription_tag));
      holder.tagText.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.tigo_blue));
      holder.tagText.setVisibility(View.VISIBLE);
      holder.tagImage.setVisibility(View.GONE);
    } else if (product.getType() == ProductInfo.ProductType.TIGO_MONEY) {
      holder.tagText.setVisibility(View.GONE);
      holder.tagImage.setVisibility(View.VISIBLE);
    } else if (product.getType() == ProductInfo.ProductType.LEND) {
      holder.tagText.setText(holder.itemView.getContext().getString(R.string.product_lend_tag));
      holder.tagText.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.rosy_pink));
      holder.tagText.setVisibility(View.VISIBLE);
      holder.tagImage.setVisibility(View.GONE);
    } else {
      holder.tagText.setVisibility(View.GONE);
      holder.tagImage.setVisibility(View.GONE);
    }

    // Calling hideDivider after a bind takes effect only on the next bind, and nothing here shows
    // the divider again.
    holder.divider.setVisibility(dividerHidden ? View.GONE : View.VISIBLE);

    // A new listener replaces any listener already set on this recycled view. It keeps the
    // position passed to this bind, so a row that moved without rebinding reports its old
    // position. Order: the external listener, then tracking, then the purchase screen.
    holder.productItemLayout.setOnClickListener(view -> {
      // Because clickListener is read here rather than at bind time, a listener set after binding
      // still runs.
      if (clickListener != null) clickListener.onClick();
      trackClick(position);
      holder.itemView.getContext().startActivity(PurchaseActivity.newIntent(holder.itemView.getContext(), new PurchaseItem(product)));
    });
  }

  public void hideDivider() {
    dividerHidden = true;
  }

  public ProductInfo getProduct() {
    return product;
  }

  public void setClickListener(ClickListener clickListener) {
    this.clickListener = clickListener;
  }

  @Override
  public int getViewType() {
    // Row type code for product rows. Header and resource rows use 200 and 204.
    return 202;
  }

  // Banner products are reported as promotion clicks, all others as product clicks.
  private void trackClick(int position) {
    // A non-null section type alone selects the promotion event. Id and name may still be null.
    if (product.getSectionType() != null) {
      AnalyticsTracker.promotionClicked(product.getSectionType(), "", product.getSectionName(),
            "products_banner", product.getSectionId());
    } else {
      // The price is tracked with the currency code of Country.getDefault(), together with the row
      // position.
      AnalyticsTracker.productClicked(product.getId(), product.getCategory(), product.getName(), product.getVariant(),
            product.getPriceAmount(), Country.getDefault().getCurrencyCode(), position, true);
    }
  }

  public static class ViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.product_item_layout) LinearLayout productItemLayout;

    @BindView(R.id.product_name) TextView nameText;
    @BindView(R.id.product_expiration) TextView expirationText;
    @BindView(R.id.product_price) TextView priceText;
    @BindView(R.id.product_tag_text) TextView tagText;
    @BindView(R.id.product_tag_image) ImageView tagImage;
    @BindView(R.id.product_item_divider) View divider;

    public ViewHolder(View view) {
      super(view);
      ButterKnife.bind(this, view);
    }

    public static ViewHolder create(ViewGroup parent) {
      // Inflated with attachToRoot false, so RecyclerView attaches it itself.
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_lvi, parent, false);
      return new ViewHolder(view);
    }
  }

  public interface ClickListener {
    void onClick();
  }
}
