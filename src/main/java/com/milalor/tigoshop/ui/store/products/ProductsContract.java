/*
 * Declares the two sides of the product list screen. The view takes loaded product sections, load
 * errors, a pending-purchase banner and purchase status results. The presenter loads data, checks
 * a transaction's status and looks up purchase items, and the view calls back into it.
 */
package com.milalor.tigoshop.ui.store.products;

import com.milalor.tigoshop.data.model.TigoModels.TransactionInfo;
import com.milalor.tigoshop.ui.DataView;
import com.milalor.tigoshop.ui.Navigator;
import com.milalor.tigoshop.ui.lvi.ListItem;
import com.milalor.tigoshop.ui.store.products.resources.ProductSectionBuilder;
import com.milalor.tigoshop.ui.store.purchase.model.MfsTransaction;
import com.milalor.tigoshop.ui.store.purchase.model.PurchaseItem;

import java.util.ArrayList;

public class ProductsContract {

  interface ProductsView extends DataView<ProductsPresenter> {
    void onProductsLoaded(ProductSectionBuilder products);
    void showLoadError(boolean isNetworkError);
    void showPurchaseBanner(MfsTransaction transaction);
    void onPurchaseResult(TransactionInfo transaction, String errorMessage);
  }

  interface ProductsPresenter extends Navigator {
    void loadData();
    void onProductsDisplayed(ArrayList<ListItem> products);
    void checkPurchaseStatus(String transactionId);
    /**
     * The fragment checks the result for null before it starts a purchase from a deep link or a
     * retry.
     */
    PurchaseItem findPurchaseItem(String itemId);
    String getProductId();
  }

}
