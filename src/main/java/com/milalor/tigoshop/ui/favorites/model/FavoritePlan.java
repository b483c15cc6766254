/*
 * Screen model for one favorites plan. The constructor copies id, name, description, capacity and
 * numbers from a FavoritesInfo, and the presenter then calls applySubscription or applyProduct to
 * add the price label. getNumbersSummary turns the counts into localized text from the app's
 * string resources.
 */
package com.milalor.tigoshop.ui.favorites.model;

import com.milalor.tigoshop.App;
import com.milalor.tigoshop.bo.R;
import com.milalor.tigoshop.data.model.TigoModels;
import com.milalor.tigoshop.util.Strings;

import java.util.ArrayList;
import java.util.List;

/**
 * Built from one FavoritesInfo entry. The label and renewalPeriod are filled in later by
 * applySubscription or applyProduct.
 */
public class FavoritePlan {

    private String planId;
    private String planName;
    private String description;
    private String label;
    private String renewalPeriod;
    /**
     * Maximum number of favorites, taken from maxFavorites; getNumbersSummary shows it after the
     * slash.
     */
    private int capacity;
    private List<FavoriteNumber> numbers = new ArrayList<>();
    /**
     * Stays null when the FavoritesInfo has no favorites, since buildNumberIds runs only in that
     * branch; numbers is then an empty list.
     */
    private ArrayList<String> numberIds;

    public FavoritePlan(TigoModels.FavoritesInfo favoriteData) {
        this.planId = favoriteData.favoritePlan();
        this.planName = favoriteData.name();
        this.description = favoriteData.description();
        this.capacity = favoriteData.maxFavorites();
        // Each server number becomes an ACTIVE FavoriteNumber carrying this plan's id, kept in
        // server order.
        if (favoriteData.hasFavorites()) {
            for (TigoModels.FavoriteNumber number : favoriteData.favoriteNumbers()) {
                FavoriteNumber favoriteNumber = new FavoriteNumber();
                favoriteNumber.setPlanId(favoriteData.favoritePlan());
                favoriteNumber.setStatus(FavoriteNumber.Status.ACTIVE);
                favoriteNumber.setId(number.favoriteNumber());
                numbers.add(favoriteNumber);
            }
            buildNumberIds();
        }
    }

    public String getPlanId() {
        return planId;
    }

    public String getPlanName() {
        return planName;
    }

    public String getDescription() {
        return description;
    }

    public String getLabel() {
        return label;
    }

    public String getRenewalPeriod() {
        return renewalPeriod;
    }

    public int getCapacity() {
        return capacity;
    }

    /**
     * Returns the internal list itself, so changes made through it alter this plan, while
     * numberIds is not rebuilt.
     */
    public List<FavoriteNumber> getNumbers() {
        return numbers;
    }

    public ArrayList<String> getNumberIds() {
        return numberIds;
    }

    private void buildNumberIds() {
        numberIds = new ArrayList<>();
        for (FavoriteNumber fn : numbers) {
            numberIds.add(fn.getId());
        }
    }

    /**
     * With 2 numbers and capacity 3 this gives "2 ", the active_numbers string, " / 3 " and the
     * numbers string. With no numbers it starts with "0 " and the singular active_number. A
     * capacity of 0 or 1 takes the singular number string.
     */
    public String getNumbersSummary() {
        StringBuilder builder = new StringBuilder();

        if (numbers == null || numbers.size() == 0) {
            builder.append("0 ")
                    .append(App.getAppContext().getString(R.string.active_number));
        } else {
            builder.append(Integer.valueOf(numbers.size()).toString())
                    .append(" ")
                    .append(App.getAppContext().getString(numbers.size() == 1 ? R.string.active_number : R.string.active_numbers));
        }

        builder.append(" / ")
                .append(capacity)
                .append(" ");

        if (capacity > 1) {
            builder.append(App.getAppContext().getString(R.string.numbers));
        } else {
            builder.append(App.getAppContext().getString(R.string.number));
        }
        return builder.toString();
    }

    /**
     * The label starts as the formatted price and gets " - " and the next renewal date appended
     * only when that date is not empty; renewalPeriod is copied as given.
     */
    public void applySubscription(TigoModels.SubscriptionProduct subscription) {
        this.renewalPeriod = subscription.renewalPeriod();
        this.label = subscription.formattedPrice();
        String renewalDate = subscription.formattedNextRenewalDate();
        if (!Strings.isEmpty(renewalDate)) {
            label += " - " + renewalDate;
        }
    }

    /**
     * Replaces the whole label and leaves renewalPeriod untouched.
     */
    public void applyProduct(TigoModels.ProductOffer product) {
        this.label = product.formattedPrice();
    }
}
