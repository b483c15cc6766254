/*
 * Builds the summary shown after a purchase from a status, a message and the PurchaseItem that was
 * bought, and carries it between Android components as a Parcelable. The constructors copy the
 * item's icon, image, name, expiry, description, category and optional upsells. They also compose
 * a payment text from the chosen payment method's amount and result title. favoritePlanId is not
 * filled by any constructor and is set only through its setter.
 */
package com.milalor.tigoshop.ui.store.purchase.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.milalor.tigoshop.App;
import com.milalor.tigoshop.bo.R;
import com.milalor.tigoshop.util.Strings;

import java.util.ArrayList;
import java.util.List;

/**
 * Parcelable summary shown after a purchase. The getters return "" for empty text, except
 * getCategory, which returns the stored value as is.
 */
public class PurchaseResult implements Parcelable {

    private ResultStatus type;
    private String statusMessage;
    private int iconRes;
    private String imageUrl;
    private String name;
    private String expirationDate;
    private String paymentText;
    private String description;
    private String favoritePlanId;
    /**
     * Holds the purchase's optional upsell ids; the constructors store the same list object that
     * the item's getter returns.
     */
    private List<String> productIds = new ArrayList<>();
    private String category;
    private boolean insufficientFunds = false;

    /**
     * Reads fields in writeToParcel order; insufficientFunds is restored from a single byte.
     */
    protected PurchaseResult(Parcel in) {
        type = (ResultStatus) in.readSerializable();
        statusMessage = in.readString();
        iconRes = in.readInt();
        imageUrl = in.readString();
        name = in.readString();
        expirationDate = in.readString();
        paymentText = in.readString();
        description = in.readString();
        favoritePlanId = in.readString();
        in.readStringList(productIds);
        category = in.readString();
        insufficientFunds = in.readByte() != 0;
    }

    /**
     * A null purchase gives a result that has only a status and its message, with every display
     * field left empty.
     */
    public PurchaseResult(ResultStatus type, String statusMessage, PurchaseItem purchase) {
        this.type = type;
        this.statusMessage = statusMessage;

        if (purchase != null) {
            iconRes = purchase.getIconRes();
            imageUrl = purchase.getImageUrl();
            name = purchase.getName();
            expirationDate = purchase.getExpirationDate();
            // Uses the builder that tolerates a missing payment method and adds the loan cost line
            // for LEND items.
            paymentText = buildPaymentText(purchase);
            description = purchase.getDescription();
            // The result's product ids are the item's optional upsells.
            productIds = purchase.getOptionalUpsells();
            category = purchase.getCategory();
        }
    }

    /**
     * Unlike the three-argument constructor, this one needs a non-null purchase with a payment
     * method already set, because both are dereferenced. It also never adds the loan cost line.
     */
    public PurchaseResult(ResultStatus type, String statusMessage, PurchaseItem purchase, boolean insufficientFunds) {
        this.type = type;
        this.statusMessage = statusMessage;

        iconRes = purchase.getIconRes();
        imageUrl = purchase.getImageUrl();
        name = purchase.getName();
        expirationDate = purchase.getExpirationDate();
        paymentText = App.getAppContext().getString(R.string.purchase_result_payment_text,
                purchase.getPaymentMethod().getAmount(), purchase.getPaymentMethod().getResultTitle());
        description = purchase.getDescription();
        productIds = purchase.getOptionalUpsells();
        category = purchase.getCategory();
        this.insufficientFunds = insufficientFunds;
    }

    public ResultStatus getType() {
        return type;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getImageUrl() {
        return Strings.isEmpty(imageUrl) ? "" : imageUrl;
    }

    public String getName() {
        return Strings.isEmpty(name) ? "" : name;
    }

    public String getExpirationDate() {
        return Strings.isEmpty(expirationDate) ? "" : expirationDate;
    }

    public String getPaymentText() {
        return Strings.isEmpty(paymentText) ? "" : paymentText;
    }

    public String getDescription() {
        return Strings.isEmpty(description) ? "" : description;
    }

    public String getFavoritePlanId() {
        return Strings.isEmpty(favoritePlanId) ? "" : favoritePlanId;
    }

    public void setFavoritePlanId(String favoritePlanId) {
        this.favoritePlanId = favoritePlanId;
    }

    /**
     * Returns the stored list as is, without the empty-string fallback that the text getters
     * apply.
     */
    public List<String> getProductIds() {
        return productIds;
    }

    public String getCategory() {
        return category;
    }

    public boolean isInsufficientFunds() {
        return insufficientFunds;
    }

    /**
     * Builds up to two lines: the payment line when a method is set, then, for LEND items, the
     * cost and fee wrapped in brackets. A LEND item with no method gives text that starts with a
     * newline, and a non-LEND item with no method gives an empty string.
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
        parcel.writeString(statusMessage);
        parcel.writeInt(iconRes);
        parcel.writeString(imageUrl);
        parcel.writeString(name);
        parcel.writeString(expirationDate);
        parcel.writeString(paymentText);
        parcel.writeString(description);
        parcel.writeString(favoritePlanId);
        parcel.writeStringList(productIds);
        parcel.writeString(category);
        // The boolean is stored as a single byte, 1 or 0.
        parcel.writeByte((byte) (insufficientFunds ? 1 : 0));
    }

    public enum ResultStatus {
        SUCCESS,
        FAIL
    }
}
