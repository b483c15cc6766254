/*
 * Declares the view and presenter pair for the lend screen: the presenter loads lend data, and the
 * view shows the chosen products or a load error.
 */
package com.milalor.tigoshop.ui.store.purchase;

import com.milalor.tigoshop.ui.DataView;
import com.milalor.tigoshop.ui.Navigator;
import com.milalor.tigoshop.ui.lvi.store.products.ProductInfo;

import java.util.List;

public class LendContract {

    interface LendView extends DataView<LendPresenter> {

        void showTopProducts(List<ProductInfo> products);

        void showLoadError();
    }

    interface LendPresenter extends Navigator {

        void loadLendData();
    }
}
