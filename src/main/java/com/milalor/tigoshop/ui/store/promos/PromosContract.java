/*
 * Declares the view and presenter interfaces for the promos screen: the view shows a promo list or
 * an error flag, and the presenter requests promos.
 */
package com.milalor.tigoshop.ui.store.promos;

import com.milalor.tigoshop.ui.DataView;
import com.milalor.tigoshop.ui.Navigator;
import com.milalor.tigoshop.ui.store.promos.list.PromoList;

public class PromosContract {

    interface PromosView extends DataView<PromosPresenter> {

        void showPromos(PromoList promoList);

        void showError(boolean networkError);
    }

    interface PromosPresenter extends Navigator {

        void requestPromos();
    }
}
