/*
 * Shows one top-up payment method as a list row and forwards row taps to a listener supplied by
 * the owner. bindViewHolder chooses the layout by method: Tigo Money shows its logo image instead
 * of a name, and credit card shows a text name instead of the image. Both variants set the
 * method's own icon and the same click forwarding.
 */
package com.milalor.tigoshop.ui.lvi.store.recharge;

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

import com.milalor.tigoshop.bo.R;
import com.milalor.tigoshop.ui.lvi.ListItem;
import com.milalor.tigoshop.ui.store.recharge.topup.TopUpMethod;

public class TopUpMethodLvi implements ListItem<TopUpMethodLvi.ViewHolder> {

  private TopUpMethod method;
  private View.OnClickListener clickListener;
  private boolean selected = false;

  public TopUpMethodLvi(TopUpMethod method, View.OnClickListener clickListener) {
    this.method = method;
    this.clickListener = clickListener;
  }

  @Override
  public int getViewType() {
    return 201;
  }

  @Override
  public void bindViewHolder(ViewHolder holder, int position) {
    // Only these two methods update the holder; any other value leaves the recycled views as they
    // were, and a null method makes the switch throw NullPointerException.
    switch (method) {
      case TIGO_MONEY:
        bindTigoMoney(holder);
        break;
      case CREDIT_CARD:
        bindCreditCard(holder);
        break;
    }
  }

  private void bindTigoMoney(ViewHolder holder) {
    holder.icon.setImageDrawable(ContextCompat.getDrawable(holder.itemView.getContext(), method.getIconResource()));
    // The name is hidden and the logo shown here, and the reverse in bindCreditCard, so a recycled
    // holder shows exactly one of the two.
    holder.name.setVisibility(View.GONE);
    holder.image.setImageDrawable(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.tigomoney_logo_blue));
    holder.image.setVisibility(View.VISIBLE);

    // The tapped view is passed straight to the owner's listener, which must decide what the
    // selection means.
    holder.topUpMethodLayout.setOnClickListener(v -> clickListener.onClick(v));
  }

  private void bindCreditCard(ViewHolder holder) {
    holder.icon.setImageDrawable(ContextCompat.getDrawable(holder.itemView.getContext(), method.getIconResource()));
    holder.image.setVisibility(View.GONE);
    // Reads the display name from a resource id on the method, so it follows the device's
    // localized strings.
    holder.name.setText(holder.itemView.getContext().getText(method.getDisplayNameResource()));
    holder.name.setVisibility(View.VISIBLE);

    holder.topUpMethodLayout.setOnClickListener(v -> clickListener.onClick(v));
  }

  public static class ViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.top_up_method_layout)
    RelativeLayout topUpMethodLayout;
    @BindView(R.id.top_up_method_name)
    TextView name;
    @BindView(R.id.top_up_method_image)
    ImageView image;
    @BindView(R.id.top_up_method_icon)
    ImageView icon;
    @BindView(R.id.top_up_method_divider)
    View divider;

    public ViewHolder(View itemView) {
      super(itemView);

      ButterKnife.bind(this, itemView);
    }

    public static ViewHolder create(ViewGroup parent) {

      LayoutInflater inflater = LayoutInflater.from(parent.getContext());
      // Inflated without attaching, since RecyclerView adds the item view itself.
      View view = inflater.inflate(R.layout.top_up_method_lvi, parent, false);

      return new ViewHolder(view);
    }
  }
}
