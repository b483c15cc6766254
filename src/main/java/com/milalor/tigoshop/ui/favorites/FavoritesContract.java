/*
 * Declares the two sides of the favorites screen. FavoritesPresenter takes requests to load a
 * plan, look up a number's contact, and add or remove numbers. FavoritesView receives the results,
 * and its setPresenter lets the presenter register itself.
 */
package com.milalor.tigoshop.ui.favorites;

import com.milalor.tigoshop.ui.DataView;
import com.milalor.tigoshop.ui.Navigator;
import com.milalor.tigoshop.ui.favorites.model.FavoriteNumber;
import com.milalor.tigoshop.ui.favorites.model.FavoritePlan;
import com.milalor.tigoshop.ui.lvi.favorites.FavoriteNumberLvi;

public class FavoritesContract {

    interface FavoritesPresenter extends Navigator {
        void loadFavoritePlan(String planId);

        void loadContactInfo(FavoriteNumberLvi item);

        void removeFavoriteNumber(FavoriteNumber number);

        void addFavoriteNumber(String planId, String number);
    }

    /**
     * Callbacks are delivered through observeOn(AndroidSchedulers.mainThread()).
     */
    interface FavoritesView extends DataView<FavoritesPresenter> {
        void showPlan(FavoritePlan plan);

        /**
         * Sent after showPlan once a price has been applied to the plan, or with the plan
         * unchanged when no price was found.
         */
        void updatePlan(FavoritePlan plan);

        void showContact(FavoriteNumberLvi item);

        void showNumberRemoved();

        void showNumberAdded(String number);

        void showRemoveError(String message);

        void showAddError(String message);

        void showEmpty();
    }
}
