/*
 * Feeds a RecyclerView from a list of ListItem rows, each of which chooses its own view type and
 * binds itself. RecyclerView asks getItemViewType for a position and passes that code to
 * onCreateViewHolder to build the matching holder. onBindViewHolder then hands that holder back to
 * the item at that position. The adapter keeps the caller's list itself, so changes made to it
 * outside setItems, addItem or updateItem are not reported to the view.
 */
package com.milalor.tigoshop.ui.lvi;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.milalor.tigoshop.ui.lvi.balances.BalanceCardLvi;
import com.milalor.tigoshop.ui.lvi.balances.coreBalanceInternet.CoreBalanceInternetCardLvi;
import com.milalor.tigoshop.ui.lvi.balances.internetBalance.InternetBalanceCardLvi;
import com.milalor.tigoshop.ui.lvi.balances.lendscore.LendScoreCardLvi;
import com.milalor.tigoshop.ui.lvi.balances.mainBalanceHeader.MainBalanceHeaderLvi;
import com.milalor.tigoshop.ui.lvi.contacts.ContactHeaderLvi;
import com.milalor.tigoshop.ui.lvi.contacts.ContactLvi;
import com.milalor.tigoshop.ui.lvi.favorites.FavoriteNumberLvi;
import com.milalor.tigoshop.ui.lvi.homeBanner.HomeBannerCardLvi;
import com.milalor.tigoshop.ui.lvi.profile.favorite.ProfileFavoriteCardLvi;
import com.milalor.tigoshop.ui.lvi.profile.subscription.ProfileSubscriptionCardLvi;
import com.milalor.tigoshop.ui.lvi.profile.userinfo.UserInfoCardLvi;
import com.milalor.tigoshop.ui.lvi.store.StoreGroupHeaderLvi;
import com.milalor.tigoshop.ui.lvi.store.products.ProductLvi;
import com.milalor.tigoshop.ui.lvi.store.products.ProductResourceLvi;
import com.milalor.tigoshop.ui.lvi.store.promos.PromoLvi;
import com.milalor.tigoshop.ui.lvi.store.recharge.TopUpMethodLvi;
import com.milalor.tigoshop.ui.lvi.store.upsellLendProduct.UpSellLendFakeProductLvi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * LVI adapter, handles the creation, type and populating lists items (LVI) to a {@link android.support.v7.widget.RecyclerView}.
 */
public class LviAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<ListItem> items;

    public LviAdapter(ArrayList<ListItem> items) {
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any code an item returns from getViewType must appear here, or creation throws
        // UnsupportedOperationException; 104, 107 and 108 share one holder class.
        switch (viewType) {
            // HOME STUFF
            case 100:
                return HomeBannerCardLvi.ViewHolder.create(parent);
            case 101:
                return MainBalanceHeaderLvi.ViewHolder.create(parent);
            case 102:
                return CoreBalanceInternetCardLvi.ViewHolder.create(parent);
            case 105:
                return InternetBalanceCardLvi.ViewHolder.create(parent);
            case 103:
                return LendScoreCardLvi.ViewHolder.create(parent);
            case 104:
            case 107:
            case 108:
                return BalanceCardLvi.ViewHolder.create(parent);

            // STORE STUFF
            case 200:
                return StoreGroupHeaderLvi.ViewHolder.create(parent);
            case 201:
                return TopUpMethodLvi.ViewHolder.create(parent);
            case 202:
                return ProductLvi.ViewHolder.create(parent);
            case 203:
                return PromoLvi.ViewHolder.create(parent);
            case 204:
                return ProductResourceLvi.ViewHolder.create(parent);


            // PROFILE STUFF
            case 300:
                return UserInfoCardLvi.ViewHolder.create(parent);
            case 301:
                return ProfileSubscriptionCardLvi.ViewHolder.create(parent);
            case 302:
                // This type alone builds its holder with inflate instead of create.
                return ProfileFavoriteCardLvi.ViewHolder.inflate(parent);

            case 206:
                return UpSellLendFakeProductLvi.ViewHolder.create(parent);

            case 500:
                return ContactLvi.ViewHolder.create(parent);
            case 501:
                return ContactHeaderLvi.ViewHolder.create(parent);

            case 400:
                return FavoriteNumberLvi.ViewHolder.create(parent);

            default:
                throw new UnsupportedOperationException("LviAdapter Lvi viewType not found. viewType:" + viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder was built from this item's own view type, which keeps it matching the
        // unchecked holder type in bindViewHolder; a mismatch would surface as a
        // ClassCastException.
        getItem(position).bindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getViewType();
    }

    public void setItems(ArrayList<ListItem> items) {
        this.items = items;
        // Full refresh, since the old and new lists are not compared.
        notifyDataSetChanged();
    }

    public List<ListItem> getItems() {
        // Returns the live list, not a copy.
        return items;
    }

    private ListItem getItem(int position) {
        return items.get(position);
    }

    public void addItem(ListItem listItem) {
        items.add(listItem);
        // Collections.sort is stable, so the list ends ordered by view type and the new item sits
        // after the existing items of the same type; indexOf then finds its position, or the first
        // equal element if equals matches another item.
        sortItems();
        notifyItemInserted(items.indexOf(listItem));
    }

    public void updateItem(ListItem listItem) {
        // The item must already be in the list; only its position is rebound, and the list is not
        // re-sorted.
        notifyItemChanged(items.indexOf(listItem));
    }

    private void sortItems() {
        Collections.sort(items, new Comparator<ListItem>() {
            @Override
            public int compare(ListItem lhs, ListItem rhs) {
                // Ascending view type, so, for example, rows in the 100 range come before rows in
                // the 200 range.
                return Integer.valueOf(lhs.getViewType()).compareTo(rhs.getViewType());
            }
        });
    }


}
