/*
 * Gathers what is shown and paid for one purchase, built either from a ProductInfo or from a
 * PromoInfo, and passes it between Android components as a Parcelable. Each constructor copies the
 * source's fields and then works out the icon and the action button text. The chosen payment
 * method is set later through setPaymentMethod. A uuid is created lazily on the first getUuid
 * call. writeToParcel and the Parcel constructor share one field order, which must be changed in
 * both places together.
 */
package com.milalor.tigoshop.ui.store.purchase.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.milalor.tigoshop.App;
import com.milalor.tigoshop.bo.R;
import com.milalor.tigoshop.data.model.ServiceCategory;
import com.milalor.tigoshop.ui.lvi.store.products.ProductInfo;
import com.milalor.tigoshop.ui.lvi.store.promos.PromoInfo;
import com.milalor.tigoshop.ui.store.products.resources.ProductLine;
import com.milalor.tigoshop.util.AppConfig;
import com.milalor.tigoshop.util.Strings;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class PurchaseItem implements Parcelable {

    private PurchaseType type;
    private String id;
    private int iconRes;
    private String imageUrl;
    private String name;
    private String expirationDate;
    private String description;
    private String category;
    private String productName;
    private String actionText;
    private BigDecimal price;
    private BigDecimal fee;
    private String formattedFee;
    private String formattedPrice;
    private BigDecimal total;
    private Integer durationDays;
    private boolean favorite;
    /**
     * List fields start empty so that the Parcel constructor can read into them; the other
     * constructors replace them with the lists that the source returns.
     */
    private List<PaymentMethod> paymentMethods = new ArrayList<>();
    private List<ProductLine> products = new ArrayList<>();
    private List<String> prerequisites = new ArrayList<>();
    private List<String> optionalUpsells = new ArrayList<>();
    private PaymentMethod paymentMethod;
    private String uuid;
    private String variant;
    private String typeName;
    private Map<String, Object> extras = new HashMap<>();

    /**
     * Reads in exactly the order writeToParcel writes. Nullable BigDecimal and Integer values go
     * through readSerializable so that null is preserved, and favorite is stored as 1 or 0.
     */
    protected PurchaseItem(Parcel in) {
        type = (PurchaseType) in.readSerializable();
        id = in.readString();
        iconRes = in.readInt();
        imageUrl = in.readString();
        name = in.readString();
        expirationDate = in.readString();
        description = in.readString();
        category = in.readString();
        productName = in.readString();
        actionText = in.readString();
        price = (BigDecimal) in.readSerializable();
        fee = (BigDecimal) in.readSerializable();
        formattedFee = in.readString();
        formattedPrice = in.readString();
        total = (BigDecimal) in.readSerializable();
        durationDays = (Integer) in.readSerializable();
        favorite = in.readInt() == 1;
        // readTypedList fills the list created by the field initializer, so that initializer must
        // stay.
        in.readTypedList(paymentMethods, PaymentMethod.CREATOR);
        in.readTypedList(products, ProductLine.CREATOR);
        in.readStringList(prerequisites);
        in.readStringList(optionalUpsells);
        paymentMethod = in.readParcelable(PaymentMethod.class.getClassLoader());
        uuid = in.readString();
        variant = in.readString();
        typeName = in.readString();
        // readHashMap replaces the initialized extras map with a new map.
        extras = in.readHashMap(HashMap.class.getClassLoader());
    }

    /**
     * name and productName both take the product's name.
     */
    public PurchaseItem(ProductInfo productInfo) {
        type = productInfo.getPurchaseMode();
        id = productInfo.getId();
        name = productInfo.getName();
        expirationDate = productInfo.getExpiration();
        description = productInfo.getDescription();
        category = productInfo.getCategory();
        productName = productInfo.getName();
        price = productInfo.getPriceAmount();
        fee = productInfo.getFee();
        formattedFee = productInfo.getFormattedFee();
        formattedPrice = productInfo.getFormattedPrice();
        total = productInfo.getTotalPrice();
        durationDays = productInfo.getDurationDays();
        favorite = productInfo.isFavorite();
        paymentMethods = productInfo.getOptions();
        products = productInfo.getResources();
        prerequisites = productInfo.getPrerequisites();
        optionalUpsells = productInfo.getOptionalUpsells();
        variant = productInfo.getVariant();
        typeName = productInfo.getTypeName();
        extras = productInfo.getExtras();

        // PRODUCT gets the data icon when its category matches DATA ignoring case, and the voice
        // icon otherwise. LEND gets the lend icon, and any other type, including PROMOTION, gets
        // the promo icon.
        if (type == PurchaseType.PRODUCT) {
            iconRes = productInfo.getCategory().equalsIgnoreCase(ServiceCategory.DATA.name()) ? R.drawable.ic_checkout_data : R.drawable.ic_checkout_voice;
        } else if (type == PurchaseType.LEND) {
            iconRes = R.drawable.ic_checkout_lend;
        } else {
            iconRes = R.drawable.ic_promo;
        }

        // This runs after paymentMethods is assigned, because resolveActionText reads that list.
        if (type == PurchaseType.LEND) {
            actionText = App.getAppContext().getString(R.string.to_pay);
        } else {
            actionText = resolveActionText(productInfo);
        }
    }

    /**
     * For a promo, fee, formattedFee, formattedPrice and variant stay null, and price and total
     * both take the promo amount.
     */
    public PurchaseItem(PromoInfo promo) {
        type = PurchaseType.PROMOTION;
        id = promo.getProductId();
        name = promo.getTitle();
        expirationDate = promo.getExpiration();
        description = promo.getDescription();
        category = promo.getCategory();
        productName = promo.getProductName();
        price = promo.getAmount();
        total = promo.getAmount();
        durationDays = promo.getDurationDays();
        favorite = promo.isFavorite();
        paymentMethods = promo.getOptions();
        products = promo.getProducts();
        prerequisites = promo.getPrerequisites();
        optionalUpsells = promo.getOptionalUpsells();
        typeName = promo.getTypeName();
        extras = promo.getAttributes();
        actionText = App.getAppContext().getString(R.string.buy);

        // A promo with an image puts its image URL in imageUrl and leaves iconRes at 0. Without
        // an image, it falls back to the promo icon.
        if (Strings.isEmpty(promo.getImageUrl())) {
            iconRes = R.drawable.ic_promo;
        } else {
            imageUrl = promo.getImageUrl();
        }
    }

    public String getId() {
        return id;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public String getDescription() {
        return description;
    }

    public String getCategory() {
        return category;
    }

    public String getProductName() {
        return productName;
    }

    public String getActionText() {
        return actionText;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public BigDecimal getFee() {
        return fee;
    }

    public String getFormattedFee() {
        return formattedFee;
    }

    public String getFormattedPrice() {
        return formattedPrice;
    }

    public BigDecimal getTotal() {
        return total;
    }

    public Integer getDurationDays() {
        return durationDays;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public PurchaseType getType() {
        return type;
    }

    public List<PaymentMethod> getPaymentMethods() {
        return paymentMethods;
    }

    public List<ProductLine> getProducts() {
        return products;
    }

    public List<String> getPrerequisites() {
        return prerequisites;
    }

    public List<String> getOptionalUpsells() {
        return optionalUpsells;
    }

    public PaymentMethod getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(PaymentMethod paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    /**
     * Creates a random UUID on the first call and reuses it afterwards. Because uuid is parceled,
     * calling this before writing keeps the same id in the restored item; an item that was never
     * asked for its uuid gets a fresh one after restoring.
     */
    public String getUuid() {
        if (Strings.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
        }
        return uuid;
    }

    public String getVariant() {
        return variant;
    }

    public String getTypeName() {
        return typeName;
    }

    public Map<String, Object> getExtras() {
        return extras;
    }

    /**
     * Returns one map per payment method, in list order, with the type name under "name" and the
     * amount text under "price".
     */
    public List<Map<String, Object>> getPaymentSummaries() {
        List<Map<String, Object>> summaries = new ArrayList<>();

        for (PaymentMethod method : getPaymentMethods()) {
            Map<String, Object> summary = new HashMap<>();
            summary.put("name", method.getTypeName());
            summary.put("price", method.getAmount());
            summaries.add(summary);
        }

        return summaries;
    }

    /**
     * When AppConfig.isElSalvadorOnly() is false, this always returns the buy label.
     */
    private String resolveActionText(ProductInfo productInfo) {
        if (AppConfig.isElSalvadorOnly()) {
            // A zero-priced product shows a payment method's amount text instead of the buy productName
            for (PaymentMethod paymentMethod : getPaymentMethods()) {
                String methodText = paymentMethod.getAmount();
                // BigDecimal.equals also compares scale, so zero is built at the price's own
                // scale: a price of 0.00 has scale 2 and matches, while 0.01 does not. The first
                // method with non-empty amount text wins and is uppercased, so "abc" becomes
                // "ABC"; if no method has text, the buy label is used.
                if (new BigDecimal(BigInteger.ZERO, productInfo.getPriceAmount().scale())
                        .equals(productInfo.getPriceAmount()) && !Strings.isEmpty(methodText)) {
                    return methodText.toUpperCase();
                }
            }
        }
        return App.getAppContext().getString(R.string.buy);
    }

    public static final Creator<PurchaseItem> CREATOR = new Creator<PurchaseItem>() {
        @Override
        public PurchaseItem createFromParcel(Parcel in) {
            return new PurchaseItem(in);
        }

        @Override
        public PurchaseItem[] newArray(int size) {
            return new PurchaseItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(type);
        dest.writeString(id);
        dest.writeInt(iconRes);
        dest.writeString(imageUrl);
        dest.writeString(name);
        dest.writeString(expirationDate);
        dest.writeString(description);
        dest.writeString(category);
        dest.writeString(productName);
        dest.writeString(actionText);
        dest.writeSerializable(price);
        dest.writeSerializable(fee);
        dest.writeString(formattedFee);
        dest.writeString(formattedPrice);
        dest.writeSerializable(total);
        dest.writeSerializable(durationDays);
        dest.writeInt(favorite ? 1 : 0);
        // Null lists are replaced with empty ones, so a list is always written for the reader to
        // fill.
        if (paymentMethods == null) {
            paymentMethods = new ArrayList<>();
        }
        dest.writeTypedList(paymentMethods);
        if (products == null) {
            products = new ArrayList<>();
        }
        dest.writeTypedList(products);
        dest.writeStringList(prerequisites);
        dest.writeStringList(optionalUpsells);
        // Written with flags 0 and read back with PaymentMethod's class loader; it is null until a
        // method has been chosen.
        dest.writeParcelable(paymentMethod, 0);
        // The raw field is written, so it stays null if getUuid was never called.
        dest.writeString(uuid);
        dest.writeString(variant);
        dest.writeString(typeName);
        dest.writeMap(extras);
    }
}
