/*
 * Describes one way to pay for a purchase: a styled title, an optional subtitle, amount text,
 * result title, type and method id, ready for display and for passing as a Parcelable. Each
 * constructor handles one source. A payment option maps to CORE_BALANCE or TIGO_MONEY, a product
 * offer always maps to CORE_BALANCE, and a loan product gets a cost-and-fee subtitle plus the loan
 * total. Display strings are read from the application context's resources when the object is
 * built.
 */
package com.milalor.tigoshop.ui.store.purchase.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.milalor.tigoshop.App;
import com.milalor.tigoshop.bo.R;
import com.milalor.tigoshop.data.model.TigoModels;
import com.milalor.tigoshop.util.AppConfig;

public class PaymentMethod implements Parcelable {

    private SpannableString title;
    private String subtitle;
    private String amount;
    /**
     * Set to type.name() together with type in each constructor that sets a type, and written to
     * the parcel separately from type.
     */
    private String typeName;
    private String resultTitle;
    private PaymentMethodType type;
    /**
     * Set only from a payment option; the other constructors leave it null.
     */
    private String methodId;

    /**
     * Reads fields in the order writeToParcel writes them. The title comes back through TextUtils
     * so that its color spans survive, and the type is rebuilt from its enum name.
     */
    protected PaymentMethod(Parcel in) {
        title = (SpannableString) TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
        subtitle = in.readString();
        amount = in.readString();
        typeName = in.readString();
        resultTitle = in.readString();
        type = PaymentMethodType.valueOf(in.readString());
        methodId = in.readString();
    }

    public PaymentMethod(TigoModels.PaymentOption paymentOption) {
        // A null method is rejected before any field is set.
        if (paymentOption.paymentMethod() == null) {
            throw new NullPointerException("ProductPaymentMethod can't be null");
        }
        methodId = paymentOption.paymentMethodId();

        Context appContext = App.getAppContext();

        // Payment methods other than the two handled here leave the title, amount and type unset;
        // methodId and resultTitle are still filled.
        if (paymentOption.paymentMethod() == TigoModels.PaymentOption.PaymentMethod.CORE_BALANCE) {
            title = new SpannableString(appContext.getString(R.string.payment_method_core_balance_title));
            amount = paymentOption.formattedPrice();
            type = PaymentMethodType.CORE_BALANCE;
            typeName = type.name();


        } else if (paymentOption.paymentMethod() == TigoModels.PaymentOption.PaymentMethod.TIGO_MONEY) {
            title = new SpannableString(appContext.getString(R.string.payment_method_tigo_money_title));
            // Colors the title's characters 0 to 3 with one color and index 5 to the end with
            // another, leaving index 4 unstyled. This requires the title to be at least five
            // characters long.
            title.setSpan(new ForegroundColorSpan(appContext.getResources().getColor(R.color.tigo_blue)), 0, 4,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            title.setSpan(new ForegroundColorSpan(appContext.getResources().getColor(R.color.orange_light)), 5, title.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            subtitle = appContext.getString(R.string.payment_method_tigo_money_subtitle);
            amount = paymentOption.formattedPrice();
            type = PaymentMethodType.TIGO_MONEY;
            typeName = type.name();
        }

        // The result title depends on country configuration, not on the method type: the generic
        // string is used whenever AppConfig.isHonduras() is true.
        if (AppConfig.isHonduras()) {
            resultTitle = appContext.getString(R.string.payment_method_core_balance_purchase_result_title_generic);
        } else {
            resultTitle = appContext.getString(R.string.payment_method_core_balance_purchase_result_title);
        }
    }

    /**
     * A product offer always becomes a core balance method with no subtitle and no method id.
     */
    public PaymentMethod(TigoModels.ProductOffer productOffer) {

        title = new SpannableString(App.getAppContext().getString(R.string.payment_method_core_balance_title));
        amount = productOffer.formattedPrice();
        type = PaymentMethodType.CORE_BALANCE;
        typeName = type.name();
        if (AppConfig.isHonduras()) {
            resultTitle =
                    App.getAppContext().getString(R.string.payment_method_core_balance_purchase_result_title_generic);
        } else {
            resultTitle = App.getAppContext().getString(R.string.payment_method_core_balance_purchase_result_title);
        }
    }

    /**
     * A loan method shows the loan's total as its amount and puts the price and fee into the
     * subtitle.
     */
    public PaymentMethod(TigoModels.LoanProduct loanProduct) {

        title = new SpannableString(App.getAppContext().getString(R.string.payment_method_loan_title));
        subtitle = buildLoanSubtitle(loanProduct.formattedPrice(), loanProduct.formattedFee());
        amount = loanProduct.formattedTotalPrice();
        type = PaymentMethodType.LOAN;
        typeName = type.name();
        resultTitle = App.getAppContext().getString(R.string.payment_method_loan_purchase_result_title);
    }

    public SpannableString getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getAmount() {
        return amount;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getResultTitle() {
        return resultTitle;
    }

    public PaymentMethodType getType() {
        return type;
    }

    public String getMethodId() {
        return methodId;
    }

    /**
     * Joins the formatted cost-and-fee line and the loan subtitle string with a newline, giving
     * two lines of text.
     */
    private String buildLoanSubtitle(String price, String feeText) {
        return App.getAppContext().getString(R.string.purchase_cost_and_fee, price, feeText) +
                "\n" +
                App.getAppContext().getString(R.string.payment_method_loan_subtitle);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // TextUtils.writeToParcel keeps the color spans, which a plain writeString would drop.
        TextUtils.writeToParcel(title, dest, flags);
        dest.writeString(subtitle);
        dest.writeString(amount);
        dest.writeString(typeName);
        dest.writeString(resultTitle);
        // The reader maps this name back with valueOf, so it must be the name of an existing
        // constant.
        dest.writeString(type.name());
        dest.writeString(methodId);
    }

    public static final Parcelable.Creator<PaymentMethod> CREATOR = new Parcelable.Creator<PaymentMethod>() {
        @Override
        public PaymentMethod createFromParcel(Parcel in) {
            return new PaymentMethod(in);
        }

        @Override
        public PaymentMethod[] newArray(int size) {
            return new PaymentMethod[size];
        }
    };

    public enum PaymentMethodType {
        CORE_BALANCE,
        TIGO_MONEY,
        LOAN
    }
}
