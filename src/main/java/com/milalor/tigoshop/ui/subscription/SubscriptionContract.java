/*
 * Declares the two sides of the subscription screen. The Presenter loads a subscription by product
 * id and cancels the current one, and the View receives the details, upsell offers, resources, and
 * the success or error results.
 */
package com.milalor.tigoshop.ui.subscription;

import com.milalor.tigoshop.ui.DataView;
import com.milalor.tigoshop.ui.Navigator;
import com.milalor.tigoshop.ui.subscription.model.SubscriptionDetails;

public class SubscriptionContract {

    interface Presenter extends Navigator {
        void loadSubscription(String subscriptionProductId);

        void cancelSubscription();
    }

    interface View extends DataView<Presenter> {
        void showSubscriptionDetails(SubscriptionDetails subscription);

        void showError();

        void showUnsubscribed(SubscriptionDetails subscription);

        void showUnsubscribeError(String message);

        void showUpsellProducts(SubscriptionDetails subscription);

        void showResourceProducts(SubscriptionDetails subscription);
    }
}
