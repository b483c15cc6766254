/*
 * Three purchase kinds that items use to choose icons, labels and payment text.
 */
package com.milalor.tigoshop.ui.store.purchase.model;

public enum PurchaseType {
    PRODUCT,
    LEND,
    PROMOTION
}
