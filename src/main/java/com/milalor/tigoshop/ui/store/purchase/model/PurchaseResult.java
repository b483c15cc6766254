package com.milalor.tigoshop.ui.store.purchase.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.milalor.tigoshop.App;
import com.milalor.tigoshop.bo.R;
import com.milalor.tigoshop.util.Strings;

import java.util.ArrayList;
import java.util.List;

/**
 * Parcelable summary shown after a purchase. The getters return "" for empty text, except getNote,
 * which returns the stored value as is.
 */
public class PurchaseResult implements Parcelable {

    private ResultStatus type;
    private String purchaseId;
    private int iconRes;
    private String title;
    private String subtitle;
    private String detail;
    private String paymentText;
    private String amountText;
    private String message;
    private List<String> productIds = new ArrayList<>();
    private String note;
    private boolean receipt = false;

    protected PurchaseResult(Parcel in) {
        // The read order in this constructor must mirror writeToParcel field for field.
        type = (ResultStatus) in.readSerializable();
        purchaseId = in.readString();
        iconRes = in.readInt();
        title = in.readString();
        subtitle = in.readString();
        detail = in.readString();
        paymentText = in.readString();
        amountText = in.readString();
        message = in.readString();
        // This fills the list created at declaration, so productIds is never null after
        // unparceling.
        in.readStringList(productIds);
        note = in.readString();
        receipt = in.readByte() != 0;
    }

    /**
     * A null purchase gives a result that has only a status and an id, with every display field
     * left empty.
     */
    public PurchaseResult(ResultStatus type, String purchaseId, PurchaseItem purchase) {
        this.type = type;
        this.purchaseId = purchaseId;

        if (purchase != null) {
            iconRes = purchase.getIconRes();
            title = purchase.getImageUrl();
            subtitle = purchase.getName();
            detail = purchase.getExpirationDate();
            paymentText = buildPaymentText(purchase);
            amountText = purchase.getDescription();
            // The item's list is shared rather than copied, and it may be null. writeStringList
            // accepts null, and the read side then gets an empty list.
            productIds = purchase.getOptionalUpsells();
            note = purchase.getCategory();
        }
    }

    /**
     * Unlike the other constructor, this one requires a non-null purchase that already has a
     * payment method chosen. It also never adds the loan cost line.
     */
    public PurchaseResult(ResultStatus type, String purchaseId, PurchaseItem purchase, boolean receipt) {
        this.type = type;
        this.purchaseId = purchaseId;

        iconRes = purchase.getIconRes();
        title = purchase.getImageUrl();
        subtitle = purchase.getName();
        detail = purchase.getExpirationDate();
        paymentText = App.getAppContext().getString(R.string.purchase_result_payment_text,
                purchase.getPaymentMethod().getAmount(), purchase.getPaymentMethod().getResultTitle());
        amountText = purchase.getDescription();
        productIds = purchase.getOptionalUpsells();
        note = purchase.getCategory();
        this.receipt = receipt;
    }

    public ResultStatus getType() {
        return type;
    }

    public String getPurchaseId() {
        return purchaseId;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getTitle() {
        return Strings.isEmpty(title) ? "" : title;
    }

    public String getSubtitle() {
        return Strings.isEmpty(subtitle) ? "" : subtitle;
    }

    public String getDetail() {
        return Strings.isEmpty(detail) ? "" : detail;
    }

    public String getPaymentText() {
        return Strings.isEmpty(paymentText) ? "" : paymentText;
    }

    public String getAmountText() {
        return Strings.isEmpty(amountText) ? "" : amountText;
    }

    public String getMessage() {
        return Strings.isEmpty(message) ? "" : message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<String> getProductIds() {
        return productIds;
    }

    public String getNote() {
        return note;
    }

    public boolean isReceipt() {
        return receipt;
    }

    /**
     * This gives at most two lines: the payment text if a method is set, then the bracketed cost
     * and fee line for loans. With neither, the result is "".
     */
    private String buildPaymentText(PurchaseItem purchase) {
        StringBuilder paymentText = new StringBuilder();

        PaymentMethod paymentMethod = purchase.getPaymentMethod();
        if (paymentMethod != null) {
            paymentText.append(App.getAppContext().getString(R.string.purchase_result_payment_text,
                    paymentMethod.getAmount(),
                    paymentMethod.getResultTitle()));
        }

        if (purchase.getType() == PurchaseType.LEND) {
            paymentText.append("\n");
            // The format receives the fee text first and the cost text second.
            paymentText.append(App.getAppContext().getString(R.string.wrap_with_bracket,
                    App.getAppContext().getString(R.string.purchase_cost_and_fee, purchase.getFormattedPrice(),
                            purchase.getFormattedFee())));
        }

        return paymentText.toString();
    }

    public static final Creator<PurchaseResult> CREATOR = new Creator<PurchaseResult>() {
        @Override
        public PurchaseResult createFromParcel(Parcel in) {
            return new PurchaseResult(in);
        }

        @Override
        public PurchaseResult[] newArray(int size) {
            return new PurchaseResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeSerializable(type);
        parcel.writeString(purchaseId);
        parcel.writeInt(iconRes);
        parcel.writeString(title);
        parcel.writeString(subtitle);
        parcel.writeString(detail);
        parcel.writeString(paymentText);
        parcel.writeString(amountText);
        parcel.writeString(message);
        parcel.writeStringList(productIds);
        parcel.writeString(note);
        parcel.writeByte((byte) (receipt ? 1 : 0));
    }

    public enum ResultStatus {
        SUCCESS,
        FAIL
    }
}
