package com.milalor.tigoshop.ui.lvi.profile.subscription;

import com.milalor.tigoshop.bo.R;
import com.milalor.tigoshop.data.model.TigoModels;

/**
 * One row of the profile's subscriptions card: the plan's name, its next renewal, its price, and
 * the product id that opens its subscription screen.
 */
public class SubscriptionCard {

    private final String title;
    private final String subTitle;
    private final String rightText;
    private final String productId;

    /**
     * Values are read once here; the card does not follow later changes to the product.
     */
    public SubscriptionCard(TigoModels.SubscriptionProduct product) {
        title = product.name();
        subTitle = product.formattedNextRenewalDate();
        rightText = product.formattedPrice();
        productId = product.productId();
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getRightText() {
        return rightText;
    }

    /**
     * Every row shows the same icon.
     */
    public int getIconResId() {
        return R.drawable.ic_subscriptions;
    }

    /**
     * The product id of the subscription.
     */
    public String getProductId() {
        return productId;
    }
}
