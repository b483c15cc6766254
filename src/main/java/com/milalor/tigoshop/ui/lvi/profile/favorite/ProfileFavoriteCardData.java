/*
 * Turns a list of FavoritesInfo into FavoriteCardItem rows and pairs them with a load state. The
 * one-argument constructor leaves items null for the loading or error form. The two-argument one
 * builds one row per info, choosing title, subtitle and link text by status, with fixed texts read
 * from the app's string resources.
 */
package com.milalor.tigoshop.ui.lvi.profile.favorite;

import android.text.TextUtils;

import com.milalor.tigoshop.App;
import com.milalor.tigoshop.bo.R;
import com.milalor.tigoshop.data.model.TigoModels.FavoritesInfo;

import java.util.ArrayList;
import java.util.List;

public class ProfileFavoriteCardData {

    /**
     * Read by ProfileFavoriteCardLvi to choose between the shimmer, the list and the error text.
     */
    public enum LoadState { LOADING, SUCCESS, ERROR }

    private List<FavoriteCardItem> items;
    private LoadState state;

    public ProfileFavoriteCardData(LoadState state) {
        this.state = state;
    }

    public ProfileFavoriteCardData(LoadState state, List<FavoritesInfo> favoritesInfos) {
        this.state = state;
        this.items = new ArrayList<>();
        // A null list throws here, in the for loop.
        buildItems(favoritesInfos);
    }

    private void buildItems(List<FavoritesInfo> favoritesInfos) {
        for (FavoritesInfo favoriteState : favoritesInfos) {
            FavoriteCardItem cardItem = new FavoriteCardItem();
            // A status outside these four values still adds a row, with only its status and
            // plan id set; a null status throws.
            switch (favoriteState.status()) {
                case "unconfigured" :
                    cardItem.setTitle(favoriteState.name());
                    cardItem.setSubTitle(favoriteState.description());
                    cardItem.setLinkText(App.getAppContext().getResources().getString(R.string.setup_text));
                    break;
                case "active" :
                    cardItem.setTitle(favoriteState.name());
                    cardItem.setSubTitle(favoriteState.description());
                    // Example: three favorite numbers give "3 " followed by the upper-cased
                    // active_numbers string. A null favoriteNumbers list throws.
                    cardItem.setLinkText(formatActiveCount(favoriteState.favoriteNumbers().size()));
                    break;
                case "pending" :
                    cardItem.setTitle(favoriteState.name());
                    cardItem.setSubTitle(favoriteState.description());
                    cardItem.setLinkText(App.getAppContext().getResources().getString(R.string.counting_pending));
                    break;
                case "unavailable" :
                    // A non-empty message on the info becomes the title; otherwise the
                    // no_active_favorites string is used.
                    if (!TextUtils.isEmpty(favoriteState.message())) {
                        cardItem.setTitle(favoriteState.message());
                    } else {
                        cardItem.setTitle(App.getAppContext().getResources().getString(R.string.no_active_favorites));
                    }
                    // A null subtitle makes the adapter hide that text view.
                    cardItem.setSubTitle(null);
                    cardItem.setLinkText(App.getAppContext().getResources().getString(R.string.buy));
                    break;
            }
            cardItem.setStatus(favoriteState.status());
            cardItem.setPlanId(favoriteState.favoritePlan());
            items.add(cardItem);
        }
    }

    /**
     * Returns the count and a space, then the upper-cased singular label for 1 or the plural label
     * above 1. For 0 no label is added, which gives "0 " with a trailing space. toUpperCase uses
     * the default locale.
     */
    private String formatActiveCount(int size) {
        StringBuilder sb = new StringBuilder();
        sb.append(size).append(" ");
        if (size == 1) {
            sb.append(App.getAppContext().getResources().getString(R.string.active_number).toUpperCase());
        } else if(size > 1) {
            sb.append(App.getAppContext().getResources().getString(R.string.active_numbers).toUpperCase());
        }
        return sb.toString();
    }

    public List<FavoriteCardItem> getItems() {
        return this.items;
    }

    public boolean hasItems() {
        // False both for the loading or error form, where items is null, and for a list that was
        // built but is empty.
        return items != null && !items.isEmpty();
    }

    public LoadState getState() {
        return state;
    }

}
