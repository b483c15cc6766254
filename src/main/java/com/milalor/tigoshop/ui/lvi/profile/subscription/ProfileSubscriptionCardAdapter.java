/*
 * Shows a list of subscription cards as RecyclerView rows, each with a title, subtitle, right-hand
 * text and icon, and opens the subscription screen for a card's product when its row is tapped.
 * RecyclerView calls onCreateViewHolder and onBindViewHolder, which hand off to inflateViewHolder
 * and bindItem. The list comes from the constructor and can be replaced later through setItems.
 */
package com.milalor.tigoshop.ui.lvi.profile.subscription;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.milalor.tigoshop.bo.R;
import com.milalor.tigoshop.ui.subscription.SubscriptionActivity;

import java.util.List;

public class ProfileSubscriptionCardAdapter extends RecyclerView.Adapter {
  /**
   * Held by reference, not copied, and getItemCount calls size on it, so it must not be null.
   */
  private List<SubscriptionCard> items;

  protected ProfileSubscriptionCardAdapter(List<SubscriptionCard> items) {
    this.items = items;
  }

  /**
   * notifyDataSetChanged makes RecyclerView rebind every visible row from the new list.
   */
  protected void setItems(List<SubscriptionCard> updatedItems) {
    this.items = updatedItems;
    notifyDataSetChanged();
  }

  public ProfileSubscriptionCardAdapter.ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
    // attachToRoot is false because RecyclerView adds the row view to the parent itself.
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.profile_subscription_item_lvi, parent, false);
    return new ViewHolder(view);
  }

  public void bindItem(ViewHolder viewHolder, int position) {
    SubscriptionCard card = items.get(position);

    viewHolder.title.setText(card.getTitle());
    viewHolder.subTitle.setText(card.getSubTitle());
    viewHolder.rightText.setText(card.getRightText());
    viewHolder.icon.setImageResource(card.getIconResId());
    // The listener captures this position's card, so a recycled row gets a new listener on each
    // bind that opens its current product.
    viewHolder.subscriptionItemLayout.setOnClickListener(view ->
        viewHolder.itemView.getContext().startActivity(
            SubscriptionActivity.newIntent(viewHolder.itemView.getContext(), card.getProductId())));
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // The cast holds because onCreateViewHolder only ever creates this adapter's ViewHolder.
    bindItem((ViewHolder) holder, position);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return inflateViewHolder(parent, viewType);
  }

  protected class ViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.profile_item_title)TextView title;
    @BindView(R.id.profile_item_icon)ImageView icon;
    @BindView(R.id.profile_right_text)TextView rightText;
    @BindView(R.id.profile_item_sub_title)TextView subTitle;
    @BindView(R.id.profile_subscription_item_layout)RelativeLayout subscriptionItemLayout;

    public ViewHolder(View view) {
      super(view);
      // Fills the annotated fields from view, so a layout missing one of those ids fails here when
      // the holder is built.
      ButterKnife.bind(this, view);
    }
  }
}
