/*
 * Declares the two sides of the purchase screen: the presenter takes purchase, payment-method and
 * product requests, and the view receives the outcomes as a product list, a typed error, a
 * redirect URL with a message, or a final result.
 */
package com.milalor.tigoshop.ui.store.purchase;

import com.milalor.tigoshop.ui.DataView;
import com.milalor.tigoshop.ui.Navigator;
import com.milalor.tigoshop.ui.lvi.store.products.ProductInfo;
import com.milalor.tigoshop.ui.store.purchase.model.PaymentMethod;
import com.milalor.tigoshop.ui.store.purchase.model.PurchaseItem;
import com.milalor.tigoshop.ui.store.purchase.model.PurchaseResult;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class PurchaseContract {

    interface PurchasePresenter extends Navigator {

        void purchase(PurchaseItem item);

        void getMfsAuthorizationUrl(PurchaseItem item);

        /**
         * getDefaultPaymentMethod returns one payment method chosen from the list passed in.
         */
        PaymentMethod getDefaultPaymentMethod(List<PaymentMethod> paymentMethods);

        void loadProducts(List<String> productIds);

        /**
         * The amount is a BigDecimal, so money reaches the check without binary floating-point
         * rounding.
         */
        void checkPaymentMethod(PaymentMethod paymentMethod, BigDecimal amount);

        /**
         * These are the error kinds passed to showErrorType on the view, and the three constants
         * are the only cases that view has to handle.
         */
        enum PurchaseErrorType {
            PROMO, TRANSACTION_PENDING, ACCOUNT_UNSUPPORTED
        }
    }

    interface PurchaseView extends DataView<PurchasePresenter> {

        void showLoadError();

        void showPurchases(ArrayList<ProductInfo> purchaseItemList);

        void showErrorType(PurchasePresenter.PurchaseErrorType errorType);

        void showMfsAuthorization(String redirectUrl, String message);

        void showResult(PurchaseResult result);
    }
}
