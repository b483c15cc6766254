/*
 * Holds a transaction's identifiers and state as a Parcelable, so it can be passed between Android
 * components. The public constructor sets the tab type, product id, merchant transaction id and
 * reference, and the order and receipt ids are set afterwards through setters. writeToParcel and
 * the private Parcel constructor must list the fields in the same order, and that order differs
 * from the argument order of the public constructor.
 */
package com.milalor.tigoshop.ui.store.purchase.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

public class MfsTransaction implements Parcelable {

    private String storeTabType;
    private String merchantTransactionId;
    /**
     * Within this class, status, paymentChannel, description, amount and notes are assigned only
     * by the Parcel constructor.
     */
    private String status;
    private String productId;
    private String orderId;
    private String receiptId;
    private String reference;
    private String paymentChannel;
    private String description;
    private BigDecimal amount;
    private String notes;

    /**
     * The argument order is tab type, product id, merchant transaction id, reference, which
     * differs from both the field order and the parcel order.
     */
    public MfsTransaction(String storeTabType, String productId, String merchantTransactionId, String reference) {
        this.storeTabType = storeTabType;
        this.merchantTransactionId = merchantTransactionId;
        this.productId = productId;
        this.reference = reference;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setReceiptId(String receiptId) {
        this.receiptId = receiptId;
    }

    public String getStoreTabType() {
        return storeTabType;
    }

    public String getMerchantTransactionId() {
        return merchantTransactionId;
    }

    public String getProductId() {
        return productId;
    }

    public String getReference() {
        return reference;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getReceiptId() {
        return receiptId;
    }

    @Override
    public String toString() {
        // Only the tab type, merchant transaction id, status, product id and order id appear in
        // the text.
        return "MfsTransaction{" +
                "storeTabType='" + storeTabType + '\'' +
                ", merchantTransactionId='" + merchantTransactionId + '\'' +
                ", status='" + status + '\'' +
                ", productId='" + productId + '\'' +
                ", orderId='" + orderId + '\'' +
                '}';
    }

    @Override public int describeContents() {
        return 0;
    }

    /**
     * This field order is the wire format: merchant transaction id first, then tab type, product
     * id, reference, status, order id, receipt id, channel, description, amount and notes. Any
     * change must be mirrored in the Parcel constructor.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(merchantTransactionId);
        dest.writeString(storeTabType);
        dest.writeString(productId);
        dest.writeString(reference);
        dest.writeString(status);
        dest.writeString(orderId);
        dest.writeString(receiptId);
        dest.writeString(paymentChannel);
        dest.writeString(description);
        // The BigDecimal is written as its string form, so both value and scale survive; for
        // example, 10.50 comes back as 10.50. A null amount is written as a null string.
        dest.writeString(amount == null ? null : amount.toString());
        dest.writeString(notes);
    }

    public static final Creator<MfsTransaction> CREATOR = new Creator<MfsTransaction>() {
        @Override public MfsTransaction createFromParcel(Parcel source) {
            return new MfsTransaction(source);
        }

        @Override public MfsTransaction[] newArray(int size) {
            return new MfsTransaction[size];
        }
    };

    private MfsTransaction(Parcel in) {
        merchantTransactionId = in.readString();
        storeTabType = in.readString();
        productId = in.readString();
        reference = in.readString();
        status = in.readString();
        orderId = in.readString();
        receiptId = in.readString();
        paymentChannel = in.readString();
        description = in.readString();
        String amountText = in.readString();
        // A null string restores a null amount; any other text is parsed back with the scale it
        // was written with.
        amount = amountText == null ? null : new BigDecimal(amountText);
        notes = in.readString();
    }
}
