/*
 * Declares the view and presenter pair for a product list: loadProducts takes the product ids to
 * keep, and the view receives the matching ProductInfo list or a load error.
 */
package com.milalor.tigoshop.ui.store.purchase;

import com.milalor.tigoshop.ui.DataView;
import com.milalor.tigoshop.ui.Navigator;
import com.milalor.tigoshop.ui.lvi.store.products.ProductInfo;

import java.util.ArrayList;
import java.util.List;

public class ProductListContract {

    interface ProductListView extends DataView<ProductListPresenter> {

        void showProducts(ArrayList<ProductInfo> products);

        void showLoadError();
    }

    interface ProductListPresenter extends Navigator {

        void loadProducts(List<String> filterIds);
    }
}
