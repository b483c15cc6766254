/*
 * Holds the load state and the BalanceItem rows of the internet balance card, which reads both on
 * every bind.
 */
package com.milalor.tigoshop.ui.lvi.balances.internetBalance;

import static com.milalor.tigoshop.ui.lvi.balances.BalanceCard.LoadState.SUCCESS;

import com.milalor.tigoshop.ui.lvi.balances.BalanceCard.LoadState;
import com.milalor.tigoshop.ui.lvi.balances.BalanceItem;

import java.util.ArrayList;
import java.util.List;

public class InternetBalanceModel {
    private LoadState state;
    private List<BalanceItem> items;

    public InternetBalanceModel(LoadState state) {
        this.state = state;
    }

    public List<BalanceItem> getItems() {
        return items;
    }

    /**
     * The list is created on the first add, so getItems returns null until then. Each add also
     * sets the state to SUCCESS, overriding an earlier LOADING or ERROR.
     */
    public void addItem(BalanceItem item) {
        if(items == null) {
            items = new ArrayList<>();
        }
        items.add(item);
        state = SUCCESS;
    }

    public LoadState getState() {
        return state;
    }

    public void setState(LoadState state) {
        this.state = state;
    }

    public boolean hasItems() {
        return items != null && !items.isEmpty();
    }
}
