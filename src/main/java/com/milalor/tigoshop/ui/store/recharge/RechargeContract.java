/*
 * Declares the recharge screen's two roles: a presenter that loads lend products, and a view that
 * receives the resulting list items or an error flag.
 */
package com.milalor.tigoshop.ui.store.recharge;

import com.milalor.tigoshop.ui.DataView;
import com.milalor.tigoshop.ui.Navigator;
import com.milalor.tigoshop.ui.lvi.ListItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RechargeContract {

    interface RechargePresenter extends Navigator {

        void loadLendProducts();
    }

    interface RechargeView extends DataView<RechargePresenter> {

        void showBalanceProducts(ArrayList<ListItem> allItems, List<Map<String, Object>> balanceProducts);

        void showError(boolean isCustomError);
    }
}
