/*
 * Holds what the profile subscription card shows: a heading from the app's string resources, a
 * load status, and, when built from products, one SubscriptionCard per product in the products'
 * order.
 */
package com.milalor.tigoshop.ui.lvi.profile.subscription;

import com.milalor.tigoshop.App;
import com.milalor.tigoshop.bo.R;
import com.milalor.tigoshop.data.model.TigoModels;

import java.util.ArrayList;
import java.util.List;

public class ProfileSubscriptionState {
  private String title;
  private List<SubscriptionCard> cards;
  private LoadState status;

  /**
   * Leaves cards null, so hasCards returns false and getCards returns null.
   */
  public ProfileSubscriptionState(LoadState state) {
    status = state;
    // App.getAppContext must already be available when a state is built, since the title is read
    // from its resources.
    title = App.getAppContext().getResources().getString(R.string.subscription_internet);
  }

  /**
   * products must not be null; an empty list gives an empty, non-null cards list.
   */
  public ProfileSubscriptionState(LoadState state, List<TigoModels.SubscriptionProduct> products) {
    status = state;
    this.cards = new ArrayList<>();
    title = App.getAppContext().getResources().getString(R.string.subscription_internet);
    for (TigoModels.SubscriptionProduct product : products) {
      this.cards.add(new SubscriptionCard(product));
    }
  }

  public String getTitle() {
    return title;
  }

  public List<SubscriptionCard> getCards() {
    return cards;
  }

  public boolean hasCards() {
    return cards != null && !cards.isEmpty();
  }

  public LoadState getStatus() {
    return status;
  }

  public enum LoadState {
    LOADING, SUCCESS, ERROR
  }
}
