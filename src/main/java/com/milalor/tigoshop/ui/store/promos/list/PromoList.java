package com.milalor.tigoshop.ui.store.promos.list;

import com.milalor.tigoshop.data.model.TigoModels;
import com.milalor.tigoshop.ui.lvi.ListItem;
import com.milalor.tigoshop.ui.lvi.store.promos.PromoInfo;
import com.milalor.tigoshop.ui.lvi.store.promos.PromoLvi;
import com.milalor.tigoshop.util.AnalyticsTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * The promo tab's rows: one per promotion group that has an offer for this account, in the
 * server's order. A promo whose product is already among the active subscriptions is shown as
 * active.
 */
public class PromoList {

    private final ArrayList<ListItem> items = new ArrayList<>();
    private final List<PromoInfo> promos = new ArrayList<>();

    public PromoList(List<TigoModels.ProductOffer> offers,
                     List<TigoModels.ProductGroup> promotions,
                     List<TigoModels.SubscriptionProduct> subscriptions) {
        // Without promotions or offers the list stays empty. A null subscriptions list only means
        // that no promo is shown as active.
        if (promotions == null || offers == null) {
            return;
        }
        for (TigoModels.ProductGroup group : promotions) {
            TigoModels.ProductOffer offer = findOffer(group, offers);
            // A group none of whose products is offered to this account is not shown.
            if (offer == null) {
                continue;
            }
            PromoInfo promo = new PromoInfo(group, offer);
            if (isSubscribed(offer.productId(), subscriptions)) {
                promo.activate();
            }
            promos.add(promo);
            items.add(new PromoLvi(promo));
        }
        // The last row drops its divider. An empty list is skipped so get(size - 1) is never
        // reached.
        if (!items.isEmpty()) {
            ((PromoLvi) items.get(items.size() - 1)).hideDivider();
        }
    }

    // The offer of the group's first product that has one.
    private static TigoModels.ProductOffer findOffer(TigoModels.ProductGroup group,
                                                     List<TigoModels.ProductOffer> offers) {
        if (group.products() == null) {
            return null;
        }
        // The group's product order decides the result, so the first product with any offer wins,
        // whatever the order of the offers.
        for (TigoModels.CarrierProduct product : group.products()) {
            for (TigoModels.ProductOffer offer : offers) {
                // Called on the offer's id, so every offer needs a non-null productId. A product
                // with a null id simply matches nothing.
                if (offer.productId().equals(product.carrierProductId())) {
                    return offer;
                }
            }
        }
        return null;
    }

    private static boolean isSubscribed(String productId, List<TigoModels.SubscriptionProduct> subscriptions) {
        if (subscriptions == null) {
            return false;
        }
        for (TigoModels.SubscriptionProduct subscription : subscriptions) {
            // productId comes from a matched offer and is never null here.
            if (productId.equals(subscription.productId())) {
                return true;
            }
        }
        return false;
    }

    public ArrayList<ListItem> getItems() {
        return items;
    }

    /**
     * Reports each listed promo as viewed, with the same fields a tap on its row reports.
     */
    public void trackImpressions() {
        // Only promos that made it into the list are reported, one event per row.
        for (PromoInfo promo : promos) {
            AnalyticsTracker.promotionViewed(promo.getPromoId(), promo.getImageUrl(), promo.getTitle(),
                    "promo_list", promo.getProductId());
        }
    }
}
